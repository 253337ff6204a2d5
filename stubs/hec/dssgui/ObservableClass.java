// Stand-in for the data viewer host's hec.dssgui.ObservableClass: the same observable as the project's hec.util.ObservableClass.
package hec.dssgui;

public class ObservableClass extends hec.util.ObservableClass
{
}
