/*
 * Builds the source side of a document-to-document map from the primary source table, keeping only
 * rows whose SelectField is 1 when that column exists.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.datamap.document.src.PrimarySrcRow;
import com.vellelia.yes.datamap.document.src.SrcDocument;
import com.vellelia.yes.datamap.util.UIMapHelper;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 单据到单据映射web下需要把选择字段过滤掉
 * 
 */
public class WebPureHelper extends UIMapHelper {

	public WebPureHelper(Document doc, String mapKey, VE ve) throws Throwable {
		super(doc, mapKey, ve);
	}

	/**
	 * Walks every row of the map's primary source table; without a SelectField column all rows are
	 * kept, otherwise a row holding null or any value other than 1 is skipped.
	 */
	public SrcDocument createSrcDocument() throws Throwable {
		SrcDocument srcDoc = new SrcDocument(this.doc);
		DataTable table = this.doc.get(this.metaMapParas.getPrimaryMapEdge().getSourceTableKey());
		boolean selectRow = false;
		if (table.getMetaData().constains("SelectField")) {
			selectRow = true;
		}

		table.beforeFirst();
		while (table.next()) {
			if (selectRow
					&& (table.getObject("SelectField") == null || ((Integer) table.getObject("SelectField")) != 1)) {
				continue;
			}
			// Each kept row is recorded by bookmark rather than position, and its map key field is
			// selected first when the map needs values.
			Integer bookMark = table.getBookmark();
			if (this.metaMapParas.isNeedMapValue()) {
				this.selector.selectRow(table, table.getPos(), this.metaMapParas.getMapKeyField());
			}
			srcDoc.getPrimaryRowList().add(new PrimarySrcRow(this.metaMapParas, bookMark, this.doc));
		}

		return srcDoc;
	}

}
