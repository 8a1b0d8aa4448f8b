/*
 * Lets expansion code work against a rich document through IExpandDataService. The document and
 * the IDLookup for its form are captured once, at construction. Reads, writes, detail appends and
 * change events all go to that document. eval instead fetches the parser and document from the
 * context each time, and evaluates with the given table's bookmark moved to the requested row.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.data;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DocumentExpandDataService implements IExpandDataService {
	
	private RichDocument richDocument = null;
	
	private RichDocumentContext context = null;
	
	private IDLookup idLookup = null;
	
	public DocumentExpandDataService(RichDocumentContext context) {
		this.context = context;
		this.richDocument = context.getRichDocument();
		this.idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
	}
	
	@Override
	public DataTable getSourceDataTable(String tableKey) {
		return richDocument.get_impl(tableKey);
	}
	
	@Override
	public Object eval(String tableKey, int bookmark, String expression) throws Throwable {
		IEval midParser = this.context.getMidParser();
		RichDocument richDocument = this.context.getRichDocument();
		// Saves the current row so it can be put back after the expression has been evaluated
		// against the requested bookmark.
		int oldBookmark = richDocument.getCurrentBookMark(tableKey);
		richDocument.setCurrentBookMark(tableKey, bookmark);
		// Evaluates at parser index 0; the row it sees comes from the bookmark set just above.
		Object o = midParser.eval(0, expression);
		richDocument.setCurrentBookMark(tableKey, oldBookmark);
		return o;
	}
	
	@Override
	public void setValue(String tableKey, int bookmark, String fieldKey, Object value) throws Throwable {
		// tableKey is unused here; the document locates the field by fieldKey alone.
		richDocument.setValue(fieldKey, bookmark, value);
	}
	
	@Override
	public void setValueToTable(String tableKey, int bookmark, String columnKey, Object value) throws Throwable {
		DataTable dt = this.getSourceDataTable(tableKey);
		// Skips the write when the table has no such column. When it does write, the table's
		// bookmark is left at the given row.
		if (dt.getMetaData().constains(columnKey)) {
			dt.setBookmark(bookmark);
			dt.setObject(columnKey, value);
		}
	}
	
	@Override
	public int appendDetail(String tableKey) throws Throwable {
		return richDocument.appendDetail(tableKey);
	}
	
	@Override
	public Object getValue(String tableKey, int bookmark, String fieldKey) throws Throwable {
		// tableKey is unused here; the value is read by field key and bookmark.
		return richDocument.getValue(fieldKey, bookmark);
	}
	
	@Override
	public void fireValueChanged(String tableKey, int bookmark, boolean isDict) throws Throwable {
		richDocument.fireValueChanged(context, tableKey, bookmark, isDict);
	}
	
	@Override
	public String getColumnKey(String fieldKey) throws Exception {
		return idLookup.getColumnKeyByFieldKey(fieldKey);
	}
	
	@Override
	public int getCurBookMark(String tableKey) throws Throwable {
		return richDocument.getCurrentBookMark(tableKey);
	}
	
}
