/*
 * Implementors get a model reference of null unless they override it.
 */
package hec.model;

public interface ModelForecastAlt
{
	default hec.lang.ModelReference getModelRef()
	{
		return null;
	}
}
