/*
 * Backs search boxes with one column of a data object's table. The three setters choose the data
 * object, table and column, and they must be called before locate or lookup. Both methods first
 * resolve the table: the named one when tableKey is non-empty, otherwise the main table. They then
 * resolve the column and throw MetaException if either is missing. Next they build SQL on the
 * bound database table and column names, each escaped through the IDBManager. locate finds one key
 * matching a value exactly; lookup returns a page of values that contain a case-insensitive
 * substring.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class DataObjectSearchProvider implements ISearchBoxProvider {
	
	private String dataObjectKey = null;
	private String tableKey = null;
	private String columnKey = null;
	
	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	@Override
	public String locate(DefaultContext defaultcontext, String value) throws Throwable {		
		MetaDataObject metaDataObject = defaultcontext.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		MetaTable metaTable = null;
		if (tableKey != null && !tableKey.isEmpty()) { // 当子表中定义LookUp控件时tableKey有值
			metaTable = metaDataObject.getTable(this.tableKey);
		} else {
			metaTable = metaDataObject.getMainTable();
		}
		if (metaTable == null) {
			// The message fills its placeholders with the data object key and the table key; the
			// table key may be null or empty here when the main table was used.
			throw new MetaException(MetaException.NO_TABLE_DEFINED,	SimpleStringFormat.format(StringTable.getString(null, "", "NoTableDefined"), this.dataObjectKey, this.tableKey));
		}		
		MetaColumn mcolumn = metaTable.get(this.columnKey);
		if (mcolumn == null){
			throw new MetaException(MetaException.NO_COLUMN_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoColumnDefined"), this.dataObjectKey, this.tableKey, this.columnKey));
		}		
		IDBManager manager = defaultcontext.getDBManager();
		
		// The value is bound twice, once for an exact match and once against the upper-cased
		// column. Since the value itself is not upper-cased, the second test only adds rows when
		// the value is already in capitals.
		String sql = new StringBuilder("SELECT ")
					.append(manager.keyWordEscape(mcolumn.getBindingDBColumnName()))
					.append(" FROM " )
					.append(manager.keyWordEscape(metaTable.getBindingDBTableName()))
					.append(" WHERE ")
					.append(manager.keyWordEscape(mcolumn.getBindingDBColumnName()))
					.append(" = ? OR UPPER(")
					.append(manager.keyWordEscape(mcolumn.getBindingDBColumnName()))
					.append(") = ? " )
					.toString();
		DataTable dt = defaultcontext.getDBManager().execPrepareQuery(sql, value, value);
		String return_key = null;
	    // A single row is returned as it is. With several rows the loop keeps only the one equal
	    // to value, so value "ABC" matching rows "abc" and "ABC" returns "ABC". If no row equals
	    // value, or no rows are read, the result is null.
	    if (dt.isFirst()) {
	        if (dt.size() == 1) {
	        	return_key = dt.getString(0);
	        }else {
	        	while (!dt.isAfterLast()) {
		        	String key = dt.getString(0);
		        	if (value.equals(key)) {
		        		return_key = key;break;
		        	}
		        	dt.next();
		        }
	        }
	    }
		return return_key;
	}

	@Override
	public List<String> lookup(DefaultContext defaultcontext, String condition, int pageIndex, int pageSize) throws Throwable {	
		MetaDataObject metaDataObject = defaultcontext.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		MetaTable metaTable = null;
		if (tableKey != null && !tableKey.isEmpty()) { // 当子表中定义LookUp控件时tableKey有值
			metaTable = metaDataObject.getTable(this.tableKey);
		} else {
			metaTable = metaDataObject.getMainTable();
		}
		if (metaTable == null) {
			throw new MetaException(MetaException.NO_TABLE_DEFINED,	SimpleStringFormat.format(StringTable.getString(null, "", "NoTableDefined"), this.dataObjectKey, this.tableKey));
		}		
		MetaColumn mcolumn = metaTable.get(this.columnKey);
		if (mcolumn == null){
			throw new MetaException(MetaException.NO_COLUMN_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoColumnDefined"), this.dataObjectKey, this.tableKey, this.columnKey));
		}		
		IDBManager manager = defaultcontext.getDBManager();
		String sql = new StringBuilder("SELECT ")
		.append(manager.keyWordEscape(mcolumn.getBindingDBColumnName()))
		.append(" FROM " )
		.append(manager.keyWordEscape(metaTable.getBindingDBTableName()))
		.append(" WHERE UPPER(")
		.append(manager.keyWordEscape(mcolumn.getBindingDBColumnName()))
		.append(") LIKE ? ")
		.toString();
		// These positions go to getLimitString, which gives back limited SQL along with its own
		// prepared values. For example, pageIndex 20 and pageSize 10 give 20 and 30.
		int startPos = pageIndex;
		int endPos = pageIndex + pageSize;
		PrepareSQL limintdBill = defaultcontext.getDBManager().getLimitString(sql, null, true, startPos, endPos);
		// The pattern is added with index 0 for the LIKE parameter. The condition is upper-cased
		// to match UPPER(column), so "ab" becomes "%AB%" and matches a stored "xAby".
		limintdBill.addValue(0, new StringBuilder("%").append(condition.toUpperCase()).append("%").toString());
		DataTable dt = defaultcontext.getDBManager().execPrepareQuery(limintdBill.getSQL(),  limintdBill.getPrepareValues());
		List<String> ret = new ArrayList<String>();
		// Rows are copied in query order; when no rows are read the result is an empty list, not
		// null.
		if (dt.isFirst()) {
			while (!dt.isAfterLast()) {
				ret.add(dt.getString(0));
				dt.next();
			}
		}
		return ret;
	}
}
