/*
 * Stores and reads the last form key used, per client, operator and search help, in table
 * EGS_SearchHelpMemory.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.searchhelp;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class SearchHelpMemory {
	RichDocumentContext context;
	
	public SearchHelpMemory(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * Updates the first matching row when one exists; otherwise inserts a row whose OID and SOID
	 * share one new auto ID. Commits in both cases.
	 */
	public void rememberLastUsingForm(String searchHelpKey, String formKey) throws Throwable{
		DataTable dt = this.queryMemoryTable(searchHelpKey);
		if(dt.isEmpty()) {
			Long oid = context.getAutoID();
			context.executeUpdate(SqlString.format( 
				"insert into EGS_SearchHelpMemory(OID,SOID,ClientID,OperatorID,SearchHelp,LastUsingFormKey)"
				+" values(%?,%?,%?,%?,%?,%?)" 
				,oid
				,oid
				,this.context.getClientID()
				,context.getEnv().getUserID()
				,searchHelpKey
				,formKey));
		}else {
			context.executeUpdate(SqlString.format( 
				"update EGS_SearchHelpMemory"
				+" set LastUsingFormKey = %?"
				+" where OID = %?" 
				,formKey
				,dt.getLong(0,"OID")));
		}
		context.commit();
	}
	
	/**
	 * Returns LastUsingFormKey of the first matching row, or an empty string when there is none.
	 */
	public String getLastUsingForm(String searchHelpKey) throws Throwable{
		DataTable dt = this.queryMemoryTable(searchHelpKey);		
		if(!dt.isEmpty()) {
			return dt.getString(0,"LastUsingFormKey");
		}
		return "";
	}
	
	/**
	 * Matches on the context's client ID, the environment's user ID and the search help key, with
	 * each value bound as a parameter.
	 */
	private DataTable queryMemoryTable(String searchHelpKey) throws Throwable{		
		SqlString sqlStr = SqlString.format(
				"select OID,LastUsingFormKey"
				+" from EGS_SearchHelpMemory"
				+" where ClientID =%? and OperatorID=%? and SearchHelp = %?"
				, this.context.getClientID()
				, this.context.getEnv().getUserID()
				, searchHelpKey);
		DataTable dt = context.getResultSet(sqlStr);
		return dt;
	}
}
