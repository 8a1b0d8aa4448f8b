/*
 * A source row held as a table plus bookmark, linked to its parent row and to its child rows
 * grouped by child table key. The constructor builds the child tree eagerly through
 * MapSrcRowHelper. Reads move the table cursor onto this row's bookmark first, and reads for other
 * tables are passed up the parent chain.
 */
package com.vellelia.yes.datamap.document.src;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;
import java.util.List;

public class SrcRow implements IMapSrcRow {
	private IMapSrcRow parentRow;
	private MetaMapEdge edge;
	private DataTable table;
	private Integer bookMark;
	private HashMap<String, List<IMapSrcRow>> childrenRowMap;

	public SrcRow(IMapSrcRow parentRow, MetaMapEdge edge, Document doc, Integer bookMark) throws Throwable {
		this.parentRow = parentRow;
		this.edge = edge;
		this.table = doc.get(edge.getSourceTableKey());
		this.bookMark = bookMark;
		// OID comes from the table's current row, not from bookMark, so the cursor must already be
		// on this row when the constructor runs.
		Long oid = (Long) this.table.getObject("OID");

		MapSrcRowHelper srcRowHelper = new MapSrcRowHelper();
		// A row with no child edges leaves childrenRowMap null.
		if (edge.getChildEdgeMap().size() > 0) {
			this.childrenRowMap = new HashMap<String, List<IMapSrcRow>>();
			for (MetaMapEdge childMapEdge : edge.getChildEdgeMap().values()) {
				List<IMapSrcRow> childrenRow = srcRowHelper.scanChildRow(this, doc, childMapEdge, oid);
				this.childrenRowMap.put(childMapEdge.getSourceTableKey(), childrenRow);
			}
		}
	}

	@Override
	public Object getValue(String sourceTableKey, String fieldKey) throws Throwable {
		if (this.edge.getSourceTableKey().equals(sourceTableKey)) {
			// The bookmark is set before each read because other rows of the same table move the
			// same cursor.
			this.table.setBookmark(this.bookMark);
			return this.table.getObject(fieldKey);
		}
		return this.parentRow.getValue(sourceTableKey, fieldKey);
	}

	@Override
	public int getChildrenRowCount(String sourceTableKey) {
		// no child edges: the map is never created
		if (this.childrenRowMap == null) {
			return 0;
		}
		// A table key that is not among this row's child edges counts as zero children.
		List<IMapSrcRow> childList = this.childrenRowMap.get(sourceTableKey);
		if (childList == null) {
			return 0;
		} else {
			return childList.size();
		}
	}

	@Override
	public IMapSrcRow getChildrenRow(String sourceTableKey, int i) {
		return this.childrenRowMap.get(sourceTableKey).get(i);
	}

	@Override
	public void setPos() {
		// Moves the table cursor onto this row so callers can read the table directly.
		this.table.setBookmark(this.bookMark);
	}

}
