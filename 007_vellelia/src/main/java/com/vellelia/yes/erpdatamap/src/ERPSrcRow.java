/*
 * Wraps one row of a RichDocument DataTable as a mapping source and builds its tree of child rows.
 * The constructor reads the row's OID. Then, for each child edge, it calls scanChildRow, whose new
 * rows recurse in the same way, so the whole subtree is built before getValue and the child
 * accessors read from it.
 */
package com.vellelia.yes.erpdatamap.src;

import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapEdge;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

public class ERPSrcRow {

	private RichDocument document;
	private String tableKey;
	private DataTable dataTable;
	private int rowIndex;
	private Long oid;
	private String tableType;

	/**
	 * Child rows grouped by the child edge's source table key; stays null when the row was built
	 * without an edge or with an edge that has no child edges.
	 */
	private HashMap<String, ArrayList<ERPSrcRow>> childRows;

	/**
	 * Scans every row of the child edge's table and keeps those whose parent field equals
	 * parentIndex, which the constructor passes as the parent row's OID; a row with a null parent
	 * value never matches because Long.equals is used.
	 */
	public static final ArrayList<ERPSrcRow> scanChildRow(RichDocument document, ERPMetaMapEdge childEdge, Long parentIndex, String tableType) throws Throwable {
		String tableKey = childEdge.getSourceTableKey();

		ArrayList<ERPSrcRow> result = new ArrayList<ERPSrcRow>();
		DataTable dataTable = document.get(tableKey);
		boolean isMainTableParent = childEdge.isMainTableParent();
		// The edge decides the link column: SOID when its parent is the main table, POID
		// otherwise.
		String parentField = isMainTableParent ? "SOID" : "POID";
		int count = dataTable.size();
		for (int i = 0; i < count; i++) {
			Long parentOID = dataTable.getLong(i, parentField);
			if (parentIndex.equals(parentOID)) {
				ERPSrcRow row = new ERPSrcRow(document, childEdge, tableKey, dataTable, i, tableType);
				result.add(row);
			}
		}
		return result;
	}

	public ERPSrcRow(RichDocument document, ERPMetaMapEdge edge, String tableKey, DataTable dataTable, int rowIndex, String tableType) throws Throwable {
		this.document = document;
		this.tableKey = tableKey;
		this.dataTable = dataTable;
		this.rowIndex = rowIndex;
		this.oid = this.dataTable.getLong(rowIndex, "OID");
		this.tableType = tableType;
		if (edge != null && edge.getChildEdgeMap().size() > 0) {
			this.childRows = new HashMap<String, ArrayList<ERPSrcRow>>();
			for (ERPMetaMapEdge childEdge : edge.getChildEdgeMap().values()) {
				ArrayList<ERPSrcRow> rows = scanChildRow(document, childEdge, this.oid, this.tableType);
				this.childRows.put(childEdge.getSourceTableKey(), rows);
			}
		}
	}

	public Object getValue(String fieldKey) throws Throwable {
		IDLookup idLook = IDLookup.getIDLookup(this.document.getMetaForm());
		String tableKey = idLook.getTableKeyByFieldKey(fieldKey);
		// 服务表头特殊处理
		if (this.tableType.equalsIgnoreCase("SERVICE")) {
			boolean constains = this.dataTable.getMetaData().constains(fieldKey);
			if (constains) {
				return this.dataTable.getObject(this.rowIndex, fieldKey);
			} else {
				return "";
			}
		}

		if (fieldKey.equalsIgnoreCase("OID")) {
			return this.oid;
		} else if (fieldKey.equalsIgnoreCase("SOID")) {
			return this.dataTable.getLong(this.rowIndex, "SOID");
		}

		// Head-table fields are read from this row only when their table is this row's table;
		// fields of any other table go through the document by this row's OID.
		if (this.document.getMetaDataObject().getMetaTable(tableKey).isHead()) {
			String columnKey = idLook.getColumnKeyByFieldKey(fieldKey);
			if (tableKey.equalsIgnoreCase(this.tableKey)) {
				return this.dataTable.getObject(this.rowIndex, columnKey);
			} else {
				return this.document.getValue(fieldKey, this.oid);
			}
		} else {
			return this.document.getValue(fieldKey, this.oid);
		}
	}

	public int getChildrenRowCount(String tableKey) {
		ArrayList<ERPSrcRow> rows = this.childRows.get(tableKey);
		return rows == null ? 0 : rows.size();
	}

	public ERPSrcRow getChildrenRow(String tableKey, int index) {
		ArrayList<ERPSrcRow> rows = this.childRows.get(tableKey);
		return rows.get(index);
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public Long getOID() {
		return oid;
	}

	public String getTableType() {
		return this.tableType;
	}

}
