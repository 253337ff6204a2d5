// Stand-in for the outside class codebase.Relate4jni (CodeBase dBASE engine, JNI): a query on a table, walked record
// by record in the table's selected order; the table is left on each record found.
package codebase;

public class Relate4jni
{
	private final Data4 _master;
	private Expr4 _query;

	public Relate4jni(Data4jni master)
	{
		_master = master;
	}

	/** The dBASE expression a record must meet, for example "F_ID > 3 .AND. .NOT. DELETED()". */
	public void querySet(String expression)
	{
		_query = expression == null ? null : new Expr4(_master._code, expression);
	}

	public int top()
	{
		return find(_master.top());
	}

	public int skip(int n)
	{
		int rc = Data4.SUCCESS;
		for (int i = 0; i < n && rc == Data4.SUCCESS; i++)
		{
			rc = find(_master.skip(1));
		}
		return rc;
	}

	/** From the record the table is on, goes on to the first that meets the query. */
	private int find(int rc)
	{
		while (rc == Data4.SUCCESS && _query != null && !_query.isTrue(_master, _master._buffer))
		{
			rc = _master.skip(1);
		}
		return rc;
	}

	public void free()
	{
		_query = null;
	}
}
