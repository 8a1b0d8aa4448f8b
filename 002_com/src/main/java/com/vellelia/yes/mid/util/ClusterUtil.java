/*
 * Builds the SQL condition that limits a data object's main-table rows to the current user's
 * cluster, and gathers its bind values into a PrepareSQL. Both public entry points resolve the
 * main table from the object key and pass to the four-argument createClusterCondition. That method
 * first needs a cluster setting in the metadata and a CLUSTERID column on the table. It then skips
 * the filter for user ID 21 on the listed admin objects. Next it defers to a Cluster class named
 * in the setting, if one is set. Otherwise it builds the condition from the cluster type.
 * Placeholders and values are added in the same order, so they stay matched.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.cluster.Cluster;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public class ClusterUtil {
	public static final String createClusterCondition(DefaultContext context,String metaObjectKey , PrepareSQL psql) throws Throwable{
		VE ve = context.getVE();
		// A data object without a main table produces no condition, and the caller gets null.
		MetaTable metaTable = ve.getMetaFactory().getDataObject(metaObjectKey).getMainTable();
		if(metaTable == null)
			return null;
		return createClusterCondition(context, metaTable,psql,metaObjectKey);
	}
	
	@SuppressWarnings("static-access")
	public static final boolean isEnableCluster(VE ve,String metaObjectKey) throws Throwable{
		MetaTable mainTable  =  ve.getMetaFactory().getDataObject(metaObjectKey).getMainTable();
		if(mainTable == null)return false;
		return isEnableCluster(ve, mainTable);
	}
	
	/**
	 * Filtering applies only when the metadata has a setting, that setting has a cluster, and the
	 * table has a CLUSTERID column. If any one is missing, the result is false.
	 */
	private static final boolean isEnableCluster(VE ve,MetaTable metaTable){
		MetaSetting metaSetting = ve.getMetaFactory().getSetting();
		if(metaSetting == null)
			return false;
		if(metaSetting.getCluster() == null)
			return false;
		MetaColumn metaColumn = metaTable.getCLUSTERIDColumn();
		if(metaColumn == null)
			 return false;
		return true;
	}
	
	/**
	 * 同步数据范围生成对应的sql条件
	 */
	@SuppressWarnings("static-access")
	public static final  PrepareSQL createClusterCondition(DefaultContext context,String metaObjectKey) throws Throwable{
		VE ve = context.getVE();
		MetaTable metaTable = ve.getMetaFactory().getDataObject(metaObjectKey).getMainTable();
		if(metaTable == null)
			return null;
		PrepareSQL psql = new PrepareSQL();
		// The result is wrapped only when there is SQL text. A null result, or the empty string
		// from an unmatched cluster type, gives null.
		String jsql = createClusterCondition(context, metaTable,psql,metaObjectKey);
		if(jsql != null && !jsql.isEmpty()){
			psql.setSQL(jsql);
			return psql;
		}
		return null;
	}
	
	public static final String createClusterCondition(DefaultContext context,MetaTable metaTable ,PrepareSQL psql,final String metaObjectKey) throws Throwable{
		VE ve = context.getVE();
		
		if(!isEnableCluster(ve, metaTable))
			//如果元数据设置状态，表的状态，不是一个有效的状态，则直接返回
			return null;
		MetaCluster metaCluster = ve.getMetaFactory().getSetting().getCluster();
		String itemKeys = metaCluster.getAdminItemKey();
		// When the current user ID equals 21 and the object key is in the admin item list, no
		// condition is returned, so that object is not filtered for that user.
		if(ve.getEnv().getUserID().longValue() == 21 && checkAdminItemKey(itemKeys,metaObjectKey)){
			return null;
		}
		MetaColumn metaColumn = metaTable.getCLUSTERIDColumn();
		// A non-empty implementation class name takes precedence over the built-in types. The
		// instance is created by reflection on each call, and its getParsValues supply the bind
		// values for the placeholders in its SQL.
		if(!(metaCluster.getImpl() == null || metaCluster.getImpl().length() <= 0)){
			Cluster cluster = (Cluster)ReflectHelper.newInstance(ve, metaCluster.getImpl());
			String sql = cluster.getCondition(ve, context.getDBManager(), metaCluster, metaTable);
			if(sql == null)
				return null;
			List<?> obLst = cluster.getParsValues();
			if(obLst != null && obLst.size()> 0){
				for(Object ob : obLst){
					psql.addValue(ob);
				}
			}
			return sql;
		}
		//外部没有设置
		StringBuilder clusterCondition = new StringBuilder();
		// Only types 0 and 1 append anything. Any other type falls through and returns an empty
		// string.
		switch(metaCluster.getType()){
			case 0:
				//直接比较 上下文中的 ClusterID 是否保持一致
				clusterCondition.append(metaColumn.getBindingDBColumnName()).append(" = ? ");
				psql.addValue(ve.getEnv().getClusterid());
				break;
			case 1:
				// Type 1 matches any cluster the user owns. The result has the form "<clusterid
				// col> in (select <OwnerClusterID col> from <SYS_DataCluster table> where <SOID
				// col> = ? )", with the user ID as the single bound value.
				MetaTable dataClusterTable = ve.getMetaFactory().getDataObject("Operator").getMetaTable("SYS_DataCluster");
				if(dataClusterTable == null)
					throw new MetaException(73, StringTable.getString(ve.getEnv(), "", "DataClusterTableUndefined"));
				MetaColumn ownerClusterColumn = (MetaColumn)dataClusterTable.get("OwnerClusterID");
				if(ownerClusterColumn == null)
					throw new MetaException(36, StringTable.getString(ve.getEnv(), "", "OwnerClusterIDNotDefined"));
					
				clusterCondition.append(metaColumn.getBindingDBColumnName());
				clusterCondition.append(" in (select  ");
				clusterCondition.append(ownerClusterColumn.getBindingDBColumnName());
				clusterCondition.append(" from ");
				clusterCondition.append(dataClusterTable.getBindingDBTableName());
				clusterCondition.append(" where ");
				clusterCondition.append(dataClusterTable.getSOIDColumn().getBindingDBColumnName());
				clusterCondition.append(" = ? )");
				psql.addValue(ve.getEnv().getUserID());
				break;
		}
		return clusterCondition.toString();
	}
	
	
	
	/**
	 * "All", in any case, matches every object. Otherwise the setting is split on commas and
	 * compared case-insensitively, with no trimming, so "A, B" matches "A" but not "B".
	 */
	private static boolean checkAdminItemKey(String itemKeys,String metaObjectKey){
		if("All".equalsIgnoreCase(itemKeys)){
			return true;
		}else{
			String[] itemKeyArray = itemKeys.split(",");
			for(String itemKey : itemKeyArray){
				if(metaObjectKey.equalsIgnoreCase(itemKey)){
					return true;
				}
			}
		}
		return false;
	}

}
