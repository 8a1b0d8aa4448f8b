/*
 * Builds the extra SQL condition that limits queries by data cluster when cluster storage is
 * enabled for a data object's main table. The condition text is returned, while its bind values
 * are appended to a PrepareSQL in placeholder order, so the two must be used together. Enabling
 * needs a global setting, a cluster node in it and a CLUSTERID column on the table. A configured
 * implementation class can replace the built-in conditions.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.cluster.Cluster;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public class ClusterUtil {
    /**
     * Resolves the data object's main table and delegates to the MetaTable overload; returns null
     * when there is no main table or no condition applies.
     */
    public static final String createClusterCondition(DefaultContext context, String dataObjectKey, PrepareSQL prepareQL) throws Throwable {
        VE ve = context.getVE();
        MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(dataObjectKey);
        
        MetaTable mainMetaTable = metaDataObject.getMainTable();
        
        // 没有主表
        if (mainMetaTable == null) {
            return null;
        }
        
        return createClusterCondition(context,mainMetaTable,prepareQL,dataObjectKey);
    }
    
    
    /**
     * 判断指定的DataObject是否启用了分布式存储
     */
    public static final boolean isEnableCluster(VE ve, String dataObjectKey) throws Throwable {
        MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(dataObjectKey);

        MetaTable mainMetaTable = metaDataObject.getMainTable();
        
        // 没有主表
        if (mainMetaTable == null) {
            return false;
        }
        
        return isEnableCluster(ve, mainMetaTable);
    }

    /**
     * 判断MetaTable是否启用了分布式存储
     * 
     * @throws Throwable
     */
    private static final boolean isEnableCluster(VE ve, MetaTable metaTable) throws Throwable {
        // 全局设置不存在,不启用分布式存储
        MetaSetting metaSetting = ve.getMetaFactory().getSetting();
        if (metaSetting == null) {
            return false;
        }
        
        // 分布式的节点不存在的，不启用分布式存储
        MetaCluster metaCluster = metaSetting.getCluster();
        if (metaCluster == null) {
            return false;
        }
        
        // 分布式字段不存在，不启用分布式存储
        MetaColumn CLUSTERID =metaTable.getCLUSTERIDColumn();
        if (CLUSTERID == null) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Allocates its own PrepareSQL and stores the condition text in it. Null and empty text both
     * give null, so the caller gets either a fragment with its values or nothing.
     */
    public static final PrepareSQL createClusterCondition(DefaultContext context, String dataObjectKey) throws Throwable {
        VE ve = context.getVE();
        MetaDataObject metaDataObject = ve.getMetaFactory().getDataObject(dataObjectKey);
        
        MetaTable mainMetaTable = metaDataObject.getMainTable();
        
        // 没有主表
        if (mainMetaTable == null) {
            return null;
        }
        PrepareSQL prepareQL = new PrepareSQL();        
        String sql = createClusterCondition(context,mainMetaTable,prepareQL,dataObjectKey);
        if(sql == null || sql.isEmpty()) {
            return null;
        }
        prepareQL.setSQL(sql);
        return prepareQL;
    }
    
    public static final String createClusterCondition(DefaultContext context, MetaTable metaTable,
    PrepareSQL prepareStmt, String dataObjectKey) throws Throwable {
        
        VE ve = context.getVE();
        if (!isEnableCluster(ve, metaTable)) {
            // 未启用分布式存储，不需要条件
            return null;
        }
        
        // 判断管理员是否可以忽略分布式
        MetaSetting metaSetting = ve.getMetaFactory().getSetting();
        MetaCluster metaCluster = metaSetting.getCluster();
        String adminItemKey = metaCluster.getAdminItemKey();
        
        long userID = ve.getEnv().getUserID();
        // The adminItemKey setting is consulted only when the user ID is 21; a match skips the
        // condition entirely.
        if (userID == 21) {
            //包含DataObject，不需要分布式条件
            if(checkAdminItemKey(adminItemKey,dataObjectKey)){
                return null;
            }
        }
        
        // 需要加分布式相关的条件
        MetaColumn CLUSTERID =metaTable.getCLUSTERIDColumn();
        
        //启用后台自定义的实现
        if (metaCluster.getImpl() != null && metaCluster.getImpl().length() > 0) {
            // A configured implementation class decides the condition. It is instantiated by
            // reflection on every call and given the context's current DB manager. Its parameter
            // values are appended in list order. A null condition means no restriction and adds no
            // values, and the built-in types below are not used.
            Cluster cluster = (Cluster) ReflectHelper.newInstance(ve, metaCluster.getImpl());
            IDBManager dbm = context.getDBManager();
            String sql = cluster.getCondition(ve,dbm,metaCluster,metaTable);
            if (sql == null) {
                return null;
            }
            List<Object> args = cluster.getParsValues();
            if ((args !=null) && (args.size()>0)) {
                for(Object arg:args) {
                    prepareStmt.addValue(arg);
                }
            }
            return sql;
        }
        
        StringBuilder condition = new StringBuilder();
        // Type 0 compares CLUSTERID with the environment's cluster ID. Type 1 requires CLUSTERID
        // to be among the OwnerClusterID values of the SYS_DataCluster rows whose SOID equals the
        // user ID. Any other type leaves the builder empty and returns an empty string.
        switch (metaCluster.getType()) {
        //数据集群
        case 0:
            condition.append(CLUSTERID.getBindingDBColumnName());
            condition.append(" = ? ");
            
            prepareStmt.addValue(ve.getEnv().getClusterid());
            break;
        //本用户所属数据集群
        case 1:
            condition.append(CLUSTERID.getBindingDBColumnName());
            
            MetaDataObject  clusterDO = ve.getMetaFactory().getDataObject("Operator");
            MetaTable metaTable2 = clusterDO.getMetaTable("SYS_DataCluster");
            // The subquery needs the SYS_DataCluster table in the Operator data object and its
            // OwnerClusterID column. If either is missing, a MetaException with a localized
            // message is thrown.
            if (metaTable2 == null) {
                String msg = StringTable.getString(ve.getEnv(), "", "DataClusterTableUndefined");
                throw new MetaException(MetaException.DATA_CLUSTER_TABLE_UNDEFINED, msg);
            }
            MetaColumn metaColumn = metaTable2.get("OwnerClusterID");
            if (metaColumn == null) {
                String msg = StringTable.getString(ve.getEnv(), "", "OwnerClusterIDNotDefined");
                throw new MetaException(MetaException.OWNER_CLUSTERID_NOT_DEFINED, msg);
            }
            
            // Resulting shape: '<col> in (select <owner col> from <table> where <SOID col> = ? )',
            // with the single placeholder bound to the user ID.
            condition.append(" in (select ");
            condition.append(metaColumn.getBindingDBColumnName());
            condition.append(" from ");
            condition.append(metaTable2.getBindingDBTableName());
            condition.append(" where ");
            condition.append(metaTable2.getSOIDColumn().getBindingDBColumnName());
            condition.append(" = ? )");
            
            prepareStmt.addValue(ve.getEnv().getUserID());
            break;
        }
        return condition.toString();
    }
    
    /**
     * 检查DataObjectKey是否包含在adminItemKey
     */
    private static boolean checkAdminItemKey(String adminItemKey, String dataObjectKey) {
        boolean ignore = false;
        
        // 'All', in any letter case, exempts every data object. Otherwise the setting is a
        // comma-separated list compared case-insensitively without trimming, so 'SO,PO' matches
        // 'po' but 'SO, PO' yields ' PO', which does not match.
        if (!"All".equalsIgnoreCase(adminItemKey)) {
            String[] items = adminItemKey.split(",");
            for(String item:items) {
                if(dataObjectKey.equalsIgnoreCase(item)) {
                    ignore = true;
                    break;
                }
            }
        } else {
            ignore = true;
        }
        return ignore;
    }
}
