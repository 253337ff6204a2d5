package hec.db;

/**
 * Marks a data access object that keeps no state between calls: every call names the data access
 * key or connection it works on. The database layer that hands in the DAOs implements them.
 */
public interface StatelessDao
{
}
