// Stand-in for the outside data library's IProject: a type the DAO interfaces name; none of its members is called.
package hec.data.project;

public interface IProject
{
}
