package hec.model;

public class ITSDataSet
{
}
