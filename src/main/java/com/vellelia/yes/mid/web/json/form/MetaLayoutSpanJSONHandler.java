/*
 * Serializes a span layout item as the integers x, y, xSpan and ySpan plus a height in DefSize
 * string form. Reading restores the four integers unconditionally, and the height only when one is
 * present.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutSpanJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutSpan> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaLayoutSpan metaObject,
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		JSONHelper.writeToJSON(jsonObject, "x", metaObject.getX());
		JSONHelper.writeToJSON(jsonObject, "y", metaObject.getY());
		JSONHelper.writeToJSON(jsonObject, "xSpan", metaObject.getXSpan());
		JSONHelper.writeToJSON(jsonObject, "ySpan", metaObject.getYSpan());
		// Height is written as its string form, or as null when unset; the read side treats an
		// empty string as no height.
		JSONHelper.writeToJSON(jsonObject, "height", metaObject.getHeight() == null ? null : metaObject.getHeight().toString());
	}

	@Override
	public void fromJSONImpl(MetaLayoutSpan metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		// optInt returns 0 for an absent or non-numeric key, so a span read from partial JSON
		// defaults to x=0, y=0 and spans of 0.
		metaObject.setX(jsonObject.optInt("x"));
		metaObject.setY(jsonObject.optInt("y"));
		metaObject.setXSpan(jsonObject.optInt("xSpan"));
		metaObject.setYSpan(jsonObject.optInt("ySpan"));
		String heightStr = jsonObject.optString("height");
		// Only a non-empty height is parsed, so an absent height leaves the object's height
		// unchanged.
		if(!heightStr.isEmpty()){
			metaObject.setHeight(DefSize.parse(heightStr));
		}	
	}

	@Override
	public MetaLayoutSpan newInstance() {
		return new MetaLayoutSpan();
	}
}
