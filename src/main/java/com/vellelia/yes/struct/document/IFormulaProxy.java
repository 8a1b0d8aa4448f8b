package com.vellelia.yes.struct.document;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * What formulas evaluated over a document ask of the side they run on (client or server): the
 * server date, named queries and session parameters.
 */
public interface IFormulaProxy {

	public long getDate() throws Throwable;

	/**
	 * dbNamedQuery gives the query result as a DataTable and dbNamedQueryValue as a single Object.
	 * Both pass paras to the named query.
	 */
	public DataTable dbNamedQuery(String key, String namedQuery, List<Object> paras) throws Throwable;

	public Object dbNamedQueryValue(String key, String namedQuery, List<Object> paras) throws Throwable;

	public Object getSessionPara(String paraKey) throws Throwable;
}
