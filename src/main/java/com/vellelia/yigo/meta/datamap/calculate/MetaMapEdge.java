package com.vellelia.yigo.meta.datamap.calculate;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A mapping edge from a source table to its target table: each side's table chain from the root
 * table down to it, and the child edges keyed by source table.
 */
public class MetaMapEdge implements Serializable {
	/**
	 * Unused by the shown code; it sets the serialized form's version.
	 */
	private static final long serialVersionUID = 1L;

	private String sourceTableKey;
	private String targetTableKey;
	/**
	 * Both table lists stay null until searchEdgeMap runs.
	 */
	private ArrayList<String> sourceTableList = null;
	private ArrayList<String> targetTableList = null;
	/**
	 * Keyed by each child edge's source table key.
	 */
	private HashMap<String, MetaMapEdge> childEdgeMap = new HashMap<String, MetaMapEdge>();
	private boolean mainTableParent = false;

	public MetaMapEdge(String sourceTableKey) {
		this.sourceTableKey = sourceTableKey;
	}

	/**
	 * Reads the edge's target table from the map's source table and builds both table chains; a
	 * source table the map lacks -> MetaException 68 (MapPrimaryTableNotSet).
	 */
	public void searchEdgeMap(MetaMap metaMap, MetaDataObject sourceDataObject, MetaDataObject targetDataObject) {
		MetaSourceTable sourceTable = metaMap.getSourceTable(this.sourceTableKey);
		if (sourceTable == null) {
			throw new MetaException(MetaException.MAP_PRIMARY_TABLE_NOT_SET, SimpleStringFormat.format(StringTable.getString(null, "", "MapPrimaryTableNotSet"),
					metaMap.getKey()));
		}
		// The target key must be set first, since the target chain below is built from it.
		this.targetTableKey = sourceTable.getTargetTableKey();
		this.sourceTableList = buildTableChain(sourceDataObject, this.sourceTableKey);
		this.targetTableList = buildTableChain(targetDataObject, this.targetTableKey);
	}

	/** The chain from the root table down to tableKey, e.g. [head, detail] for a detail table. */
	private static ArrayList<String> buildTableChain(MetaDataObject dataObject, String tableKey) {
		ArrayList<String> tableList = new ArrayList<String>();
		// A table whose parent key is null or empty is the root, so the walk stops there.
		while (tableKey != null && !tableKey.isEmpty()) {
			// Inserting at the front puts the root first, e.g. detail -> head gives [head,
			// detail].
			tableList.add(0, tableKey);
			tableKey = dataObject.getMetaTable(tableKey).getParentKey();
		}
		return tableList;
	}

	public ArrayList<String> getSourceTableList() {
		return this.sourceTableList;
	}

	public ArrayList<String> getTargetTableList() {
		return this.targetTableList;
	}

	/** A second edge of the same source table replaces the first. */
	public void putChildEdgeList(MetaMapEdge edge) {
		// Keyed by source table key, so a second edge for the same table replaces the first.
		this.childEdgeMap.put(edge.getSourceTableKey(), edge);
	}

	public String getSourceTableKey() {
		return this.sourceTableKey;
	}

	public HashMap<String, MetaMapEdge> getChildEdgeMap() {
		return this.childEdgeMap;
	}

	public String getTargetTableKey() {
		return this.targetTableKey;
	}

	/** Whether the edge hangs off the main table in place of its own parent (a level-2 table). */
	public boolean isMainTableParent() {
		return this.mainTableParent;
	}

	public void setMainTableParent(boolean mainTableParent) {
		this.mainTableParent = mainTableParent;
	}
}
