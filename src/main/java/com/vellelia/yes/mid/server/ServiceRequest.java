/*
 * Holds the connection details and named parameters of one service call, and converts them to and
 * from a JSON object. A request is filled from an Env through the constructor, through the
 * setters, or by formJSON, and toJSON produces the object that formJSON reads back. The parameter
 * map is a single mutable instance shared with every caller of getParameterMap, so changes made
 * through it show up in later toJSON output.
 */
package com.vellelia.yes.mid.server;

import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;

import org.json.JSONObject;

/**
 * Serializable request; toJSON writes the same keys that formJSON reads. It serves both dispatcher
 * interfaces (com.vellelia.yes.mid.server and com.vellelia.yigo.mid.server).
 */
public class ServiceRequest implements IServiceRequest, com.vellelia.yigo.mid.server.IServiceRequest {

    /**
     * These four fields start as null, while contextName, language and locale start empty;
     * formJSON on an object lacking their keys leaves them null rather than empty.
     */
    private String clientID = null;

    private String host = null;

    private String port = null;

    /**
     * -1 means no mode was set; BaseDispatcher.dealEnv leaves the Env mode alone in that case.
     */
    private int mode = -1;

    private String ip = null;

    private String contextName = "";

    private String language = "";

    private String locale = "";

    /**
     * Created once and never replaced: putParameter and formJSON add to this instance, and
     * getParameterMap hands it out directly.
     */
    private StringHashMap<Object> parameters = new StringHashMap<Object>();

    public ServiceRequest() {
    }
    
    /**
     * Copies the caller's environment so the request can be replayed in another dispatcher.
     */
    public ServiceRequest(Env env) {
        // Parameters are not taken from the Env, so a request built here starts with an empty map
        // until putParameter or formJSON fills it.
        setClientID(env.getClientID());
        setContextName(env.getContextName());
        setHost(env.getHost());
        setPort(env.getPort());
        setIP(env.getClientIP());
        setLanguage(env.getLanguage());
        setLocale(env.getLocale());
        setMode(env.getMode());
    }

    @Override
    public String getClientID(){
        return this.clientID;
    }
    
    public void setClientID(String clientID){
    	this.clientID = clientID;
    }

    @Override
    public String getHost(){
        return this.host;
    }

    @Override
    public String getPort(){
        return this.port;
    }

    public void setHost(String host){
    	this.host = host;
    }

    public void setPort(String port){
    	this.port = port;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public StringHashMap<Object> getParameterMap(){
        // Returns the live map, not a copy, so entries a caller adds here are serialized by
        // toJSON.
        return this.parameters;
    }

    @Override
    public Object getParameter(String key) {
        return this.parameters.get(key);
    }

    public void putParameter(String key, Object value) {
        // A second put with the same key replaces the earlier value.
        this.parameters.put(key, value);
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public String getIP() {
        return this.ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String getLanguage() {
        return this.language;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    @Override
    public String getContextName() {
        return this.contextName;
    }

    @Override
    public void formJSON(JSONObject request) throws Throwable {
        // Each optional key overwrites its field only when present, so a missing key keeps the
        // current value; for example, a fresh request given only {"parameters":{}} keeps mode -1
        // and an empty language.
        if (request.has("clientID")) {
            this.clientID = request.getString("clientID");
        }
        if (request.has("mode")) {
            // org.json getInt throws when the value cannot be read as an int.
            this.mode = request.getInt("mode");
        }
        if (request.has("host")) {
            this.host = request.getString("host");
        }
        if (request.has("port")) {
            this.port = request.getString("port");
        }
        if (request.has("ip")) {
            this.ip = request.getString("ip");
        }
        if (request.has("language")) {
            this.language = request.getString("language");
        }
        if (request.has("locale")) {
            this.locale = request.getString("locale");
        }
        if (request.has("contextName")) {
            this.contextName = request.getString("contextName");
        }
        // Unlike the other keys, "parameters" is required; getJSONObject throws when it is
        // missing. Entries are merged into the existing map, so same-named keys are replaced.
        Map<String, Object> map = YesJSONUtil.toMap(request.getJSONObject("parameters"));
        parameters.putAll(map);
    }

    @Override
    public JSONObject toJSON() throws Throwable {
        // Null fields are passed to JSONObject.put, which drops the key, so formJSON then keeps
        // its defaults.
        JSONObject request = new JSONObject();
        request.put("clientID", this.clientID);
        // Mode is always written, even when it is -1, so a round trip through formJSON keeps the
        // unset marker.
        request.put("mode", this.mode);
        request.put("host", this.host);
        request.put("port", this.port);
        request.put("ip", this.ip);
        request.put("language", this.language);
        request.put("locale", this.locale);
        request.put("contextName", this.contextName);
        // Always written, so toJSON output always carries the one key that formJSON requires.
        request.put("parameters", YesJSONUtil.toJSONObject(this.parameters));
        return request;
    }

}
