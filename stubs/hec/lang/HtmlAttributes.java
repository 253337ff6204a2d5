// Stand-in for the outside class hec.lang.HtmlAttributes: the members the project calls.
package hec.lang;

public class HtmlAttributes
{
}
