/*
 * Contract for analysis modes that build a DataTable, either from a meta table, process key,
 * instance and workitem IDs and selected controls, or through a parameterless overload.
 */
package com.vellelia.yigo.bpm.analysis;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

import org.json.JSONObject;

public interface IAnalysisMode {

	public DataTable getData(MetaTable metaTable,String processKey, Long instanceID,Long workitemID,ArrayList<JSONObject> selectContros) throws Throwable;
	
	public DataTable getData() throws Throwable;
}
