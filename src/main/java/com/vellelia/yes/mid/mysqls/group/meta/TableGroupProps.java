/*
 * Builds, once per JVM, a registry from table name to TableGroupProp that records which sharding
 * group each table belongs to and how it relates to the group's defining table. The private
 * constructor runs three passes in order. initGroupTables derives groups, fixed types, parent
 * links and detail lists from GroupConfig and the data-object metadata. sortDetailTables reorders
 * each grouped detail table's detail list depth-first, and markNotGroupTables tags tables still
 * left untyped. The public lookups then read this shared map to resolve a table's group, data
 * source name or pre-submit head tables.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.erp.performance.Performance;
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
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class TableGroupProps {
	
	/**
	 * Initialization-on-demand holder: the instance, and with it the whole metadata scan, is built
	 * on the first getInstance call, and JVM class initialization runs it only once even with
	 * concurrent callers.
	 */
	private static class TableGroupPropsHolder {
		private static final TableGroupProps instance = new TableGroupProps();
	}
	
	public static TableGroupProps getInstance() {
		return TableGroupPropsHolder.instance;
	}
	
	/**
	 * Filled by the constructor's passes; every lookup below reads it by table name.
	 */
	private HashMapIgnoreCase<TableGroupProp> elements = new HashMapIgnoreCase<>();
	
	public HashMapIgnoreCase<TableGroupProp> getElements() {
		return this.elements;
	}
	
	/**
	 * 取得表的分组属性，不存在时创建并登记。
	 */
	private TableGroupProp getOrCreateTableGroupProp(String tableName) {
		TableGroupProp p = this.elements.get(tableName);
		if (p == null) {
			p = new TableGroupProp(tableName);
			this.elements.put(tableName, p);
		}
		return p;
	}
	
	public TableGroupProp getTableGroupProp(String tableName) {
		return this.elements.get(tableName);
	}
	
	/**
	 * 获得迁移数据时需要使用的分库规则。
	 * <p>1、如果表有分组属性，必须直接指定了分库规则，用之。
	 * <p>2、否则，用默认分组。
	 */
	public Group getGroupForMigration(String tableName) {
		// A table with no prop falls back to the default group, but a prop without a directly set
		// group throws instead of defaulting. So a head that is only linked to a grouped detail
		// table cannot be migrated through that link.
		Group group = null;
		TableGroupProp p = this.elements.get(tableName);
		if (p != null) {
			group = p.getGroup();
			if (group == null) {
				throw new RuntimeException("分库设置错误，迁移表" + tableName + "没有直接指定分库规则。");
			}
		}
		if (group == null) {
			group = GroupConfig.instance.getGroups().getDefaultGroup();
		}
		return group;
	}
	
	/**
	 * 业务处理时需要获得的分库规则。
	 * <p>表没有直接指定分组时，根据固定分组类型从明细表或头表取得。
	 */
	public Group getFixedGroup(String tableName) {
		// Unlike migration, a prop without a direct group is resolved one step.
		// HeadTableInGroupByDetailTable takes the group of its linked grouped detail table, and
		// DetailTableExtra takes the group of its registered head table. Other types without a
		// group yield null; the default group applies only when the table has no prop at all.
		Group group = null;
		TableGroupProp p = this.elements.get(tableName);
		if (p != null) {
			group = p.getGroup();
			if (group == null) {
				TableGroupType type = p.getFixedType();
				if (type == TableGroupType.HeadTableInGroupByDetailTable) {
					TableGroupProp p2 = p.getGroupDetailTable();
					group = p2.getGroup();
				} else if (type == TableGroupType.DetailTableExtra) { // 特殊明细
					// 这里基于一个假设：对于特殊明细必须直接指明了一个头表，不需要向上搜索。
					String headName = p.getHeadTableForDetailTableExtra().headTableName;
					TableGroupProp head = this.elements.get(headName);
					group = head.getGroup();
				}
			}
		} else {
			group = GroupConfig.instance.getGroups().getDefaultGroup();
		}
		return group;
	}
	
	private void initGroupTables(GroupConfig config) throws Throwable {
		for (Group group: config.getGroups()) {
			Map gtn2gt = group.getDefTableNams();
			// Incremental and new migration tables found for this group are collected here and
			// added to the group only after the loop over its defined tables has finished.
			Map<String, GroupTable> addTable2DefTable = null;
			for (Map.Entry e: (Set<Map.Entry>) gtn2gt.entrySet()) {
				String gtn = (String) e.getKey();
				GroupTable gt = (GroupTable) e.getValue();
				// Every table the group defines gets the group set directly, which is what
				// getGroupForMigration requires.
				TableGroupProp gtp = getOrCreateTableGroupProp(gtn);
				gtp.setGroup(group);
				
				List<MetaDataObject> mdos = DataObjects.getInstance().getDataObjectsByTableName(gtn);
				if (mdos != null) {
					for (MetaDataObject mdo: mdos) {
						if (isDataObjectValidForInitGroup(mdo)) {
							
							String ht = mdo.getMainTableKey();
							if ((ht == null || ht.length() == 0) && mdo.getTableCollection().size() > 1) { // 可能不配置主表，取单据的第一个表
								ht = mdo.getTableCollection().get(0).getKey();
							}
							// The grouped table becomes either the head of its data object or a
							// grouped detail. In the detail case the head is marked
							// HeadTableInGroupByDetailTable and points back to it. When several
							// data objects share the table, the last one processed decides.
							if (ht.equalsIgnoreCase(gtn)) {
								gtp.setFixedType(TableGroupType.HeadTableInGroupByHeadTable); // 可能是多次赋值
							} else {
								gtp.setFixedType(TableGroupType.DetailTableInGroupByDetailTable);
								gtp.setHeadTableName(ht);
								
								TableGroupProp htp = getOrCreateTableGroupProp(ht); // 在此处创建头表信息
								htp.setFixedType(TableGroupType.HeadTableInGroupByDetailTable);
								htp.setGroupDetailTable(gtp);
							}
							
							MetaTable mt = DataObjects.getMetaTableByTableNameIgnoreCase(mdo, gtn);
							
							// 持久化表名，主表在前，其余按层级和表名排序
							List<String> tables = getPersistTableKeys(mdo);
							// Each table's type below is read from its parent's entry for ht, so
							// that entry must be set before the child is reached. The main-first,
							// then level order supplies this when parents carry lower level IDs.
							for (int i = 0; i < tables.size(); i++) {
								MetaTable table = mdo.getTableCollection().get(tables.get(i));
								if (!table.isPersist()) {
									continue;
								}
								
								String t = table.getKey(); // 取实际配置的表名
								if (t.equalsIgnoreCase(gtn)) {
									continue; // 这里是处理当前分组表，自然要排除
								}
								
								TableGroupProp tp = getOrCreateTableGroupProp(t);
								
								// The head is linked to the grouped detail table. The grouped
								// table's own parent key must be empty or equal the head, which
								// limits grouping to first-level details.
								if (t.equalsIgnoreCase(ht)) {
									String mainTbl = mt.getParentKey();
									if (mainTbl != null && mainTbl.length() > 0 && !mainTbl.equals(t)) {
										throw new RuntimeException("分库设置错误，只支持一级明细表分库，不支持明细表的明细表" + gtn + "分组。");
									}
									tp.setFixedType(TableGroupType.HeadTableInGroupByDetailTable);
									tp.setGroupDetailTable(gtp);
									continue;
								}
								
								// 父表：配置了父表则用之，否则用主表。
								String mainTbl = table.getParentKey();
								if (mainTbl == null || mainTbl.length() == 0) {
									mainTbl = ht;
								}
								if (!mdo.getTable(mainTbl).isPersist()) {
									mainTbl = ht; // 非持久化的父表按主表处理
								}
								
								TableGroupProp mtp = getOrCreateTableGroupProp(mainTbl);
								tp.addParentTable(mtp);
								
								// Example with head H. If H is grouped, its child X becomes
								// DetailTableInGroupByHeadTable, linked to H by SOID. If detail D
								// is grouped, D's child becomes SonDetail, linked to its parent by
								// POID. D's sibling becomes OtherDetail and is listed under H by
								// SOID. Any other parent type stops initialization.
								TableGroupType type = mtp.getType(ht);
								if (type == TableGroupType.HeadTableInGroupByHeadTable || type == TableGroupType.DetailTableInGroupByHeadTable) {
									// 本表是标准的明细表
									tp.setType(ht, TableGroupType.DetailTableInGroupByHeadTable);
									gtp.addDetailTable(new HeadDetailTable(gtn, t, "SOID"));
								} else if (type == TableGroupType.DetailTableInGroupByDetailTable || type == TableGroupType.SonDetailTableInGroupByDetailTable) {
									// 本表是标准的明细表的明细表
									tp.setType(ht, TableGroupType.SonDetailTableInGroupByDetailTable);
									gtp.addDetailTable(new HeadDetailTable(table.getParentKey(), t, "POID"));
								} else if (type == TableGroupType.HeadTableInGroupByDetailTable || type == TableGroupType.OtherDetailTableInGroupByDetailTable) {
									// 与分组明细表平级的，添加为主表的明细表
									tp.setType(ht, TableGroupType.OtherDetailTableInGroupByDetailTable);
									TableGroupProp tp2 = getOrCreateTableGroupProp(ht);
									tp2.addDetailTable(new HeadDetailTable(ht, t, "SOID"));
								} else {
									throw new RuntimeException("分库设置错误，数据对象" + mdo.getKey()
											+ "表" + t + "无法确定分库类型。");
								}
							}
						}
						
						// Applies even to data objects rejected above. With secondary type 6 and
						// migration update strategy 5, the grouped table is retyped SimpleTable,
						// overwriting any earlier type. The object's incremental and new migration
						// tables join the same group with the same group columns.
						if (mdo.getSecondaryType().intValue() == 6 && mdo.getMigrationUpdateStrategy().intValue() == 5) {
							gtp.setFixedType(TableGroupType.SimpleTable);
							// 添加增量表
							String t1 = mdo.getErpMigrationIncrTable().getKey();
							TableGroupProp gtp1 = getOrCreateTableGroupProp(t1); // 此处创建迁移表信息
							gtp1.setGroup(group);
							gtp1.setFixedType(TableGroupType.SimpleTable);
							
							if (addTable2DefTable == null) {
								addTable2DefTable = new HashMap<>();
							}
							addTable2DefTable.put(t1, new GroupTable(gt.getGroupColumnNames()));
							
							// 添加新表
							String t2 = mdo.getErpMigrationNewTable().getKey();
							// The new table gets its own prop, so later steps in this iteration
							// (fixed type check, detail extras) still apply to gtn.
							TableGroupProp gtp2 = getOrCreateTableGroupProp(t2); // 此处创建迁移表信息
							gtp2.setGroup(group);
							gtp2.setFixedType(TableGroupType.SimpleTable);
							addTable2DefTable.put(t2, new GroupTable(gt.getGroupColumnNames()));
						}
					}
					
					// Reached only when no data object fixed a type. A main-table match gives
					// HeadTableInGroupByHeadTable, and a table with both OID and SOID gives
					// SimpleTable. Otherwise the type stays null, and the last matching data
					// object wins.
					if (gtp.getFixedType() == null) {
						// 主表按头表分组；同时带OID和SOID的表作为SimpleTable
						for (MetaDataObject mdo: mdos) {
							MetaTable mt = DataObjects.getMetaTableByTableNameIgnoreCase(mdo, gtn);
							if (gtn.equalsIgnoreCase(mdo.getMainTableKey())) {
								gtp.setFixedType(TableGroupType.HeadTableInGroupByHeadTable);
							} else if (!mt.containsKey("OID") || !mt.containsKey("SOID")) {
								continue;
							} else {
								gtp.setFixedType(TableGroupType.SimpleTable);
							}
						}
					}
				}
				
				// 还要遍历所有注册的明细关系表
				for (HeadDetailTable rt: group.getDetailTableExtras()) {
					if (rt.headTableName.equalsIgnoreCase(gtn)) {
						TableGroupProp dep = getOrCreateTableGroupProp(rt.detailTableName);
						dep.setFixedType(TableGroupType.DetailTableExtra);
						dep.setHeadTableForDetailTableExtra(rt);
						gtp.addDetailTable(rt);
					}
				}
				
				// In debug runs every defined group table must end with a fixed type, or
				// construction fails.
				if (Performance.RUN_IN_DEBUG) { // 检测某些可能的错误事件
					if (gtp.getFixedType() == null) {
						throw new RuntimeException("调用错误，计算表" + gtn + "的分组类型错误。");
					}
				}
			}
			
			if (addTable2DefTable != null) {
				for (Map.Entry<String, GroupTable> e: addTable2DefTable.entrySet()) {
					String gtn = e.getKey();
					GroupTable gt= e.getValue();
					group.addTable(gtn, gt);
				}
			}
		}
		
		// Relation tables are typed after all groups, so this overrides any fixed type set above.
		DataObjectRelationTable[] vec = config.getDataObjectRelationTables();
		for (DataObjectRelationTable ort: vec) {
			TableGroupProp gtp = getOrCreateTableGroupProp(ort.name);
			gtp.setFixedType(TableGroupType.DataObjectRelationTable);
		}
	}
	
	/**
	 * Returns the keys of persisted tables, with the main table first (by identity), then
	 * ascending level ID, and ties by case-sensitive key. Example: main M, level-1 B and A,
	 * level-2 C gives [M, A, B, C].
	 */
	private List<String> getPersistTableKeys(MetaDataObject mdo) throws Throwable {
		List<MetaTable> tables = new ArrayList<>();
		for (Iterator iter = mdo.getTableCollection().iterator(); iter.hasNext();) {
			MetaTable tbl = (MetaTable)iter.next(); 
			if (!tbl.isPersist()) {
				continue;
			}
			tables.add(tbl);
		}
		tables.sort(new Comparator() {
				
				private int compareTables(MetaTable tb1, MetaTable tb2) {
					if (mdo.getMainTable() == tb1) {
						return -1;
					} else if (mdo.getMainTable() == tb2) {
						return 1;
					}
					
					int c = Integer.compare(tb1.getLevelID(), tb2.getLevelID());
					if (c == 0) {
						return tb1.getKey().compareTo(tb2.getKey());
					} else {
						return c;
					}
				}
				
				@Override
				public int compare(Object o1, Object o2) {
					MetaTable tb1 = (MetaTable) o1;
					MetaTable tb2 = (MetaTable) o2;
					return compareTables(tb1, tb2);
				}
			});
		List<String> rst = new ArrayList<>(tables.size());
		for (MetaTable t: tables) {
			rst.add(t.getKey());
		}
		return rst;
	}
	
	/**
	 * A null table collection counts as invalid. Example: one persisted table plus two
	 * non-persisted ones gives cnt 1 and returns false.
	 */
	public static boolean isDataObjectValidForInitGroup(MetaDataObject dataObject) {
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return false;
		}
		// 持久化表多于一个的数据对象才参与分组初始化
		int cnt = 0;
		for (Iterator iter = tableCollection.iterator(); iter.hasNext();) {
			MetaTable tbl = (MetaTable)iter.next(); 
			if (!tbl.isPersist()) {
				continue;
			}
			++cnt;
		}
		return cnt > 1;
	}
	
	/**
	 * Groups detail relations by their head table name so the depth-first walk can find a table's
	 * own details.
	 */
	class Node { // 排序明细表时的辅助节点
		String tableName;
		List<HeadDetailTable> detailTables = new ArrayList<>();
	}
	
	/**
	 * 按从属关系深度优先重排分组明细表的明细表列表。
	 */
	private void sortDetailTables() {
		// Only grouped detail tables with two or more relations are reordered. Example for D:
		// [(X,Y),(D,X),(D,Z)] becomes [(D,X),(X,Y),(D,Z)], with each relation followed by those
		// headed by its detail table. Relations not reachable from D make the sizes differ, and
		// construction fails.
		for (TableGroupProp gtp: this.elements.values()) {
			if (gtp.getFixedType() != TableGroupType.DetailTableInGroupByDetailTable) {
				continue;
			}
			
			List<HeadDetailTable> detailTables = gtp.getDetailTables();
			int n = detailTables == null ? 0 : detailTables.size();
			if (n > 1) {
				Map<String, Node> map = new HashMap<>();
				for (HeadDetailTable t: detailTables) {
					String tableName = t.headTableName;
					Node node = map.get(tableName);
					if (node == null) {
						node = new Node();
						node.tableName = tableName;
						map.put(tableName, node);
					}
					node.detailTables.add(t);
				}
				
				Node node = map.get(gtp.getTableName());
				List<HeadDetailTable> sortedList = new ArrayList<>(n);
				collectSortedDetailTables(map, node, sortedList);
				
				if (sortedList.size() != n) {
					throw new RuntimeException("分库设置错误，表" + gtp.getTableName() + "的子表的排序错误。");
				}
				
				// Writes back into the list the prop returned rather than replacing it.
				for (int i = 0; i < n; i++) {
					HeadDetailTable t = sortedList.get(i);
					detailTables.set(i, t);
				}
			}
		}
	}
	
	/**
	 * Already-collected relations are skipped, so a relation reached twice is added once and a
	 * cycle between tables stops instead of recursing forever.
	 */
	private void collectSortedDetailTables(Map<String, Node> map, Node node, List<HeadDetailTable> sortedList) {
		for (HeadDetailTable t: node.detailTables) {
			if (sortedList.contains(t)) { // 使用对象而不是字符串
				continue;
			}
			sortedList.add(t);
			Node subNode = map.get(t.detailTableName);
			if (subNode != null) {
				collectSortedDetailTables(map, subNode, sortedList);
			}
		}
	}
	
	/**
	 * Only tables with no fixed type are considered. Each multi-table data object with a named
	 * main table can mark the table NotGroup for that head, per the condition below.
	 */
	private void markNotGroupTables() throws Throwable {
		for (TableGroupProp gtp: this.elements.values()) {
			if (gtp.getFixedType() != null) {
				continue;
			}
			
			String tableName = gtp.getTableName();
			List<MetaDataObject> mdos = DataObjects.getInstance().getDataObjectsByTableName(tableName);
			if (mdos == null) {
				continue;
			}
			
			for (MetaDataObject mdo: mdos) {
				if (mdo.getTableCollection().size() <= 1) {
					continue;
				}
				
				String ht = mdo.getMainTableKey();
				if (ht == null || ht.length() == 0) {
					continue;
				}
				
				// 主表没有分组属性且（没有主表对象或主表持久化）时，算作NotGroup
				if (!(mdo.getMainTable() == null || mdo.getMainTable().isPersist()) || this.elements.get(ht) != null) {
					continue;
				}
				
				gtp.setType(ht, TableGroupType.NotGroup);
			}
		}
	}
	
	/**
	 * 取得表所在的一个数据源名称；没有分组属性的表使用默认数据源。
	 */
	public String getOneDSNName(String tableName) throws Throwable {
		// Unregistered tables use the default data source; otherwise the prop chooses.
		TableGroupProp gtp = this.elements.get(tableName);
		if (gtp == null) {
			return CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
		}
		return gtp.getOneDSNName(tableName);
	}
	
	/**
	 * 预提交时需要提交的头表列表。
	 * <p>没有分库数据源或没有分组属性时返回空数组。
	 */
	public String[] getPreSubmitHeadTableNames(String tableName) {
		// Without configured sharded data sources nothing is pre-submitted, whatever props exist.
		if (MdbDSNItems.instance.isEmpty()) {
			return ArrayUtils.EMPTY_STRING_ARRAY;
		}
		
		TableGroupProp gtp = this.elements.get(tableName);
		if (gtp != null) {
			return gtp.getPreSubmitHeadTableNames();
		}
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}
	
	@Override
	public String toString() {
		// One prop per line, in the map's iteration order.
		StringBuilder str = new StringBuilder(4096);
		for (Map.Entry e: (Set<Map.Entry>)(Set)this.elements.entrySet()) {
			str.append((TableGroupProp)e.getValue()).append('\n');
		}
		return str.toString();
	}
	
	/**
	 * A null GroupConfig leaves the registry empty. Any failure is wrapped, and because this runs
	 * during holder initialization, the first getInstance call surfaces it as
	 * ExceptionInInitializerError.
	 */
	private TableGroupProps() {
		try {
			GroupConfig config = GroupConfig.instance;
			if (config != null) {
				initGroupTables(config);
				sortDetailTables();
				markNotGroupTables();
			}
		} catch (Throwable e) {
			throw new RuntimeException("初始化表分库分表属性出错。", e);
		}
	}
}
