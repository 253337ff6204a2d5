package hec.db.cwms;

import hec.data.turbines.IProjectTurbineChanges;
import hec.data.turbines.ITurbine;
import hec.db.StatelessDao;

/**
 *
 * Database access object definition for CWMS turbines.
 *
 */
public interface CwmsTurbineDao extends CwmsPhysicalStructureDao<ITurbine, IProjectTurbineChanges>, StatelessDao {

}
