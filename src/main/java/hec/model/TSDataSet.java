package hec.model;

public class TSDataSet extends hec.model.ITSDataSet
{
}
