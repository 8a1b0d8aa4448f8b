/*
 * Builds a table of workitem durations from event records. Records are kept when their ProcessKey
 * matches ignoring case and their EventType is 4. The instance and workitem IDs then select every
 * record, one instance's records or one workitem's records. For each kept record, getDuration
 * computes a duration, and loadTable writes ProcessKey, InstanceID, WorkitemID and Duration into a
 * table shaped by the given metadata.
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

public class AnalyseWorkitemDuration implements IAnalysisMode{
	
	@Override
	public DataTable getData(MetaTable metaTable, String processKey, Long instanceID, Long workitemID, ArrayList<JSONObject> jsonObjectList) throws Throwable{
		ArrayList<JSONObject> workitemList = new ArrayList<JSONObject>();
		ArrayList<JSONObject> resultList = new ArrayList<JSONObject>();
		
		//1.取事件类型为完成时的数据放到一个列表中
		for (JSONObject jsonObject : jsonObjectList) {
			if(processKey.equalsIgnoreCase(jsonObject.optString("ProcessKey")) && 4 == jsonObject.optInt("EventType")){
				//ProcessKey对应 并且 事件类型为完成
				workitemList.add(jsonObject);
			}
		}
		//2.实例-1，工作项-1时，查每条数据的数据
		if(instanceID.longValue() == -1 && workitemID.longValue() == -1){
			for (JSONObject jsonObject : workitemList) {
				long duration = getDuration(jsonObject);
				//把duration写入结果
				resultList.add(getResult(processKey, duration, jsonObject));
			}
		}else if(instanceID.longValue() != -1 && workitemID.longValue() == -1){//实例非-1，工作项-1时，查实例的统计数据
			for (JSONObject jsonObject : workitemList) {
				if(instanceID.longValue() == jsonObject.optLong("InstanceID")){
					long duration = getDuration(jsonObject);
					//把duration写入结果
					resultList.add(getResult(processKey, duration, jsonObject));
				}
			}
		}else if(instanceID.longValue() != -1 && workitemID.longValue() != -1){//实例、工作项都非-1时，查工作项统计数据
			for (JSONObject jsonObject : workitemList) {
				// Both IDs must match. Missing IDs in a record read as 0.
				if(instanceID.longValue() == jsonObject.optLong("InstanceID")
						&& workitemID.longValue() == jsonObject.optLong("WorkitemID")){
					long duration = getDuration(jsonObject);
					//把duration写入结果
					resultList.add(getResult(processKey, duration, jsonObject));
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
	 * Same loading as for instance durations: one row per result, with non-hidden columns filled
	 * as strings from the JSON key equal to the binding DB column name.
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
	
	/**
	 * Returns -1 unless the status changed to 2 and both times are positive. Otherwise the result
	 * is the time difference divided by 1000 with truncation. For example, a change time of 5,700
	 * and a create time of 2,500 give 3200/1000 = 3.
	 */
	private long getDuration(JSONObject jsonObject){
		long full = -1;//状态结束时间：状态变为完成(2)时的时间
		if(2 == jsonObject.optInt("StatusChangeAfter")){
			full = jsonObject.optLong("StatusChangeTime");
		}
		long empty = jsonObject.optLong("WorkitemCreateTime");//状态起始时间：工作项创建时间
		
		long duration = -1;
		if(full > 0 && empty > 0){
			duration = (full - empty)/1000;
		}
		
		return duration;
	}
	
	/**
	 * The duration, possibly -1, is stored as given, so unknown durations appear as -1 in the
	 * table.
	 */
	private JSONObject getResult(String processKey, long duration, JSONObject jsonObject){
		JSONObject result = new JSONObject();
		result.put("ProcessKey", processKey);
		result.put("InstanceID", jsonObject.optLong("InstanceID"));
		result.put("WorkitemID", jsonObject.optLong("WorkitemID"));
		result.put("Duration", duration);
		return result;
	}
}
