/*
 * Declares stateless read, write and delete of string properties, identified by office, category
 * and property name. Reads fall back to a caller-supplied default string. The grep-style queries
 * return one string map per matching property.
 */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;
import java.util.Map;

public interface CwmsPropertiesDao extends StatelessDao {

    String getProperty(DataAccessKey key, String office, String category, String propertyName, String defaultString)
            throws DbIoException;

    /**
     * Like the previous getProperty, with an extra categories array placed before office.
     */
    String getProperty(DataAccessKey key, final String[] categories, String office, String category, String propertyName,
                       String defaultString) throws DbIoException;

    List<Map<String, String>> getProperties(DataAccessKey key, String category, String categoryGrep) throws DbIoException;

    /**
     * Adds a property grep filter to the category and category grep filters of the previous
     * overload.
     */
    List<Map<String, String>> getProperties(DataAccessKey key, String category, String categoryGrep, String propertyGrep)
            throws DbIoException;

    void setProperty(DataAccessKey key, String category, String id, String prop, String value) throws DbIoException;

    /**
     * Adds a propertyId argument between id and prop compared with the shorter setProperty.
     */
    void setProperty(DataAccessKey key, String category, String id, String propertyId, String prop, String value)
            throws DbIoException;

    void deleteProperty(DataAccessKey key, String category, String id, String prop) throws DbIoException;
}
