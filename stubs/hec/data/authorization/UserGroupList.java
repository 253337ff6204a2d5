// Stand-in for the outside data library's UserGroupList: a type the DAO interfaces name; none of its members is called.
package hec.data.authorization;

public class UserGroupList
{
}
