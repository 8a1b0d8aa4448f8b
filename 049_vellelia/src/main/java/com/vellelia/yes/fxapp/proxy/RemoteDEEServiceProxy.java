/*
 * Sends data-exchange calls for one VE to the servlet at ProxySetting's URL plus "/servlet". Each
 * call builds a fresh Request with the VE's environment and passes service "DEE", a command name
 * and its arguments as key/value pairs.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IDEEServiceProxy;

import org.json.JSONArray;

public class RemoteDEEServiceProxy implements IDEEServiceProxy {
    private String urlString;
    private VE ve = null;

    public RemoteDEEServiceProxy(VE ve) {
        this.urlString = ProxySetting.getURL() + "/servlet";
        this.ve = ve;
    }

    /**
     * The response is cast to JSONArray, so a non-array response throws ClassCastException. A null
     * response is returned as null.
     */
    public JSONArray importDEEData(int transactionType, String formKey, String jsonString, String providerKey) throws Throwable {
        Request request = new Request(this.urlString, this.ve.getEnv());
        JSONArray obj = (JSONArray)request.doRequest(new Object[][]{{"service", "DEE"}, {"cmd", "Import"}, {"transactionType", transactionType}, {"FormKey", formKey}, {"JsonString", jsonString}, {"providerKey", providerKey}});
        return obj;
    }

    public Object getDescribe(String formKey) throws Throwable {
        Request request = new Request(this.urlString, this.ve.getEnv());
        Object obj = request.doRequest(new Object[][]{{"service", "DEE"}, {"cmd", "Describe"}, {"FormKey", formKey}});
        return obj;
    }
}
