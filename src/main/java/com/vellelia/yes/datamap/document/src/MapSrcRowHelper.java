/*
 * Locates rows in a source Document for mapping. One path maps each related table key to the
 * bookmark of the row tied to a given primary row. It walks up the primary edge's table chain
 * through POID/OID links, takes the first row of each head table and matches reference keys
 * against the primary row. The other path collects child SrcRow objects whose SOID or POID equals
 * a parent OID. Every lookup moves table cursors with setBookmark, beforeFirst and next, so
 * callers reposition a table before they read it.
 */
package com.vellelia.yes.datamap.document.src;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSrcRowHelper {
	/**
	 * 获取源单据各相关表对应的bookMark
	 * 
	 * @throws Throwable
	 */
	public Map<String, Integer> getBookMarkMap(Document doc, MetaMapParas metaMapParas, Integer bookMark) throws Throwable {
		String sourceTableKey;
		String parentTableKey;
		Map<String, Integer> map = new HashMap<String, Integer>();

		MetaMapEdge primaryMapEdge = metaMapParas.getPrimaryMapEdge();
		map.put(primaryMapEdge.getSourceTableKey(), bookMark);

		ArrayList<String> sourceTableList = primaryMapEdge.getSourceTableList();
		Integer preBookMark = bookMark;
		// Walks the chain from its last table back to the first, starting from bookMark: for chain
		// [A, B, C], it finds C's parent row in B, then that row's parent in A. A -1 from a failed
		// lookup is stored and passed on.
		for (int i = sourceTableList.size() - 1; i > 0; i--) {
			sourceTableKey = sourceTableList.get(i);
			parentTableKey = sourceTableList.get(i - 1);
			preBookMark = getBookMark(doc, sourceTableKey, preBookMark, parentTableKey);
			map.put(parentTableKey, preBookMark);
		}

		for (String headTableKey : metaMapParas.getSourceHeadTableList()) {
			DataTable headTable = doc.get(headTableKey);
			// Head tables are always taken at their first row.
			headTable.first();
			map.put(headTableKey, headTable.getBookmark());
		}

		// Earlier steps may have moved this cursor, and searchBookMark reads the reference key
		// values from the current primary row.
		DataTable table = doc.get(primaryMapEdge.getSourceTableKey());
		table.setBookmark(bookMark);
		// Each entry is written with put, so it replaces any bookmark already stored for that
		// table key.
		for (RefFieldMap refFieldMap : metaMapParas.getRefFieldMap().values()) {
			searchBookMark(doc, refFieldMap, table, map);
		}

		return map;
	}

	/**
	 * 通过子表bookMark找到父表bookMark
	 * 
	 * @throws Throwable
	 */
	private Integer getBookMark(Document doc, String sourceTableKey, Integer bookMark, String parentTableKey) throws Throwable {
		// Reads POID from the child row at bookMark and scans the parent table from its start for
		// the first row with that OID. It returns -1 when no row matches and leaves both cursors
		// moved.
		DataTable preSourceTable = doc.get(sourceTableKey);
		preSourceTable.setBookmark(bookMark);
		Long oid = preSourceTable.getLong("POID");
		DataTable sourceTable = doc.get(parentTableKey);
		sourceTable.beforeFirst();
		while (sourceTable.next()) {
			if (sourceTable.getLong("OID").equals(oid)) {
				return sourceTable.getBookmark();
			}
		}
		return -1;
	}

	/**
	 * 查找相关字段，是否是在源单据中，设置对应单据集的bookMark值
	 * 
	 * @throws Throwable
	 */
	private void searchBookMark(Document doc, RefFieldMap refFieldMap, DataTable masterTable, Map<String, Integer> map) throws Throwable {
		// Pairs each container column with the master row's value of its mapped column, in keySet
		// order, so index i of both lists refers to the same key.
		ArrayList<Object> sourceKeyValueList = new ArrayList<Object>();
		ArrayList<String> containerKeyList = new ArrayList<String>();
		for (String containerKey : refFieldMap.getKeySet().keySet()) {
			sourceKeyValueList.add(masterTable.getObject(refFieldMap.getKeySet().get(containerKey)));
			containerKeyList.add(containerKey);
		}
		
		DataTable srcTable = doc.get(refFieldMap.getTableKey());
		srcTable.beforeFirst();
		// The first source row whose container columns all compare equal through CompareUtil
		// records its bookmark. If no row matches, the map is left unchanged. With no key columns,
		// the first row matches.
		label: while (srcTable.next()) {
			for (int i = 0; i < containerKeyList.size(); i++) {
				if (CompareUtil.compare(srcTable.getObject(containerKeyList.get(i)), sourceKeyValueList.get(i)) != 0) {
					continue label;
				}
			}
			map.put(refFieldMap.getTableKey(), srcTable.getBookmark());
			break;
		}
	}

	public List<IMapSrcRow> scanChildRow(IMapSrcRow parentRow, Document doc, MetaMapEdge metaMapEage, Long oid) throws Throwable {
		String sourceTableKey = metaMapEage.getSourceTableKey();
		List<IMapSrcRow> rowList = new ArrayList<IMapSrcRow>();
		DataTable chileSrcTable = doc.get(sourceTableKey);
		chileSrcTable.beforeFirst();
		
		// Child rows point to their parent through SOID when the edge's parent is the main table,
		// and through POID otherwise.
		String parentIDKey = metaMapEage.isMainTableParent() ? "SOID" : "POID";
		while (chileSrcTable.next()) {
			if (oid.equals((Long) chileSrcTable.getObject(parentIDKey))) {
				// The SrcRow constructor reads OID from the cursor, which sits on this match, and
				// recursively scans its own child edges, so one call builds the whole subtree
				// below oid.
				SrcRow row = new SrcRow(parentRow, metaMapEage, doc, chileSrcTable.getBookmark()); 
				rowList.add(row);
			}
		}
		
		return rowList;
	}
}
