// Stand-in for the outside class hec.watershed.model.Study: a study of a watershed (the client keeps none).
package hec.watershed.model;

public class Study
{
}
