// Stand-in for the outside class hec.watershed.client.WatershedConfigMode: the members the project calls.
package hec.watershed.client;

public class WatershedConfigMode implements hec.map.appInterface.MapApplicationModule
{
}
