/*
 * Builds and validates the parent/child tree of data-structure tables for one source. The
 * constructor first walks the source's key-field columns: a column pointing at its own table's OID
 * makes that table the root, and one pointing at another table makes that table the parent. It
 * then links each table whose WHERE expression references its own OID or SOID to the other table
 * in that expression, and finally checks the root's children for isolation. A map from table to
 * node keeps one node per table while linking; findNode later searches the finished tree.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.dev.TableRelation;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStructSourceTableTree {
	DataStructSourceTableNode root;
	
	public DataStructSourceTableTree(MetaDataStruct dataStruct, MetaDataStructSource source) throws Throwable {
		Map<MetaDataStructTable, DataStructSourceTableNode> nodeMap = new HashMap<MetaDataStructTable, DataStructSourceTableNode>();

		MetaDataStructTable structTable;
		
		for (MetaDataStructSourceColumn sourceColumn : source.getColumnCollection()) {
			MetaDataStructColumn structColumn = dataStruct.getColumnCollection().get(sourceColumn.getKey());
			if (!structColumn.isKeyField()) {
				continue;
			}
			structTable = dataStruct.getTableCollection().get(structColumn.getDataStructTableKey());
			String sourceTable = sourceColumn.getOriginalRealTable();
			
			// Table names are compared ignoring case. A self-referencing key column must map to
			// OID, and a second such column throws because only one root is allowed.
			if (structTable.getRefTable().equalsIgnoreCase(sourceTable)) {
				// 自指向
				String sourcePK = sourceColumn.getOriginalColumn();
				if ("OID".equalsIgnoreCase(sourcePK)) {
					if (root != null) {
						throw new AssertionError("数据结构源" + source.getKey() + "存在两个根表，请检查配置。");
					}
					root = getOrCreateNode(source, nodeMap, structTable);
					root.setSourceColumn(sourceColumn);
				} else {
					throw new AssertionError("数据结构源" + source.getKey() + "中的字段"+ sourceColumn.getKey() + "指向自身，但没有指向OID字段。");
				}
			} else {
				// The source table, looked up by name, becomes the parent, and the source column
				// is recorded on the child node.
				MetaDataStructTable sourceTbl = dataStruct.getTableByTableName(sourceTable);
				linkChild(source, nodeMap, sourceTbl, structTable).setSourceColumn(sourceColumn);
			}
		}
		// link tables whose conditions reference their own OID or SOID to the other table of the condition
		Map<MetaDataStructTable, WhereExp> whereExpressionMap = DataStructUtils.getStructTableWhereExpression(dataStruct);
		for (MetaDataStructTable table: dataStruct.getTableCollection()) {
			WhereExp w = whereExpressionMap.get(table);
			if (w == null) {
				continue;
			}
			
			MetaTable meta = MetaTableCache.getFullMetaTable(table.getRefTable());
			// Tables whose condition touches neither their OID nor their SOID column are not
			// linked by this pass.
			if (!w.hasColumnWhereClause(new ColumnExp(table, meta.getOIDColumn())) 
					&& !w.hasColumnWhereClause(new ColumnExp(table, meta.getSOIDColumn()))) {
				continue;
			}
			List<MetaDataStructTable> tables = w.getTables();
			int index = tables.indexOf(table);
			// The expression must name exactly two tables, this one included. For example, tables
			// [A, B] with this table at index 1 make A the parent of B.
			if (tables.size() == 2 && index >= 0) {
				linkChild(source, nodeMap, tables.get(index == 0 ? 1 : 0), table);
			} else {
				throw new AssertionError("数据结构"+dataStruct.getKey()+"表" + table.getKey() + "中的条件涉及多张表，或不存在本表，错误。");
			}
		}
		nodeMap.clear();// 后继不用
		// Only the root is passed, and checkIsolation does not recurse, so the children of deeper
		// nodes are not checked.
		checkIsolation(root);
	}

	public DataStructSourceTableNode getRoot() {
		return root;
	}
	
	private static DataStructSourceTableNode getOrCreateNode(MetaDataStructSource source, Map<MetaDataStructTable, DataStructSourceTableNode> nodeMap, MetaDataStructTable table) {
		DataStructSourceTableNode node = nodeMap.get(table);
		if (node == null) {
			node = new DataStructSourceTableNode(source, table);
			nodeMap.put(table, node);
		}
		return node;
	}
	
	/**
	 * Both nodes come from the shared map, so a table linked twice keeps one node, and addChild
	 * rejects a second, different parent.
	 */
	private static DataStructSourceTableNode linkChild(MetaDataStructSource source, Map<MetaDataStructTable, DataStructSourceTableNode> nodeMap, MetaDataStructTable parent, MetaDataStructTable child) {
		DataStructSourceTableNode parentNode = nodeMap.get(parent);
		if (parentNode == null) {
			parentNode = new DataStructSourceTableNode(source, parent);
			nodeMap.put(parent, parentNode);
		}
		DataStructSourceTableNode childNode = nodeMap.get(child);
		if (childNode == null) {
			childNode = new DataStructSourceTableNode(source, child);
			nodeMap.put(child, childNode);
		}
		parentNode.addChild(childNode);
		return childNode;
	}
	
	private static void checkIsolation(DataStructSourceTableNode node) throws Throwable {
		// Zero or one child cannot conflict, so nothing is checked.
		if (node.children == null || node.children.size() <= 1) {
			return;
		}
		// 只检查关联到父节点表的子表条件是否满足隔离性
		MetaDataObject parentDataObj = node.getDataObject();
		List<DataStructSourceTableNode> list = new ArrayList<DataStructSourceTableNode>();
		for (DataStructSourceTableNode child : node.children) {
			MetaDataObject childDataObj = child.getDataObject();
			// A child is collected when it shares the parent's data object but is not related to
			// it as parent. It is also collected when it belongs to another data object and its
			// table is not a head table.
			if (parentDataObj == childDataObj) {
				if (TableRelation.getTableRelation(parentDataObj).relation(child.table.getRefTable(), node.table.getRefTable()) != TableRelation.Relation.parent) {
					list.add(child);
				}
			} else {
				MetaTable childHeadTable = DataObjects.getMetaTableByTableNameIgnoreCase(childDataObj, child.table.getRefTable());
				if (!childHeadTable.isHead()) {
					list.add(child);
				}
			}
		}
		int size = list.size();
		if (size > 1) {
			MetaDataStructTable parentTable = list.get(0).table;
			for (int i = 1; i < size; i++) {
				// Every collected child must map to the same ref table as the first one; otherwise
				// the error reports a many-to-many relation.
				if(!list.get(i).table.getRefTable().equalsIgnoreCase(parentTable.getRefTable())) {
					throw new AssertionError("数据结构源" + node.source.getKey() + "的表" + node.table.getKey() + "中存在多对多的表。");
				}
			}
			
			WhereExp[] conditions = new WhereExp[size];
			for (int i = 0; i < size; i++) {
				conditions[i] = list.get(i).getWhereExp();
			}
			 
			// A non-null result holds the indexes of the two conditions reported as not isolated,
			// and these are named in the error.
			int[] infringe = WhereExpUtils.checkWhereIsolation(conditions, parentTable);
			if (infringe != null) {
				throw new AssertionError("数据结构源表" + parentTable.getKey() + "的条件" + conditions[infringe[0]] + "和" + conditions[infringe[1]] + "没有隔离。");
			}
		}
		
	}
	
	public DataStructSourceTableNode getNode(MetaDataStructTable table) {
		return findNode(root, table);
	}
	
	private static DataStructSourceTableNode findNode(DataStructSourceTableNode node, MetaDataStructTable table) {
		// Searches depth-first in pre-order, comparing tables by identity, and returns the first
		// match or null.
		if (node.table == table) {
			return node;
		} else if (node.children != null){
			DataStructSourceTableNode result;
			for(DataStructSourceTableNode n : node.children) {
				result = findNode(n, table);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
}
