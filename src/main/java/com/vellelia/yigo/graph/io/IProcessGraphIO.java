/*
 * Declares a contract for loading and storing two JSON documents, process data and graph data,
 * each located by a context, an external file path and an integer version.
 */
package com.vellelia.yigo.graph.io;

import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public interface IProcessGraphIO {
	public abstract JSONObject getProcessData(DefaultContext context, String extFilePath, int version) throws Throwable;

	public abstract JSONObject getGraphData(DefaultContext context, String extFilePath, int version) throws Throwable;

	/**
	 * Each save takes the same path and version arguments as its matching get, plus the JSON
	 * object to store.
	 */
	public abstract void saveProcessData(DefaultContext context, String extFilePath, int version, JSONObject data) throws Throwable;

	public abstract void saveGraphData(DefaultContext context, String extFilePath, int version, JSONObject data) throws Throwable;
}
