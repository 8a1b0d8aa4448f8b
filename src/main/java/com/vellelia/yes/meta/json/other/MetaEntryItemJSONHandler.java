/*
 * Converts one entry item to and from a flat JSON object with one key per property. toJSONImpl
 * writes fourteen keys and fromJSONImpl reads the same fourteen back, so any renamed key must
 * change on both sides. The item's script properties are rebuilt from plain strings on the way in.
 */
package com.vellelia.yes.meta.json.other;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import org.json.JSONObject;

public class MetaEntryItemJSONHandler extends AbstractJSONHandler<MetaEntryItem, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject,MetaEntryItem metaObj, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", metaObj.getKey());
		JSONHelper.writeToJSON(jsonObject, "caption", metaObj.getCaption());
		JSONHelper.writeToJSON(jsonObject, "icon", metaObj.getIcon());
		JSONHelper.writeToJSON(jsonObject, "formKey", metaObj.getFormKey());
		JSONHelper.writeToJSON(jsonObject, "enable", metaObj.getEnable());
		JSONHelper.writeToJSON(jsonObject, "visible", metaObj.getVisible());
		// The model calls this property shortKeys but the JSON key is shortCuts; fromJSONImpl
		// reads that same key.
		JSONHelper.writeToJSON(jsonObject, "shortCuts", metaObj.getShortKeys());
		JSONHelper.writeToJSON(jsonObject, "type", metaObj.getType());
		JSONHelper.writeToJSON(jsonObject, "parameters", metaObj.getParameters());
		JSONHelper.writeToJSON(jsonObject, "single", Boolean.valueOf(metaObj.isSingle()));
		JSONHelper.writeToJSON(jsonObject, "target", metaObj.getTarget());
		JSONHelper.writeToJSON(jsonObject, "path", metaObj.getPath());
		JSONHelper.writeToJSON(jsonObject, "action", metaObj.getAction());
		JSONHelper.writeToJSON(jsonObject, "onClick", metaObj.getOnClick());
	}

	@Override
	public MetaEntryItem newInstance() {
		return new MetaEntryItem();
	}

	@Override
	public void fromJSONImpl(MetaEntryItem metaObj, JSONObject jsonObject) throws Throwable {
		metaObj.setKey(jsonObject.optString("key"));
		metaObj.setCaption(jsonObject.optString("caption"));
		metaObj.setIcon(jsonObject.optString("icon"));
		metaObj.setFormKey(jsonObject.optString("formKey"));
		metaObj.setEnable(jsonObject.optString("enable"));
		metaObj.setVisible(jsonObject.optString("visible"));
		metaObj.setShortKeys(jsonObject.optString("shortCuts"));
		metaObj.setType(jsonObject.optInt("type"));
		metaObj.setParameters(jsonObject.optString("parameters"));
		metaObj.setSingle(jsonObject.optBoolean("single"));
		metaObj.setTarget(jsonObject.optInt("target"));
		metaObj.setPath(jsonObject.optString("path"));
		// Both scripts, named Action and OnClick, are always created with their content taken from
		// the plain string under each key; when a key is missing the script still exists with
		// empty content rather than being left unset.
		MetaBaseScript action = new MetaBaseScript("Action");
		action.setContent(jsonObject.optString("action"));
		metaObj.setAction(action);
		MetaBaseScript onClick = new MetaBaseScript("OnClick");
		onClick.setContent(jsonObject.optString("onClick"));
		metaObj.setOnClick(onClick);
	}

}
