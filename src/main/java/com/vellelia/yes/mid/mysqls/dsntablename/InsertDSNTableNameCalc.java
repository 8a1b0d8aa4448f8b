/*
 * Finds the database shard (DSN) names that an INSERT must go to by branching on the table's fixed
 * group type. Tables grouped by their own fields get a DSN from the group's rule, applied to the
 * new row's values. Extra and detail rows follow the DSN already recorded in the OIDPool for their
 * head record. Head tables grouped by a detail table get their DSNs from the detail rows held in
 * the cache. Head tables write the chosen DSN back into the OIDPool, where later dependent rows
 * look it up. All remaining tables are resolved through their variable types: first against the
 * cache, then the database, then the default DSN.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.DataObjectRelationTable;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.RefDataObject;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.oidpool.OIDPool;
import com.vellelia.yes.mid.mysqls.sql.InsertSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 根据分库部署和分表特征信息，取得新增SQL语句涉及的所有数据库分库名称
 */
public class InsertDSNTableNameCalc {

	/**
	 * Every branch adds exactly one DSNTableName to the result, but that one entry can hold
	 * several DSN names when they come from the SOID-based resolution over cached detail rows.
	 */
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp table, InsertSqlInfo insertSqlInfo, Parameters params, OIDPool oidPool, IDBManager dbManager) throws Throwable {
		String tableName = table.getTableName();
		TableGroupType tableGroupType = table.getFixedType();
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<DSNTableName>();
		if (tableGroupType == TableGroupType.HeadTableInGroupByHeadTable) {// 按表头表的分组字段值选择DSN，并记录OID所在的分库
			// The head row's own OID is the key under which its DSN is stored below; detail and
			// extra rows inserted later find their shard through it.
			Long headOID = insertSqlInfo.getPrimaryKeyLongNewValue("OID", params);
			Group group = table.getGroup();
			OneGroupValue groupValue = buildGroupValue(group, insertSqlInfo, params);
			String dsnName = group.getDSNName(tableName, groupValue);
			oidPool.setOIDDSNName(headOID, dsnName, tableName);
			result.addValue(new DSNTableName(dsnName));
		} else if (tableGroupType == TableGroupType.DetailTableExtra) {// 取所引用的表头记录所在的dsn名称
			HeadDetailTable headDetailTableInfo = table.getHeadTableForDetailTableExtra();
			String headTableName = headDetailTableInfo.headTableName;
			TableGroupProp headTable = TableGroupProps.getInstance().getTableGroupProp(headTableName);
			String headTableOIDColumName = headDetailTableInfo.columnNameRefHeadOID;
			// An extra row holds its head's OID in the column named by the head/detail mapping,
			// not in its own OID column.
			Long headOID = insertSqlInfo.getPrimaryKeyLongNewValue(headTableOIDColumName, params);
			DSNTableName headDSNTableNameNewValue = oidPool.getDSNTableName(headOID, headTable);
			DSNTableName dsntableName = DSNTableName.getDSNTableNameNewValue(headDSNTableNameNewValue);
			result.addValue(dsntableName);
		} else if (tableGroupType == TableGroupType.DetailTableInGroupByDetailTable) {// 按从表的特征字段来选择DSN
			Group group = table.getGroup();
			OneGroupValue groupValue = buildGroupValue(group, insertSqlInfo, params);
			String dsnName = group.getDSNName(tableName, groupValue);
			result.addValue(new DSNTableName(dsnName));
		} else if (tableGroupType == TableGroupType.HeadTableInGroupByDetailTable) {
			// Here the head's shard depends on its detail rows rather than on its own fields.
			Long headOID = insertSqlInfo.getPrimaryKeyLongNewValue("OID", params);
			String detailTableName = table.getGroupDetailTable().getTableName();
			DSNTableName dsntableName;
			// Group values can only be read when every detail row of this head is already in the
			// cache. Otherwise the default DSN is used and nothing is recorded in the OIDPool for
			// this head.
			if (!dbManager.getCacheDBRequest().hasSOIDLoadAllInCacheTable(detailTableName, headOID)) {
				dsntableName = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName()); // 如果从表记录没有全部在缓存中，则使用默认分库
			} else {
				// This can yield several DSN names, one for each cached detail row under the head.
				dsntableName = resolveDSNTableNameBySOID(headOID, dbManager, table.getGroupDetailTable());
				oidPool.setOIDDSNName(headOID, dsntableName); // 将分配的分库名称放到OIDPool中
			}
			result.addValue(dsntableName);
		} else if (tableGroupType == TableGroupType.SimpleTable) {
			Group group = table.getGroup();
			OneGroupValue groupValue = buildGroupValue(group, insertSqlInfo, params);
			String dsnName = group.getDSNName(tableName, groupValue);
			result.addValue(new DSNTableName(dsnName));
		} else if (tableGroupType == TableGroupType.DataObjectRelationTable) {
			DSNTableName dsntableName = resolveDataObjectRelationDSNTableName(insertSqlInfo, params, tableName, oidPool, dbManager);
			result.addValue(dsntableName);
		} else {// 其它表，包括主从表
			// The first pass (false) only checks cache tables; the second (true) runs a SELECT
			// against each candidate table. Null after both means no candidate table held the
			// row's SOID.
			DSNTableName dsnTableName = findDSNTableNameByVariableTypes(table, insertSqlInfo, params, oidPool, dbManager, false);
			if (dsnTableName == null) { // 在缓存中没有，则在数据库中找一次
				dsnTableName = findDSNTableNameByVariableTypes(table, insertSqlInfo, params, oidPool, dbManager, true);
			}
			if (dsnTableName == null) { // 在数据库中找一次还是没有，则使用默认分库
				dsnTableName = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			}
			result.addValue(dsnTableName);
		}
		return result;
	}

	/**
	 * Fields are filled one by one into the same OneGroupValue. That object is passed to each
	 * lookup, which therefore receives the values of fields already set, so the order of
	 * getGroupFields matters.
	 */
	private static OneGroupValue buildGroupValue(Group group, SqlInfo sqlInfo, Parameters params) throws Throwable {
		OneGroupValue groupValue = new OneGroupValue();
		for (GroupField f : group.getGroupFields()) {
			Object value = group.getGroupFieldValue(sqlInfo.getTableName(), f, groupValue, sqlInfo, params);
			groupValue.setGroupValue(f.getKey(), value);
		}
		return groupValue;
	}

	/**
	 * 根据缓存表中同一SOID下各条记录的分组维度字段值，取得其所在的所有分库
	 * 
	 * @param oid
	 * @param dbManager
	 * @param table
	 * @return
	 * @throws Throwable
	 */
	private static DSNTableName resolveDSNTableNameBySOID(Long oid, IDBManager dbManager, TableGroupProp table) throws Throwable {
		String tableName = table.getTableName();
		Group group = table.getGroup();
		// columnNameArray runs parallel to groupFields. Entry i names the cache column for field
		// i, or is null when that field's value must come from relation tables. The array must be
		// at least as long as groupFields.
		String[] columnNameArray = group.getDefTableNams().get(tableName).getGroupColumnNames();
		List<GroupField> groupFields = group.getGroupFields();
		DSNTableName dsnTableName = new DSNTableName();
		// 在CacheTable表中分组维度字段（group dimension field）的值来源于该SOID下的多条记录
		Long[] oids = dbManager.getCacheDBRequest().getOIDsbySOID(tableName, oid);
		if (oids == null || oids.length == 0) {
			// Both null and an empty array fall back to the default DSN here.
			dsnTableName.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName()); // 如果CacheDBRequest还没有记录，使用默认分库
			return dsnTableName;
		}
		for(Long moid : oids) {
			// Each row gets a fresh OneGroupValue, so one row's field values do not carry over
			// into the next row's DSN choice.
			OneGroupValue groupValue = new OneGroupValue();
			int groupFileldCount = groupFields.size();
			for (int i = 0; i < groupFileldCount; i++) {
				Object value;
				if (columnNameArray[i] != null) {
					value = dbManager.getCacheDBRequest().getValueFromCacheTableByOID(tableName, moid, columnNameArray[i]);
				} else {
					// The partially filled groupValue is passed in, so the relation lookup
					// receives the fields already set for this row.
					value = group.getGroupFieldValueByRelationTables(tableName, groupFields.get(i), groupValue);
				}
				groupValue.setGroupValue(groupFields.get(i).getKey(), value);
			}
			String dsnName = group.getDSNName(tableName, groupValue);
			dsnTableName.addDSNName(dsnName);
		}
		return dsnTableName;
	}


	/**
	 * 与resolveDSNTableNameBySOID相同，但表本身没有分组时改用其分组从表；table为null时返回空的结果
	 */
	private static DSNTableName resolveDetailDSNTableNameBySOID(Long oid, IDBManager dbManager, TableGroupProp table) throws Throwable {
		DSNTableName dsnTableName = new DSNTableName();
		if (table != null) {
			// A head table grouped by its detail table has no Group of its own, so the detail
			// table's group and its cached rows are used instead.
			if (table.getGroup() == null && table.getGroupDetailTable() != null) {
				table = table.getGroupDetailTable();
			}
			String tableName = table.getTableName();
			Group group = table.getGroup();
			String[] columnNameArray = group.getDefTableNams().get(tableName).getGroupColumnNames();
			List<GroupField> groupFields = group.getGroupFields();
			// 在CacheTable表中分组维度字段（group dimension field）的值来源于该SOID下的多条记录
			Long[] oids = dbManager.getCacheDBRequest().getOIDsbySOID(tableName, oid);
			// As in resolveDSNTableNameBySOID, an empty array also falls back to the default DSN.
			if (oids == null || oids.length == 0) {
				dsnTableName.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
				return dsnTableName;
			}
			for(Long moid : oids) {
				OneGroupValue groupValue = new OneGroupValue();
				int groupFileldCount = groupFields.size();
				for (int i = 0; i < groupFileldCount; i++) {
					Object value;
					if (columnNameArray[i] != null) {
						value = dbManager.getCacheDBRequest().getValueFromCacheTableByOID(tableName, moid, columnNameArray[i]);
					} else {
						value = group.getGroupFieldValueByRelationTables(tableName, groupFields.get(i), groupValue);
					}
					groupValue.setGroupValue(groupFields.get(i).getKey(), value);
				}
				String dsnName = group.getDSNName(tableName, groupValue);
				dsnTableName.addDSNName(dsnName);
			}
		}
		return dsnTableName;
	}

	/**
	 * 对变量进行各种分支
	 * 
	 * @param table
	 * @param insertSqlInfo
	 * @param params
	 * @param oidPool
	 * @param dbManager
	 * @param checkInDatabase 为true时在数据库中查找SOID记录，否则在缓存表中查找
	 * @return 没有找到时返回null
	 * @throws Throwable
	 */
	private static DSNTableName findDSNTableNameByVariableTypes(TableGroupProp table, InsertSqlInfo insertSqlInfo, Parameters params, OIDPool oidPool, IDBManager dbManager, boolean checkInDatabase) throws Throwable
	{
		// The inserted row's SOID identifies its owning head record and is used as the OID when
		// probing each candidate table.
		Long soid = insertSqlInfo.getPrimaryKeyLongNewValue("SOID", params);
		Map<String, TableGroupType> variableTypes = table.getVariableTypes(); // [tableName,TableGroupType]

		DSNTableName dsnTableName = null;
		// Entries are tried in the map's iteration order, and the first table that contains the
		// SOID decides. The break below ends the loop even if that table's type matched none of
		// the branches; null is then returned and the caller moves to its next pass.
		for (Map.Entry<String, TableGroupType> e : variableTypes.entrySet()) {
			String pt_tableName = e.getKey();
			boolean hasOID;
			if (checkInDatabase) {
				hasOID = checkOIDInTable(dbManager, pt_tableName, soid);
			} else {
				hasOID = dbManager.getCacheDBRequest().hasOIDInCacheTable(pt_tableName, soid);
			}
			if (hasOID) {
				TableGroupType type = e.getValue();
				if (type == TableGroupType.NotGroup) {
					// 不参与分组的表，使用默认分库
					dsnTableName = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
				} else {
					if (type == TableGroupType.DetailTableInGroupByHeadTable) {
						TableGroupProp p_table = TableGroupProps.getInstance().getTableGroupProp(pt_tableName);
						dsnTableName = DSNTableName.getDSNTableNameNewValue(oidPool.getDSNTableName(soid, p_table));
						// When the OIDPool has no DSN for the head, it is recomputed from the
						// cached detail rows under that SOID.
						if (dsnTableName.isDsnNameEmpty()) {
							dsnTableName = resolveDetailDSNTableNameBySOID(soid, dbManager, p_table);
						}
					} else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) {
						TableGroupProp p_table = TableGroupProps.getInstance().getTableGroupProp(pt_tableName);
						DSNTableName soid_dsnTableName = DSNTableName.getDSNTableNameNewValue(oidPool.getDSNTableName(soid, p_table));
						// A single recorded DSN is used directly. With none or several, the shard
						// of this row's own ancestor detail row decides.
						if (soid_dsnTableName.isSingleDsnName()) {
							dsnTableName = soid_dsnTableName;
						} else {
							// 沿着父子层次结构向上寻找按从表分组的父表记录，由该记录的分组字段值来选择分库
							String t_tableName = table.getTableName();
							MetaDataObject dataObject = DataObjects.getDataObject(pt_tableName, t_tableName);
							// POID is the OID of the new row's parent row; it is the starting
							// point for climbing the parent chain.
							Long poid = insertSqlInfo.getPrimaryKeyLongNewValue("POID", params);
							String parentKey = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, t_tableName).getParentKey();
							TableGroupProp t_p_table = TableGroupProps.getInstance().getTableGroupProp(parentKey);
							if (t_p_table != null) {
								TableGroupType t_p_table_type = t_p_table.getFixedType();
								// Each step reads the current parent row's POID from the cache and
								// moves to that parent's parent table, stopping at a table grouped
								// by its detail table. Example: for a new grandchild row whose
								// parent is a child of the detail table, one step moves poid from
								// the child row to its detail-row parent.
								while (t_p_table_type != TableGroupType.DetailTableInGroupByDetailTable) {
									poid = (Long) dbManager.getCacheDBRequest().getValueFromCacheTableByOID(parentKey, poid, "POID");
									parentKey = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, parentKey).getParentKey();
									t_p_table = TableGroupProps.getInstance().getTableGroupProp(parentKey);
									t_p_table_type = t_p_table.getFixedType();
								}
							}
							
							Group t_group = t_p_table.getGroup();
							// Group values are read from the cached ancestor row with OID poid in
							// table parentKey.
							OneGroupValue groupValue = buildGroupValueForTable(poid, dbManager, t_group, parentKey);
							dsnTableName = new DSNTableName(t_group.getDSNName(parentKey, groupValue));
						}
					} else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
						TableGroupProp p_table = TableGroupProps.getInstance().getTableGroupProp(pt_tableName);
						dsnTableName = DSNTableName.getDSNTableNameNewValue(oidPool.getDSNTableName(soid, p_table));
						if (dsnTableName.isDsnNameEmpty()) {
							dsnTableName = resolveDetailDSNTableNameBySOID(soid, dbManager, p_table);
						}
					}
				}
				break;
			}
		}

		return dsnTableName;
	}

	/**
	 * The OID value is bound as a parameter, while the table name is placed into the SQL text as
	 * given. Any returned row counts as present.
	 */
	public static boolean checkOIDInTable(IDBManager dbManager, String tableName, Long oid) throws Throwable {
		String oidColumnName = "OID";
		StringBuilder sSQL = new StringBuilder();
		sSQL.append("SELECT ").append(oidColumnName).append(" FROM ").append(tableName).append(" WHERE ").append(oidColumnName).append("=?");
		DataTable table = dbManager.execPrepareQuery(sSQL.toString(), new Object[]{oid});
		return table != null && table.size() > 0;
	}

	/**
	 * 根据缓存表中的记录取得对应的分组维度字段的值。
	 * 
	 * @param headOID
	 * @param dbManager
	 * @param group
	 * @param tableName
	 * @return
	 * @throws Throwable
	 */
	private static OneGroupValue buildGroupValueForTable(Long headOID, IDBManager dbManager, Group group, String tableName) throws Throwable {
		// The same parallel-array rule applies: a non-null column name is read from the cached
		// row, and a null one is resolved through relation tables.
		String[] columnNameArray = group.getDefTableNams().get(tableName).getGroupColumnNames();
		List<GroupField> groupFields = group.getGroupFields();
		OneGroupValue groupValue = new OneGroupValue();
		for (int i = 0, cnt = groupFields.size(); i < cnt; i++) {
			Object value;
			if (columnNameArray[i] != null) {
				value = dbManager.getCacheDBRequest().getValueFromCacheTableByOID(tableName, headOID, columnNameArray[i]);
			} else {
				value = group.getGroupFieldValueByRelationTables(tableName, groupFields.get(i), groupValue);
			}
			groupValue.setGroupValue(groupFields.get(i).getKey(), value);
		}
		return groupValue;
	}

	/**
	 * 数据对象关系表
	 * 
	 * @param sqlInfo
	 * @param params
	 * @param tableName
	 * @return 求出的分库；求不出时不含分库名称。
	 * @throws Throwable
	 */
	private static DSNTableName resolveDataObjectRelationDSNTableName(SqlInfo sqlInfo, Parameters params, String tableName, OIDPool oidPool, IDBManager dbManager) throws Throwable {
		// Refs are processed in order and share one dsnTableName accumulator, unless the fallback
		// below replaces it. A ref with no new SOID value, or a SOID of zero or less, contributes
		// nothing.
		DSNTableName dsnTableName = new DSNTableName();
		DataObjectRelationTable dataObjectRelationTable = GroupConfig.instance.getDataObjectRelationTable(tableName);
		for (RefDataObject ref : dataObjectRelationTable.getRefDataObjects()) {
			String soidColumn = ref.refSOIDColumnName;
			String refKeyColumn = ref.refKeyColumnName;
			if (sqlInfo.hasGroupNewValue(soidColumn)) {
				//必须是Long类型，是SOID的值。
				Long soid = TypeConvertor.toLong(sqlInfo.getPrimaryKeyNewValue(soidColumn, params));
				if (soid > 0) {// 不能是null或-1值
					String refKey = ref.refKey;
					// A ref with a fixed refKey uses it directly. Otherwise the key is read from
					// the row's refKeyColumn, and the ref is skipped if that column has no new
					// value.
					if (refKey == null || refKey.length() == 0) {
						if (sqlInfo.hasGroupNewValue(refKeyColumn)) {
							refKey = (String) sqlInfo.getPrimaryKeyNewValue(refKeyColumn, params);
						} else {
							continue;
						}
					}
					if (refKey != null && refKey.length() != 0) { // 参考从表所在的父对象的分类
						// The delete-side calculator is given dsnTableName to fill for this SOID
						// and key. If it adds nothing, the head table registered for refKey is
						// resolved from its cached rows.
						DeleteDSNTableNameCalc.calcDSNTableNameDataObjectRelationTable(oidPool, dsnTableName, refKey, soid, dbManager);
						
						if(dsnTableName.isDsnNameEmpty()){
							dsnTableName = resolveDetailDSNTableNameBySOID(soid, dbManager, DeleteDSNTableNameCalc.getHeadTableGroupProp(refKey));
						}
					} else {
						// Reached only when refKey was read from the row's column and turned out
						// null or empty.
						throw new RuntimeException("分库错误，数据对象关系表的查询语句有SOID值，但没有指定数据对象标识。" + sqlInfo);
					}
				}
			}
		}

		return dsnTableName;
	}

}
