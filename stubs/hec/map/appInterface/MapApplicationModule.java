// Stand-in for the outside class hec.map.appInterface.MapApplicationModule: the members the project calls.
package hec.map.appInterface;

public interface MapApplicationModule
{
}
