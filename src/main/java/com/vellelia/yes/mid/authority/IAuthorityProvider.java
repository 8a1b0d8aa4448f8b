/*
 * Declares the pluggable authority checks that AuthorityCheckUtil hands work to whenever
 * AuthorityProviderFactory returns a provider. Each check takes a transaction code and an
 * activity, which the shown callers read from the context's head infos. Depending on the method, a
 * check returns a yes/no answer, a failure message, a filtered table, or SQL text with bound
 * parameters for callers to splice into their queries.
 */
package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public interface IAuthorityProvider {
	String dataTableCheck(DefaultContext context, String tCode, String activity,
			DataTable dataTable, String tableKey, String columnKey, boolean throwException)
			throws Throwable;

	void createGlobalRightFilter(DefaultContext context, String key,
			StringBuilder filter, String tableName, String alias);

	/**
	 * With throwException false the result is a message, and checkAfterLoad treats null or empty
	 * as passed. The save, delete and operation checks pass true and discard the return.
	 */
	String authorityCheck(DefaultContext context, String tCode, String activity,
			boolean throwException) throws Throwable;

	/**
	 * The shown caller appends the returned parameters to its own PrepareSQL and returns only the
	 * text, so the parameter order must follow the placeholder order in the text.
	 */
	SqlString tableAuthoritySql(DefaultContext context, String tCode, String activity,
			String formKey, MetaTable table) throws Throwable;

	SqlString dictAuthoritySql(DefaultContext context, String tCode, String activity,
			String itemKey, String alias, int type, String dataElementKey) throws Throwable;

	Boolean dictIdCheck(DefaultContext context, String tCode, String activity,
			String itemKey, Long oid, String dataElementKey, boolean throwException) throws Throwable;

	/**
	 * checkAfterLoad ignores the returned table and detects filtering by comparing row counts on
	 * the table it passed in, so rows must be removed from that instance.
	 */
	DataTable dataTableFilterCheck(DefaultContext context, String tCode, String activity,
			DataTable dataTable, String tableKey, String columnKey) throws Throwable;

	SqlString getTableAuthoritySql(DefaultContext context, String tCode, String activity,
			String formKey, String tableKey, String tableName, String alias, String columnName,
			Boolean mainTable) throws Throwable;

	boolean isAuthorityEnabled();

	JSONObject getEntry(DefaultContext context, JSONObject entry) throws Throwable;

	boolean isAdmin(DefaultContext context) throws Throwable;

	RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable;
}
