/*
 * Converts a single MetaOperation to and from JSON. Before writing anything, toJSONImpl resolves
 * an unprocessed reference key through MetaUtil. It then writes the key, the hook-supplied
 * caption, the visibility and enable values, type, style, the action, pre-action and
 * exception-handler scripts as trimmed text, and the expansion settings. fromJSONImpl reads the
 * same names back and builds a script object only for a non-empty script string. Missing booleans
 * become false and missing strings become empty.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MetaOperationJSONHandler extends AbstractJSONHandler<MetaOperation> {

	@Override
	public MetaOperation newInstance() {
		return new MetaOperation();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaOperation obj, IJSONSerializeHook hook) throws Throwable {
		String refKey = obj.getRefKey();
		// The reference is processed only when refKey is non-empty and the object reports it has
		// not been inited. This call comes before the other getters so that the values written
		// reflect whatever the processing sets on obj.
		if (refKey != null && !refKey.isEmpty() && !obj.isRefKeyInited()) {
			MetaUtil.processOperationRefKey(ve.getMetaFactory(), form, obj);
		}
		// refKey was captured before processing, so the value written is the key as it was read at
		// the start.
		JSONHelper.writeToJSON(jdata, "refKey", refKey);

		// As in the collection handler, the caption comes from the hook under category "Opt" and
		// the operation key, with the stored caption supplied last.
		String caption = hook.getString("Opt", "", obj.getKey(), obj.getCaption());
		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		JSONHelper.writeToJSON(jdata, "caption", caption);
		JSONHelper.writeToJSON(jdata, "visibleCnt", obj.getVisible());
		JSONHelper.writeToJSON(jdata, "visibleDependency", obj.getVisibleDependency());
		JSONHelper.writeToJSON(jdata, "enableCnt", obj.getEnable());
		JSONHelper.writeToJSON(jdata, "enableDependency", obj.getEnableDependency());
		JSONHelper.writeToJSON(jdata, "type", obj.getObjectType());
		JSONHelper.writeToJSON(jdata, "cssClass", obj.getCssClass());

		MetaBaseScript tempMeta = obj.getAction();
		if (tempMeta != null) {
			JSONHelper.writeToJSON(jdata, "action", tempMeta.getContent().trim());
		}

		tempMeta = obj.getPreAction();
		// Unlike the action and exception handler, a pre-action is also skipped when the script
		// reports itself empty, not only when it is null.
		if (tempMeta != null && !tempMeta.isEmpty()) {
			JSONHelper.writeToJSON(jdata, "preAction", tempMeta.getContent().trim());
		}

		JSONHelper.writeToJSON(jdata, "tag", obj.getTag());
		JSONHelper.writeToJSON(jdata, "icon", obj.getIcon());
		// The JSON name "shortcuts" maps to getShortCuts and setShortCuts.
		JSONHelper.writeToJSON(jdata, "shortcuts", obj.getShortCuts());
		JSONHelper.writeToJSON(jdata, "managed", obj.isManaged());
		tempMeta = obj.getExceptionHandler();
		if (tempMeta != null) {
			JSONHelper.writeToJSON(jdata, "excpAction", tempMeta.getContent().trim());
		}

		JSONHelper.writeToJSON(jdata, "expand", obj.isExpand());
		JSONHelper.writeToJSON(jdata, "expandSource", obj.getExpandSource());
	}

	@Override
	public void fromJSONImpl(MetaOperation obj, JSONObject jdata) throws Throwable {
		obj.setKey(jdata.optString("key"));
		obj.setCaption(jdata.optString("caption"));
		obj.setRefKey(jdata.optString("refKey"));
		obj.setVisible(jdata.optString("visibleCnt"));
		obj.setVisibleDependency(jdata.optString("visibleDependency"));
		obj.setEnable(jdata.optString("enableCnt"));
		obj.setEnableDependency(jdata.optString("enableDependency"));
		obj.setCssClass(jdata.optString("cssClass"));

		String script = jdata.optString("action");
		// optString gives "" for a missing key, so the emptiness check is what leaves obj's action
		// untouched when "action" is absent or empty.
		if (script != null && !script.isEmpty()) {
			MetaBaseScript action = new MetaBaseScript("Action");
			action.setContent(script);
			obj.setAction(action);
		}

		script = jdata.optString("preAction");
		if (script != null && !script.isEmpty()) {
			// Each rebuilt script gets its own name: "Action", "PreAction" or "ExceptionHandler".
			MetaBaseScript action = new MetaBaseScript("PreAction");
			action.setContent(script);
			obj.setPreAction(action);
		}

		obj.setTag(jdata.optString("tag"));
		obj.setIcon(jdata.optString("icon"));
		obj.setShortCuts(jdata.optString("shortcuts"));
		obj.setManaged(jdata.optBoolean("managed"));
		// Read from "excpAction", the same abbreviated name that toJSONImpl writes.
		script = jdata.optString("excpAction");
		if (script != null && !script.isEmpty()) {
			MetaBaseScript action = new MetaBaseScript("ExceptionHandler");
			action.setContent(script);
			obj.setExceptionHandler(action);
		}

		// optBoolean yields false when "expand" is missing, and optString yields "" for
		// "expandSource".
		obj.setExpand(jdata.optBoolean("expand"));
		obj.setExpandSource(jdata.optString("expandSource"));
	}
}
