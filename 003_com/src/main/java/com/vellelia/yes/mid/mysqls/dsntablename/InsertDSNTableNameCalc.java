/*
 * Works out which data source (DSN) a row being inserted belongs to, based on its table's fixed
 * grouping type. calcDSNTableName picks a branch by that type and adds exactly one DSNTableName to
 * its result. Tables that carry their own group fields get the name from the insert's new values.
 * Other tables borrow the name from a head row found through the OIDPool, or compute it from
 * cache-table rows. Some head-table branches record the name in the OIDPool under the new OID so
 * later rows can look it up, and several paths fall back to the default DSN from CoreSetting.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.yes.mid.base.CoreSetting;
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
import com.vellelia.yes.mid.mysqls.sql.InsertSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method is static and the OIDPool and GeneralDBManager passed in are the
 * only things shared between calls.
 */
public class InsertDSNTableNameCalc {

	/**
	 * Every branch adds exactly one DSNTableName to the result, so callers receive a single value
	 * even when that DSNTableName holds several DSN names.
	 */
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp tableGroupProp,
			InsertSqlInfo sqlInfo, Parameters parameters, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		String tableName = tableGroupProp.getTableName();
		TableGroupType type = tableGroupProp.getFixedType();
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<DSNTableName>();
		if (type == TableGroupType.HeadTableInGroupByHeadTable) {
			// The new OID comes from the insert's own values and is the key under which the
			// computed name is later found by detail rows whose SOID equals it.
			Long oid = sqlInfo.getPrimaryKeyLongNewValue("OID", parameters);
			Group group = tableGroupProp.getGroup();
			// 获取组对象的分库分表字段值
			OneGroupValue newGroupValue = getDSNNameOneGroupValue(group, sqlInfo, parameters);
			String newDSNName = group.getDSNName(tableName, newGroupValue);
			// 插入OIDPool
			oidPool.setOIDDSNName(oid, newDSNName, tableName);
			result.addValue(new DSNTableName(newDSNName));
		} else if (type == TableGroupType.DetailTableExtra) {
			// For this type the row's head is a fixed table, and the column that points at the
			// head OID is configured rather than assumed to be SOID.
			HeadDetailTable headTableForDetailTableExtra = tableGroupProp.getHeadTableForDetailTableExtra();
			// 获取SOID值
			Long soid = sqlInfo.getPrimaryKeyLongNewValue(headTableForDetailTableExtra.columnNameRefHeadOID, parameters);
			// 获取表头表的属性。
			TableGroupProp headGroupProp = TableGroupProps.getInstance()
					.getTableGroupProp(headTableForDetailTableExtra.headTableName);
			// 直接从OIDPool获取。
			DSNTableName dsnTableName = oidPool.getDSNTableName(soid, headGroupProp);
			result.addValue(dsnTableName);
		} else if (type == TableGroupType.DetailTableInGroupByDetailTable) {
			Group group = tableGroupProp.getGroup();
			// 获取组对象的分库分表字段值
			OneGroupValue newGroupValue = getDSNNameOneGroupValue(group, sqlInfo, parameters);
			String newDSNName = group.getDSNName(tableName, newGroupValue);
			result.addValue(new DSNTableName(newDSNName));
		} else if (type == TableGroupType.HeadTableInGroupByDetailTable) {
			Long oid = sqlInfo.getPrimaryKeyLongNewValue("OID", parameters);
			DSNTableName dsnTableName;
			// When the detail table's cache has not loaded all rows for this OID as SOID, the
			// default DSN is used and nothing is written to the OIDPool; otherwise the name is
			// derived from the cached detail rows and may hold several DSN names.
			if (!dbm.hasSOIDLoadAllInCacheTable(tableGroupProp.getGroupDetailTable().getTableName(), oid)) {
				dsnTableName = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			} else {
				// Here the head row's own OID is passed as the SOID, because the detail rows of
				// this head point back to it through SOID.
				dsnTableName = calcDSNTableNameDetailTableBySOID(oid, dbm, tableGroupProp.getGroupDetailTable());
				// 插入OIDPool
				oidPool.setOIDDSNName(oid, dsnTableName);
			}
			result.addValue(dsnTableName);
		} else if (type == TableGroupType.SimpleTable) {
			Group group = tableGroupProp.getGroup();
			// 获取组对象的分库分表字段值
			OneGroupValue newGroupValue = getDSNNameOneGroupValue(group, sqlInfo, parameters);
			String newDSNName = group.getDSNName(tableName, newGroupValue);
			result.addValue(new DSNTableName(newDSNName));
		} else if (type == TableGroupType.DataObjectRelationTable) {
			// 数据对象关系表。在这里只根据SOID计算分库名称。
			// 并且只考虑是根据表头表计算分库名称。
			DSNTableName dsnTableName = calcDSNTableNameDataObjectRelationTable(sqlInfo, parameters, tableName,
					oidPool, dbm);
			result.addValue(dsnTableName);
		} else {
			// 这种情况理论上只有明细表的单对象表或不属于任何分组的表
			// 明细表的子表不可能在这里，现在不完善的地方是不属于任何分组的表有可能会直接使用OID并且该表又是目标SOID。
			DSNTableName dsnTableName = calcDSNTableNameDetailTableOrNotGroup(tableGroupProp, sqlInfo, parameters,
					oidPool, dbm, false);
			// The first pass only asks whether the SOID is present in the cache tables; the second
			// pass, with check set to true, asks checkOIDInTable instead. A null result means no
			// head table matched.
			if (dsnTableName == null) {
				dsnTableName = calcDSNTableNameDetailTableOrNotGroup(tableGroupProp, sqlInfo, parameters, oidPool, dbm,
						true);
			}
			if (dsnTableName == null) {
				dsnTableName = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			}
			result.addValue(dsnTableName);
		}
		return result;
	}

	/**
	 * Fills the group fields in the group's declared order and passes the partly filled result
	 * into each getGroupFieldValue call, so fields are read one after another rather than
	 * independently.
	 */
	private static OneGroupValue getDSNNameOneGroupValue(Group group, SqlInfo sqlInfo, Parameters parameters)
			throws Throwable {
		OneGroupValue result = new OneGroupValue();
		List<GroupField> groupFields = group.getGroupFields();
		for (GroupField groupField : groupFields) {
			Object value = group.getGroupFieldValue(sqlInfo.getTableName(), groupField, result, sqlInfo, parameters);
			result.setGroupValue(groupField.getKey(), value);
		}
		return result;
	}

	/**
	 * Returns the default DSN when getOIDsbySOID yields null or an empty array.
	 */
	private static DSNTableName calcDSNTableNameDetailTableBySOID(Long soid, GeneralDBManager dbm,
			TableGroupProp detailTableGroupProp) throws Throwable {
		String tableName = detailTableGroupProp.getTableName();
		Group group = detailTableGroupProp.getGroup();
		// 调用缓存表数据获取算法，针对每一行计算其分库分表名称。这里调用仅为获取分库名称
		GroupTable groupTable = (GroupTable) group.getDefTableNams().get(tableName);
		String[] columnNames = groupTable.getGroupColumnNames();
		List<GroupField> groupFields = group.getGroupFields();
		DSNTableName result = new DSNTableName();
		// The soid selects every cached detail row of one head, and each of those rows may fall
		// into a different DSN.
		Long[] oids = dbm.getOIDsbySOID(tableName, soid);
		if (oids == null || oids.length == 0) {
			String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			result.addDSNName(defaultDSNName);
			return result;
		}
		// Each detail row adds its own DSN name, so a head with rows in two databases yields a
		// DSNTableName holding two names.
		for (Long oid : oids) {
			OneGroupValue groupValue = new OneGroupValue();
			for (int j = 0, size = groupFields.size(); j < size; j++) {
				Object value = null;
				// columnNames runs in step with groupFields by index; a null entry means this
				// table has no column for that field, so it is resolved through relation tables
				// from the values already gathered for the row.
				if (columnNames[j] != null) {
					value = dbm.getValueFromCacheTableByOID(tableName, oid, columnNames[j]);
				} else {
					value = group.getGroupFieldValueByRelationTables(tableName, groupFields.get(j), groupValue);
				}
				groupValue.setGroupValue(groupFields.get(j).getKey(), value);
			}
			String dsnName = group.getDSNName(tableName, groupValue);
			result.addDSNName(dsnName);
		}
		return result;
	}

	/**
	 * Follows the same per-row steps as calcDSNTableNameDetailTableBySOID, but reads the head
	 * table's cached rows. With a null head property it returns an empty DSNTableName instead of
	 * the default DSN.
	 */
	private static DSNTableName calcDSNTableNameHeadTableBySOID(Long soid, GeneralDBManager dbm,
			TableGroupProp headTableGroupProp) throws Throwable {
		DSNTableName result = new DSNTableName();
		if (headTableGroupProp != null) {
			String tableName = headTableGroupProp.getTableName();
			Group group = headTableGroupProp.getGroup();
			// 调用缓存表数据获取算法，针对每一行计算其分库分表名称。这里调用仅为获取分库名称
			GroupTable groupTable = (GroupTable) group.getDefTableNams().get(tableName);
			String[] columnNames = groupTable.getGroupColumnNames();
			List<GroupField> groupFields = group.getGroupFields();
			Long[] oids = dbm.getOIDsbySOID(tableName, soid);
			if (oids == null || oids.length == 0) {
				String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
				result.addDSNName(defaultDSNName);
				return result;
			}
			for (Long oid : oids) {
				OneGroupValue groupValue = new OneGroupValue();
				for (int j = 0, size = groupFields.size(); j < size; j++) {
					Object value = null;
					if (columnNames[j] != null) {
						value = dbm.getValueFromCacheTableByOID(tableName, oid, columnNames[j]);
					} else {
						value = group.getGroupFieldValueByRelationTables(tableName, groupFields.get(j), groupValue);
					}
					groupValue.setGroupValue(groupFields.get(j).getKey(), value);
				}
				String dsnName = group.getDSNName(tableName, groupValue);
				result.addDSNName(dsnName);
			}
		}
		return result;
	}
	
	/**
	 * Looks through the table's possible head tables in map order and acts only on the first one
	 * that holds the SOID. It returns null if no head table holds it, or if the matched type is
	 * none of the four handled here.
	 */
	private static DSNTableName calcDSNTableNameDetailTableOrNotGroup(TableGroupProp tableGroupProp,
			InsertSqlInfo sqlInfo, Parameters parameters, OIDPool oidPool, GeneralDBManager dbm, boolean check) throws Throwable{
		Long soid = sqlInfo.getPrimaryKeyLongNewValue("SOID", parameters);
		Map<String, TableGroupType> types = tableGroupProp.getVariableTypes();
		DSNTableName result = null;
		for (Map.Entry<String, TableGroupType> entry : types.entrySet()) {
			String headTableName = entry.getKey();
			boolean hasOID = false;
			if (check)
				hasOID = dbm.checkOIDInTable(headTableName, soid);
			else
				hasOID = dbm.hasOIDInCacheTable(headTableName, soid);
			if (hasOID) {
				TableGroupType type = entry.getValue();
				if (type == TableGroupType.NotGroup) {
					result = new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
				} else if (type == TableGroupType.DetailTableInGroupByHeadTable) {
					TableGroupProp headTableGroupProp = TableGroupProps.getInstance()
							.getTableGroupProp(headTableName);
					result = oidPool.getDSNTableName(soid, headTableGroupProp);
					// An empty name from the OIDPool means the head's DSN was never recorded, so
					// it is computed from the head table's cached rows instead.
					if (result.isDsnNameEmpty()) {
						// 从明细表的表头表取数据，用于计算分库名称。只能解决单字段多表归组的问题。
						result = calcDSNTableNameHeadTableBySOID(soid, dbm, headTableGroupProp);
					}
				} else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) {
					TableGroupProp headTableGroupProp = TableGroupProps.getInstance()
							.getTableGroupProp(headTableName);
					DSNTableName tmp = oidPool.getDSNTableName(soid, headTableGroupProp);
					// A single DSN name from the head is enough for this row; with several names,
					// the row's own chain of parents decides which one applies.
					if (tmp.isSingleDsnName()) {
						result = tmp;
					} else {
						String tableName = tableGroupProp.getTableName();
						MetaDataObject dataObject = DataObjects.getDataObject(headTableName, tableName);
						// POID holds the OID of the parent row, and the parent table key found
						// below identifies which table that row lives in.
						Long poid = sqlInfo.getPrimaryKeyLongNewValue("POID", parameters);
						// 先获取一下侄子表的父表Key。
						MetaTable metaTable = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, tableName);
						String parentTableKey = metaTable.getParentKey();
						TableGroupProp parentTableGroupProp = TableGroupProps.getInstance()
								.getTableGroupProp(parentTableKey);
						// 先查看一下父表的属性，如果该表不存在属性，一定可以找到一个表对象。
						if (parentTableGroupProp != null) {
							TableGroupType parentType = parentTableGroupProp.getFixedType();
							// Climbs one parent level per pass, replacing poid with the cached
							// parent row's POID, until the table type is
							// DetailTableInGroupByDetailTable. For example, with a row in T whose
							// parent P1 is not that type and whose grandparent P2 is, poid starts
							// as the P1 row's OID. One pass then sets poid to the P2 row's OID and
							// stops.
							while (parentType != TableGroupType.DetailTableInGroupByDetailTable) {
								poid = (Long) dbm.getValueFromCacheTableByOID(parentTableKey, poid, "POID");
								MetaTable parentMetaTable = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject,
										parentTableKey);
								parentTableKey = parentMetaTable.getParentKey();
								parentTableGroupProp = TableGroupProps.getInstance()
										.getTableGroupProp(parentTableKey);
								parentType = parentTableGroupProp.getFixedType();
							}
						}
						Group group = parentTableGroupProp.getGroup();
						// The group values are read from the ancestor row located by the climb,
						// not from the row being inserted.
						OneGroupValue groupValue = getOneGroupValue(poid, dbm, group, parentTableKey);
						result = new DSNTableName(group.getDSNName(parentTableKey, groupValue));
					}
				} else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
					// 这里的headTableName也需要从表头表获取分库信息，因为只有一个表头表，所以直接获取即可。
					TableGroupProp headTableGroupProp = TableGroupProps.getInstance()
							.getTableGroupProp(headTableName);
					result = oidPool.getDSNTableName(soid, headTableGroupProp);
					if (result.isDsnNameEmpty()) {
						// 从明细表的表头表取数据，用于计算分库名称。只能解决单字段多表归组的问题。
						result = calcDSNTableNameHeadTableBySOID(soid, dbm, headTableGroupProp);
					}
				}
				// Stops after the first head table holding the SOID, whether or not a name was
				// found for it.
				break;
			}
		}
		return result;
	}

	/**
	 * Builds the group value of one cached row identified by oid, reading stored columns where the
	 * table has them and resolving the rest through relation tables, in the same way as the
	 * per-row loops above.
	 */
	private static OneGroupValue getOneGroupValue(Long oid, GeneralDBManager dbm, Group group,
			String groupTableName) throws Throwable {
		GroupTable groupTable = (GroupTable) group.getDefTableNams().get(groupTableName);
		String[] columnNames = groupTable.getGroupColumnNames();
		List<GroupField> groupFields = group.getGroupFields();
		OneGroupValue result = new OneGroupValue();
		for (int i = 0, size = groupFields.size(); i < size; i++) {
			Object value;
			if (columnNames[i] != null) {
				value = dbm.getValueFromCacheTableByOID(groupTableName, oid, columnNames[i]);
			} else {
				value = group.getGroupFieldValueByRelationTables(groupTableName, groupFields.get(i), result);
			}
			result.setGroupValue(groupFields.get(i).getKey(), value);
		}
		return result;
	}

	/**
	 * Each referenced data object whose SOID column has a positive new value contributes names
	 * through DeleteDSNTableNameCalc, which writes into the shared dsnTableName. If nothing
	 * applies, the empty DSNTableName is returned.
	 */
	private static DSNTableName calcDSNTableNameDataObjectRelationTable(SqlInfo sqlInfo, Parameters parameters,
			String tableName, OIDPool oidPool, GeneralDBManager dbm) throws Throwable {
		DataObjectRelationTable dataObjectRelationTable = GroupConfig.instance
				.getDataObjectRelationTable(tableName);
		DSNTableName dsnTableName = new DSNTableName();
		for (RefDataObject refDataObject : dataObjectRelationTable.getRefDataObjects()) {
			String refSOIDColumnName = refDataObject.refSOIDColumnName;
			String refKeyColumnName = refDataObject.refKeyColumnName;
			if (!sqlInfo.hasGroupNewValue(refSOIDColumnName)) {
				continue;
			}
			Long soid = TypeConvertor
					.toLong(sqlInfo.getPrimaryKeyNewValue(refSOIDColumnName, parameters));
			// A non-positive SOID is treated as the row not referring to this data object.
			if (soid <= 0)
				continue;
			String dataObjectKey = refDataObject.refKey;
			// A fixed refKey in the configuration takes precedence; only without one is the data
			// object key read from the row's key column.
			if (dataObjectKey == null || dataObjectKey.length() == 0) {
				if (!sqlInfo.hasGroupNewValue(refKeyColumnName)) {
					continue;
				}
				dataObjectKey = (String) sqlInfo.getPrimaryKeyNewValue(refKeyColumnName, parameters);
			}
			if (dataObjectKey == null || dataObjectKey.length() == 0) {
				throw new RuntimeException("分库错误，数据对象关系表的查询语句有SOID值，但没有指定数据对象标识。".concat(sqlInfo.toString()));
			}
			DeleteDSNTableNameCalc.calcDSNTableNameDataObjectRelationTable(oidPool, dsnTableName, dataObjectKey, soid,
					dbm);
			// If the OIDPool path gave no name, dsnTableName is replaced by one computed from the
			// data object's head table rows for this SOID.
			if (dsnTableName.isDsnNameEmpty()) {
				dsnTableName = calcDSNTableNameHeadTableBySOID(soid, dbm,DeleteDSNTableNameCalc.getHeadTableGroupProp(dataObjectKey));
			}
		}
		return dsnTableName;
	}
}
