/*
 * Stores the graph parameters of one process key and version as a map from node key to that node's
 * JSON object. It converts the whole map to and from a single JSON object whose top-level keys are
 * the node keys.
 */
package com.vellelia.yes.graph.io.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParasCache
{
	private String						processKey			= "";
	private Integer						verID						= -1;
	private Map<String, JSONObject>		cacheNode			= null;

	public ParasCache(String processKey, int verID)
	{
		this.processKey = processKey;
		this.verID = verID;
		this.cacheNode = new HashMap<String, JSONObject>();
	}

	public void setProcessKey(String processKey)
	{
		this.processKey = processKey;
	}

	public String getProcessKey()
	{
		return this.processKey;
	}

	public void setVerID(int verID)
	{
		this.verID = verID;
	}

	public int getVerID()
	{
		return this.verID;
	}

	public void put(String nodeKey, JSONObject node)
	{
		cacheNode.put(nodeKey, node);
	}

	public JSONObject toJSON()
	{
		JSONObject paras = new JSONObject();
		for (Map.Entry<String, JSONObject> value : cacheNode.entrySet())
		{
			paras.put(value.getKey(), value.getValue());
		}

		return paras;
	}
	
	public void fromJSON(JSONObject paras)
	{
		// Clearing first makes this a full replacement, so nodes missing from the input are
		// dropped; a value that is not a JSON object makes getJSONObject throw, leaving only the
		// entries read so far.
		cacheNode.clear();
		Iterator keys = paras.keys();
		/* iterate over all the keys of the JSON object */
		while (keys.hasNext()) 
		{
		      String key = (String) keys.next();
		      JSONObject paraNode = paras.getJSONObject(key);
			  cacheNode.put(key, paraNode);
		}
	}
}
