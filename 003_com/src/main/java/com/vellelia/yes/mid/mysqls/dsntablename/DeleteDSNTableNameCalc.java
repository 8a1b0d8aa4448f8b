/*
 * Works out which data sources (DSNs) and table names a SQL statement must run against, from the
 * grouping type of its table. calcDSNTableName picks a strategy by TableGroupProp.getFixedType().
 * Each strategy first tries exact routing from key values in the SQL through the OIDPool or the
 * cache tables, then from group column values, and finally falls back to every data source the
 * table could live in. The methods keep no state of their own. They read shared configuration
 * through the TableGroupProps, CoreSetting, GroupConfig, DataObjects and MdbDSNItems singletons,
 * and row data through the GeneralDBManager cache tables.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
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
import com.vellelia.yes.mid.mysqls.sql.DeleteSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过sql信息，计算出DSN及实际表名
 */
public class DeleteDSNTableNameCalc {
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp tableGroupProp, DeleteSqlInfo sqlInfo,
			Parameters setValues, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		// The cast is required: without it, overload resolution would pick this same DeleteSqlInfo
		// method again and recurse forever instead of reaching the general SqlInfo version.
		return calcDSNTableName(tableGroupProp, (SqlInfo) sqlInfo, setValues, oidPool, dbm);
	}

	/**
	 * Each branch tries the most precise source first and widens only when the previous step
	 * returned null or an empty result. Callers therefore get a narrow DSN list whenever the SQL
	 * carries usable key values, and a broad one otherwise.
	 */
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp tableGroupProp, SqlInfo sqlInfo,
			Parameters setValues, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		String tableName = tableGroupProp.getTableName();
		TableGroupType type = tableGroupProp.getFixedType();
		OneOrMultiValue<DSNTableName> result = null;
		// A head table grouped by itself is routed by its own OID, then by SOID, and only then by
		// the group column values found in the SQL.
		if (type == TableGroupType.HeadTableInGroupByHeadTable) {
			result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, "OID", tableGroupProp);
			if (result == null || result.isEmpty()) {
				result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, "SOID", tableGroupProp);
			}
			if (result == null || result.isEmpty()) {
				result = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, setValues);
			}
		} else if (type == TableGroupType.DetailTableExtra) {
			HeadDetailTable headTable = tableGroupProp.getHeadTableForDetailTableExtra();
			// The extra detail table carries a column pointing at the head row. The OIDPool lookup
			// is checked against the head table's group property, so the detail rows follow the
			// head table's data source.
			TableGroupProp headGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTable.headTableName);
			result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, headTable.columnNameRefHeadOID,
					headGroupProp);
			if (result == null || result.isEmpty()) {
				// With no head OID in the SQL, every data source of the head table's group is a
				// candidate.
				DSNTableName dsnTableName = headGroupProp.getGroup().getAllDSNInGroup(tableName);
				result = new OneOrMultiValue<>(dsnTableName);
			}
		} else if (type == TableGroupType.DetailTableInGroupByDetailTable) {
			// A detail table grouped by itself has no OID branch; SOID identifies the document, so
			// it is tried before the group values.
			result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, "SOID", tableGroupProp);
			if (result == null || result.isEmpty()) {
				result = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, setValues);
			}
		} else if (type == TableGroupType.HeadTableInGroupByDetailTable) {
			result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, "OID", tableGroupProp);
			if (result == null || result.isEmpty()) {
				result = getDSNFromOIDPoolByColumn(sqlInfo, setValues, oidPool, tableName, "SOID", tableGroupProp);
			}
			if (result == null || result.isEmpty()) {
				// The fallback uses the group of the detail table that drives the grouping,
				// because this head table has no group of its own.
				TableGroupProp headGroupProp = tableGroupProp.getGroupDetailTable();
				DSNTableName dsnTableName = headGroupProp.getGroup().getAllDSNInGroup(tableName);
				// The broadcast result is marked with setIsDataMayRepeat, since it spans every
				// data source of the detail group.
				dsnTableName.setIsDataMayRepeat();
				result = new OneOrMultiValue<>(dsnTableName);
			}
		} else if (type == TableGroupType.SimpleTable) {
			// A simple table has only its group column values to go on.
			result = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, setValues);
		} else if (type == TableGroupType.DataObjectRelationTable) {
			result = calcDSNTableNameDataObjectRelationTable(sqlInfo, setValues, tableName, oidPool, dbm);
		} else {
			// Remaining types depend on which head table a row belongs to, so the order is SOID,
			// then POID, then the union of all possible data sources.
			result = calcDSNTableNameBySOIDs(sqlInfo, setValues, oidPool, tableGroupProp, dbm);

			if (result == null || result.isEmpty()) {
				result = calcDSNTableNameByPOIDs(sqlInfo, setValues, oidPool, tableGroupProp, dbm);
			}
			if (result == null || result.isEmpty()) {
				DSNTableName dsnTableName = getAllDSNByTableName(tableGroupProp);
				// Only this type gets the repeat flag on the broadcast fallback; the other
				// variable types return the union without it.
				if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
					dsnTableName.setIsDataMayRepeat();
				}
				result = new OneOrMultiValue<>(dsnTableName);
			}
		}
		return result;
	}

	/**
	 * Returns null when the SQL has no original value for the column, and an empty result when
	 * none of the keys map to a data source. OIDs whose pool entry is missing or has no DSN are
	 * skipped rather than failing.
	 */
	private static OneOrMultiValue<DSNTableName> getDSNFromOIDPoolByColumn(SqlInfo sqlInfo, Parameters setValues,
			OIDPool oidPool, String tableName, String columnNameRefHeadOID, TableGroupProp tableGroupPropForDBCheck)
			throws Throwable {
		if (sqlInfo.hasGroupOriginalValue(columnNameRefHeadOID)) {
			OneOrMultiValue<Long> oids = sqlInfo.getPrimaryKeyLongOriginalValue(columnNameRefHeadOID, setValues);
			OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<>();
			DSNTableName dsnTableName = new DSNTableName();
			for (Long oid : oids) {
				DSNTableName tempDsnTableName = oidPool.getDSNTableName(oid, tableGroupPropForDBCheck);
				if (tempDsnTableName != null && !tempDsnTableName.isDsnNameEmpty()) {
					// For a SELECT with a limit, all names are merged into one DSNTableName
					// instead of one entry per key. For example, OIDs 1 and 2 on data sources A
					// and B give one entry {A, B} rather than two entries.
					if (sqlInfo instanceof SelectSqlInfo && ((SelectSqlInfo) sqlInfo).getLimit() != null) {
						dsnTableName.addDSNNames(tempDsnTableName.getDsnNames());
					} else {
						result.addValue(getDSNTableNameNewValue(tempDsnTableName));
					}
				}
			}
			// In the limited case the result list stays empty, so the merged entry is added here;
			// otherwise per-key entries are returned and the merged one is dropped.
			if (result.isEmpty() && !dsnTableName.isDsnNameEmpty()) {
				result.addValue(dsnTableName);
			}
			return result;
		}
		return null;
	}

	/**
	 * Builds the union of data sources over every head table this table can hang under. The
	 * Performance start and end pair only records that a full-scan routing happened.
	 */
	private static DSNTableName getAllDSNByTableName(TableGroupProp tableGroupProp) {
		String tableName = tableGroupProp.getTableName();
		Object[] actions = new Object[] { "取表", tableName, "的所有数据源！" };
		Performance.endActive(Performance.startAction(actions), actions);

		DSNTableName result = new DSNTableName();
		Map<String, TableGroupType> types = tableGroupProp.getVariableTypes();
		for (java.util.Map.Entry<String, TableGroupType> entry : types.entrySet()) {
			String headTableName = entry.getKey();
			TableGroupType type = entry.getValue();
			// A head table that is not grouped lives in the default data source.
			if (type == TableGroupType.NotGroup) {
				result.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			} else if (type == TableGroupType.DetailTableInGroupByHeadTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				for (String dsnName : headTableGroupProp.getGroup().getAllDSNNames()) {
					result.addDSNName(dsnName);
				}
			} else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				// For both detail-grouped variants the data sources come from the group of the
				// detail table that drives the head table's grouping, not from the head table
				// itself.
				for (String dsnName : headTableGroupProp.getGroupDetailTable().getGroup().getAllDSNNames()) {
					result.addDSNName(dsnName);
				}
			} else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				for (String dsnName : headTableGroupProp.getGroupDetailTable().getGroup().getAllDSNNames()) {
					result.addDSNName(dsnName);
				}
			}

		}
		return result;
	}

	/**
	 * Collects SOIDs from the SQL in the order original SOID value, new SOID value, then original
	 * OID value. OIDs are translated to SOIDs by reading this table's cached row. If any OID has
	 * no cached SOID, or the OID value is neither a Long nor a Long[], null is returned so the
	 * caller moves on to POID routing.
	 */
	private static OneOrMultiValue<DSNTableName> calcDSNTableNameBySOIDs(SqlInfo sqlInfo, Parameters setValues,
			OIDPool oidPool, TableGroupProp tableGroupProp, GeneralDBManager dbm) throws Throwable {
		OneOrMultiValue<Long> tmp = null;
		if (sqlInfo.hasGroupOriginalValue("SOID")) {
			tmp = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", setValues);
		} else if (sqlInfo.hasGroupNewValue("SOID")) {
			tmp = new OneOrMultiValue<Long>(sqlInfo.getPrimaryKeyLongNewValue("SOID", setValues));
		} else if (sqlInfo.hasGroupOriginalValue("OID")) {
			Object tmpOIDs = sqlInfo.getPrimaryKeyOriginalValue("OID", setValues);
			String tableName = tableGroupProp.getTableName();
			if (tmpOIDs instanceof Long) {
				Object soid = dbm.getOrgValueFromCacheTableByOID(tableName, (Long) tmpOIDs, "SOID");
				if (soid == null) {
					return null;
				} else {
					tmp = new OneOrMultiValue<>((Long) soid);
				}
			} else if (tmpOIDs instanceof Long[]) {
				tmp = new OneOrMultiValue<>();
				for (Long oid : (Long[]) tmpOIDs) {
					Object soid = dbm.getOrgValueFromCacheTableByOID(tableName, oid, "SOID");
					if (soid == null) {
						return null;
					} else {
						tmp.addValue((Long) soid);
					}
				}
			}
		}
		if (tmp == null) {
			return null;
		}
		List<Long> soids = tmp.asList();
		// Every SOID must be found in some head table's cache, or the whole SOID attempt is
		// abandoned.
		Map<String, List<Long>> headTableNameAndOIDs = getHeadTableAndOIDs(soids, tableGroupProp, dbm);
		if (headTableNameAndOIDs == null) {
			return null;
		}
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<>();
		for (Map.Entry<String, List<Long>> entry : headTableNameAndOIDs.entrySet()) {
			String headTableName = entry.getKey();
			// The type is looked up per head table because the same detail table can be grouped
			// differently under different heads; types not listed below add nothing.
			TableGroupType type = tableGroupProp.getVariableType(headTableName);
			if (type == TableGroupType.NotGroup) {
				result.addValue(new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN()
						.getName()));
			} else if (type == TableGroupType.DetailTableInGroupByHeadTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				for (Long oid : entry.getValue()) {
					// The SOID is the head row's OID, so the head table's pool entry gives the
					// data source, with newly assigned DSN names preferred.
					DSNTableName dsnTableName = oidPool.getDSNTableName(oid, headTableGroupProp);
					result.addValue(getDSNTableNameNewValue(dsnTableName));
				}
			} else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				for (Long oid : entry.getValue()) {
					DSNTableName dsnTableName = oidPool.getDSNTableName(oid, headTableGroupProp);
					result.addValue(getDSNTableNameNewValue(dsnTableName));
				}
			} else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
				TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableName);
				for (Long oid : entry.getValue()) {
					DSNTableName dsnTableName = oidPool.getDSNTableName(oid, headTableGroupProp);
					result.addValue(getDSNTableNameNewValue(dsnTableName));
				}
			}
		}
		return result;
	}

	/**
	 * Partitions the keys among the candidate head tables by probing each head's cache table. The
	 * flags make each key belong only to the first table that holds it. For example, with keys
	 * [10, 11], where head A holds 10 and head B holds 10 and 11, if A is probed first the result
	 * is A→[10], B→[11]. Returns null if any key is found in no head table.
	 */
	private static Map<String, List<Long>> getHeadTableAndOIDs(List<Long> oids, TableGroupProp tableGroupProp,
			GeneralDBManager dbm) throws Throwable {
		Map<String, List<Long>> result = new HashMap<>();
		Map<String, TableGroupType> types = tableGroupProp.getVariableTypes();
		// flag表示oid是否已经处理过
		int count = oids.size();
		boolean[] flags = new boolean[count];
		for (String headTableName : types.keySet()) {
			List<Long> tableOIDs = null;
			for (int i = 0; i < count; i++) {
				Long oid = oids.get(i);
				if (!flags[i] && dbm.hasOIDInCacheTable(headTableName, oid)) {
					// putValue creates the list lazily, so head tables with no matching keys are
					// never put into the map.
					tableOIDs = putValue(tableOIDs, oid);
					flags[i] = true;
				}
			}
			if (tableOIDs != null) {
				result.put(headTableName, tableOIDs);
			}
		}
		for (int i = 0; i < count; i++) {
			if (!flags[i]) {// 只要有一个oid没有处理过，就返回空
				return null;
			}
		}
		return result;
	}

	private static List<Long> putValue(List<Long> list, Long oid) {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(oid);
		return list;
	}

	/**
	 * POID routing covers rows whose parent is another table in the same data object. The parent
	 * keys are traced up to an ancestor whose group type fixes the data source. Parents without a
	 * group property resolve to the default data source.
	 */
	private static OneOrMultiValue<DSNTableName> calcDSNTableNameByPOIDs(SqlInfo sqlInfo, Parameters setValues,
			OIDPool oidPool, TableGroupProp tableGroupProp, GeneralDBManager dbm) throws Throwable {
		OneOrMultiValue<Long> tmp = null;
		if (sqlInfo.hasGroupOriginalValue("POID")) {
			tmp = sqlInfo.getPrimaryKeyLongOriginalValue("POID", setValues);
		} else if (sqlInfo.hasGroupNewValue("POID")) {
			tmp = new OneOrMultiValue<Long>(sqlInfo.getPrimaryKeyLongNewValue("POID", setValues));
		}
		if (tmp == null) {
			return null;
		}
		List<Long> poids = tmp.asList();
		Map<String, List<Long>> headTableNameAndOIDs = getParentGroupTableAndOIDs(poids, tableGroupProp, dbm);
		if (headTableNameAndOIDs == null) {
			return null;
		}
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<>();
		for (Map.Entry<String, List<Long>> entry : headTableNameAndOIDs.entrySet()) {
			String groupTableName = entry.getKey();
			TableGroupProp groupTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(groupTableName);
			// A parent with no group property is treated the same as an ungrouped one.
			TableGroupType type = groupTableGroupProp == null ? TableGroupType.NotGroup
					: groupTableGroupProp.getFixedType();
			if (type == TableGroupType.NotGroup) {
				result.addValue(new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN()
						.getName()));
			} else if (type == TableGroupType.HeadTableInGroupByHeadTable) {
				Group group = groupTableGroupProp.getGroup();
				for (Long oid : entry.getValue()) {
					OneGroupValue groupValue = getOneGroupValue(oid, dbm, groupTableGroupProp.getGroup(),
							groupTableName);
					// Rows whose group columns are all empty cannot be routed and contribute
					// nothing, so the result may end up empty.
					if (groupValue.isAllValueEmpty()) {
						continue;
					}
					String dsnName = group.getDSNName(groupTableName, groupValue);
					result.addValue(new DSNTableName(dsnName));
				}
			} else if (type == TableGroupType.DetailTableInGroupByDetailTable) {
				Group group = groupTableGroupProp.getGroup();
				for (Long oid : entry.getValue()) {
					OneGroupValue groupValue = getOneGroupValue(oid, dbm, groupTableGroupProp.getGroup(),
							groupTableName);
					if (groupValue.isAllValueEmpty()) {
						continue;
					}
					String dsnName = group.getDSNName(groupTableName, groupValue);
					result.addValue(new DSNTableName(dsnName));
				}
			}
		}
		return result;
	}

	/**
	 * Builds the group key of one cached row: each group field reads the column at the same index
	 * in the table's group column list. A null column name means the field is not stored on this
	 * table. It is then derived through relation tables from the values filled in so far, so the
	 * order of the group fields matters. The column array is indexed up to the number of group
	 * fields.
	 */
	private static OneGroupValue getOneGroupValue(Long oid, GeneralDBManager dbm, Group group, String groupTableName)
			throws Throwable {
		GroupTable groupTable = group.getDefTableNams().get(groupTableName);
		String[] columnNames = groupTable.getGroupColumnNames();
		List<GroupField> groupFields = group.getGroupFields();
		OneGroupValue result = new OneGroupValue();
		for (int i = 0, size = groupFields.size(); i < size; i++) {
			Object value = null;
			if (columnNames[i] != null) {
				value = dbm.getOrgValueFromCacheTableByOID(groupTableName, oid, columnNames[i]);
			} else {
				value = group.getGroupFieldValueByRelationTables(groupTableName, groupFields.get(i), result);
			}
			result.setGroupValue(groupFields.get(i).getKey(), value);
		}
		return result;
	}

	/**
	 * Walks the data objects that contain this table. For each, it assigns the POIDs found in the
	 * parent table's cache, then climbs the parent chain until it reaches a table grouped by head
	 * table or by detail table. It returns as soon as every POID has been assigned, and null if
	 * some POID is never found.
	 */
	private static Map<String, List<Long>> getParentGroupTableAndOIDs(List<Long> poids, TableGroupProp tableGroupProp,
			GeneralDBManager dbm) throws Throwable {
		Map<String, List<Long>> result = new HashMap<>();
		String tableName = tableGroupProp.getTableName();

		List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableName);

		// flag表示oid是否已经处理过
		int count = poids.size();
		boolean[] flags = new boolean[count];

		for (MetaDataObject dataObject : dataObjects) {
			MetaTable metaTable = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, tableName);
			String parentTableKey = metaTable.getParentKey();
			// An empty parent key means this table is the main table of that data object; keys
			// starting with "$" are skipped as well.
			if (parentTableKey.length() == 0 || parentTableKey.startsWith("$")) {
				continue;
			}
			List<Long> tableOIDs = null;
			for (int i = 0; i < count; i++) {
				Long oid = poids.get(i);
				if (!flags[i] && dbm.hasOIDInCacheTable(parentTableKey, oid)) {
					tableOIDs = putValue(tableOIDs, oid);
					flags[i] = true;
				}
			}

			if (tableOIDs != null) {
				TableGroupProp parentTableGroupProp = TableGroupProps.getInstance()
						.getTableGroupProp(parentTableKey);

				if (parentTableGroupProp != null) {
					TableGroupType parentType = parentTableGroupProp.getFixedType();
					// Each step up replaces the key list with the parent rows' keys. It follows
					// POID while a further parent exists, otherwise SOID to the main table. Every
					// table reached must have a group property, since its fixed type is read on
					// each pass.
					while (parentType != TableGroupType.HeadTableInGroupByHeadTable
							&& parentType != TableGroupType.DetailTableInGroupByDetailTable) {
						MetaTable parentMetaTable = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject,
								parentTableKey);
						String parentParentTableKey = parentMetaTable.getParentKey();

						List<Long> parentPOIDOrSOIDs = new ArrayList<>();
						// 如果有上级表，则用POID寻找，否则用SOID找到主表
						if (parentParentTableKey.length() > 0) {
							for (Long oid : tableOIDs) {
								Long poid = (Long) dbm.getValueFromCacheTableByOID(parentTableKey, oid, "POID");
								// Several child rows can share a parent, so duplicates are dropped
								// to keep one entry per ancestor row.
								if (!parentPOIDOrSOIDs.contains(poid)) {
									parentPOIDOrSOIDs.add(poid);
								}
							}
							parentTableKey = parentParentTableKey;
						} else {
							for (Long oid : tableOIDs) {
								Long soid = (Long) dbm.getValueFromCacheTableByOID(parentTableKey, oid, "SOID");
								if (!parentPOIDOrSOIDs.contains(soid)) {
									parentPOIDOrSOIDs.add(soid);
								}
							}
							parentTableKey = dataObject.getMainTableNotNull().getKey();
						}
						tableOIDs = parentPOIDOrSOIDs;

						parentTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(parentTableKey);
						parentType = parentTableGroupProp.getFixedType();
					}
				}

				// The map key is the grouped ancestor reached by the climb, not the immediate
				// parent, which is what calcDSNTableNameByPOIDs expects.
				result.put(parentTableKey, tableOIDs);
			}

			// Completeness is checked after each data object, so later data objects are examined
			// only while some POID is still unassigned.
			boolean foundAll = true;
			for (int i = 0; i < count; i++) {
				if (!flags[i]) {// 只要有一个oid没有处理过，就不能返回
					foundAll = false;
					break;
				}
			}
			if (foundAll) {
				return result;
			}
		}
		return null;
	}

	/**
	 * A relation table links rows of other data objects. Each referenced SOID column present in
	 * the SQL adds the data sources of the referenced document. Only when no usable SOID is found
	 * does the result become every configured data source.
	 */
	private static OneOrMultiValue<DSNTableName> calcDSNTableNameDataObjectRelationTable(SqlInfo sqlInfo,
			Parameters setValues, String tableName, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		DataObjectRelationTable dataObjectRelationTable = GroupConfig.instance
				.getDataObjectRelationTable(tableName);
		DSNTableName dsnTableName = new DSNTableName();

		boolean hasSOIDField = false;
		for (RefDataObject refDataObject : dataObjectRelationTable.getRefDataObjects()) {
			String refSOIDColumnName = refDataObject.refSOIDColumnName;
			String refKeyColumnName = refDataObject.refKeyColumnName;
			if (sqlInfo.hasGroupOriginalValue(refSOIDColumnName)) {
				Object tmp = sqlInfo.getPrimaryKeyOriginalValue(refSOIDColumnName, setValues);
				// The SOID value may be a single value or an array of values from an IN-style
				// condition; each element is routed separately into the same DSNTableName.
				if (tmp.getClass().isArray()) {
					for (Object value : (Object[]) tmp) {
						hasSOIDField = calcDSNTableNameDataObjectRelationTableBySOID(value, refDataObject,
								refKeyColumnName, refKeyColumnName, setValues, sqlInfo, dsnTableName, oidPool, dbm);
					}
				} else {
					hasSOIDField = calcDSNTableNameDataObjectRelationTableBySOID(tmp, refDataObject,
							refKeyColumnName, refKeyColumnName, setValues, sqlInfo, dsnTableName, oidPool, dbm);
				}
			}
		}

		// Without a usable SOID, every data source in the multi-database list may hold matching
		// rows, so all are added and the result is flagged as possibly repeating.
		if (!hasSOIDField) {
			Object[] actions = new Object[] { "取表", tableName, "的所有数据源！" };
			Performance.endActive(Performance.startAction(actions), actions);
			// 取不到SOID时，使用数据源缓存表的定义，那些数据源都可能存在数据
			for (MultiDBDSNItem dsnItem : MdbDSNItems.instance) {
				dsnTableName.addDSNName(dsnItem.getName());
			}
			dsnTableName.setIsDataMayRepeat();
		}
		return new OneOrMultiValue<DSNTableName>(dsnTableName);
	}

	private static boolean calcDSNTableNameDataObjectRelationTableBySOID(Object value, RefDataObject refDataObject,
			String refSOIDColumnName, String refKeyColumnName, Parameters setValues, SqlInfo sqlInfo,
			DSNTableName dsnTableName, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		// Only null or a Long is accepted; any other type is a RuntimeException rather than a
		// silent misroute.
		if (value != null && !(value instanceof Long)) {
			throw new RuntimeException("ERROR!");
		}
		Long soid = TypeConvertor.toLong(value);
		// A non-positive SOID is treated as no key at all, and false tells the caller to keep
		// looking.
		if (soid <= 0) {
			return false;// 返回无效值
		}
		String dataObjectKey = refDataObject.refKey;
		// When the reference has no fixed data object key, the key must come from the SQL's own
		// value for the key column.
		if (dataObjectKey == null || dataObjectKey.length() == 0) {
			if (sqlInfo.hasGroupOriginalValue(refKeyColumnName)) {
				dataObjectKey = (String) sqlInfo.getPrimaryKeyOriginalValue(refKeyColumnName, setValues);
			} else {
				return false;// 返回无效值
			}
		}
		// A SOID without a data object key cannot be routed, so this is an error instead of a
		// broadcast.
		if (dataObjectKey == null || dataObjectKey.length() == 0) {
			throw new RuntimeException("分库错误，数据对象关系表的查询语句有SOID值，但没有指定数据对象标识。" + sqlInfo);
		}

		// 这里才进行实际分库
		calcDSNTableNameDataObjectRelationTable(oidPool, dsnTableName, dataObjectKey, soid, dbm);

		return true;
	}

	/**
	 * Adds to the given DSNTableName and returns that same instance, so repeated calls accumulate
	 * names across several SOIDs. An ungrouped head table maps to the default data source;
	 * otherwise the head row's pool entry is used, with new names preferred over current ones.
	 */
	public static DSNTableName calcDSNTableNameDataObjectRelationTable(OIDPool oidPool, DSNTableName dsnTableName,
			String dataObjectKey, Long soid, GeneralDBManager dbm) throws Throwable {
		TableGroupProp headTable = getHeadTableGroupProp(dataObjectKey);
		if (headTable == null) {
			dsnTableName.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
		} else {
			DSNTableName tmp = oidPool.getDSNTableName(soid, headTable);
			dsnTableName.addDSNNames(tmp.hasNewDSNName() ? tmp.getNewDSNNames() : tmp.getDsnNames());
		}
		return dsnTableName;
	}

	public static TableGroupProp getHeadTableGroupProp(String dataObjectKey) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
		// The first table in the data object's table collection is taken as its head table.
		String headTableName = metaDataObject.getTableCollection().get(0).getKey();
		return TableGroupProps.getInstance().getTableGroupProp(headTableName);
	}

	/**
	 * 如果有新值，则认定新值
	 */
	private static DSNTableName getDSNTableNameNewValue(DSNTableName dsnTableName) {
		// Only the new names are kept, in a fresh object; without new names the pool's own
		// instance is returned unchanged.
		if (dsnTableName.hasNewDSNName()) {
			return new DSNTableName(dsnTableName.getNewDSNNames());
		}
		return dsnTableName;
	}
}
