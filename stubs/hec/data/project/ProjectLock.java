// Stand-in for the outside data library's ProjectLock: a type the DAO interfaces name; none of its members is called.
package hec.data.project;

public class ProjectLock
{
}
