/*
 * Specializes the generic physical structure operations to outlets with gate change data. It adds
 * store and remove for compound outlet lists, where removal also takes condition strings and
 * units.
 */
package hec.db.cwms;

import hec.data.gates.IProjectGateChanges;
import hec.data.outlet.IOutlet;
import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;

public interface CwmsOutletDao extends CwmsPhysicalStructureDao<IOutlet, IProjectGateChanges>, StatelessDao {

    void removeCompoundOutlets(DataAccessKey key, List<IOutlet> compoundOutlets, List<String> conditions, String units)
            throws DbIoException;

    void storeCompoundOutletList(DataAccessKey key, List<IOutlet> compoundOutlets) throws DbIoException;

}
