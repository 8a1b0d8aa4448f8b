/*
 * Immutable handle to one grid row, identified by table key and bookmark, optionally with the
 * parent table key and parent bookmark that DocumentWithCurrentOID.setGridRow saves for restoring.
 * Each read or write looks the bookmark up as a row index in the given document's table, so the
 * row is found by bookmark rather than by a stored position. Bookmark -1 marks an empty grid, for
 * which reads return null and writes do nothing.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * 标识表格某一行的对象，记录表格标识、行的bookmark以及父表格标识和父行bookmark
 */
public class GridRow{
	
	public static final int GridEmptyBookMark = -1;//空表格
	
	private final String tableKey;//对应表格
	private final int bookMark;
	
	
	/**
	 * 父表格标识及父行的bookmark
	 */
	private final String parentTableKey;
	private final int parentBookmark;
	
	public GridRow(Document document, String tableKey, int bookMark) throws Throwable {
		// No parent: the parent key is null and the parent bookmark is -1.
		this(document, tableKey, bookMark, null, -1);
	}

	public GridRow(Document document, String tableKey, int bookMark, String parentTableKey, int parentBookmark) throws Throwable {
		this.tableKey = tableKey;
		this.bookMark = bookMark;
		this.parentTableKey  = parentTableKey;
		this.parentBookmark = parentBookmark;
	}
	
	/**
	 * Hash and equals use the bookmark only; table keys are not compared.
	 */
	@Override
	public int hashCode() {
		return this.bookMark;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof GridRow)){
			return false;
		}
		GridRow another = (GridRow)obj;
		return this.bookMark == another.bookMark;
	}
	
	public boolean isSameDataTable(DataTable dataTable){
		return dataTable.getKey().equals(this.tableKey);
	}
	
	public boolean isSameDataTable(String otherKey){
		return this.tableKey.equals(otherKey);
	}			
	
	private Row getRow(Document document) throws Throwable{
		if(document == null){
			return null;
		}else if(this.bookMark == GridEmptyBookMark){//空表格
			return null;
		}else{
			DataTable dataTable = document.get(this.tableKey);
			return dataTable.getRowByIndex(DataTableExUtil.getRowIndexByBookmark(dataTable,this.bookMark));
		}
	}
	public Object getObject(Document document, String field, boolean isOrg) throws Throwable{
		if(this.bookMark == GridEmptyBookMark){//空表格
			return null;
		}else{
			DataTable dataTable;
			// A RichDocument is read through get_impl, any other document through get.
			if(document instanceof RichDocument){
				dataTable = ((RichDocument) document).get_impl(this.tableKey);
			}
			else
				dataTable = document.get(this.tableKey);
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, this.bookMark);
			int index = dataTable.getMetaData().findColumnIndexByKey(field);
			// An unknown column is reported as a configuration error naming the field.
			if(index < 0) {
				throw new Exception("配置错误,不存在字段："+field);
			}
			
			// isOrg picks the value as originally loaded rather than the current one.
			if(isOrg){
				return dataTable.getOriginalObject(rowIndex, index);
			}else{				
				return dataTable.getObject(rowIndex, index);
			}
		}
	}
	public void setObject(Document document, String field, Object value) throws Throwable{
		// Writing to an empty grid is silently ignored.
		if(this.bookMark == GridEmptyBookMark){//空表格
		}else{
			DataTable dataTable;
			if(document instanceof RichDocument){
				dataTable = ((RichDocument) document).get_impl(this.tableKey);
			}
			else
				dataTable = document.get(this.tableKey);
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, this.bookMark);
			dataTable.setObject(rowIndex, dataTable.getMetaData().findColumnIndexByKey(field), value);
		}
	}
	
	public void setParentBookmark(Document document, int parentBookmark) throws Throwable{
		Row row = this.getRow(document);
		row.setParentBookmark(parentBookmark);
	}

	/**
	 * Callers in the same package, such as DocumentWithCurrentOID and FieldLocationUtil, read the
	 * key through this.
	 */
	protected String getTableKey() {
		return tableKey;
	}

	public int getBookMark() {
		return bookMark;
	}
	
	public String getParentTableKey(){
		return parentTableKey;
	}
	
	public int getParentBookmark(){
		return parentBookmark;
	}
}
