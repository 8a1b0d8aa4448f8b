/*
 * Maps upload-button properties to and from JSON: the size limit, allowed types, delete-old and
 * multi-file flags, post-processing and provider, plus an optional finish script. Both directions
 * use the same keys, including the capitalised FinishedEvent and isMultiFile, which feeds
 * setMultiFile, so a rename must touch both methods.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaUploadButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaUploadButtonProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaUploadButtonProperties metaProperties, IJSONSerializeHook hook, String itemKey) throws Throwable {
		// ext
		JSONHelper.writeToJSON(jsonObject, "maxSize", metaProperties.getMaxSize());
		JSONHelper.writeToJSON(jsonObject, "allowedTypes", metaProperties.getAllowedTypes());
		JSONHelper.writeToJSON(jsonObject, "deleteOld", metaProperties.isDeleteOld());
		JSONHelper.writeToJSON(jsonObject, "isMultiFile", metaProperties.isMultiFile());
		JSONHelper.writeToJSON(jsonObject, "postProcess", metaProperties.getPostProcess());
		JSONHelper.writeToJSON(jsonObject, "provider", metaProperties.getProvider());
		
		// Event
		MetaBaseScript finishEvent = metaProperties.getFinishEvent();
		// The finish script is written only when set, trimmed, under the FinishedEvent key.
		if (null != finishEvent) {
			JSONHelper.writeToJSON(jsonObject, "FinishedEvent", finishEvent.getContent().trim());
		}
		
	}

	@Override
	public void fromJSONImpl(MetaUploadButtonProperties metaProperties, JSONObject jsonObject) throws Throwable {
		// Absent keys still overwrite the defaults from newInstance: maxSize becomes 0, the flags
		// become false and the strings become empty.
		metaProperties.setMaxSize(jsonObject.optInt("maxSize"));
		metaProperties.setAllowedTypes(jsonObject.optString("allowedTypes"));
		metaProperties.setDeleteOld(jsonObject.optBoolean("deleteOld"));
		metaProperties.setMultiFile(jsonObject.optBoolean("isMultiFile"));
		metaProperties.setPostProcess(jsonObject.optString("postProcess"));
		metaProperties.setProvider(jsonObject.optString("provider"));
		
		// Event
        String finishedEventCode = jsonObject.optString("FinishedEvent");
        // Empty or missing code leaves the finish script unset. Otherwise a new script named
        // FinishedEvent wraps the code.
        if (finishedEventCode != null && !finishedEventCode.isEmpty()) {
        	MetaBaseScript finishedEvent = new MetaBaseScript("FinishedEvent");
        	finishedEvent.setContent(finishedEventCode);
            metaProperties.setFinishEvent(finishedEvent);
        }
        
	}

	@Override
	public MetaUploadButtonProperties newInstance() {
		return new MetaUploadButtonProperties();
	}

}
