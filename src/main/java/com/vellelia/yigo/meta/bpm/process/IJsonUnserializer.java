/*
 * Builds a process meta object from a JSON object.
 */
package com.vellelia.yigo.meta.bpm.process;

import org.json.JSONObject;

public interface IJsonUnserializer {

	/**
	 * 从JSON数据中构造元数据对象
	 */
	MetaProcess unserialize(JSONObject dataObj) throws Throwable;
}
