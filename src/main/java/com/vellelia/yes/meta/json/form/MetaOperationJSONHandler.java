/*
 * Converts a single operation to and from JSON. toJSONImpl first resolves a pending reference key
 * through MetaUtil against the form and the metadata factory, then writes the operation's
 * properties and its action, pre-action and exception-handler scripts. fromJSONImpl reads the same
 * keys back, wrapping each non-empty script string in a new MetaBaseScript. The script key names,
 * notably excpAction, must match between the two methods.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaOperationJSONHandler extends AbstractJSONHandler<MetaOperation> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaOperation meta, IJSONSerializeHook hook) throws Throwable {
		// refKey is captured before resolution, so the JSON carries the key as it stood on entry
		// even if processOperationRefKey changes the object.
		String refKey = meta.getRefKey();
		// resolve the referenced operation before serializing
		if (refKey != null && !refKey.isEmpty() && !meta.isRefKeyInited()) {
			// Skipped when isRefKeyInited is already true; the getters below must run after this
			// call so they see whatever it set on the operation.
			MetaUtil.processOperationRefKey(ve.getMetaFactory(), metaForm, meta);
		}
		JSONHelper.writeToJSON(json, "refKey", refKey);
		// The written caption is the hook's result for the "Opt" group and this key, with the
		// stored caption given as the last argument.
		String caption = hook.getString("Opt", "", meta.getKey(), meta.getCaption());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", caption);
		JSONHelper.writeToJSON(json, "visibleCnt", meta.getVisible());
		JSONHelper.writeToJSON(json, "visibleDependency", meta.getVisibleDependency());
		JSONHelper.writeToJSON(json, "enableCnt", meta.getEnable());
		JSONHelper.writeToJSON(json, "enableDependency", meta.getEnableDependency());
		JSONHelper.writeToJSON(json, "type", meta.getObjectType());
		JSONHelper.writeToJSON(json, "cssClass", meta.getCssClass());
		
		MetaBaseScript action = meta.getAction();
		if (action != null) {
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
		MetaBaseScript preAction = meta.getPreAction();
		// Unlike the action and the exception handler, an empty pre-action is left out entirely.
		if (preAction != null && !preAction.isEmpty()) {
			JSONHelper.writeToJSON(json, "preAction", preAction.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "icon", meta.getIcon());
		JSONHelper.writeToJSON(json, "shortcuts", meta.getShortCuts());
		JSONHelper.writeToJSON(json, "managed", meta.isManaged());

		MetaBaseScript excepAction = meta.getExceptionHandler();
		if (excepAction != null) {
			JSONHelper.writeToJSON(json, "excpAction", excepAction.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "expand", meta.isExpand());
		JSONHelper.writeToJSON(json, "expandSource", meta.getExpandSource());
	}

	@Override
	public void fromJSONImpl(MetaOperation meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// A missing refKey becomes "", which toJSONImpl treats the same as null, so no resolution
		// runs for it.
		meta.setRefKey(json.optString("refKey"));
		meta.setVisible(json.optString("visibleCnt"));
		meta.setVisibleDependency(json.optString("visibleDependency"));
		meta.setEnable(json.optString("enableCnt"));
		meta.setEnableDependency(json.optString("enableDependency"));
		meta.setCssClass(json.optString("cssClass"));
		
		String s = json.optString("action");
		// An absent or empty action string leaves the operation's action untouched, so no empty
		// script is stored.
		if (s != null && !s.isEmpty()) {
			MetaBaseScript action = new MetaBaseScript("Action");
			action.setContent(s);
			meta.setAction(action);
		}
		s = json.optString("preAction");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript preAction = new MetaBaseScript("PreAction");
			preAction.setContent(s);
			meta.setPreAction(preAction);
		}
		meta.setTag(json.optString("tag"));
		meta.setIcon(json.optString("icon"));
		meta.setShortCuts(json.optString("shortcuts"));
		// optBoolean yields false when managed is missing, and expand below behaves the same way.
		meta.setManaged(json.optBoolean("managed"));
		
		s = json.optString("excpAction");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript excepAction = new MetaBaseScript("ExceptionHandler");
			excepAction.setContent(s);
			meta.setExceptionHandler(excepAction);
		}
		
		meta.setExpand(json.optBoolean("expand"));
		meta.setExpandSource(json.optString("expandSource"));
	}

	@Override
	public MetaOperation newInstance() {
		return new MetaOperation();
	}
}
