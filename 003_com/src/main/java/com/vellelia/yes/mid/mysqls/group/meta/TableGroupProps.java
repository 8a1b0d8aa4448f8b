/*
 * Builds a single table-to-group property map, created lazily the first time getInstance is
 * called, that decides which database group each table belongs to. The private constructor runs
 * three passes in a fixed order. init walks every configured group and the data objects that use
 * its tables, marking head, detail, extra, migration and relation tables and linking them to each
 * other. sortDetailTableInDetailGroup then puts detail links into tree order, and
 * processVariableTypes marks tables whose data-object main table has no properties. The public
 * lookups read the finished map and fall back to the default group or default DSN for tables that
 * have no entry.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.mysqls.group.DataObjectRelationTable;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 表的属性
 */
public class TableGroupProps {

	// initialization-on-demand holder
	private static class TableGroupPropsHolder {
		/**
		 * The JVM initializes this nested class only when instance is first read, so construction
		 * is deferred to the first getInstance call and runs once under class-initialization
		 * locking; if the constructor throws, that first call fails with
		 * ExceptionInInitializerError.
		 */
		private final static TableGroupProps instance = new TableGroupProps();
	}

	public static TableGroupProps getInstance() {
		return TableGroupPropsHolder.instance;
	}

	/**
	 * Filled only during construction; entries are looked up by table name and shared, so a link
	 * made to an entry is seen by every later reference to that table.
	 */
	private HashMapIgnoreCase<TableGroupProp> elements = new HashMapIgnoreCase<TableGroupProp>();

	/**
	 * Returns the existing entry or creates and stores one, so head and detail links made from
	 * different data objects all point at the same TableGroupProp object.
	 */
	private TableGroupProp getTableGroupPropEnsure(String tableName) {
		TableGroupProp tableGroupProp = elements.get(tableName);
		if (tableGroupProp == null) {
			tableGroupProp = new TableGroupProp(tableName);
			elements.put(tableName, tableGroupProp);
		}
		return tableGroupProp;
	}

	public TableGroupProp getTableGroupProp(String tableName) {
		return elements.get(tableName);
	}

	/**
	 * 没有配置在xml中的表，则取默认的分组；否则没有直接指定分组时，抛出异常
	 */
	public Group getGroupForMigration(String tableName) {
		Group result = null;
		// Unlike getFixedGroup, a table that has properties but no directly assigned group (for
		// example a head table grouped by its detail) is rejected here rather than resolved
		// through its links.
		TableGroupProp tableGroupProp = elements.get(tableName);
		if (tableGroupProp != null) {
			result = tableGroupProp.getGroup();
			if (result == null)
				throw new RuntimeException("分库设置错误，迁移表" + tableName + "没有直接指定分库规则。");
		} else
			result = GroupConfig.instance.getGroups().getDefaultGroup();
		return result;
	}

	/**
	 * 如果没有配置在xml中的表，则取默认的分组；否则在没有明确对应的分组，则取其主表或者细表的分组。
	 */
	public Group getFixedGroup(String tableName) {
		Group result = null;
		TableGroupProp tableGroupProp = elements.get(tableName);
		if (tableGroupProp != null) {
			result = tableGroupProp.getGroup();
			if (result == null) {
				// Only these two types are resolved indirectly; any other type with no direct
				// group returns null.
				TableGroupType type = tableGroupProp.getFixedType();
				if (type == TableGroupType.HeadTableInGroupByDetailTable)
					result = tableGroupProp.getGroupDetailTable().getGroup();
				else if (type == TableGroupType.DetailTableExtra) {
					String headTableName = tableGroupProp.getHeadTableForDetailTableExtra().headTableName;
					// The entry exists because init links an extra table only while processing its
					// head as a configured group table, and it ensures that head's entry first.
					result = elements.get(headTableName).getGroup();
				}
			}
		} else
			result = GroupConfig.instance.getGroups().getDefaultGroup();
		return result;
	}

	private void init(GroupConfig groupConfig) throws Throwable {
		for (Group group : groupConfig.getGroups()) {
			// 迁移表的增量表和新表不配置在xml中，在这里按照所在分组配置。
			Map<String, GroupTable> newGroupTables = null;

			// Each table configured for this group gets the group directly; other tables reached
			// through data objects get only types and links.
			for (Entry<String, GroupTable> entry : group.getDefTableNams().entrySet()) {
				String tableName = entry.getKey();
				GroupTable groupTable = entry.getValue();
				TableGroupProp tableGroupProp = getTableGroupPropEnsure(tableName);
				tableGroupProp.setGroup(group);
				List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableName);
				if (dataObjects != null) {
					for (MetaDataObject dataObject : dataObjects) {
						// 处理主细关系
						if (isDataObjectValidForInitGroup(dataObject)) {
							// DataObject中落库表多于1张，且(其落库主表等于自己，或其落库的明细表不等于自己)
							// 则表示此表为主细DataObject中的主或细表
							String headTableKey = dataObject.getMainTableKey();
							// When no main table key is given, the first table in the collection
							// serves as head; isDataObjectValidForInitGroup has already required
							// more than one persisted table.
							if ((headTableKey == null || headTableKey.length() == 0)
									&& dataObject.getTableCollection().size() > 1)
								headTableKey = dataObject.getTableCollection().get(0).getKey();
							if (headTableKey.equalsIgnoreCase(tableName))
								/*
								 * 如果当前表与其落库主表的名字相等，则它是主表。即位于第1层的落库表
								 */
								tableGroupProp.setFixedType(TableGroupType.HeadTableInGroupByHeadTable);
							else {
								/*
								 * 如果当前表与其落库主表的名字不相等，则它是细表。即它的parentKey不是其本身；则将
								 * 其分组与落库主表分组一致
								 */
								tableGroupProp.setFixedType(TableGroupType.DetailTableInGroupByDetailTable);
								// The detail records its head, and the head is marked as grouped
								// by this detail and points back to it, which is how getFixedGroup
								// gives the head the detail's group.
								tableGroupProp.setHeadTableName(headTableKey);
								TableGroupProp tableGroupPropMain = getTableGroupPropEnsure(headTableKey);
								tableGroupPropMain.setFixedType(TableGroupType.HeadTableInGroupByDetailTable);
								tableGroupPropMain.setGroupDetailTable(tableGroupProp);
							}
							// Metadata of the configured table itself, used below to check that it
							// is a direct child of the head.
							MetaTable groupMetaTable = DataObjects.getMetaTableByTableNameIgnoreCase(dataObject,tableName);
							// 处理落库的多表
							List<String> sortTableKeys = this.getSortTableKeys(dataObject);// 这里培植按照按照层次排好序的表标识。
							for (int index = 0; index < sortTableKeys.size(); index++) {
								MetaTable metaTableOther = dataObject.getTableCollection().get(sortTableKeys.get(index));
								if (!metaTableOther.isPersist())
									continue;
								String tableNameOther = metaTableOther.getKey();
								if(tableNameOther.equalsIgnoreCase(tableName))
									continue;
								TableGroupProp tableGroupPropOther = getTableGroupPropEnsure(tableNameOther);
								// The other table is the head, so the configured table is a
								// detail; its parent key must be empty or name the head, otherwise
								// it is a detail of a detail and is refused.
								if (tableNameOther.equalsIgnoreCase(headTableKey)) {
									String groupTableParent = groupMetaTable.getParentKey();
									if(groupTableParent!=null&&groupTableParent.length()>0&&!groupTableParent.equals(tableNameOther)){
										throw new RuntimeException("分库设置错误，只支持一级明细表分库，不支持明细表的明细表"+tableName+"分组。");
									}									
									tableGroupPropOther.setFixedType(TableGroupType.HeadTableInGroupByDetailTable);
									tableGroupPropOther.setGroupDetailTable(tableGroupProp);
								} else {
									// A missing or non-persisted parent falls back to the head
									// table, so every link points at a persisted table.
									String tableNameParent = metaTableOther.getParentKey();
									if (tableNameParent == null || tableNameParent.length() == 0) {
										tableNameParent = headTableKey;// dataObject's headtable is parent if parentkey of metatable is empty
									}
									if(!dataObject.getTable(tableNameParent).isPersist()){
										tableNameParent = headTableKey;// dataObject's headtable is parent if parent metatable is not persist
									}
									TableGroupProp tableGroupPropParent = getTableGroupPropEnsure(tableNameParent);
									tableGroupPropOther.addParentTable(tableGroupPropParent);
									// Types are stored per head table key, so one table can hold
									// different roles under different data objects.
									TableGroupType parentType = tableGroupPropParent.getType(headTableKey);
									// Parent follows the head's grouping: the other table becomes
									// a head-grouped detail and is linked from the configured
									// table by SOID.
									if(parentType == TableGroupType.HeadTableInGroupByHeadTable||parentType == TableGroupType.DetailTableInGroupByHeadTable){
										tableGroupPropOther.setType(headTableKey,TableGroupType.DetailTableInGroupByHeadTable);
										tableGroupProp.addDetailTable(new HeadDetailTable(tableName, tableNameOther, "SOID"));
									} else if(parentType == TableGroupType.DetailTableInGroupByDetailTable||parentType == TableGroupType.SonDetailTableInGroupByDetailTable){
										tableGroupPropOther.setType(headTableKey,TableGroupType.SonDetailTableInGroupByDetailTable);
										tableGroupProp.addDetailTable(new HeadDetailTable(metaTableOther.getParentKey(), tableNameOther, "POID"));
									} else if(parentType == TableGroupType.HeadTableInGroupByDetailTable||parentType == TableGroupType.OtherDetailTableInGroupByDetailTable){
										tableGroupPropOther.setType(headTableKey,TableGroupType.OtherDetailTableInGroupByDetailTable);
										TableGroupProp tableGroupPropHead = getTableGroupPropEnsure(headTableKey);
										tableGroupPropHead.addDetailTable(new HeadDetailTable(headTableKey, tableNameOther, "SOID"));
									} else {
										// Any other parent type, including no type at all, stops
										// initialization.
										throw new RuntimeException("分库设置错误，数据对象"+dataObject.getKey()+"表"+tableNameOther+"无法确定分库类型。");
									}
								}
							}
						}

						// 处理其他：数据迁移对象(二级类型6)且迁移更新策略为5
						if (dataObject.getSecondaryType() == 6
								&& dataObject.getMigrationUpdateStrategy() == 5) {
							tableGroupProp.setFixedType(TableGroupType.SimpleTable);
							String incrTableName = dataObject.getErpMigrationIncrTable().getKey();
							// The increment and new tables get their own properties; tableGroupProp
							// keeps pointing at the configured table.
							TableGroupProp incrTableGroupProp = getTableGroupPropEnsure(incrTableName);
							incrTableGroupProp.setGroup(group);
							incrTableGroupProp.setFixedType(TableGroupType.SimpleTable);

							// Created lazily and added to the group only after this group's table
							// loop finishes.
							if (newGroupTables == null)
								newGroupTables = new HashMap<String, GroupTable>();
							newGroupTables.put(incrTableName, new GroupTable(groupTable.getGroupColumnNames()));

							String newTableName = dataObject.getErpMigrationNewTable().getKey();
							TableGroupProp newTableGroupProp = getTableGroupPropEnsure(newTableName);
							newTableGroupProp.setGroup(group);
							newTableGroupProp.setFixedType(TableGroupType.SimpleTable);

							newGroupTables.put(newTableName, new GroupTable(groupTable.getGroupColumnNames()));
						}
					}
					// A configured table used by data objects but left untyped becomes a simple
					// table; one with no data objects keeps no fixed type.
					if (tableGroupProp.getFixedType() == null)
						tableGroupProp.setFixedType(TableGroupType.SimpleTable);
				}

				// 处理扩展子表
				for (HeadDetailTable detailTableExtra : group.getDetailTableExtras()) {
					// Extra detail tables configured on the group attach to their head by the
					// extra's own head-detail relation.
					if (detailTableExtra.headTableName.equalsIgnoreCase(tableName)) {
						TableGroupProp tableGroupPropOther = getTableGroupPropEnsure(detailTableExtra.detailTableName);
						tableGroupPropOther.setFixedType(TableGroupType.DetailTableExtra);
						tableGroupPropOther.setHeadTableForDetailTableExtra(detailTableExtra);
						tableGroupProp.addDetailTable(detailTableExtra);// 按照扩展子表的主细关系，不是默认的组内主细关系。
					}
				}
			}
			// 添加迁移表的增量表和新表
			if (newGroupTables != null) {
				for (Entry<String, GroupTable> entry : newGroupTables.entrySet()) {
					group.addTable(entry.getKey(), entry.getValue());
				}
			}
		}

		// 处理DataObjectRelationTable
		for (DataObjectRelationTable relationTable : groupConfig.getDataObjectRelationTables()) {
			// Runs after all groups, so this type replaces any fixed type set earlier for the same
			// table.
			String tableName = relationTable.name;
			TableGroupProp tableGroupProp = getTableGroupPropEnsure(tableName);
			tableGroupProp.setFixedType(TableGroupType.DataObjectRelationTable);
		}
	}

	
    /**
     * Groups table keys by levelID in first-seen order, not numeric order: tables A(0), B(1),
     * C(2), D(1) yield A, B, D, C.
     */
    private List<String> getSortTableKeys(MetaDataObject dataObject) {
	List<String> result = new ArrayList<String>();
	MetaTableCollection tableCollection = dataObject.getTableCollection();
	LinkedHashMap<Integer, List<String>> tableKeysByLevel = new LinkedHashMap<Integer, List<String>>();
	for (MetaTable table : tableCollection) {
	    int levelID = table.getLevelID();
	    String tableKey = table.getKey();
	    List<String> tableKeys = tableKeysByLevel.get(levelID);
	    if (tableKeys == null) {
		tableKeys = new ArrayList<String>();
		tableKeysByLevel.put(levelID, tableKeys);
	    }
	    tableKeys.add(tableKey);
	}
	for (Entry<Integer, List<String>> entry : tableKeysByLevel.entrySet()) {
	    List<String> tableKeys = entry.getValue();
	    result.addAll(tableKeys);
	}
	return result;
    }

	/**
	 * True only when the collection has more than one persisted table; a null collection, or three
	 * tables with one persisted, gives false.
	 */
	public static boolean isDataObjectValidForInitGroup(MetaDataObject dataObject) {
		MetaTableCollection metaTables = dataObject.getTableCollection();
		if(metaTables==null){
			return false;
		}
		int presistTableCount = 0;
		for(MetaTable metaTable :  metaTables){
			if(metaTable.isPersist()){
				presistTableCount++;
			}
		}
		if(presistTableCount>1){
			return true;
		}
		return false;
	}

	/**
	 * Adjacency entry: all detail links whose head is headHeadName.
	 */
	class Node {
		String headHeadName;
		List<HeadDetailTable> details = new ArrayList<HeadDetailTable>();
	}

	/**
	 * Reorders only the detail lists of detail-grouped tables with two or more links.
	 */
	private void sortDetailTableInDetailGroup() {
		for (TableGroupProp tableGroupProp : elements.values()) {
			if (tableGroupProp.getFixedType() != TableGroupType.DetailTableInGroupByDetailTable)
				continue;
			List<HeadDetailTable> detailTables = tableGroupProp.getDetailTables();
			int size = detailTables == null ? 0 : detailTables.size();
			if (size > 1) {
				Map<String, Node> tree = new HashMap<String, Node>();
				for (HeadDetailTable detailTable : detailTables) {
					String headTableName = detailTable.headTableName;
					Node node = tree.get(headTableName);
					if (node == null) {
						node = new Node();
						node.headHeadName = headTableName;
						tree.put(headTableName, node);
					}
					node.details.add(detailTable);
				}
				Node root = tree.get(tableGroupProp.getTableName());
				List<HeadDetailTable> sortedResult = new ArrayList<HeadDetailTable>(size);
				// Depth-first from the table's own links, each link followed by the links headed
				// by its detail: links [B→C, A→B] with root A become A→B, B→C.
				sortDetailTableInDetailGroup_fromNode(tree, root, sortedResult);
				// Links not reachable from the table itself would leave the sorted list short and
				// abort initialization.
				if (sortedResult.size() != size)
					throw new RuntimeException("分库设置错误，表" + tableGroupProp.getTableName() + "的子表的排序错误。");
				// Written back with set into the list returned by getDetailTables, keeping its
				// size.
				for (int i = 0; i < size; i++) {
					detailTables.set(i, sortedResult.get(i));
				}
			}
		}
	}

	private void sortDetailTableInDetailGroup_fromNode(Map<String, Node> tree, Node node, List<HeadDetailTable> sortedResult) {
		for (HeadDetailTable detailTable : node.details) {
			// The contains check, using HeadDetailTable.equals, keeps each link once and stops a
			// cycle from recursing again.
			if(!sortedResult.contains(detailTable)){
				sortedResult.add(detailTable);
				String detailTableName = detailTable.detailTableName;
				Node detailNode = tree.get(detailTableName);
				if (detailNode != null)
					sortDetailTableInDetailGroup_fromNode(tree, detailNode, sortedResult);
			}
		}
	}

	/**
	 * 处理还没有确定分组类型的表：如果其所在数据对象的主表没有分组属性，则对该主表设为不分组。
	 * 
	 * @throws Throwable
	 */
	private void processVariableTypes() throws Throwable {
		// Handles only tables still without a fixed type after init.
		for (TableGroupProp tableGroupProp : elements.values()) {
			if (tableGroupProp.getFixedType() != null)
				continue;
			String tableName = tableGroupProp.getTableName();
			List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableName);
			if (dataObjects != null) {
				for (MetaDataObject dataObject : dataObjects) {
					// 表多于1张时处理主细关系
					if (dataObject.getTableCollection().size() > 1) {
						String mainTableKey = dataObject.getMainTableKey();
						if (mainTableKey != null && mainTableKey.length() != 0) {
							// When the data object's main table has no entry at all, this table is
							// recorded as NotGroup under that main table key.
							TableGroupProp tmp = elements.get(mainTableKey);
							if (tmp == null) {
								tableGroupProp.setType(mainTableKey, TableGroupType.NotGroup);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 返回表所在的一个数据库，没有分组属性的表返回默认数据库
	 * 
	 * @param tableName
	 * @return DSN名字
	 * @throws Throwable
	 */
	public String getOneDSNName(String tableName) throws Throwable {
		TableGroupProp tableGroupProp = elements.get(tableName);
		if (tableGroupProp == null) {
			// A table with no properties is always read from the default DSN.
			String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
			return defaultDSNName;
		} else {
			return tableGroupProp.getOneDSNName(tableName);
		}
	}

	public String[] getPreSubmitHeadTableNames(String tableName) {
		// With no DSN items configured, the lookup is skipped and an empty array is returned.
		if (MdbDSNItems.instance.isEmpty())
			return ArrayUtils.EMPTY_STRING_ARRAY;

		TableGroupProp tableGroupProp = elements.get(tableName);
		if (tableGroupProp != null) {
			return tableGroupProp.getPreSubmitHeadTableNames();
		} else {
			return ArrayUtils.EMPTY_STRING_ARRAY;
		}
	}

	@Override
	public String toString() {
		return elements.toString();
	}

	/**
	 * The order is required: sorting needs the detail links built by init, and
	 * processVariableTypes needs every entry that init created; any failure is wrapped as a
	 * RuntimeException.
	 */
	private TableGroupProps() {
		GroupConfig groupConfig = GroupConfig.instance;
		try {
			init(groupConfig);
			sortDetailTableInDetailGroup();
			processVariableTypes();
		} catch (Throwable e) {
			throw new RuntimeException("初始化表分库分表属性出错。", e);
		}
	}
}
