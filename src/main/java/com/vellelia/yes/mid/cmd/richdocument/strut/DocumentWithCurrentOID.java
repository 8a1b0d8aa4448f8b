/*
 * Extends Document with records of the current row for each table, kept as a bookmark map and an
 * OID map, plus the form metadata used to tell header tables from grid tables and to find parent
 * tables. setCurrentBookMark and setCurrentOID each write one map, and also the other when the row
 * is found. The getters fall back to the table itself when nothing is recorded. setGridRow moves a
 * grid and its parent to a row and returns a GridRow holding the previous bookmarks, which
 * restoreGridRow writes back. clear empties the tables, shadow data, both maps and the row manager
 * together.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 对Document类进行简单的封装，增加当前OID、当前BookMark的记录，并持有表单对象MetaForm
 * 该类主要是为了操作上的便利，如无必要，最好不要操作filterMap、currentBookMarks、oids等成员，而是直接操作本类提供的方法
 */
public class DocumentWithCurrentOID extends Document {
	
	protected MetaForm metaForm;

	private DocumentWithCurrentOID(MetaDataObject dataObject, long oid) {
		super(dataObject, oid);
	}
	
	public DocumentWithCurrentOID(MetaForm metaForm) {
		// A form without a data source yields a document with no data object; the document OID
		// starts at 0.
		super(metaForm.getDataSource() == null ? null : metaForm.getDataSource().getDataObject(), 0);
		this.metaForm = metaForm;
	}
	
	public MetaForm getMetaForm() {
		return metaForm;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}
	
	/**
	 * 设置表格当前行，返回设置前的行，供restoreGridRow恢复使用
	 * @param gridRow
	 * @return
	 * @throws Throwable
	 */
	public GridRow setGridRow(GridRow gridRow) throws Throwable{
		if (gridRow == null) {
			return null;
		}
		
		String curTableKey = gridRow.getTableKey();
		if(StringUtils.isEmpty(curTableKey)){
			return null;
		}
		
		//记录原来的当前行
		int currentBookMark = getCurrentBookMark(curTableKey);
		// The parent key comes from the form's IDLookup; a blank key means the table has no
		// parent, and pcBookmark then stays -1.
		String parentTableKey = IDLookup.getIDLookup(getMetaForm()).getParentTableKeyByTableKey(curTableKey);
		int pcBookmark = -1;
		
		if(!StringUtil.isBlankOrNull(parentTableKey)){
			pcBookmark = getCurrentBookMark(parentTableKey);
		}
		// Captures the current bookmarks of the table and its parent before anything changes, so
		// restoreGridRow can put both back.
		GridRow oriRow = new GridRow(this, curTableKey, currentBookMark, parentTableKey, pcBookmark);
		
		setCurrentBookMark(curTableKey, gridRow.getBookMark());//设置当前行
		
		/*
		 * 存在主子表时，子表行的父bookmark可能已经发生了变化
		 * 需要同步设置父表的当前行
		 * */
		
		DataTable gridDT = this.get_impl(curTableKey);
		
		if(gridDT != null && !StringUtil.isBlankOrNull(parentTableKey)){
			// If the bookmark is not in the table, the new bookmark stays recorded but the parent
			// is not synced.
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(gridDT, gridRow.getBookMark());
			if(rowIndex < 0)
				return oriRow;
			// Each child row stores its parent's bookmark; making that the parent's current row
			// keeps master and detail on matching rows.
			int parentBookMark = gridDT.getParentBookmark(rowIndex);
			setCurrentBookMark(parentTableKey, parentBookMark);//设置父表当前行
		}
		
		return oriRow;
	}
	
	public void restoreGridRow(GridRow gridRow)throws Throwable {
		if(gridRow!=null){
			// The parent is restored only when the saved row recorded a parent key.
			setCurrentBookMark(gridRow.getTableKey(), gridRow.getBookMark());//设置当前行
			String parentTableKey = gridRow.getParentTableKey();
			if(!StringUtil.isBlankOrNull(parentTableKey)){
				setCurrentBookMark(parentTableKey, gridRow.getParentBookmark());
			}	
				
		}
	}
	
	private StringHashMap<Integer> currentBookMarks = new StringHashMap<Integer>();//表格当前行标识
	
	/**
	 * Besides OIDs read from rows, -1 is stored here for a tracked table whose bookmark is set to
	 * -1.
	 */
	private StringHashMap<Long> oids = new StringHashMap<Long>();//oid标识，包括单据头以及单表格的oid标识

	/**
	 * Created on first use by ensureRowManager, so it can still be null when clear runs.
	 */
	private DocumentRowManager rowManager = null;

	/** The one row manager of this document (DocumentRowManager.newInstance hands it to every caller). */
	DocumentRowManager ensureRowManager() {
		if (rowManager == null) {
			rowManager = new DocumentRowManager(this);
		}
		return rowManager;
	}

	public StringHashMap<Long> getOids() {
		return oids;
	}
	
	private FilterMap filterMap = new FilterMap();
	
    public void setFilterMap(FilterMap filterMap) {
    	this.filterMap = filterMap;
	}
    
    public FilterMap getFilterMap() {
		return filterMap;
	}

	/**
     * 设置表格当前行的bookmark
     * 
     * @param key
     * @param bookMark
     * @throws Throwable
     */
    public void setCurrentBookMark(String key, int bookMark) throws Throwable {
        if (StringUtil.isBlankOrNull(key))
            return;
        
        // The bookmark is recorded before any check, so it is kept even when the table is missing
        // or lacks the row.
        currentBookMarks.put(key, bookMark);
        DataTable dataTable = get_impl(key);
        if (dataTable == null || bookMark == -1) {
			// Only an OID that is already tracked is reset to -1; untracked tables get no entry.
			if(bookMark == -1 && oids.containsKey(key)) {
				oids.put(key, new Long(-1));
			}
		} 
        else {
        	if(DataTableExUtil.containsBookMark(dataTable, bookMark)){
            	// Without an OID column, the table cursor is left where it is and no OID is
            	// recorded.
            	if (!dataTable.getMetaData().constains("OID"))
                    return;
            	// Moves the table cursor so getLong reads this row; e.g. bookmark 7 on a row with
            	// OID 1001 stores 1001 under the key.
            	dataTable.setBookmark(bookMark);
                Long oid = dataTable.getLong("OID");
                oids.put(key, oid);            		
        	}
        }
    }

    /**
     * 设置当前OID
     * 
     * @param key
     * @param oid
     * @throws Throwable 
     */
    public void setCurrentOID(String key, Long oid) throws Throwable {
        if (StringUtil.isBlankOrNull(key))
            return;
        
        // The OID is stored even when no row matches; the bookmark map and the cursor then stay
        // unchanged.
        oids.put(key, oid);
        DataTable dataTable = get_impl(key);
        int rowCount = dataTable.size();
        // Linear scan: the first row with this OID becomes both the cursor and the recorded
        // bookmark.
        for (int i = 0; i < rowCount; i++) {
            if (dataTable.getLong(i, "OID").equals(oid)) {
            	int bookMark = dataTable.getBookmark(i);
                dataTable.setBookmark(bookMark);
                currentBookMarks.put(key, bookMark);
                break;
            }
        }
    }

    /**
     * 根据表格标识，获取当前行的OID
     * 
     * @param tableKey 表格标识
     * @return
     * @throws Throwable 
     */
    public Long getCurrentOID(String tableKey) throws Throwable {
        Long oid = 0L;
        if (tableKey == null || tableKey.length() == 0)
            return oid;
        
        MetaTable metaTable = this.getMetaForm().getMetaTable(tableKey);
    	//表头表格，则直接取当前行OID
    	if(metaTable.isHead()){
    		DataTable dataTable = get_impl(tableKey);
    		if(dataTable.size() == 0){
    			throw new Exception("错误");
    		}
    		oid = dataTable.getLong("OID");
    	}
    	else{
    		Long tmp = oids.get(tableKey);
            if (tmp != null) {
            	oid = tmp;
            } else {
                DataTable dataTable = get_impl(tableKey);
                if(dataTable == null){
                	return oid;
                }
                // With nothing recorded, only a single-row table yields a row OID; empty or
                // multi-row tables return 0.
                if (dataTable.size() == 1)
                	oid = dataTable.getLong(0, "OID");
            }
    	}

        return oid;
    }

    /**
     * 根据表格标识，获取当前行的bookmark
     * 
     * @param tableKey 表格标识
     * @return
     * @throws Throwable 
     */
    public int getCurrentBookMark(String tableKey) throws Throwable {
        int bookMark = -1;
        if (tableKey == null || tableKey.length() == 0)
            return bookMark;
        
        MetaTable metaTable = this.getMetaForm().getMetaTable(tableKey);
        //表头表格，则直接取其bookMark
        if(metaTable != null && metaTable.isHead()){
    		DataTable dataTable = get_impl(tableKey);
    		if(dataTable != null && dataTable.size() != 0){
    			if(dataTable.size() == 1)
            		bookMark = dataTable.getBookmark(0);
    			else
    				bookMark = dataTable.getBookmark();
    		}
    	}
    	else{
    		Integer tmp = currentBookMarks.get(tableKey);
            if (tmp != null) {
                bookMark = tmp;
            } else {
                DataTable dataTable = get_impl(tableKey);
               
                if (dataTable != null){
	                //多行时仅在pos有效的情况下取当前行
                	if(dataTable.size()==1)
                		bookMark = dataTable.getBookmark(0);
                	else if(dataTable.size()>1){
                		// An out-of-range cursor yields -1; e.g. with three rows, pos -1 or 3
                		// returns -1, while pos 1 returns the second row's bookmark.
                		if(dataTable.getPos()>-1 && dataTable.getPos()<dataTable.size())
                			bookMark = dataTable.getBookmark();
                	}
                }
            }
    	}
        
        return bookMark;
    }

    private String curTableKey;

    public void setCurTableKey(String curTableKey) {
		this.curTableKey = curTableKey;
	}
    
    public String getCurTableKey() {
		return curTableKey;
	}
    
	/**
	 * Plain Document.get lookup; every table read in this class goes through this method.
	 */
	public DataTable get_impl(String tableKey){
		return super.get(tableKey);
	}

	@Override
	public void clear() {
		// Shadow data, both caches and the row manager are cleared together. Stale OIDs or
		// bookmarks would otherwise point into emptied tables.
		super.clear();
		super.clearAllShadow();
		this.oids.clear();
		this.currentBookMarks.clear();
		if (this.rowManager != null) {
			this.rowManager.clear();
		}
	}
}
