package hec.model;

public class StreamPolyLine
{
}
