package hec.client;

public class Api
{
}
