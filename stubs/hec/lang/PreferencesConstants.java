// Stand-in for the outside class hec.lang.PreferencesConstants: the members the project calls.
package hec.lang;

public interface PreferencesConstants
{
}
