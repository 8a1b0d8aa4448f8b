/*
 * Report data access contract: named queries with positional parameters return either a whole
 * table or a single value, alongside server and database dates.
 */
package com.vellelia.yes.report.proxy;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.List;

public interface IQueryProxy {

	DataTable dbNamedQuery(String queryCC, List<Object> paramList) throws Throwable;
	
	Object dbNamedQueryValue(String queryCC, List<Object> paramList) throws Throwable;

	Date getServerDate() throws Throwable;
	
	Date getDBDate() throws Throwable;
}
