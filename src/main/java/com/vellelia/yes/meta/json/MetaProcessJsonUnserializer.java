/*
 * Adapts the process-definition unserializer interface to JSON by passing each document to a new
 * MetaProcessJSONHandler and returning the MetaProcess it builds.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.bpm.process.IJsonUnserializer;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.json.JSONObject;

public class MetaProcessJsonUnserializer implements IJsonUnserializer {

	@Override
	public MetaProcess unserialize(JSONObject document) throws Throwable {
		MetaProcessJSONHandler handler = new MetaProcessJSONHandler();
		MetaProcess metaProcess = handler.fromJSON(document);
		
		return metaProcess;
	}
}
