/*
 * Maps upload button settings to and from JSON, including the optional finish script. On write
 * that script is flattened to its trimmed text under "FinishedEvent"; on read it is rebuilt as a
 * new MetaBaseScript. The scalar fields use the same key on both sides, so a new field has to be
 * added to both methods in step.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaUploadButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaUploadButtonProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonProperties, MetaUploadButtonProperties properties, IJSONSerializeHook hook, String compKey) throws Throwable {
		JSONHelper.writeToJSON(jsonProperties, "maxSize", properties.getMaxSize());
		JSONHelper.writeToJSON(jsonProperties, "allowedTypes", properties.getAllowedTypes());
		JSONHelper.writeToJSON(jsonProperties, "deleteOld", properties.isDeleteOld());
		JSONHelper.writeToJSON(jsonProperties, "isMultiFile", properties.isMultiFile());
		JSONHelper.writeToJSON(jsonProperties, "postProcess", properties.getPostProcess());
		JSONHelper.writeToJSON(jsonProperties, "provider", properties.getProvider());
		// The finish event is optional: with no script, no "FinishedEvent" key is written at all.
		MetaBaseScript finishEvent = properties.getFinishEvent();
		if(finishEvent != null) {
			JSONHelper.writeToJSON(jsonProperties, "FinishedEvent", finishEvent.getContent().trim());
		}
	}

	@Override
	public void fromJSONImpl(MetaUploadButtonProperties properties, JSONObject jsonProperties) throws Throwable {
		// Absent keys read as 0, false or an empty string, so a JSON object without "maxSize" sets
		// the limit to 0.
		properties.setMaxSize(jsonProperties.optInt("maxSize"));
		properties.setAllowedTypes(jsonProperties.optString("allowedTypes"));
		properties.setDeleteOld(jsonProperties.optBoolean("deleteOld"));
		properties.setMultiFile(jsonProperties.optBoolean("isMultiFile"));
		properties.setPostProcess(jsonProperties.optString("postProcess"));
		properties.setProvider(jsonProperties.optString("provider"));
		String finishEvent = jsonProperties.optString("FinishedEvent");
		// Empty or missing script text leaves the finish event untouched instead of creating a
		// script with no content. Present text becomes a script keyed "FinishedEvent" that holds
		// the text exactly as read.
		if(finishEvent != null && !finishEvent.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FinishedEvent");
			script.setContent(finishEvent);
			properties.setFinishEvent(script);
		}
	}

	@Override
	public MetaUploadButtonProperties newInstance() {
		return new MetaUploadButtonProperties();
	}

}
