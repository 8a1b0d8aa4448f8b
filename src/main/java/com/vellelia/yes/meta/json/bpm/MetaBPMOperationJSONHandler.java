/*
 * Maps a BPM operation, with its display attributes and an optional action script, to and from
 * JSON. Reading copies each string field and wraps a non-empty action in a script object. Writing
 * emits the same fields, with the caption resolved through the serialize context and the action
 * reduced to its trimmed text.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

public class MetaBPMOperationJSONHandler extends AbstractJSONHandler<MetaBPMOperation, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaBPMOperation meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setEnable(json.optString("enable"));
		meta.setVisible(json.optString("visible"));
		meta.setIcon(json.optString("icon"));
		meta.setTemplateKey(json.optString("templateKey"));
		meta.setCssClass(json.optString("cssClass"));
		meta.setCustomKey(json.optString("customKey"));
		meta.setI18nCaption(json.optString("i18nCaption"));
		// An empty or missing action leaves the operation's action untouched, because optString
		// gives "" and the length check fails.
		String action = json.optString("action");
		if(action.length() > 0){
			// The action text is stored as the content of a script object named "Action", not as a
			// plain string.
			MetaBaseScript metaBaseScript = new MetaBaseScript("Action");
			metaBaseScript.setContent(action);
			meta.setAction(metaBaseScript);
		}
		
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBPMOperation meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		// The caption written is whatever the context returns for group BPM_OPT, this operation's
		// key and its stored caption, so the JSON caption can differ from getCaption().
		String caption = hook.getProcessString("BPM_OPT", meta.getKey(), meta.getCaption());
		JSONHelper.writeToJSON(json, "caption", caption);
		JSONHelper.writeToJSON(json, "enable", meta.getEnable());
		JSONHelper.writeToJSON(json, "visible", meta.getVisible());
		JSONHelper.writeToJSON(json, "icon", meta.getIcon());
		JSONHelper.writeToJSON(json, "templateKey", meta.getTemplateKey());
		JSONHelper.writeToJSON(json, "cssClass", meta.getCssClass());
		JSONHelper.writeToJSON(json, "customKey", meta.getCustomKey());
		JSONHelper.writeToJSON(json, "i18nCaption", meta.getI18nCaption());
		MetaBaseScript action = meta.getAction();
		if(action != null){
			// Trimming means content "  run();\n" is written as "run();". Whitespace-only content
			// becomes an empty string, which reading then skips.
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
	}

	@Override
	public MetaBPMOperation newInstance() {
		return new MetaBPMOperation();
	}

}
