package hec.model;

public class CommonDataList extends hec.rmi.csinterface.RmiDataListContainer
{
}
