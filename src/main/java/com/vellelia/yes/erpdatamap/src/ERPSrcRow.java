/*
 * Wraps one row of a RichDocument DataTable as a mapping source and, when it is constructed,
 * builds the tree of its child rows. scanChildRow collects the rows of an edge's source table
 * whose parent column matches a given OID. The constructor calls scanChildRow for each child edge
 * of its own edge, so construction recurses down the edge tree until an edge has no children.
 * getValue and getDocValue read a field either from the wrapped row or through document.getValue
 * by OID, depending on the table type and on whether the field's table is a head table. The
 * tableType passed in is shared by the whole tree.
 */
package com.vellelia.yes.erpdatamap.src;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapEdge;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

public class ERPSrcRow{

	private RichDocument document;
	private String tableKey;
	private DataTable dataTable;
	private int rowIndex;
	private Long oid;
	private String tableType;
	private HashMap<String, ArrayList<ERPSrcRow>> childRows;
	
	public static final ArrayList<ERPSrcRow> scanChildRow(RichDocument document, ERPMetaMapEdge edge, Long parentOID, String tableType) throws Throwable {
		String sourceTableKey = edge.getSourceTableKey();
		ArrayList<ERPSrcRow> rows = new ArrayList<ERPSrcRow>();
		DataTable dataTable = document.get(sourceTableKey);
		// Edges whose parent is the main table link rows by "SOID", others by "POID"; a row
		// belongs to the parent only when that column equals parentOID.
		String poidKey = edge.isMainTableParent() ? "SOID" : "POID";
		int rowCount = dataTable.size();
		for (int i = 0; i < rowCount; i++) {
			Long srcPOID = dataTable.getLong(i, poidKey);
			if (!parentOID.equals(srcPOID)) {
				continue;
			}
			// Each matched row is built with this edge, and that row scans its own child edges, so
			// the full subtree is loaded here.
			ERPSrcRow srcRow = new ERPSrcRow(document, edge, sourceTableKey, dataTable, i, tableType);
			rows.add(srcRow);
		}

		return rows;
	}
	
	public ERPSrcRow(RichDocument document, ERPMetaMapEdge curEdge, String tableKey, DataTable dataTable,int i, String tableType) throws Throwable {
		this.document = document;
		this.tableKey = tableKey;
		this.dataTable = dataTable;
		this.rowIndex = i;
		this.oid = this.dataTable.getLong(i, "OID");
		this.tableType = tableType;
		// childRows stays null when there is no edge or the edge has no child edges, and
		// getChildrenRowCount relies on that.
		if (null != curEdge && curEdge.getChildEdgeMap().size() > 0) {
			childRows = new HashMap<String, ArrayList<ERPSrcRow>>();
			for(ERPMetaMapEdge childEdge : curEdge.getChildEdgeMap().values()) {
				ArrayList<ERPSrcRow> childRow = ERPSrcRow.scanChildRow(document, childEdge, oid, tableType);
				// The map is keyed by the child's source table key, so two child edges sharing
				// that key would keep only the last scan.
				childRows.put(childEdge.getSourceTableKey(), childRow);
			}
		}
	}

	public Object getValue(String srcFieldKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String srcTableKey = idLookup.getTableKeyByFieldKey(srcFieldKey);
		// For "SERVICE" tables the field key is used directly as a column name, and a missing
		// column yields an empty string rather than an error.
		if(tableType.equalsIgnoreCase("SERVICE")){
			if(!dataTable.getMetaData().constains(srcFieldKey)){
				return "";
			}
			return dataTable.getObject(rowIndex,srcFieldKey);
		}else if (srcFieldKey.equalsIgnoreCase("OID")) {
			return oid;
		} else if (srcFieldKey.equalsIgnoreCase("SOID")) {
			return dataTable.getLong(rowIndex, "SOID");
		} else {
			// A head-table field is read from this row only when its table is the one this row
			// wraps; other head fields and all detail fields are looked up in the document by this
			// row's OID.
			boolean isHead = document.getMetaDataObject().getMetaTable(srcTableKey).isHead();
			if (isHead == true) {
				String srcColumnKey = idLookup.getColumnKeyByFieldKey(srcFieldKey);
				if (srcTableKey.equalsIgnoreCase(this.tableKey)) {
					return dataTable.getObject(this.rowIndex, srcColumnKey);
				} else {
					return document.getValue(srcFieldKey, oid);
				}
			} else {
				return document.getValue(srcFieldKey, oid);
			}
		}
	}

	public Object getDocValue(String srcFieldKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String srcTableKey = idLookup.getTableKeyByFieldKey(srcFieldKey);
		if(tableType.equalsIgnoreCase("SERVICE")) {
			// Unlike getValue, the field key is first mapped to a column key, and the field key
			// itself is used when that lookup gives a blank or null result.
			String srcColumnKey = idLookup.getColumnKeyByFieldKey(srcFieldKey);
			if(StringUtil.isBlankOrNull(srcColumnKey)) {
				srcColumnKey = srcFieldKey;
			}
			if(!dataTable.getMetaData().constains(srcColumnKey)){
				return "";
			}
			return dataTable.getObject(this.rowIndex,srcColumnKey);
		}else {
			if (srcFieldKey.equalsIgnoreCase("OID")) {
				return oid;
			}else if (srcFieldKey.equalsIgnoreCase("SOID")) {
				return dataTable.getLong(rowIndex, "SOID");
			}else {
				boolean isHead = document.getMetaDataObject().getMetaTable(srcTableKey).isHead();
				if(isHead == true) {
					String srcColumnKey = idLookup.getColumnKeyByFieldKey(srcFieldKey);
					if (srcTableKey.equalsIgnoreCase(this.tableKey)) {
						return dataTable.getObject(this.rowIndex, srcColumnKey);
					}else {
						return document.getValue(srcFieldKey, oid);
					}
				}else {
					return document.getValue(srcFieldKey, oid);
				}
			}
		}
	}

	public int getChildrenRowCount(String tableKey) {
		// 无子表时不建子行映射
		if (this.childRows == null) {
			return 0;
		}
		ArrayList<ERPSrcRow> childrenRow = this.childRows.get(tableKey);
		return null == childrenRow ? 0 : childrenRow.size();
	}

	/**
	 * Only valid for an index below getChildrenRowCount(tableKey); unlike that method, it does not
	 * handle a missing child map or table key.
	 */
	public ERPSrcRow getChildrenRow(String tableKey, int i) {
		return childRows.get(tableKey).get(i);
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public Long getOID() {
		return oid;
	}

	public String getTableType() {
		return tableType;
	}

}
