/*
 * Computes pushed map values for a list of source OIDs through MapValueProxy and returns them as
 * JSON. dealArguments parses the map key and three JSON array strings into the OID, SOID and
 * optional map key lists. The setters fill the same fields directly. doCmd returns null at once
 * for an empty OID list; otherwise it calls calculatePushValue, logs the elapsed time and converts
 * a non-null result with toJSON.
 */
package com.vellelia.yes.mid.cmd.datamap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.calculate.MapValueProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;

import org.json.JSONArray;

public class QueryMapValueCmd extends DefaultServiceCmd {

    public static final String TAG = "QueryMapValue";

    private String mapKey = ""; // 当前单据数据映射Key

    /**
     * Must be non-null before doCmd, which calls size on it first.
     */
    private ArrayList<Long> OIDList;

    private ArrayList<Long> SOIDList;
    
    /**
     * Stays null when MapKeyListStr is empty, and that null is passed to calculatePushValue as is.
     */
    private ArrayList<String> mapKeyList;

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> paraMap) throws Throwable {
        this.mapKey = TypeConvertor.toString(paraMap.get("MapKey"));
        String oidListStr = TypeConvertor.toString(paraMap.get("OIDListStr"));
        String soidListStr = TypeConvertor.toString(paraMap.get("SOIDListStr"));
        String mapKeyListStr = TypeConvertor.toString(paraMap.get("MapKeyListStr"));

        JSONArray jsonOIDList = new JSONArray(oidListStr);
        OIDList = new ArrayList<Long>(jsonOIDList.length());
        for(int i = 0; i < jsonOIDList.length(); i++)
        	OIDList.add(jsonOIDList.getLong(i));
        
        // The same JSONArray variable is reused for the SOID list. Both inputs must be JSON arrays
        // of numbers; for example, "[3,7,3]" gives [3, 7, 3], keeping order and duplicates.
        jsonOIDList = new JSONArray(soidListStr);
        SOIDList = new ArrayList<Long>(jsonOIDList.length());
        for(int i = 0; i < jsonOIDList.length(); i++)
        	SOIDList.add(jsonOIDList.getLong(i));

        // An empty string means no map key list, because new JSONArray("") would fail to parse.
        if (mapKeyListStr.length() > 0 ) {
            JSONArray jsonMapKeyList = new JSONArray(mapKeyListStr);
            mapKeyList = new ArrayList<String>(jsonMapKeyList.length());
            for(int i = 0; i < jsonMapKeyList.length(); i++)
            	mapKeyList.add(jsonMapKeyList.getString(i));
        }
    }

    public String getCmd() {
        return TAG;
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
    	
        // With no OIDs there is nothing to compute, so null is returned before the proxy is built
        // and nothing is logged.
        if (OIDList.size() == 0) {
			return null;
		}    	
    	Long startTime = System.currentTimeMillis();
        MapValueProxy mapValueProxy = new MapValueProxy(this.mapKey);
        MapValueResult result = mapValueProxy.calculatePushValue(context, this.OIDList, this.SOIDList, this.mapKeyList);
		LogSvr.getInstance().info("QueryMapValueInMid:" +  (System.currentTimeMillis() - startTime));
		// A null result from calculatePushValue gives a null reply rather than empty JSON.
		if(result == null){
			return null;
		}
		return result.toJSON();
    }

    public void setOIDList(ArrayList<Long> OIDList) {
        this.OIDList = OIDList;
    }
    
    public void setMapKeyList(ArrayList<String> mapKeyList) {
        this.mapKeyList = mapKeyList;
    }
    
    public void setSOIDList(ArrayList<Long> SOIDList) {
        this.SOIDList = SOIDList;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new QueryMapValueCmd();
    }

}
