/*
 * Works out which data sources a DELETE statement must run against, as a OneOrMultiValue of
 * DSNTableName built from the table's grouping properties. calcDSNTableName branches on the
 * table's fixed group type and, in most branches, first resolves key values (OID, SOID, a
 * head-reference column, POID or a referenced SOID) from the statement's original values through
 * the OID pool or the database manager's cache tables. When no key resolves, it falls back to the
 * group's condition-based calculation or to every data source the group can use. All methods are
 * static and share no state of their own; they read the singletons TableGroupProps, CoreSetting,
 * GroupConfig, DataObjects and MdbDSNItems.
 */
package com.vellelia.yes.mid.mysqls.dsntablename;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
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
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so results depend solely on the arguments and on the
 * shared singletons each branch consults.
 */
public class DeleteDSNTableNameCalc {
	
	// 计算Delete语句对应的数据源集合
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(TableGroupProp tableGroupProp, DeleteSqlInfo sqlInfo, Parameters params,
			OIDPool oidPool, IDBManager dbManager) throws Throwable {
		
		// The cast is what selects the SqlInfo overload; without it, overload resolution would
		// pick this more specific DeleteSqlInfo method again and recurse without end.
		return calcDSNTableName(tableGroupProp, (SqlInfo)sqlInfo, params, oidPool, dbManager);
		
	}
	
	/**
	 * Each branch tries the most precise lookup first and moves on when the result is null or
	 * empty. A null from a resolver means the statement carried no value for that key; an empty
	 * value means the key was present but the pool yielded no names. Both cases send control to
	 * the next fallback.
	 */
	public static OneOrMultiValue<DSNTableName> calcDSNTableName(final TableGroupProp tableGroupProp, final SqlInfo sqlInfo, final Parameters params,
			final OIDPool oidPool, final IDBManager dbManager) throws Throwable {
		
		String tableName = tableGroupProp.getTableName();
		
		OneOrMultiValue<DSNTableName> dsnNames = null;
		
		TableGroupType fixType = tableGroupProp.getFixedType();
		// A head table grouped by itself is reached directly by its OID, so OID is tried first and
		// SOID second, before the group's own condition values are evaluated.
		if (fixType == TableGroupType.HeadTableInGroupByHeadTable) { // 更新表头，且按照当前表头分组
			// 1、查OID、SOID，获取数据源名称		
			dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, "OID", tableGroupProp);
			if (dsnNames == null || dsnNames.isEmpty()) {
				dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, "SOID", tableGroupProp);
			}
			if (dsnNames == null || dsnNames.isEmpty()) {
				dsnNames = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, params);
			}
		}
		else if (fixType == TableGroupType.DetailTableExtra) {
			// The detail table names its head table and the column holding the head's OID; the
			// pool is queried with the head table's grouping properties, so the detail row follows
			// its head's data source.
			HeadDetailTable headDetailTable = tableGroupProp.getHeadTableForDetailTableExtra();
			
			TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headDetailTable.headTableName);
			
			dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, headDetailTable.columnNameRefHeadOID, headTableGroupProp);
			if (dsnNames == null || dsnNames.isEmpty()) {
				// With no usable head OID in the statement, every data source of the head table's
				// group is wrapped as one value.
				DSNTableName dsnNameInGroup = headTableGroupProp.getGroup().getAllDSNInGroup(tableName);
				dsnNames = new OneOrMultiValue<DSNTableName>(dsnNameInGroup);
			}
		}
		else if (fixType == TableGroupType.DetailTableInGroupByDetailTable) { // 更新明细表，且按照当前明细表分组
			//明细只需要查询SOID对象的DSN
			dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, "SOID", tableGroupProp.getHeadTableName() == null ? tableGroupProp : TableGroupProps.getInstance().getTableGroupProp(tableGroupProp.getHeadTableName()));
			// The SOID lookup just above used the head table's grouping properties when the detail
			// names a head table, and its own properties otherwise; if it finds nothing, the
			// group's condition values decide.
			if (dsnNames == null || dsnNames.isEmpty()) {
				dsnNames = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, params);
			}
		}
		else if (fixType == TableGroupType.HeadTableInGroupByDetailTable) { // 更新表头，且按照当前明细表分组
			// Same OID-then-SOID order as a head grouped by itself, but the final fallback takes
			// all data sources of the detail table's group instead of a condition-based
			// calculation.
			dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, "OID", tableGroupProp);
			if (dsnNames == null || dsnNames.isEmpty()) {
				dsnNames = resolveDSNByOriginalKey(sqlInfo, params, oidPool, tableName, "SOID", tableGroupProp);
			}
			if (dsnNames == null || dsnNames.isEmpty()) {
				DSNTableName dsnNameInGroup = tableGroupProp.getGroupDetailTable().getGroup().getAllDSNInGroup(tableName);
				dsnNames = new OneOrMultiValue<DSNTableName>(dsnNameInGroup);
			}
			
			// dsnNames cannot be null here because the last fallback always builds a value; every
			// entry, found by key or by fallback, is flagged with setIsDataMayRepeat.
			for (DSNTableName dsnN : dsnNames) {
				dsnN.setIsDataMayRepeat();
			}
		}
		else if (fixType == TableGroupType.SimpleTable) {
			// 这里查询分组条件的值，获取数据源名称
			dsnNames = tableGroupProp.getGroup().getDSNName(tableName, sqlInfo, params);
		}
		else if (fixType == TableGroupType.DataObjectRelationTable) {
			// 这个表的分库字段从到另一个表那里获取到的
			dsnNames = resolveDSNByRefDataObjects(sqlInfo, params, tableName, oidPool, dbManager);
		}
		else {// 表的类型不确定
			// For a table whose grouping is not fixed, SOID or OID is tried first, then POID by
			// walking up the parent chain, and only then all data sources of every variable type.
			dsnNames = resolveDSNBySOIDOrOID(sqlInfo, params, oidPool, tableGroupProp, dbManager);
			
			if (dsnNames == null || dsnNames.isEmpty()) {
				dsnNames = resolveDSNByPOID(sqlInfo, params, oidPool, tableGroupProp, dbManager);
			}
			
			if (dsnNames == null || dsnNames.isEmpty()) {
				// Last resort: the union of data sources over all the table's variable types,
				// wrapped as a single value.
				DSNTableName dsnNameInGroup = collectAllDSNNames(tableGroupProp);
				dsnNames = new OneOrMultiValue<DSNTableName>(dsnNameInGroup);
			}
			
			// The repeat flag is set when the fixed type, or any of the variable types, is
			// OtherDetailTableInGroupByDetailTable.
			if (fixType == TableGroupType.OtherDetailTableInGroupByDetailTable || (tableGroupProp.getVariableTypes() != null && tableGroupProp.getVariableTypes().containsValue(TableGroupType.OtherDetailTableInGroupByDetailTable))) {
				for (DSNTableName dsnN : dsnNames) {
					dsnN.setIsDataMayRepeat();
				}
			}	
		}
		
		return dsnNames;
	}
	
	// 根据字段原值对应的主键，从OID池中取数据源集合
	private static OneOrMultiValue<DSNTableName> resolveDSNByOriginalKey(SqlInfo sqlInfo, Parameters params, OIDPool oidPool,
			String tableName, String fieldKey, TableGroupProp dsnTableGroup) throws Throwable {
		
		// Returns null only when the statement has no original value for fieldKey, which lets the
		// caller tell a missing key from a key that resolved to nothing. All ids are merged into
		// one DSNTableName. Example: ids 10 and 11 resolving to sources A and B give a single
		// value containing A and B.
		if (sqlInfo.hasGroupOriginalValue(fieldKey)) {
			OneOrMultiValue<Long> ids = sqlInfo.getPrimaryKeyLongOriginalValue(fieldKey, params);
			OneOrMultiValue<DSNTableName> dsnNames = new OneOrMultiValue<DSNTableName>();
			DSNTableName names = new DSNTableName();
			
			for (Long id : ids) {
				DSNTableName dsnName = oidPool.getDSNTableName(id, dsnTableGroup);
				// Pool entries that are null or have no names are skipped; new names are preferred
				// over the current ones when the pool holds them.
				if (dsnName != null && dsnName.isDsnNameEmpty() == false) {
					names.addDSNNames(dsnName.getNewDSNNames() != null ? dsnName.getNewDSNNames() : dsnName.getDsnNames());
				}
			}
			
			// An empty result stays empty rather than holding an empty DSNTableName, so the
			// caller's isEmpty check triggers its fallback.
			if (names.isDsnNameEmpty() == false) {
				dsnNames.addValue(names);
			}
			
			return dsnNames;
		}
		
		return null;
	}
	
	/**
	 * Builds the union of data sources for every variable type of the table: NotGroup adds the
	 * default data source, DetailTableInGroupByHeadTable adds all of the head group's sources, and
	 * the two detail-grouped types add all of the detail table's group sources. Any other type
	 * adds nothing.
	 */
	private static DSNTableName collectAllDSNNames(TableGroupProp dsnTableGroup) {
		Object[] actionInfo = {"取表", dsnTableGroup.getTableName(), "的所有数据源！"};
		// The performance action is started and ended at once, so it records that all data sources
		// are being taken without timing any work.
		Performance.endActive(Performance.startAction(actionInfo), actionInfo);
		DSNTableName names = new DSNTableName();
		for (Map.Entry<String, TableGroupType> entry : dsnTableGroup.getVariableTypes().entrySet()) {
			String tableKey = entry.getKey();
			TableGroupType type = entry.getValue();
			if (type == TableGroupType.NotGroup) {
				names.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			}
			else if (type == TableGroupType.DetailTableInGroupByHeadTable) {
				TableGroupProp headDsnTableGroup = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				String[] headDsnNames = headDsnTableGroup.getGroup().getAllDSNNames();
				for (String headDsnName : headDsnNames) {
					names.addDSNName(headDsnName);
				}
			}
			else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) {
				TableGroupProp detailDsnTableGroup = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				String[] detailDsnNames = detailDsnTableGroup.getGroupDetailTable().getGroup().getAllDSNNames();
				for (String detailDsnName : detailDsnNames) {
					names.addDSNName(detailDsnName);
				}
			}
			else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
				TableGroupProp detailDsnTableGroup = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				String[] detailDsnNames = detailDsnTableGroup.getGroupDetailTable().getGroup().getAllDSNNames();
				for (String detailDsnName : detailDsnNames) {
					names.addDSNName(detailDsnName);
				}
			}
		}
		
		return names;
	}
	
	/**
	 * 实现思路：
	 * 
	 * 1、先要判断where条件使用的是SOID仍是OID。(此时，传进来的OneOrMultiValue主键值,请都放入一个集合中计算)
	 * 2、根据SOID或OID查到当前缓存中，得到SOID或OID属于哪个表。
	 * 3、根据表获取到每个表的组分库属性。
	 * 
	 * @param sqlInfo
	 * @param params
	 * @param oidPool
	 * @param tableGroupProp
	 * @param dbManager
	 * @return
	 * @throws Throwable
	 */
	private static OneOrMultiValue<DSNTableName> resolveDSNBySOIDOrOID(SqlInfo sqlInfo, Parameters params, OIDPool oidPool, final TableGroupProp tableGroupProp, IDBManager dbManager) throws Throwable {
		// Key preference is SOID original value, then SOID new value, then OID original value. An
		// OID is first turned into its SOID by reading the SOID column of the cached head table
		// row.
		OneOrMultiValue<Long> ids = null;
		if (sqlInfo.hasGroupOriginalValue("SOID")) {
			ids = sqlInfo.getPrimaryKeyLongOriginalValue("SOID", params);
		}
		else if (sqlInfo.hasGroupNewValue("SOID")) {
			ids = new OneOrMultiValue<Long>(sqlInfo.getPrimaryKeyLongNewValue("SOID", params));
		}
		else if (sqlInfo.hasGroupOriginalValue("OID")) {
			// The OID value may be a single Long or a Long array; any other type leaves ids null
			// and the method returns null.
			Object idoroids = sqlInfo.getPrimaryKeyOriginalValue("OID", params);
			final String headTableKey = tableGroupProp.getTableName();
			if (idoroids instanceof Long) {
				Long oid = (Long) idoroids;
				// For a single OID, the cached SOID column is read back by OID. If the OID is not
				// in the cache, null is returned so that the caller can fall back.
				Object soid = dbManager.getCacheDBRequest().getOrgValueFromCacheTableByOID(headTableKey, oid, "SOID");
				if (soid == null) { // 缓存中并没有存这个OID
					return null;
				}

				ids = new OneOrMultiValue<Long>((Long) soid);
			}
			else if (idoroids instanceof Long[]) {
				ids = new OneOrMultiValue<Long>();
				
				Long[] oidArr = (Long[]) idoroids;
				for (Long oid : oidArr) {
					Object soid = dbManager.getCacheDBRequest().getOrgValueFromCacheTableByOID(headTableKey, oid, "SOID");
					// A single OID missing from the cache aborts the whole lookup, so routing
					// never uses a partial list of SOIDs.
					if (soid == null) { // 缓存中并没有存这个OID
						return null;
					}

					ids.addValue((Long) soid);
				}
			}
		}
		
		if (ids == null) {
			return null;
		}
		
		// Assigns each SOID to the first variable table whose cache holds it; a null map means
		// some SOID was in no table, and the caller then falls back.
		Map<String, List<Long>> agoOidMap = groupOIDsByVariableTable(ids.asList(), tableGroupProp, dbManager);
		if (agoOidMap == null) {
			return null;
		}
		
		OneOrMultiValue<DSNTableName> dsnTableNames = new OneOrMultiValue<DSNTableName>();
		
		// Each table's ids are routed by that table's variable type; types not listed below
		// contribute nothing.
		for (Map.Entry<String, List<Long>> entryAgoOidMap : agoOidMap.entrySet()) {
			String tableKey = entryAgoOidMap.getKey();

			TableGroupType type = tableGroupProp.getVariableType(tableKey);
			if (type == TableGroupType.NotGroup) {
				dsnTableNames.addValue(new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName()));
			}
			else if (type == TableGroupType.DetailTableInGroupByHeadTable) { // 拿着OID或SOID从OID池中取表头的数据源集合
				TableGroupProp tGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				List<Long> oids = entryAgoOidMap.getValue();
				
				for (Long oid : oids) {
					DSNTableName dsnName = oidPool.getDSNTableName(oid, tGroupProp);
					// One entry is added per id, after DSNTableName.getDSNTableNameNewValue
					// converts the pool's result.
					DSNTableName dsnTableNewName = DSNTableName.getDSNTableNameNewValue(dsnName);
					dsnTableNames.addValue(dsnTableNewName);
				}
			}
			else if (type == TableGroupType.SonDetailTableInGroupByDetailTable) { // 拿着OID或SOID，查到相应的明细数据源集合
				TableGroupProp tGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				List<Long> oids = entryAgoOidMap.getValue();

				for (Long oid : oids) {
					DSNTableName dsnName = oidPool.getDSNTableName(oid, tGroupProp);
					DSNTableName dsnTableNewName = DSNTableName.getDSNTableNameNewValue(dsnName);
					dsnTableNames.addValue(dsnTableNewName);
				}
			}
			else if (type == TableGroupType.OtherDetailTableInGroupByDetailTable) { // 拿着OID或SOID，查到相应的明细数据源集合
				TableGroupProp tGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableKey);
				List<Long> oids = entryAgoOidMap.getValue();

				for (Long oid : oids) {
					DSNTableName dsnName = oidPool.getDSNTableName(oid, tGroupProp);
					DSNTableName dsnTableNewName = DSNTableName.getDSNTableNameNewValue(dsnName);
					dsnTableNames.addValue(dsnTableNewName);
				}
			}
		}

		return dsnTableNames;
	}
	
	/**
	 * 根据SOID(或OID)来分组，得到每一个被影响的表使用了哪些OID一起参与分库计算的
	 * @param oids
	 * @param tableGroupProp
	 * @param dbManager
	 * @return
	 * @throws Throwable
	 */
	private static Map<String, List<Long>> groupOIDsByVariableTable(List<Long> oids, final TableGroupProp tableGroupProp, IDBManager dbManager) throws Throwable {
		// Iterates the variable tables in the map's key order and lets the first table whose cache
		// holds an id claim it. Example: ids [5, 6, 7], table A caching 5 and 7 and table B
		// caching 6 and 7, with A visited first, gives A=[5, 7] and B=[6]. An empty id list yields
		// an empty map.
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		Map<String, TableGroupType> variableTypes = tableGroupProp.getVariableTypes();
		
		// 每一个记录是否已被其他分库条件处理过。每一个OID，均只会被一个分库条件处理。
		int oidCount = oids.size();
		// hasDeals is indexed like oids and makes sure each id is assigned to exactly one table.
		boolean[] hasDeals = new boolean[oidCount];
		
		for (String variableKey : variableTypes.keySet()) {
			List<Long> variableOIDs = null;
			for (int i = 0; i < oidCount; i ++) {
				Long oid = oids.get(i);
				if (hasDeals[i] == false) {
					if (dbManager.getCacheDBRequest().hasOIDInCacheTable(variableKey, oid)) {
						variableOIDs = appendOID(variableOIDs, oid);
						hasDeals[i] = true;
					}
				}
			}
			
			// Tables that claimed no id are left out of the map, so every list in the map is
			// non-empty.
			if (variableOIDs != null) {
				map.put(variableKey, variableOIDs);
			}
		}
		
		// One unclaimed id makes the whole grouping fail, and the caller treats that as no answer.
		for (int i = 0; i < oidCount; i ++) {
			if (hasDeals[i] == false) {
				return null;
			}
		}
		
		return map;
	}
	
	/**
	 * 添加一个OID到List中
	 * @param variableOIDs 
	 * @param oid
	 * @return
	 */
	private static List<Long> appendOID(List<Long> variableOIDs, Long oid) {
		// Callers pass null until the first id is claimed, and test the result for null to know
		// whether a table claimed anything.
		if (variableOIDs == null) {
			variableOIDs = new ArrayList<Long>();
		}
		
		variableOIDs.add(oid);
		
		return variableOIDs;
	}
	
	/**
	 * 实现逻辑
	 * 
	 * 1、拿POID，先查到其POID，然后捋到最顶上的POID。
	 * 2、然后查到顶上是哪个表，获取其表的分组属性，判断当前CDE是否适用的这个。
	 * 3、如果上面的POID不是表头，根据最上面的POID查询到其应该属于哪个表头，取到其表头，计算出应该分到哪个数据源上。
	 * 4、如果是明细，先判断其是否适用于当前CDE，如果适用，就拿其中的SOID查缓存中的表头，判断表头的组分库是否适用于当前CDE，取到其数据源；如果不适用就拿POID再向上取一层。重复此过程。
	 * 5、不适用于当前CDE，最顶上的PID对象不属于一个明细或表头，不需要进行过滤。
	 * 
	 * @param sqlInfo
	 * @param params
	 * @param oidPool
	 * @param tableGroupProp
	 * @param dbManager
	 * @return
	 * @throws Throwable
	 */
	private static OneOrMultiValue<DSNTableName> resolveDSNByPOID(SqlInfo sqlInfo, Parameters params,
			OIDPool oidPool, final TableGroupProp tableGroupProp, IDBManager dbManager) throws Throwable {
		// Resolves through POID: the parents are grouped by the grouped ancestor table they lead
		// to, and each ancestor row's group column values then pick its data source.
		OneOrMultiValue<Long> ids = null;
		// 此处先查POID原值，再查POID新值
		if (sqlInfo.hasGroupOriginalValue("POID")) {
			ids = sqlInfo.getPrimaryKeyLongOriginalValue("POID", params);
		}
		else if (sqlInfo.hasGroupNewValue("POID")) {
			ids = new OneOrMultiValue<Long>(sqlInfo.getPrimaryKeyLongNewValue("POID", params));
		}
		
		if (ids == null) {
			return null;
		}
		
		// Maps the table where each parent walk stopped to the ids at that level; null means some
		// POID could not be placed.
		Map<String, List<Long>> agoPOIDMap = groupOIDsByParentTable(ids.asList(), tableGroupProp, dbManager);
		if (agoPOIDMap == null) {
			return null;
		}
		
		OneOrMultiValue<DSNTableName> dsnTableNames = new OneOrMultiValue<DSNTableName>();
		
		for (Map.Entry<String, List<Long>> entryAgoOidMap : agoPOIDMap.entrySet()) {
			final String tableKey = entryAgoOidMap.getKey();
			TableGroupProp dsnTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tableKey);
			// A table without grouping properties is treated as NotGroup and goes to the default
			// data source.
			TableGroupType type = dsnTableGroupProp == null ? TableGroupType.NotGroup : dsnTableGroupProp.getFixedType();
			
			if (type == TableGroupType.NotGroup) {
				dsnTableNames.addValue(new DSNTableName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName()));
			}
			else if (type == TableGroupType.HeadTableInGroupByHeadTable) { // 是VBAK表，则直接使用组分库列数据源计算
				Group group = dsnTableGroupProp.getGroup();
				List<Long> oids = entryAgoOidMap.getValue();
				
				for (Long oid : oids) {
					OneGroupValue groupValue = getOneGroupOrgValue(oid, dbManager, dsnTableGroupProp.getGroup(), tableKey);
					// Rows whose group values are all empty are skipped rather than routed; if
					// every row is skipped, the result is empty and the caller falls back to all
					// data sources.
					if (groupValue.isAllValueEmpty() == true) {
						continue;
					}
					
					String dsnName = group.getDSNName(tableKey, groupValue);
					dsnTableNames.addValue(new DSNTableName(dsnName));
				}
			}
			else if (type == TableGroupType.DetailTableInGroupByDetailTable) { // VBAP类型表，使用组分库列数据源计算
				Group group = dsnTableGroupProp.getGroup();
				List<Long> oids = entryAgoOidMap.getValue();
				
				for (Long oid : oids) {
					OneGroupValue groupValue = getOneGroupOrgValue(oid, dbManager, dsnTableGroupProp.getGroup(), tableKey);
					if (groupValue.isAllValueEmpty() == true) {
						continue;
					}
					
					String dsnName = group.getDSNName(tableKey, groupValue);
					dsnTableNames.addValue(new DSNTableName(dsnName));
				}
			}
		}

		return dsnTableNames;
	}
	
	/**
	 * The table's group column names are index-aligned with the group's fields. A null column
	 * means the field is derived from relation tables using the values already set, so field order
	 * matters. Example: fields [F1, F2] with columns [c1, null] read F1 from cached column c1,
	 * then compute F2 with F1 already in groupValue.
	 */
	public static OneGroupValue getOneGroupOrgValue(Long oid, IDBManager dbManager, Group group, String tableKey) throws Throwable {
		String[] colNames = group.getDefTableNams().get(tableKey).getGroupColumnNames();
		List<GroupField> fs = group.getGroupFields();
		OneGroupValue groupValue = new OneGroupValue();
		for (int i = 0, size = fs.size(); i < size; i ++) {
			Object valueForIn = null;
			if (colNames[i] != null) {
				valueForIn = dbManager.getCacheDBRequest().getOrgValueFromCacheTableByOID(tableKey, oid, colNames[i]);
			}
			else { // 到其他表中取依赖字段值
				valueForIn = group.getGroupFieldValueByRelationTables(tableKey, fs.get(i), groupValue);
			}
			
			groupValue.setGroupValue(fs.get(i).getKey(), valueForIn);
		}
		return groupValue;
	}
	
	/**
	 * For each data object containing the table, the table's parent key gives a cache table that
	 * claims matching POIDs. Claimed ids are then walked upward until a table grouped by itself as
	 * head or detail, or a table without properties, is reached. The result is returned once every
	 * id is claimed, and null if the data objects run out first.
	 */
	private static Map<String, List<Long>> groupOIDsByParentTable(List<Long> oids, final TableGroupProp tableGroupProp, IDBManager dbManager) throws Throwable { 
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		// 先根据对象找到所有的表
		String tableKey = tableGroupProp.getTableName();
		
		List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableKey);
		
		// 每一个记录是否已被其他分库条件处理过。每一个OID，均只会被一个分库条件处理。
		int oidCount = oids.size();
		boolean[] hasDeals = new boolean[oidCount];
		
		for (MetaDataObject dataObject : dataObjects) {
			
			String parentKey = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, tableKey).getParentKey();
			// Parent keys that are empty or start with "$" are not treated as cache tables and are
			// skipped.
			if (parentKey.length() == 0 || parentKey.startsWith("$")) {
				continue;
			}
			
			List<Long> parentOIDs = null;
			for (int i = 0; i < oidCount; i ++) {
				Long oid = oids.get(i);
				if (hasDeals[i] == false) {
					if (dbManager.getCacheDBRequest().hasOIDInCacheTable(parentKey, oid)) {
						parentOIDs = appendOID(parentOIDs, oid);
						hasDeals[i] = true;
					}
				}
			}
			
			if (parentOIDs != null) {
				// 判断POID是否是表头或明细对象，如果不是，还要算一层
				TableGroupProp tmpTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(parentKey);
				// When the direct parent has no grouping properties, no walk happens and the map
				// key is the direct parent itself.
				if (tmpTableGroupProp != null) {
					TableGroupType tmpTableGroupType = tmpTableGroupProp.getFixedType();
					while (tmpTableGroupType != TableGroupType.HeadTableInGroupByHeadTable && tmpTableGroupType != TableGroupType.DetailTableInGroupByDetailTable) {
						// Example walk: ids [100] found in parent P, P not self-grouped, P's
						// parent Q grouped as head by head; 100's cached POID 200 gives Q=[200].
						String ppoidKey = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject, parentKey).getParentKey();
						List<Long> pParentOIDs = new ArrayList<Long>();
						if (ppoidKey.length() > 0) {
							for (Long oid : parentOIDs) {
								Long pOID = (Long) dbManager.getCacheDBRequest().getValueFromCacheTableByOID(parentKey, oid, "POID");
								// Duplicates are dropped, so several children of the same parent
								// produce a single ancestor id.
								if (!pParentOIDs.contains(pOID)) {
									pParentOIDs.add(pOID);
								}
							}
							
							parentKey = ppoidKey;
						}
						else {
							// 上面没有POID，取SOID，对应数据对象的主表
							for (Long oid : parentOIDs) {
								Long pSOID = (Long) dbManager.getCacheDBRequest().getValueFromCacheTableByOID(parentKey, oid, "SOID");
								if (!pParentOIDs.contains(pSOID)) {
									pParentOIDs.add(pSOID);
								}
							}
							
							// A table with no parent key is climbed via SOID, which points at the
							// data object's main table, so the walk continues from that table.
							MetaTable metaTable = dataObject.getMainTableNotNull();
							parentKey = metaTable.getKey();
						}
						
						parentOIDs = pParentOIDs;
						tmpTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(parentKey);
						// Looks up the new parentKey's group properties. A table without its own
						// properties ends the walk and is routed as NotGroup by the caller.
						if (tmpTableGroupProp == null) {
							break;
						}
						tmpTableGroupType = tmpTableGroupProp.getFixedType();
					}
				}
				
				// The map is keyed by the table where the walk stopped, not by the direct parent.
				// Two data objects that stop at the same table use the same key, and their lists
				// are merged.
				List<Long> existingOIDs = map.get(parentKey);
				if (existingOIDs != null) {
					existingOIDs.addAll(parentOIDs);
				}
				else {
					map.put(parentKey, parentOIDs); 
				}
			}
			
			// Returns as soon as all ids are claimed; later data objects are not scanned.
			boolean isAllDeal = true;
			for (int i = 0; i < oidCount; i ++) {
				if (hasDeals[i] == false) {
					isAllDeal = false;
					break;
				}
			}
			
			if (isAllDeal) {
				return map;
			}
		}
		
		// 只要没有处理过的ID，都要以失败结束
		return null;
	}
	
	/**
	 * Uses the relation-table configuration: each referenced data object names a SOID column and a
	 * key column in this table. Each SOID value from the statement is resolved through the head
	 * table of the data object it names. When no SOID contributes, every multi-database data
	 * source is used and flagged as possibly repeating.
	 */
	private static OneOrMultiValue<DSNTableName> resolveDSNByRefDataObjects(SqlInfo sqlInfo, Parameters params, String tableName, OIDPool oidPool, IDBManager dbManager) throws Throwable {
		
		DataObjectRelationTable dataObjectRelationTable = GroupConfig.instance.getDataObjectRelationTable(tableName);
		DSNTableName dsnTableName = new DSNTableName();
		boolean hasSOID = false;
		for (RefDataObject refDataObject : dataObjectRelationTable.getRefDataObjects()) {
			String refSOIDColumnName = refDataObject.refSOIDColumnName;
			String refKeyColumnName = refDataObject.refKeyColumnName;
			if (!sqlInfo.hasGroupOriginalValue(refSOIDColumnName)) {
				continue;
			}
			Object soidObject = sqlInfo.getPrimaryKeyOriginalValue(refSOIDColumnName, params);
			if (soidObject.getClass().isArray()) {
				for (Object var : (Object[])soidObject) {
					// Each call overwrites hasSOID, so after the loop it holds the outcome of the
					// last SOID value processed; names added for earlier values stay in
					// dsnTableName either way.
					hasSOID = addDSNForRefObject(var, refDataObject, refSOIDColumnName, refKeyColumnName, params, sqlInfo, dsnTableName, oidPool, dbManager);
				}
			}
			else {
				hasSOID = addDSNForRefObject(soidObject, refDataObject, refSOIDColumnName, refKeyColumnName, params, sqlInfo, dsnTableName, oidPool, dbManager);
			}
		}
		if (!hasSOID) {
			Object[] actionInfo = {"取表", tableName, "的所有数据源！"};
			Performance.endActive(Performance.startAction(actionInfo), actionInfo);
			// Adds every configured multi-database data source by name into the same DSNTableName.
			for (MultiDBDSNItem dsn : MdbDSNItems.instance) {
				dsnTableName.addDSNName(dsn.getName());
			}
			dsnTableName.setIsDataMayRepeat();
		}
		return new OneOrMultiValue<DSNTableName>(dsnTableName);
	}
	
	/**
	 * Returns true only when at least one data-object key was resolved for a positive SOID. A
	 * non-Long, non-null SOID throws. A SOID at or below zero, or a missing key column value when
	 * no fixed refKey is configured, returns false without adding names.
	 */
	private static boolean addDSNForRefObject(Object soid, RefDataObject refDataObject, String refSOIDColumnName, String refKeyColumnName, Parameters params, SqlInfo sqlInfo, DSNTableName dsnTableName, OIDPool oidPool, IDBManager dbManager) throws Throwable {
		if (soid != null && !(soid instanceof Long)) {
			throw new RuntimeException("ERROR!");
		}
		Long soidValue = TypeConvertor.toLong(soid);
		
		if (soidValue <= 0) {
			return false;
		}
		
		String[] refKeyValueList = null;
		String refKeyValue = refDataObject.refKey;
		// A fixed refKey in the configuration takes precedence; otherwise the data object keys
		// come from the statement's original values in the key column.
		if (StringUtil.isBlankOrNull(refKeyValue)) {
			if (!sqlInfo.hasGroupOriginalValue(refKeyColumnName)) { // 没有数据对象标识的值，不影响DSNTableName
				return false;
			}
			else {
				refKeyValueList = sqlInfo.getPrimaryKeyOriginalStringValues(refKeyColumnName, params);
			}
		}
		else {
			refKeyValueList = new String[] {refKeyValue};
		}
		
		// A present key column that yields no values throws, because the SOID cannot be tied to a
		// data object.
		if (refKeyValueList.length == 0) {
			throw new RuntimeException("分库错误，数据对象关系表的查询语句有SOID值，但没有指定数据对象标识。" + sqlInfo);
		}
		
		for (String refKeyValueItem : refKeyValueList) {
			calcDSNTableNameDataObjectRelationTable(oidPool,dsnTableName, refKeyValueItem, soidValue, dbManager);
		}
		
		return true;
	}
	
	/**
	 * Adds names to the passed dsnTableName and returns that same instance. A data object whose
	 * head table has no grouping properties goes to the default data source; otherwise the pool
	 * resolves the SOID with the head's properties, preferring new names.
	 */
	public static DSNTableName calcDSNTableNameDataObjectRelationTable(OIDPool oidPool, DSNTableName dsnTableName, String refKeyValueItem, Long soidValue, IDBManager dbManager) throws Throwable{
		TableGroupProp headTableGroupProp = getHeadTableGroupProp(refKeyValueItem);
		// 假如数据对象的表头没有组分库配置，就添加到默认库中
		if (headTableGroupProp == null) {
			dsnTableName.addDSNName(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
		} 
		else {
			// 把数据对象的表头的组分库配置，转换成表的数据源，添加到dsnTableName中
			DSNTableName headDsnNames = oidPool.getDSNTableName(soidValue, headTableGroupProp);
			dsnTableName.addDSNNames(headDsnNames.hasNewDSNName() ? headDsnNames.getNewDSNNames() : headDsnNames.getDsnNames());
		}
		return dsnTableName;
	}
	
	/**
	 * The head table is the data object's main table, or the first table of its collection when no
	 * main table key is set; the result is null when that table has no grouping properties.
	 */
	public static TableGroupProp getHeadTableGroupProp(String refKeyValueItem) throws Throwable{
		MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(refKeyValueItem);
		String headTableKey;
		if (dataObject.getMainTableKey() != null) {
			headTableKey = dataObject.getMainTableKey();
		} 
		else {
			headTableKey = dataObject.getTableCollection().get(0).getKey();
		}
		
		TableGroupProp headTableGroupProp = TableGroupProps.getInstance().getTableGroupProp(headTableKey);
		
		return headTableGroupProp;
	}
}
