/*
 * Lists what report expressions can read: table data and field values by key, user, object and
 * cluster IDs, dictionary lookups, parameters, named database queries, and database or server
 * dates.
 */
package com.vellelia.yigo.report.datasource;

import com.vellelia.yigo.report.struct.ITableData;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.List;

public abstract interface IReportDataSource {

	public abstract ITableData getTableData(String key);

	public abstract Object getFieldValue(String tableKey, String ItemKey);
	
	public abstract long getUserID();

	public abstract long getOID();

	public abstract long getClusterid();

	public abstract long getGuestUserID();

	public abstract Object getDictValue(String dictKey, long parentOID, String itemKey) throws Throwable;

	public abstract Object getDictOID(String dictKey, String itemKey, Object itemValue) throws Throwable;
	
	public abstract Object getPara(String key);
	
	public abstract Object get(String key);
	
	/**
	 * Named queries take positional parameters as a list; dbNamedQuery returns a whole DataTable,
	 * dbNamedQueryValue a single Object.
	 */
	public abstract DataTable dbNamedQuery(String queryName,List<Object> params) throws Throwable;
	
	public abstract Object dbNamedQueryValue(String queryName,List<Object> params) throws Throwable;

	public abstract Date getDBDate() throws Throwable;
	
	public abstract Date getServerDate() throws Throwable;
	
}
