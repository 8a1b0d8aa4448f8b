/*
 * Base for the layout-item handlers: it writes "key" and "tagName" but reads back only "key", so
 * each subclass calls super first and then adds its own fields.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public abstract class MetaLayoutItemJSONHandler<T extends MetaLayoutItem> extends AbstractJSONHandler<T>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			T metaObject, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", metaObject.getKey());
		// tagName is output only, because fromJSONImpl has no matching read.
		JSONHelper.writeToJSON(jsonObject, "tagName", metaObject.getTagName());
	}

	@Override
	public void fromJSONImpl(T metaObject, JSONObject jsonObject) throws Throwable {
		// An absent "key" becomes an empty string, not null.
		metaObject.setKey(jsonObject.optString("key"));
	}
}
