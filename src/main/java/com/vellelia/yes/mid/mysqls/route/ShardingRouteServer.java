/*
 * Builds the in-memory sharding routing state at startup from the group configuration and the
 * multi-database DSN definitions. init runs the steps in a fixed order. First, group fields,
 * relation mappings and per-group table metadata are registered in the shared ShardingMetaConfig.
 * Then the main DSN is recorded, one DSNRouteTable per group is created from that metadata and
 * filled with rows from each DSN's group values, and the group value map manager is started from
 * the field relations. Route tables read the metadata registered in the first step, so that step
 * must come first. clearAll empties the shared metadata and the registered route tables.
 */
package com.vellelia.yes.mid.mysqls.route;

import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.MdbDSNGroupValues;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.mysqls.group.DictGroupField;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.RelationTable;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.route.constant.RouteConstants;
import com.vellelia.yes.mid.mysqls.route.dsn.DSNRouteTable;
import com.vellelia.yes.mid.mysqls.route.dsn.DSNRouteTableManager;
import com.vellelia.yes.mid.mysqls.route.dsn.ShardingDSNPool;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroup;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingGroupField;
import com.vellelia.yes.mid.mysqls.route.meta.MetaShardingTable;
import com.vellelia.yes.mid.mysqls.route.meta.ShardingMetaConfig;
import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.GroupValueMapManager;
import com.vellelia.yes.mid.mysqls.route.util.ShardingUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ShardingRouteServer {

	/**
	 * Created eagerly, so getInstance always returns the same object with no locking.
	 */
	private static final ShardingRouteServer instance = new ShardingRouteServer();
	
	private ShardingRouteServer() {
		
	}
	
    public static ShardingRouteServer getInstance(){
        return instance;
    }
	
	/**
	 * Returns without touching any state when the database is not sharded; otherwise
	 * GroupConfig.instance must already be loaded, and the method throws before any registration
	 * if it is not.
	 */
	public void init(IMetaFactory metaFactory, IDBManager dbManager) throws Throwable {
		if (!ShardingUtil.isShardingDB()) {
			return;
		}
		if (GroupConfig.instance == null) {
			throw new Throwable("GroupConfig.instance 未初始化");
		}
		initShardingConfig();
		prepareShardingDSNPool();
		// Must follow initShardingConfig, because newRouteTable builds its columns from the group
		// configs and final field keys registered there.
		initDSNRouteTable();
		GroupValueMapManager.getInstance().init(ShardingMetaConfig.getInstance().getGroupFieldRelations(), dbManager);
	}
	
	/**
	 * ShardingDSNPool's cached per-group DSN arrays are not touched here; they are cleared only by
	 * its own reset.
	 */
	public void clearAll() {
		ShardingMetaConfig.getInstance().clearAll();
		DSNRouteTableManager.getInstance().unregisterAll();
	}
	
	private static void initShardingConfig() throws Throwable {
		GroupConfig groupConfig = GroupConfig.instance;
		if (groupConfig == null || groupConfig.getGroups() == null) {
			throw new Throwable("GroupConfig.instance 异常, 请检查 GroupConfig.xml文件！");
		}
		ShardingMetaConfig shardingConfig = ShardingMetaConfig.getInstance();
		for (Group group : groupConfig.getGroups()) {
			if (group.getGroupFields() == null && group.getDefTableNams().isEmpty()) { // 组为空
				continue;
			}
			for (GroupField groupField : group.getGroupFields()) {
				// Fields are registered in the shared config, so a relation key in a later group
				// can also resolve a field registered by an earlier group.
				MetaShardingGroupField shardingGroupField = new MetaShardingGroupField(groupField.getKey(), groupField.getGroupType());
				shardingGroupField.setItemKey(getItemKey(groupField));
				shardingConfig.addGroupField(shardingGroupField);
			}
			for (RelationTable relationTable : group.getRelationTables()) {
				String key = relationTable.getKey(); // cityCode_provincesCode
				// A relation key joins two field keys with an underscore: cityCode_provincesCode
				// gives the source field cityCode and the final field provincesCode, which
				// cityCode is then mapped to.
				String[] fieldKeys = StringUtil.split(key, RouteConstants.S_SPLIT_CHAR_);
				checkRelationFieldKeys(key, fieldKeys);
				MetaShardingGroupField groupField = shardingConfig.getGroupField(fieldKeys[0]);
				shardingConfig.addGroupFieldMapRelation(fieldKeys[0], groupField.getGroupType(), fieldKeys[1], relationTable.getSql());
				groupField.setFinalFieldKey(fieldKeys[1]);
				groupField.setRelation(relationTable.getSql());
				// Only keys collected here become route table columns in newRouteTable.
				shardingConfig.addFinalGroupFieldKey(groupField.getFinalFieldKey());
			}
			MetaShardingGroup metaShardingGroup = buildMetaShardingGroup(group);
			shardingConfig.addGroupConfig(metaShardingGroup);
		}
	}
	
	private static void initDSNRouteTable() throws Throwable {
		ShardingMetaConfig shardingConfig = ShardingMetaConfig.getInstance();
		for (MetaShardingGroup groupConfig : shardingConfig.getGroupConfigs()) {
			DSNRouteTable dsnRouteTable = newRouteTable(groupConfig);
			DSNRouteTableManager.getInstance().register(dsnRouteTable);
		}
		// Rows are loaded only after every group's table is registered, because any DSN may list
		// values for any group key.
		loadDSNRouteTableData();
	}
	
	private static void loadDSNRouteTableData() throws Throwable {
		MdbDSNItems dsnItems = MdbDSNItems.instance;
		for (MultiDBDSNItem dsnItem : dsnItems) {
			for (MdbDSNGroupValues groupValues : dsnItem.getGroupValuesList()) {
				String groupKey = groupValues.getGroupkey();
				DSNRouteTable dsnRouteTable = DSNRouteTableManager.getInstance().getRouteTable(groupKey);
				// addRow throws if the DSN supplies a different number of group values than the
				// table has group columns.
				dsnRouteTable.addRow(dsnItem.getName(), groupValues.getGroupValues());
			}
		}
	}
	
	private static void prepareShardingDSNPool() throws Throwable {
		// The default DSN's name becomes the main DSN, which ShardingDSNPool puts first in every
		// group's DSN list.
		ShardingDSNPool.getInstance().initMainDSN(MdbDSNItems.instance.getDefaultDSN().getName());
	}
	
	private static MetaShardingGroup buildMetaShardingGroup(Group group) throws Throwable {
		MetaShardingGroup metaShardingGroup = new MetaShardingGroup(group.getKey());
		// group fields
		for (GroupField groupField : group.getGroupFields()) {
			metaShardingGroup.addGroupField(groupField.getKey());
		}
		// tables
		for (Map.Entry<String, GroupTable> entry : group.getDefTableNams().entrySet()) {
			String[] columns = entry.getValue().getGroupColumnNames();
			// Each sharding column keeps its position from getGroupColumnNames, so column index i
			// matches columns[i].
			MetaShardingTable metaShardingTable = MetaShardingTable.of(entry.getKey(), columns.length);
			for (int i = 0, size = columns.length; i < size; i++) {
				checkTableColumn(metaShardingTable.getTableName(), columns[i]);
				metaShardingTable.setShardingColumn(i, columns[i]);
			}
			metaShardingGroup.addGroupTable(metaShardingTable);
		}
		return metaShardingGroup;
	}
	
	private static void checkTableColumn(String tableName, String columnName) throws Throwable {
		if (StringUtil.isBlankOrNull(columnName)) {
			return;
		}
		LinkedHashMapIgnoreCase<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName);
		if (columns != null) {
			columns.containsKey(columnName);
		}
	}
	
	/**
	 * Columns are the group's fields that are final keys of some relation, in getGroupFieldKeys
	 * order, each typed by its group field's data type. For example, group fields cityCode and
	 * provincesCode with the relation cityCode_provincesCode give the single column provincesCode.
	 * A group with no such field throws.
	 */
	private static DSNRouteTable newRouteTable(MetaShardingGroup groupConfig) throws Throwable {
		ShardingMetaConfig shardingConfig = ShardingMetaConfig.getInstance();
		Collection<String> groupFieldKeys = groupConfig.getGroupFieldKeys();
		ArrayList<ColumnInfo> finalColumns = new ArrayList<>();
		for (String groupFieldKey : groupFieldKeys) {
			if (shardingConfig.isFinalGroupColumn(groupFieldKey)) {
				MetaShardingGroupField groupField = shardingConfig.getGroupField(groupFieldKey);
				ColumnInfo columnInfo = new ColumnInfo(groupFieldKey, groupField.getDataType());
				finalColumns.add(columnInfo);
			}
		}
		if (finalColumns.isEmpty()) {
			throw new Throwable("未定义列信息");
		}
		return new DSNRouteTable(groupConfig.getKey(), finalColumns);
	}
	
	/**
	 * Requires exactly two parts that differ ignoring case; for example, city_CITY is rejected.
	 */
	private static void checkRelationFieldKeys(String key, String[] fieldKeys) {
		if (fieldKeys == null || fieldKeys.length != 2) {
			throw new IllegalArgumentException("RelationTable节点的Name属性定义格式错误：" + key);
		}
		if (fieldKeys[0].equalsIgnoreCase(fieldKeys[1])) {
			throw new IllegalArgumentException("无法对相同的字段进行关联：" + key);
		}
	}
	
	/**
	 * Only dictionary group fields carry an item key; every other field type gets null.
	 */
	private static String getItemKey(GroupField groupField) {
		if (groupField instanceof DictGroupField) {
			return ((DictGroupField) groupField).getItemKey();
		}
		return null;
	}
}
