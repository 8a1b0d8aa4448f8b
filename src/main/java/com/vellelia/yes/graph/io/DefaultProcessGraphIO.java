/*
 * Serves process definitions and per-node graph parameters to the graph layer. Definitions come
 * straight from the meta factory by key and version, and the process turns itself into JSON. Graph
 * parameters live in the shared in-memory GraphParasCache, so reads and saves for the same key and
 * version meet in one ParasCache. Saving a process definition only prints the received JSON to
 * standard output.
 */
package com.vellelia.yes.graph.io;

import com.vellelia.yes.graph.io.cache.GraphParasCache;
import com.vellelia.yes.graph.io.cache.ParasCache;
import com.vellelia.yigo.graph.io.IProcessGraphIO;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

public class DefaultProcessGraphIO implements IProcessGraphIO
{

	@Override
	public JSONObject getProcessData(DefaultContext context, String processKey, int processVer) throws Throwable
	{
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaProcess process = metaFactory.getProcessDefinationBy(processKey,processVer);
		if(process == null)
		{
			return null;
		}
		return process.toJSON();
	}

	@Override
	public JSONObject getGraphData(DefaultContext context, String processKey, int processVer) throws Throwable
	{
		// A miss registers an empty entry, so the first read returns an empty JSON object and a
		// later save updates that same entry.
		ParasCache paras = GraphParasCache.getInstance().getBy(processKey, processVer);
		if(paras == null)
		{
			paras = new ParasCache(processKey,processVer);
			GraphParasCache.getInstance().add(paras);
		}
		
		return paras.toJSON();
	}

	@Override
	public void saveGraphData(DefaultContext context, String processKey, int processVer, JSONObject jsonData)
			throws Throwable
	{
		ParasCache paras = GraphParasCache.getInstance().getBy(processKey, processVer);
		if(paras == null)
		{
			paras = new ParasCache(processKey,processVer);
			GraphParasCache.getInstance().add(paras);
		}
		
		paras.fromJSON(jsonData);
	}

	@Override
	public void saveProcessData(DefaultContext context, String processKey, int processVer, JSONObject jsonData)
			throws Throwable
	{
		System.out.println("--------saveProcessData--------"+jsonData);
	}
	

}
