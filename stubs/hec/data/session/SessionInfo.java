// Stand-in for the outside data library's SessionInfo: a type the DAO interfaces name; none of its members is called.
package hec.data.session;

public class SessionInfo
{
}
