/*
 * Describes an incoming service request, which carries the client ID, host and port, mode, locale
 * settings, context name and a parameter map, and can be converted to and from JSON.
 */
package com.vellelia.yes.mid.server;

import com.vellelia.yes.common.struct.StringHashMap;

import org.json.JSONObject;

public interface IServiceRequest {

    public String getClientID();

    public String getHost();

    public String getPort();

    /**
     * BaseDispatcher treats -1 as meaning no mode was given.
     */
    public int getMode();

    public StringHashMap<Object> getParameterMap();
    
    public String getLocale();

    public String getLanguage();

    public String getContextName();

    public Object getParameter(String key);

    public void formJSON(JSONObject request) throws Throwable;

    public JSONObject toJSON() throws Throwable;

}
