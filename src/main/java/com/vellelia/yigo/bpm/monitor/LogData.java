/*
 * Wraps a string-keyed map of log fields that converts to and from JSON; one constructor fills it
 * with the operator, process key, instance ID and database time taken from a process context.
 */
package com.vellelia.yigo.bpm.monitor;

import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogData implements JSONSerializable {
    
    private Map<String, Object> dataMap = new HashMap<String, Object>();
    
    public LogData() {

    }
    /**
     * Needs an active process instance in the context; if reading the database time fails, that
     * field is left out and the other three are kept.
     */
    public LogData(BPMContext context, String processKey) {
        this.put("OperatorID", context.getCurUserID());
        this.put("ProcessKey", processKey);
        this.put("InstanceID", context.getActiveBPMInstance().getInstanceData().getInstanceID());
        try {
            this.put("OperationTime", context.getDBManager().getCurTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public void put(String key, Object value) {
        dataMap.put(key, value);
    }
    
    public void clear() {
        if(dataMap != null && dataMap.size() > 0) {
            dataMap.clear();
        }
    }

    @Override
    public JSONObject toJSON() throws Throwable {
        JSONObject json = null;
        // An empty map yields null, not an empty JSON object.
        if(dataMap!=null && !dataMap.isEmpty()){
            json = new JSONObject(dataMap);
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Throwable {
        clear();
        if(json!=null){
            // The parsed map replaces the old one entirely.
            dataMap = JSONUtil.toMap(json.toString());
        }
    }
    
}
