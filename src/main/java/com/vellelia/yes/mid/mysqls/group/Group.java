/*
 * Routes a table to data sources through a named set of shard fields, the tables split by them,
 * relation tables and the registered data source items. getDSNName with SQL info first builds
 * every combination of candidate field values, via fillGroupValues. It then maps each combination
 * to a source: by strict fit, or, when a value stays undefined, to every loosely fitting source
 * plus the default. Fields and tables should be registered before relation tables, since
 * addRelationTable checks against them.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.oidpool.DSNTableName;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Group {
	final String key;
	
	List<GroupField> groupFields;
	
	HashMapIgnoreCase<GroupTable> groupTables = new HashMapIgnoreCase<>();
	
	HashMapIgnoreCase<HeadDetailTable> detailTables = new HashMapIgnoreCase<>();
	
	/**
	 * Lazily built copy of the item names, in registration order; addDSN and clearDsn reset it.
	 */
	private String[] dsnNamesCache;
	
	//目标数据源，根据不同的规则分组情况
	private List<MultiDBDSNItem> dsnItems = new ArrayList<>();
	
	private List<RelationTable> relationTables;
	
	public Group(String key) {
		this.key = key;
	}

	/**
	 * The first item, in registration order, whose strict fit accepts the value wins. When none
	 * fits, the default data source from CoreSetting is used.
	 */
	public String getDSNName(String tableName, OneGroupValue groupValue) throws Throwable {
		String dsn = null;
		for (MultiDBDSNItem dsnItem : dsnItems) {
			if (dsnItem.isFitStrict(this, groupValue)) {
				dsn = dsnItem.getName();
				break;
			}
		}
		if (dsn == null) {
			dsn = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		}
		return dsn;
	}
	
	/**
	 * 含有未定义分组值的情况，找到所有适合当前条件的数据库名称
	 */
	private List<String> getFitDSNNames(String tableName, OneGroupValue groupValue) throws Throwable {
		List<String> result = new ArrayList<>(dsnItems.size());
		for (MultiDBDSNItem dsnItem : dsnItems) {
			// A fit that also sets searchMore returns that single name at once, dropping any names
			// collected so far and the default.
			RefObject<Boolean> searchMore = new RefObject<>(false);
			boolean fit = dsnItem.isFitNoStrict(this, groupValue, searchMore);
			if (fit) {
				if (searchMore.getValue()) {
					result = new ArrayList<>(1);
					result.add(dsnItem.getName());
					return result;
				} else {
					result.add(dsnItem.getName());
				}
			}
		}
		// On the normal path the default is always appended, even if it was already collected as a
		// fitting item.
		result.add(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
		
		return result;
	}
	
	/**
	 * Exact, case-sensitive key match; returns null when no field has the key.
	 */
	public GroupField getGroupField(String fieldKey) {
		for (GroupField groupField : groupFields) {
			if (groupField.getKey().equals(fieldKey)) {
				return groupField;
			}
		}
		
		return null;
	}
	
	public void addGroupField(GroupField groupField) {
		if (groupFields == null) {
			groupFields = new ArrayList<GroupField>();
		}
		groupFields.add(groupField);
	}
	
	public void addTable(String tableKey, GroupTable groupTable) {
		this.groupTables.put(tableKey, groupTable);
	}
	
	/**
	 * Returns the live map, so changes made through it affect this group.
	 */
	public Map<String, GroupTable> getDefTableNams() {
		return this.groupTables;
	}
	
	public GroupTable getGroupTable(String tableKey) {
		return this.groupTables.get(tableKey);
	}
	
	public boolean containGroupTable(String tableKey) {
		return this.groupTables.containsKey(tableKey);
	}

	public String getKey() {
		return key;
	}

	public void addRelationTable(RelationTable relationTable) {
		if (relationTables == null) {
			relationTables = new ArrayList<>();
		}
		// checkColumnName runs before the table is stored, against whatever fields and tables the
		// group holds at that moment.
		relationTable.checkColumnName(this);
		relationTables.add(relationTable);
	}
	
	public void addDSN(MultiDBDSNItem dsnItem) {
		//避免重复添加数据源Item
		if (!dsnItems.contains(dsnItem)) {
			dsnItems.add(dsnItem);
			Object[] args = new Object[] { key, "增加数据源", dsnItem.getName(), "，分组信息：", dsnItem.getGroupValuesList() };
			Performance.endActive(Performance.startAction(args), args);
		}
		dsnNamesCache = null;
	}
	
	/**
	 * Returns the cached array itself, not a copy.
	 */
	public String[] getAllDSNNames() {
		if (dsnNamesCache == null) {
			int size = dsnItems.size();
			dsnNamesCache = new String[size];
			for (int i = 0; i < size; i++) {
				dsnNamesCache[i] = dsnItems.get(i).getName();
			}
		}
		return dsnNamesCache;
	}

	public boolean containsDSNName(String dsnName) {
		if (dsnItems != null) {
			for (int i = 0; i < dsnItems.size(); i++) {
				// Names compare ignoring case.
				if (dsnItems.get(i).getName().equalsIgnoreCase(dsnName)) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Lists every source of the group whatever the table; tableName only appears in the
	 * performance log.
	 */
	public DSNTableName getAllDSNInGroup(String tableName) {
		Object[] args = new Object[] { "取表", tableName, "在分组", this.getKey(), "的所有数据源！" };
		Performance.endActive(Performance.startAction(args), args);
		
		DSNTableName dsnTableName = new DSNTableName();
		String[] allDSNName = this.getAllDSNNames();
		for (String dsnName : allDSNName) {
			dsnTableName.addDSNName(dsnName);
		}
		
		return dsnTableName;
	}
	
	private OneOrMultiValue<OneGroupValue> getGroupValues(String tableName, SqlInfo sqlInfo, Parameters parameters) throws Throwable {
		List<OneGroupValue> values = new ArrayList<>();
		// Recursion starts from a root node with index -1 and no value.
		fillGroupValues(new Node(-1, null), 0, tableName, groupFields, sqlInfo, parameters, values);
		return new OneOrMultiValue<>(values);
	}
	
	/**
	 * Prefers the new value that the SQL assigns to this field's column. Otherwise it asks
	 * relation tables whose last field is this one, stopping at the first non-null result and
	 * taking its single value.
	 */
	public Object getGroupFieldValue(String tableName, GroupField groupField, OneGroupValue groupValue, SqlInfo sqlInfo, Parameters parameters) throws Throwable {
		Object groupFieldValue = null;
		
		String columnNameInTable = getColumnNameInTable(groupField, tableName);
		if (columnNameInTable != null && sqlInfo.hasGroupNewValue(columnNameInTable)) {
			groupFieldValue = sqlInfo.getGroupNewValue(columnNameInTable, parameters);
		} else if (relationTables != null) {
			for (RelationTable relationTable : relationTables) {
				if (relationTable.isLastField(groupField.getKey())) {
					OneOrMultiValue<Object> multiValue = relationTable.getGroupValues(this, groupField, groupValue, tableName, sqlInfo, parameters, true);
					if (multiValue != null) {
						groupFieldValue = multiValue.getSingleValue();
						break;
					}
				}
			}
		}
		
		return groupFieldValue;
	}
	
	public Object getGroupFieldValueByRelationTables(String tableName, GroupField groupField, OneGroupValue groupValue) throws Throwable {
		Object groupFieldValue = null;
		if (relationTables != null) {
			for (RelationTable relationTable : relationTables) {
				if (relationTable.isLastField(groupField.getKey())) {
					// No SQL is available here, so relation tables receive null sqlInfo and
					// parameters.
					OneOrMultiValue<Object> multiValue = relationTable.getGroupValues(this, groupField, groupValue, tableName, null, null, true);
					if (multiValue != null) {
						groupFieldValue = multiValue.getSingleValue();
						break;
					}
				}
			}
		}
		
		return groupFieldValue;
	}
	
	/**
	 * Depth-first, one level per field. Candidates come from the SQL's original value for the
	 * column, then from relation tables given the parent path's partial value, then from the SQL
	 * again. A field with no candidates is skipped under the same parent. Example: with fields F1
	 * and F2, where F1 gets {A,B} and F2 gets {1}, the result is A/1 and B/1. If F2 gets nothing,
	 * the result is A and B with F2 unset.
	 */
	private void fillGroupValues(Node parentNode, int index, String tableName, List<GroupField> groupFields, SqlInfo sqlInfo, Parameters parameters, List<OneGroupValue> values) throws Throwable {
		GroupField groupField = groupFields.get(index);

		OneOrMultiValue<Object> fitValues = null;
		
		String columnNameInTable = getColumnNameInTable(groupField, tableName);
		if (columnNameInTable != null && sqlInfo.hasGroupOriginalValue(columnNameInTable)) {
			fitValues = sqlInfo.getGroupOriginalValue(groupField, columnNameInTable, parameters);
		}
		
		if ((fitValues == null || fitValues.isEmpty()) && relationTables != null) {
			for (RelationTable relationTable : relationTables) {
				if (relationTable.isLastField(groupField.getKey())) {
					fitValues = relationTable.getGroupValues(this, groupField, parentNode.buildGroupValue(groupFields), tableName, sqlInfo, parameters, false);
					if (fitValues != null) {
						break;
					}
				}
			}
		}
		
		// Last resort: asks the SQL without the has-value check, after relation tables gave
		// nothing.
		if (columnNameInTable != null && (fitValues == null || fitValues.isEmpty())) {
			fitValues = sqlInfo.getGroupOriginalValue(groupField, columnNameInTable, parameters);
		}
		
		if (fitValues == null || fitValues.isEmpty()) {
			if (index != groupFields.size() - 1) {
				fillGroupValues(parentNode, index + 1, tableName, groupFields, sqlInfo, parameters, values);
			} else {
				values.add(parentNode.buildGroupValue(groupFields));
			}
		} else {
			for (Object fitValue : fitValues) {
				// Each value becomes a tree node linked to its parent before recursing, so deeper
				// levels build on the full path.
				Node node = new Node(index, fitValue);
				node.parent = parentNode;
				
				parentNode.children.add(node);
				
				if (index != groupFields.size() - 1) {
					fillGroupValues(node, index + 1, tableName, groupFields, sqlInfo, parameters, values);
				} else {
					values.add(node.buildGroupValue(groupFields));
				}
			}
		}
	}
	
	public List<GroupField> getGroupFields() {
		return groupFields;
	}

	/**
	 * A single DSNTableName collects the names from every combination and is placed in the result
	 * up front. existDsnName removes duplicates only among loosely fitted names; strictly fitted
	 * names are added without that check.
	 */
	public OneOrMultiValue<DSNTableName> getDSNName(String tableName, SqlInfo sqlInfo, Parameters parameters) throws Throwable {
		OneOrMultiValue<OneGroupValue> groupValues = getGroupValues(tableName, sqlInfo, parameters);
		
		OneOrMultiValue<DSNTableName> result = new OneOrMultiValue<>();
		
		Set<String> existDsnName = new HashSet<>();
		DSNTableName dsnTableName = new DSNTableName();
		result.addValue(dsnTableName);
		
		for (int i = 0, size = groupValues.getValueCount(); i < size; i++) {
			OneGroupValue groupValue = groupValues.getValue(i);
			
			// Relation-based expansion runs before the undefined check, so it can fill values that
			// would otherwise stay undefined.
			groupValue.expandValueByRelation(TableGroupProps.getInstance().getTableGroupProp(tableName));
			
			if (groupValue.hasUnDefinedGroupValue()) {
				List<String> fitDSNNames = getFitDSNNames(tableName, groupValue);
				for (String dsnName : fitDSNNames) {
					if (!existDsnName.contains(dsnName)) {
						dsnTableName.addDSNName(dsnName);
						existDsnName.add(dsnName);
					}
				}
				
				if (!dsnTableName.isDsnNameEmpty()) {
					result.addValue(dsnTableName);
				}
			} else {
				String dsnName = getDSNName(tableName, groupValue);
				dsnTableName.addDSNName(dsnName);
			}
		}
		
		return result;
	}
	
	/**
	 * Only for groups without shard fields. A null group value goes through strict matching and
	 * falls back to the default source.
	 */
	public String getOneDSNName(String tableName) throws Throwable {
		if (groupFields != null && !groupFields.isEmpty()) {
			throw new RuntimeException("表" + tableName + "应该处在一个确定的数据库中，不应该出现在分组" + this.getKey() + "中。");
		}
		
		String dsnName = getDSNName(tableName, (OneGroupValue) null);
		return dsnName;
	}
	
	public void addDetailTableExtra(HeadDetailTable detailTableExtra) {
		String detailTableName = detailTableExtra.detailTableName;

		// A detail table name, compared ignoring case, may be registered under only one head table
		// per group.
		if (detailTables.containsKey(detailTableName)) {
			throw new RuntimeException("分库分表，扩展明细表只支持挂在一张主表上，而" + detailTableName + "出现在多张主表上。");
		}
		
		this.detailTables.put(detailTableName, detailTableExtra);
	}
	
	public Collection<HeadDetailTable> getDetailTableExtras() {
		return this.detailTables.values();
	}

	public String getColumnNameInTable(GroupField groupField, String tableName) {
		// The field's position in groupFields indexes the table's column-name array, so both must
		// list fields in the same order.
		int index = this.groupFields.indexOf(groupField);
		GroupTable groupTable = this.groupTables.get(tableName);
		String columnName = groupTable.getGroupColumnNames()[index];
		return columnName;
	}
	
	/**
	 * Replaces the list rather than clearing it, and drops the name cache.
	 */
	public void clearDsn() {
		 dsnItems = new ArrayList<>();
		 dsnNamesCache = null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(512);
		builder.append(key).append("[");
		for (String tableName : groupTables.keySet()) {
			builder.append(tableName).append(",");
		}
		// Removes the last character, turning G[T1,T2, into G[T1,T2]. With no tables it removes
		// the "[" and gives G].
		builder.delete(builder.length() - 1, builder.length()).append("]");
		return builder.toString();
	}
}
