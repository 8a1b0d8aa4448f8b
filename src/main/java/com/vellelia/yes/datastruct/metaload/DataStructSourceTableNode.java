/*
 * Holds one table of a data-structure source as a node in a parent/child tree. It also keeps the
 * source column that linked it and a lazily fetched WHERE expression for its table from
 * DataStructUtils. The tree builder links nodes through addChild, which allows each node only one
 * parent.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.ArrayList;
import java.util.List;

public class DataStructSourceTableNode {
	public final MetaDataStructSource source;
	public final MetaDataStructTable table;
	private MetaDataStructSourceColumn sourceColumn;
	DataStructSourceTableNode parent;
	List<DataStructSourceTableNode> children;
	private WhereExp whereExp;

	DataStructSourceTableNode(MetaDataStructSource source, MetaDataStructTable table) {
		this.source = source;
		this.table = table;
	}

	public void addChild(DataStructSourceTableNode child) {
		// Re-adding a child under the same parent is ignored, so repeated links create no
		// duplicate child; a different existing parent throws.
		if (child.parent != null) {
			if (child.parent == this) {
				return;
			}
			throw new AssertionError("数据结构表" + child.table.getKey() + "存在至少两个父节点，错误。");
		}
		child.parent = this;
		if (this.children == null) {
			this.children = new ArrayList<DataStructSourceTableNode>();
		}
		this.children.add(child);
	}

	public List<DataStructSourceTableNode> getChildren() {
		return children;
	}

	public void setSourceColumn(MetaDataStructSourceColumn sourceColumn) {
		this.sourceColumn = sourceColumn;
	}
	
	public MetaDataStructSourceColumn getSourceColumn() {
		return sourceColumn;
	}

	public MetaDataObject getDataObject() throws Throwable {
		return MetaFactory.getGlobalInstance().getDataObject(table.getRefDataObject());
	}
	
	public WhereExp getWhereExp() throws Throwable {
		// The expression is cached once found. When the map has no entry for this table, null is
		// returned and the lookup runs again on the next call.
		if (whereExp == null) {
			MetaDataStruct dataStruct = this.table.getDataStruct();
			whereExp = DataStructUtils.getSourceWhereExpression(dataStruct, source).get(table);
		}
		return whereExp;
	}

	@Override
	public String toString() {
		return super.toString() + "@" + this.table.getKey();
	}
}
