/*
 * Declares the data exchange calls: reading a form's description, and importing JSON data, which
 * returns a JSONArray.
 */
package com.vellelia.yigo.view.proxy;

import org.json.JSONArray;

/**
 * The data exchange (DEE) services.
 */
public interface IDEEServiceProxy {
	public Object getDescribe(String formKey) throws Throwable;
	public JSONArray importDEEData(int transactionType, String formKey, String jsonString, String providerKey) throws Throwable;
}
