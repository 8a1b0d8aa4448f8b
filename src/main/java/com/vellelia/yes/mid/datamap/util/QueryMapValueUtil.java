/*
 * Collects a map key and the OID, SOID and map-key lists through setters, then computes the push
 * values for them with a MapValueProxy built for that map key. The OID list must be set before
 * query is called. The call time is logged in milliseconds.
 */
package com.vellelia.yes.mid.datamap.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.mid.datamap.calculate.MapValueProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

public class QueryMapValueUtil {
	
	private String mapKey = "";
	private ArrayList<Long> OIDList;
	private ArrayList<Long> SOIDList;
	private ArrayList<String> mapKeyList;
	
	public void setMapKey(String MapKey) {
		this.mapKey = MapKey;
	}
	
	public void setOIDList(ArrayList<Long> OIDList) {
		this.OIDList = OIDList;
	}
	
	public void setSOIDList(ArrayList<Long> SOIDList) {
		this.SOIDList = SOIDList;
	}
	
	public void setMapKeyList(ArrayList<String> MapKeyList) {
		this.mapKeyList = MapKeyList;
	}
	
	public MapValueResult query(DefaultContext defaultContext) throws Throwable {
		MapValueResult result = null;
		// An empty OID list returns null without building a proxy or computing anything, so
		// callers must handle a null result.
		if(OIDList.size() == 0) return null;
		
		Long tmp = System.currentTimeMillis();
		MapValueProxy mapProxy = new MapValueProxy(this.mapKey);
		result = mapProxy.calculatePushValue(defaultContext, this.OIDList, this.SOIDList, this.mapKeyList);
		
		// Logs only the elapsed milliseconds of the calculation, measured from just before the
		// proxy is created.
		LogSvr.getInstance().info(new StringBuilder("QueryMapValueInMid:").append((System.currentTimeMillis() - tmp)).toString());
		
		return result;
	}

}
