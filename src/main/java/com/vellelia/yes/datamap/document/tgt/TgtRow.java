/*
 * Represents one row of a child target table reached by an edge, linked to its parent row. A write
 * aimed at its own table goes to its stored bookmark. A write aimed at any other table is passed
 * up to the parent, which may be another TgtRow or a PrimaryTgtRow. The chain climbs until a row
 * owns that table, or until the PrimaryTgtRow drops the write.
 */
package com.vellelia.yes.datamap.document.tgt;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class TgtRow extends AbstractTgtRow{

	private AbstractTgtRow parentRow;
	
	private DataTable table;

	public TgtRow(AbstractTgtRow parentRow, MetaMapEdge edge, Document doc, Integer bookMark) {
		this.parentRow = parentRow;
		this.edge = edge;
		this.table = doc.get(edge.getTargetTableKey());
		this.bookMark = bookMark;
	}

	public void setValue(String tagTable, String tagField, Object value)
			throws Throwable {
		if(this.edge.getTargetTableKey().equals(tagTable)){
			this.table.setBookmark(this.bookMark);
			this.table.setObject(tagField, value);
		}else{
			// Delegation climbs the parent chain one level per call.
			this.parentRow.setValue(tagTable, tagField, value);
		}
	}
	
	@Override
	public void setValue(MetaSourceField field, Object value) throws Throwable {
		String tagTableKey = field.getTargetTableKey();
		String tagFielldKey = field.getTargetFieldKey();
		if(this.edge.getTargetTableKey().equals(tagTableKey)){
			this.table.setBookmark(this.bookMark);
			this.table.setObject(tagFielldKey, value);
			
			if(field.isTargetFieldAccessControl()){
				String fieldKeyCF = tagFielldKey+"_CF";
				table.setInt(fieldKeyCF, (field.isEditable()?0:1));
			}
		}else{
			// The delegated write uses the string overload, so the _CF access-control field is
			// written only for this row's own table.
			this.parentRow.setValue(tagTableKey, tagFielldKey, value);
		}
	}
	
	/**
	 * Applies to whichever row the table cursor is on; this method does not move the cursor.
	 */
	public void setParentBookMark(Integer bookMark) throws Throwable {
		this.table.setParentBookmark(bookMark);
	}
	
	@Override
	public Integer getBookMark()
	{
		return this.bookMark;
	}
}
