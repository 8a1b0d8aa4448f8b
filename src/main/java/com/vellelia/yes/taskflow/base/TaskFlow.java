/*
 * Holds one task flow instance: its id, definition key, free-form parameters and a failure flag.
 * It writes id, key and parameters to JSON and reads them back for storage. The parameter map is
 * created lazily and stays null until setPara or fromJSON adds something.
 */
package com.vellelia.yes.taskflow.base;

import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.taskflow.ITaskFlow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务流对象
 */
public class TaskFlow implements ITaskFlow
{
	private String id = null;
	private String key = null;
	/**
	 * getParas returns this same map, so callers see and change the live parameters.
	 */
	public Map<String, Object> paras = null;
	private boolean isFail = false;
	
	public void setPara(String key, Object value)
	{
		if(this.paras == null)
		{
			this.paras = new HashMap<String, Object>();
		}
		this.paras.put(key, value);
	}
	
	public Object getPara(String key)
	{
		if(this.paras != null)
		{
			return this.paras.get(key);
		}
		return null;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	@Override
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public Map<String, Object> getParas()
	{
		return paras;
	}
	
	public void setFail()
	{
		this.isFail = true;
	}
	
	public boolean isFail()
	{
		return this.isFail;
	}

	@Override
	public JSONObject toJSON() throws Throwable
	{
		JSONObject json = new JSONObject();
		
		json.put("key", key);
		json.put("id", id);
		json.put("paras", YesJSONUtil.toJSONObject(this.paras));
		
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable
	{
		if(json == null)
		{
			return ;
		}
		// getString fails on a missing key, so JSON without key or id is rejected here and the
		// fields are not left null.
		key  = json.getString("key");
		id = json.getString("id");
		if (json.has("paras")) 
		{
			// The value is either a nested object or JSON text held as a string.
			Object paras = json.get("paras");
	        JSONObject parasJSON = paras instanceof JSONObject ? (JSONObject) paras : new JSONObject(paras.toString());
    		Map<String, Object> parasMap = YesJSONUtil.toMap(parasJSON);
    		// Loaded parameters are merged over any already set, so for a key present in both the
    		// JSON value wins.
    		if(this.paras == null)
    		{
    			this.paras = new HashMap<String, Object>();
    		}
    		this.paras.putAll(parasMap);
		}
	}
}
