/*
 * Builds analysis data for a BPM process from records in the log service. It loads the log
 * settings, copies their condition list and searches by level, URL and conditions, turning each
 * result map into a JSONObject. The analysis mode then decides the output. With no mode, a
 * built-in mode keyed by whether a workitem ID is set receives the table, the IDs and the JSON
 * list. With a mode set, that mode's getData is returned and the log results are not used.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.log.base.BaseInfo;
import com.vellelia.yes.log.base.ILoadSvr;
import com.vellelia.yes.log.base.LoadSvr;
import com.vellelia.yigo.bpm.analysis.AnalysisDefaultModeFactory;
import com.vellelia.yigo.bpm.analysis.AnalysisParas;
import com.vellelia.yigo.bpm.analysis.IAnalysisMode;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetAnalysisData {
	public DataTable getAnalysisData(MetaTable metaTable, AnalysisParas paras) throws Throwable {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		
		BaseInfo obj = new BaseInfo();
		obj.loadproperties();
		
		ILoadSvr loadSvr = LoadSvr.getInstance();
		List<String> ListTemp = new ArrayList<String>();
		// The conditions are copied into a new list before the search; getCondition is called
		// again on each pass.
		for (int i = 0; i < obj.getCondition().size(); i++) {
			ListTemp.add(obj.getCondition().get(i));
		}
		List<Map<String, String>> listOfMap = null;
		listOfMap = loadSvr.search(obj.getLevel(), obj.getUrl(), ListTemp);

		for (Map<String, String> map : listOfMap) {
			JSONObject json = new JSONObject(map);
			list.add(json);
		}

		String processKey = paras.getProcessKey();
		Long instanceID = paras.getInstanceID();
		Long workitemID = paras.getWorkitemID();
		String key = "";
		// For example, with no mode and workitemID null the key is InstanceDuration, and with a
		// workitemID such as 5 it is WorkitemDuration. When a mode is set, the key stays empty and
		// the else branch below runs.
		if (paras.getAnalysisMode() == null && paras.getWorkitemID() == null) {
			key = "InstanceDuration";
		} else if (paras.getAnalysisMode() == null && paras.getWorkitemID() != null) {
			key = "WorkitemDuration";
		}
		if (!key.equalsIgnoreCase("")) {
			IAnalysisMode assess = AnalysisDefaultModeFactory.getAnalysisDefaultMode(key);
			// An unknown default key from the factory gives null instead of data.
			if (assess == null) {
				return null;
			}
			return assess.getData(metaTable, processKey, instanceID, workitemID, list);
		} else {
			return paras.getAnalysisMode().getData();
		}
	}
}
