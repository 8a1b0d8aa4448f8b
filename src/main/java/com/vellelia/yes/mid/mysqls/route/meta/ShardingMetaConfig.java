/*
 * Process-wide registry of sharding metadata, reached through getInstance. It keeps groups keyed
 * by group key, group fields and their source-to-final relations keyed by field key, and the set
 * of final field keys. Loading code fills it with addGroupConfig and addGroupField, and routing
 * code queries it to find a table's group and to test whether a column is a sharding column.
 * clearAll empties every collection so the metadata can be loaded again. The collections are used
 * without any locking in this class.
 */
package com.vellelia.yes.mid.mysqls.route.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class ShardingMetaConfig {

	/**
	 * Created when the class loads. The private constructor leaves this as the only instance.
	 */
	private final static ShardingMetaConfig instance = new ShardingMetaConfig();

	private final HashMap<String, MetaShardingGroup> mapRouteGroupConfigs;

	/**
	 * Checked with HashSet.contains, so lookups must use exactly the spelling that was added.
	 */
	private HashSet<String> finalGroupFieldKeys = null;

	private final HashMapIgnoreCase<MetaShardingGroupField> mapRouteGroupFields;

	private final HashMapIgnoreCase<MetaShardingFieldRelation> mapRouteGroupFieldRelations;

	private ShardingMetaConfig() {
		this.finalGroupFieldKeys = new HashSet<String>();
		this.mapRouteGroupConfigs = new HashMap<String, MetaShardingGroup>();
		this.mapRouteGroupFields = new HashMapIgnoreCase<MetaShardingGroupField>();
		this.mapRouteGroupFieldRelations = new HashMapIgnoreCase<MetaShardingFieldRelation>();
	}

	public void clearAll() {
		this.finalGroupFieldKeys.clear();
		this.mapRouteGroupConfigs.clear();
		this.mapRouteGroupFields.clear();
		this.mapRouteGroupFieldRelations.clear();
	}

	/**
	 * Scans every group and returns the first whose table map holds tableName, or null when none
	 * does.
	 */
	public MetaShardingGroup getGroupByTableName(String tableName) {
		for (MetaShardingGroup groupConfig : this.getGroupConfigs()) {
			if (groupConfig.containsTable(tableName)) {
				return groupConfig;
			}
		}
		return null;
	}

	public String getGroupKeyByTableName(String tableName) {
		for (MetaShardingGroup groupConfig : this.getGroupConfigs()) {
			if (groupConfig.containsTable(tableName)) {
				return groupConfig.getKey();
			}
		}
		return null;
	}


	/**
	 * Gives the same answer as getGroupByTableName(tableName) != null.
	 */
	public boolean isMainShardingTable(String tableName) {
		for (MetaShardingGroup groupConfig : this.getGroupConfigs()) {
			if (groupConfig.containsTable(tableName)) {
				return true;
			}
		}
		return false;
	}

	public void addGroupConfig(MetaShardingGroup groupConfig) {
		// A group with the same key replaces the earlier one.
		this.mapRouteGroupConfigs.put(groupConfig.getKey(), groupConfig);
	}

	public Collection<MetaShardingGroup> getGroupConfigs() {
		return this.mapRouteGroupConfigs.values();
	}

	public MetaShardingGroup getGroupConfig(String groupKey) {
		return this.mapRouteGroupConfigs.get(groupKey);
	}

	public void addGroupField(MetaShardingGroupField groupField) throws Throwable {
		// Only the first field registered under a key counts. A later field with the same key is
		// ignored entirely, including its final key and relation.
		if (!this.mapRouteGroupFields.containsKey(groupField.getKey())) {
			// The final key and relation are read at this point, so they must already be set on
			// the field.
			this.addFinalGroupFieldKey(groupField.getFinalFieldKey());
			this.addGroupFieldMapRelation(groupField.getKey(), groupField.getGroupType(), groupField.getFinalFieldKey(), groupField.getRelation());
			this.mapRouteGroupFields.put(groupField.getKey(), groupField);
		}
	}

	public MetaShardingGroupField getGroupField(String groupColumnName) {
		return this.mapRouteGroupFields.get(groupColumnName);
	}

	public void addGroupFieldMapRelation(String key, EGroupFieldType type, String finalFieldKey, String relation) {
		// A field with no final key gets no relation entry from here, so getGroupFieldRelation
		// finds nothing for it.
		if (StringUtil.isBlankOrNull(finalFieldKey)) {
			return;
		}
		MetaShardingFieldRelation groupFieldRelation = new MetaShardingFieldRelation(key, type, finalFieldKey, relation);
		// Replaces any relation already stored under the same source key.
		this.mapRouteGroupFieldRelations.put(key, groupFieldRelation);
	}

	public void addGroupFieldRelation(MetaShardingFieldRelation groupFieldRelation) throws Throwable {
		this.mapRouteGroupFieldRelations.put(groupFieldRelation.getSourceFieldKey(), groupFieldRelation);
	}

	public MetaShardingFieldRelation getGroupFieldRelation(String groupColumnName) throws Throwable {
		return this.mapRouteGroupFieldRelations.get(groupColumnName);
	}

	public Collection<MetaShardingFieldRelation> getGroupFieldRelations() {
		return this.mapRouteGroupFieldRelations.values();
	}

	public void addFinalGroupFieldKey(String finalGroupFieldKey) {
		if (StringUtil.isBlankOrNull(finalGroupFieldKey)) {
			return;
		}
		this.finalGroupFieldKeys.add(finalGroupFieldKey);
	}

	public boolean isFinalGroupColumn(String groupColumnName) {
		return this.finalGroupFieldKeys.contains(groupColumnName);
	}

	/**
	 * Resolves the table's group, then that group's MetaShardingTable, and checks the column by
	 * exact name. Returns false when either lookup finds nothing.
	 */
	public boolean isShardingColumn(String columnName, String tableName) {
		MetaShardingGroup group = this.getGroupByTableName(tableName);
		if (group == null) {
			return false;
		}
		MetaShardingTable table = group.getShardingTable(tableName);
		if (table == null) {
			return false;
		}
		return table.containsColumn(columnName);
	}

	public static ShardingMetaConfig getInstance() {
		return instance;
	}
}
