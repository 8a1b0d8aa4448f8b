/*
 * Converts a view definition to and from JSON. toJSONImpl writes the view's key, caption, media,
 * rule and size, and serializes the view's own elements into an items array through
 * JSONHandlerUtil. fromJSONImpl restores those properties and appends MetaComponentView objects
 * parsed from items.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaViewJSONHandler extends AbstractJSONHandler<MetaView> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaView meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "media", meta.getMedia());
		JSONHelper.writeToJSON(json, "rule", meta.getRule());
		JSONHelper.writeToJSON(json, "size", meta.getSize());
		// The view is passed as its own keyed collection, so the items written are its own
		// elements.
		JSONArray array = JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, metaForm,
				meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public void fromJSONImpl(MetaView meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// media is read as an int and defaults to 0 when missing; rule and size default to empty
		// strings.
		meta.setMedia(json.optInt("media"));
		meta.setRule(json.optString("rule"));
		meta.setSize(json.optString("size"));
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			List<MetaComponentView> list = JSONHandlerUtil.unbuild(MetaComponentView.class, array);
			// Parsed component views are appended after any the view already has, and a missing
			// items array adds nothing.
			meta.addAll(list);
		}
	}

	@Override
	public MetaView newInstance() {
		return new MetaView();
	}

}
