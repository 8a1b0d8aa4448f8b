package com.vellelia.yes.datamap.document.tgt;

import com.vellelia.yigo.meta.datamap.calculate.MetaMapEdge;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

public class TgtDocument {

	private Document doc = null;

	public TgtDocument(Document doc) {
		this.doc = doc;
	}

	public PrimaryTgtRow createNewPrimaryRow(MetaMapParas dataMapParas,
			MetaMapEdge primaryEdge) throws Throwable 
	{
		PrimaryTgtRow row = new PrimaryTgtRow(dataMapParas, primaryEdge, this.doc);
		return row;
	}
	
	/**
	 * Appends a fresh row to the edge's target table; append leaves the cursor on it, so its
	 * bookmark identifies the new row.
	 */
	public TgtRow createNewChildrenRow(MetaMapEdge edge, AbstractTgtRow parentRow) throws Throwable
	{
		//生成新行
		String key = edge.getTargetTableKey();
		DataTable table = this.doc.get(key);
		table.append();
				
		TgtRow row = new TgtRow(parentRow, edge, this.doc, table.getBookmark());		
		
		// Links the new row to its parent's row in the parent table.
		row.setParentBookMark(parentRow.getBookMark());
		
		return row;
	}

	public Document getDoc() {
		return doc;
	}
}
