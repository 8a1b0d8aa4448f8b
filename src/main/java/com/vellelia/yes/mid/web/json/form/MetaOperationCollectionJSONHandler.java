/*
 * Converts a MetaOperationCollection to and from a JSON object. toJSONImpl writes the collection's
 * own key, caption, visibility and enable values, action script, icon and style. It then
 * serializes each child through JSONHandlerUtil.build into an "items" array. fromJSONImpl reads
 * the same property names back and rebuilds every child as a MetaOperation through
 * JSONHandlerUtil.unbuild. The visible and enable values travel as "visibleCnt" and "enableCnt",
 * so both methods must change those names together.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaOperationCollectionJSONHandler extends AbstractJSONHandler<MetaOperationCollection> {

	@Override
	public MetaOperationCollection newInstance() {
		return new MetaOperationCollection();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaOperationCollection obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		// The caption written is what the serialize hook returns for category "Opt" and the
		// collection key, with the stored caption passed last. The raw caption is not written
		// separately, so fromJSONImpl reads back the hook's result.
		String caption = hook.getString("Opt", "", obj.getKey(), obj.getCaption());
		JSONHelper.writeToJSON(jdata, "caption", caption);
		JSONHelper.writeToJSON(jdata, "visibleCnt", obj.getVisible());
		JSONHelper.writeToJSON(jdata, "visibleDependency", obj.getVisibleDependency());
		JSONHelper.writeToJSON(jdata, "enableCnt", obj.getEnable());
		JSONHelper.writeToJSON(jdata, "enableDependency", obj.getEnableDependency());

		MetaBaseScript tempMeta = obj.getAction();
		if (tempMeta != null) {
			// Only the trimmed script text is written; on read the script object is rebuilt under
			// the name "Action".
			JSONHelper.writeToJSON(jdata, "action", tempMeta.getContent().trim());
		}

		JSONHelper.writeToJSON(jdata, "icon", obj.getIcon());
		JSONHelper.writeToJSON(jdata, "selfDisable", obj.isSelfDisable());
		JSONHelper.writeToJSON(jdata, "cssClass", obj.getCssClass());

		JSONArray itemsArray = new JSONArray();
		Iterator<? extends KeyPairCompositeObject> it = obj.iterator();
		while(it.hasNext()) {
			// Each child is cast to AbstractMetaObject for JSONHandlerUtil.build, so a child of
			// any other type throws ClassCastException here.
			AbstractMetaObject item = (AbstractMetaObject)it.next();
			JSONObject tempObj = JSONHandlerUtil.build(ve, hook, form, item);
			itemsArray.put(tempObj);
		}
		JSONHelper.writeToJSON(jdata, "items", itemsArray);
	}

	@Override
	public void fromJSONImpl(MetaOperationCollection obj, JSONObject jdata) throws Throwable {
		obj.setKey(jdata.optString("key"));
		obj.setCaption(jdata.optString("caption"));
		obj.setVisible(jdata.optString("visibleCnt"));
		obj.setVisibleDependency(jdata.optString("visibleDependency"));
		obj.setEnable(jdata.optString("enableCnt"));
		obj.setEnableDependency(jdata.optString("enableDependency"));

		// org.json's optString returns an empty string, not null, for a missing key, so this
		// branch runs on every call. When "action" is absent, an Action script with empty content
		// is set.
		String script = jdata.optString("action");
		if (script != null) {
			MetaBaseScript action = new MetaBaseScript("Action");
			action.setContent(script);
			obj.setAction(action);
		}

		obj.setIcon(jdata.optString("icon"));
		obj.setSelfDisable(jdata.optBoolean("selfDisable"));
		obj.setCssClass(jdata.optString("cssClass"));

		JSONArray itemArr = jdata.optJSONArray("items");
		if (itemArr != null) {
			int count = itemArr.length();
			for (int i = 0; i < count; i++) {
				// getJSONObject throws JSONException if an element is not an object, which stops
				// the read after the earlier items have already been added.
				JSONObject JitemArr = itemArr.getJSONObject(i);
				// Children are always rebuilt as MetaOperation, whatever type was serialized, and
				// they are added in array order.
				obj.add((KeyPairCompositeObject)JSONHandlerUtil.unbuild(MetaOperation.class, JitemArr));
			}
		}
	}

}
