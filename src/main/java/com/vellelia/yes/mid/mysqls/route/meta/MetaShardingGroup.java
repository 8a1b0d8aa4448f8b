/*
 * Holds one sharding group: its key, an ordered list of group field keys and the group's tables
 * keyed by table name. ShardingMetaConfig finds a table's group through containsTable.
 * ShardingRouteService then reads that group's MetaShardingTable from getShardingTable to test
 * which columns are sharding columns.
 */
package com.vellelia.yes.mid.mysqls.route.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.ArrayList;
import java.util.Collection;

public class MetaShardingGroup {

	private String key;

	/**
	 * Kept in insertion order, so getGroupFieldKey(index) returns the key added at that position.
	 * Duplicate keys are kept.
	 */
	private ArrayList<String> groupFieldKeys;

	private HashMapIgnoreCase<MetaShardingTable> mapGroupTables;

	public MetaShardingGroup(String key) {
		this.key = key;
		this.groupFieldKeys = new ArrayList<>();
		this.mapGroupTables = new HashMapIgnoreCase<MetaShardingTable>();
	}

	public String getKey() {
		return key;
	}

	public boolean containsTable(String tableName) {
		return mapGroupTables.containsKey(tableName);
	}

	public void addGroupField(String groupFieldKey) throws Throwable {
		groupFieldKeys.add(groupFieldKey);
	}

	public void addGroupTable(MetaShardingTable metaShardingTable) throws Throwable {
		// A table with the same name replaces the earlier entry.
		mapGroupTables.put(metaShardingTable.getTableName(), metaShardingTable);
	}

	public String getGroupFieldKey(int index) {
		return this.groupFieldKeys.get(index);
	}

	public Collection<String> getGroupFieldKeys() {
		// Returns the internal list itself, so changes made through it alter this group.
		return this.groupFieldKeys;
	}

	public Collection<MetaShardingTable> getGroupTables() {
		return this.mapGroupTables.values();
	}

	public MetaShardingTable getShardingTable(String tableName) {
		return mapGroupTables.get(tableName);
	}
}
