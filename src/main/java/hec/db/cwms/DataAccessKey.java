package hec.db.cwms;

/**
 * Names the database (and session) a DAO call works on; the database layer that hands in the DAOs
 * makes the keys they accept.
 */
public interface DataAccessKey
{
}
