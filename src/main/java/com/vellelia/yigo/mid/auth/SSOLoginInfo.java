/*
 * Holds a fixed user code and a mutable parameter map that putParam and putParams add to, with
 * later keys overwriting earlier ones.
 */
package com.vellelia.yigo.mid.auth;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SSOLoginInfo {
    private String userCode;
    private Map<String,Object> params;

    public SSOLoginInfo(String userCode) {
        this.params = new HashMap<>();
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public Map<String, Object> getParams() {
        // This is a read-only view, so callers see later puts but cannot change the map
        // themselves.
        return Collections.unmodifiableMap(params);
    }

    public void putParam(String key,Object value){
        this.params.put(key,value);
    }

    public void putParams(Map<String,Object> args){
        this.params.putAll(args);
    }
}
