/*
 * Builds a table of instance durations from event records. Records are kept when their ProcessKey
 * matches ignoring case and their EventType is 2. The records are narrowed to one InstanceID
 * unless -1 is passed. Each is reduced to ProcessKey, InstanceID and Duration, and loadTable
 * writes them into a table shaped by the given metadata. The workitemID argument is not used, and
 * Duration is copied from the record unchanged.
 */
package com.vellelia.yes.bpm.analysis;

import com.vellelia.yigo.bpm.analysis.IAnalysisMode;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class AnalyseInstanceDuration implements IAnalysisMode{
	
	@Override
	public DataTable getData(MetaTable metaTable, String processKey, Long instanceID, Long workitemID, ArrayList<JSONObject> jsonObjectList) throws Throwable{
		ArrayList<JSONObject> instanceList = new ArrayList<JSONObject>();
		ArrayList<JSONObject> resultList = new ArrayList<JSONObject>();
		
		//1.取事件类型为事件结束的数据放到一个列表instanceList中
		for (JSONObject jsonObject : jsonObjectList) {
			// A record without ProcessKey yields an empty string here, so it never matches a
			// non-empty key.
			if(processKey.equalsIgnoreCase(jsonObject.optString("ProcessKey")) && 2 == jsonObject.optInt("EventType")){
				//ProcessKey对应 并且 事件类型为事件结束
				instanceList.add(jsonObject);
			}
		}
		//2.实例-1查整个实例上的统计数据
		if(instanceID.longValue() == -1){
			for (JSONObject jsonObject : instanceList) {
				resultList.add(getResult(processKey, jsonObject));
			}
		}else if(instanceID.longValue() != -1){//实例非-1时，查该实例的统计数据
			for (JSONObject jsonObject : instanceList) {
				// A record without InstanceID reads as 0, so it is matched only when 0 is asked
				// for.
				if(instanceID.longValue() == jsonObject.optLong("InstanceID")){
					resultList.add(getResult(processKey, jsonObject));
				}
			}
		}
		
		return loadTable(metaTable, resultList);
	}
	
	@Override
	public DataTable getData() throws Throwable{
		return null;
	}
		
	/**
	 * Appends one row per result in list order. Each non-hidden column takes, as a string, the
	 * JSON value under the column's binding DB column name, or an empty string when that key is
	 * absent. Hidden columns are left untouched.
	 */
	private DataTable loadTable(MetaTable metaTable, ArrayList<JSONObject> resultList) throws Throwable{
		DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);

		for (JSONObject jsonObject : resultList) {
			dataTable.append();
			for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
				MetaColumn column = iterator.next();
				if (!column.isHidden()) {
					String value = jsonObject.optString(column.getBindingDBColumnName());
					dataTable.setObject(column.getKey(), value);
				}
			}
		}
		
		return dataTable;
	}

	private JSONObject getResult(String processKey,JSONObject jsonObject){
		JSONObject result = new JSONObject();
		result.put("ProcessKey", processKey);
		result.put("InstanceID", jsonObject.optLong("InstanceID"));
		// A missing Duration becomes 0.
		result.put("Duration", jsonObject.optLong("Duration"));
		return result;
	}
}
