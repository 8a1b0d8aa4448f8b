/*
 * Maps a row action's key, caption and content to and from three JSON string keys of the same
 * names. Neither direction calls a superclass implementation, and the resolver, form and hook are
 * not used.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowActionJSONHandler extends AbstractJSONHandler<MetaRowAction> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject obj, MetaRowAction component, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(obj, "key", component.getKey());
		JSONHelper.writeToJSON(obj, "caption", component.getCaption());
		JSONHelper.writeToJSON(obj, "content", component.getContent());
	}

	@Override
	public void fromJSONImpl(MetaRowAction component, JSONObject obj) throws Throwable {
		// optString yields an empty string for a missing key, so an absent key, caption or content
		// becomes "" on the action, not null.
		component.setKey(obj.optString("key"));
		component.setCaption(obj.optString("caption"));
		component.setContent(obj.optString("content"));
	}

	@Override
	public MetaRowAction newInstance() {
		return new MetaRowAction();
	}

}
