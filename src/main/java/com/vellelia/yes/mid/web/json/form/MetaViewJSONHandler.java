/*
 * Converts a MetaView and its child component views to and from JSON. toJSONImpl writes key,
 * caption, media, rule and size, then serializes the view's own entries into "items" through
 * JSONHandlerUtil.buildKeyWithKeyCollection. fromJSONImpl reads the same fields back and rebuilds
 * "items" as MetaComponentView objects.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaViewJSONHandler extends AbstractJSONHandler<MetaView> {

	@Override
	public MetaView newInstance() {
		return new MetaView();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaView obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		JSONHelper.writeToJSON(jdata, "caption", obj.getCaption());
		JSONHelper.writeToJSON(jdata, "media", obj.getMedia());
		JSONHelper.writeToJSON(jdata, "rule", obj.getRule());
		JSONHelper.writeToJSON(jdata, "size", obj.getSize());
		// The view is itself the item collection and is passed whole; unlike the table handler, it
		// needs no cast.
		JSONHelper.writeToJSON(jdata, "items", JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, form, obj));
	}

	@Override
	public void fromJSONImpl(MetaView obj, JSONObject jdata) throws Throwable {
		obj.setKey(jdata.optString("key"));
		obj.setCaption(jdata.optString("caption"));
		// media is read as an int, defaulting to 0 when missing, while size stays a string.
		obj.setMedia(jdata.optInt("media"));
		obj.setRule(jdata.optString("rule"));
		obj.setSize(jdata.optString("size"));
		
		JSONArray arr = jdata.optJSONArray("items");
		// Without an "items" array, obj's children are left as they are.
		if (arr != null) {
			obj.addAll(JSONHandlerUtil.unbuild(MetaComponentView.class, arr));
		}
	}
}
