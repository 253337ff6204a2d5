package hec.model;

public class DefaultDataListContainer extends hec.model.DataListContainer
{
	public DefaultDataListContainer(hec.rmi.csinterface.RmiDataListContainer a0)
	{
	}
	public DefaultDataListContainer()
	{
	}
}
