/*
 * Builds a SQL condition fragment that limits a table's rows to a data cluster, and adds the
 * matching bind values to the given PrepareSQL. isEnableCluster decides whether any condition
 * applies. If it does, a configured implementation class named in the cluster setting is created
 * by reflection and supplies both the condition and its values. Otherwise the cluster type picks a
 * built-in condition that compares against the current environment's cluster id or user id.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.cluster.Cluster;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public class ClusterUtil {

    /**
     * Resolves the named data object to its main table, then applies the same rules as the
     * MetaTable overload.
     */
    public final static String createClusterCondition(VE ve, IDBManager dbManager, String dataObject, PrepareSQL sql) throws Throwable {
        return ClusterUtil.createClusterCondition(ve, dbManager, ve.getMetaFactory().getDataObject(dataObject).getMainTable(), sql);
    }

    /**
     * Clustering applies only when a setting exists, it has a cluster section and the table has a
     * CLUSTERID column; if any of these is missing, no condition is produced.
     */
    public final static boolean isEnableCluster(VE ve, IDBManager dbManager, MetaTable metaTable) {
        MetaSetting metaSetting;
        if ((metaSetting = ve.getMetaFactory().getSetting()) == null) {
            return false;
        }

        if (metaSetting.getCluster() == null) {
            return false;
        }

        if (metaTable.getCLUSTERIDColumn() == null) {
            return false;
        }

        return true;
    }

    /**
     * Returns null when clustering does not apply, so callers must treat null as "add no
     * condition".
     */
    public final static String createClusterCondition(VE ve, IDBManager dbManager, MetaTable metaTable, PrepareSQL sql) throws Throwable {
        if (ClusterUtil.isEnableCluster(ve, dbManager, metaTable) == false) {
            return null;
        }

        MetaCluster cluster = ve.getMetaFactory().getSetting().getCluster();

        MetaColumn clusteridColumn = metaTable.getCLUSTERIDColumn();
        
        // A non-empty implementation class name overrides the built-in type handling.
        if (cluster.getImpl() != null && cluster.getImpl().length() > 0) {
            Cluster impl = (Cluster) ReflectUtil.newInstance(cluster.getImpl());
            String condition = impl.getCondition(ve, dbManager, cluster, metaTable);
            if (condition == null) {
                return null;
            }

            // The implementation's values are added in list order, so they must match the order of
            // the placeholders in its condition.
            List parsValues = impl.getParsValues();
            if (parsValues != null && parsValues.size() > 0) {
                for (Object value : parsValues) {
                    sql.addValue(value);
                }
            }
            return condition;
        } else {            
            StringBuilder condition = new StringBuilder();
            
            switch (cluster.getType()) {
            // Type 0 with a column bound to CLUSTERID gives "CLUSTERID = ? ", with the
            // environment's cluster id bound to it.
            case 0:
                condition.append(clusteridColumn.getBindingDBColumnName());
                condition.append(" = ? ");
                sql.addValue(ve.getEnv().getClusterid());
                break;
            case 1:
                condition.append(clusteridColumn.getBindingDBColumnName());
                // Type 1 needs the SYS_DataCluster table of the Operator data object and its
                // OwnerClusterID column; if either is missing, a MetaException is thrown before
                // any value is bound.
                MetaTable dataClusterMetaTable = ve.getMetaFactory().getDataObject("Operator").getMetaTable("SYS_DataCluster");
                if (dataClusterMetaTable == null) {
                    throw new MetaException(73, StringTable.getString(ve.getEnv(), "", "DataClusterTableUndefined"));
                }
                MetaColumn ownerClusterIDFld = (MetaColumn) dataClusterMetaTable.get("OwnerClusterID");
                if (ownerClusterIDFld == null) {
                    throw new MetaException(36, StringTable.getString(ve.getEnv(), "", "OwnerClusterIDNotDefined"));
                }
                // This produces "col in (select owner from table where soid = ? )", with the user
                // id bound, so it matches clusters that are linked to the current user.
                condition.append(" in (select  ");
                condition.append(ownerClusterIDFld.getBindingDBColumnName());
                condition.append(" from ");
                condition.append(dataClusterMetaTable.getBindingDBTableName());
                condition.append(" where ");
                condition.append(dataClusterMetaTable.getSOIDColumn().getBindingDBColumnName());
                condition.append(" = ? )");
                sql.addValue(ve.getEnv().getUserID());
                break;
            // Any other type returns an empty string rather than null.
            default:
                break;
            }

            return condition.toString();
        }
    }

}
