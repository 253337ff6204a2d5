package hec.client;

public class PasswordFileAuthentication
{
}
