/*
 * Describes one edge from a source table to a target table in an ERPMetaMap. searchEdgeMap looks
 * up the source table's settings, records its target table key, and builds top-down chains of
 * table keys for both sides. Child edges, keyed by source table key, form a tree under each edge,
 * and mainTableParent is only stored and returned.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.HashMap;

public class ERPMetaMapEdge {
	private String sourceTableKey;
	private String targetTableKey;
	private ArrayList<String> sourceTableList = null;
	private ArrayList<String> targetTableList = null;
	private HashMap<String, ERPMetaMapEdge> childEdgeMap = new HashMap<String, ERPMetaMapEdge>();
	private boolean mainTableParent = false;

	public ERPMetaMapEdge(String sourceTableKey) {
		super();
		this.sourceTableKey = sourceTableKey;
	}

	public void searchEdgeMap(ERPMetaMap metaMap, MetaDataObject sourceDataObject, MetaDataObject targetDataObject) {
		ERPMetaSourceTable sourceTable = metaMap.getSourceTableCollection().get(this.sourceTableKey);
		if (sourceTable == null) {
			// A source table key missing from the map's settings raises MetaException, with the
			// map key in the message.
			throw new MetaException(MetaException.MAP_PRIMARY_TABLE_NOT_SET, SimpleStringFormat.format(StringTable.getString(
					null, "", "MapPrimaryTableNotSet"), metaMap.getKey()));
		}
		// 数据模型的走法
		this.targetTableKey = sourceTable.getTargetTableKey();
		// SERVICE and SQL sources have no parent chain in the data object, so only their own key
		// is placed at the front of a list created on first use.
		if (sourceTable.getType().equals("SERVICE") || sourceTable.getType().equals("SQL")) {
			if(this.sourceTableList == null){
				this.sourceTableList = new ArrayList<String>();
			}
			this.sourceTableList.add(0, this.sourceTableKey);
		} else {
			this.sourceTableList = this.buildTableChain(sourceDataObject, this.sourceTableKey);
		}
		this.targetTableList = this.buildTableChain(targetDataObject, this.targetTableKey);
	}

	private ArrayList<String> buildTableChain(MetaDataObject dataObject, String tableKey) {
		ArrayList<String> tableList = new ArrayList<String>();
		// Inserting at index 0 while climbing parent keys gives a list from the top ancestor down:
		// Detail with parent Head gives [Head, Detail]. A null or empty key gives an empty list.
		while (tableKey != null && !tableKey.isEmpty()) {
			tableList.add(0, tableKey);
			MetaTable table = dataObject.getMetaTable(tableKey);
			tableKey = table.getParentKey();
		}
		return tableList;
	}

	public ArrayList<String> getSourceTableList() {
		return this.sourceTableList;
	}

	public ArrayList<String> getTargetTableList() {
		return this.targetTableList;
	}

	public void putChildEdgeList(ERPMetaMapEdge edge) {
		// An edge with the same source table key replaces the one already stored.
		this.childEdgeMap.put(edge.getSourceTableKey(), edge);
	}

	public String getSourceTableKey() {
		return sourceTableKey;
	}

	public HashMap<String, ERPMetaMapEdge> getChildEdgeMap() {
		return childEdgeMap;
	}

	public String getTargetTableKey() {
		return targetTableKey;
	}

	public boolean isMainTableParent() {
		return mainTableParent;
	}

	public void setMainTableParent(boolean mainTableParent) {
		this.mainTableParent = mainTableParent;
	}
}
