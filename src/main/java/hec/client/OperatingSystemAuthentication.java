package hec.client;

public class OperatingSystemAuthentication
{
}
