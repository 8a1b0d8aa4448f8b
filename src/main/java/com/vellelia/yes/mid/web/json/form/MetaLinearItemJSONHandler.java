/*
 * Converts a linear-layout item with an optional height and width as DefSize strings and a float
 * weight. The sizes are skipped when null on write and when empty on read. The weight is always
 * written and always parsed.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLinearItemJSONHandler extends MetaLayoutItemJSONHandler<MetaLinearItem>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			MetaLinearItem metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		DefSize height = metaObject.getHeight();
		if (height != null) {
			JSONHelper.writeToJSON(jsonObject, "height", height.toString());
		}
		DefSize width = metaObject.getWidth();
		if (width != null) {
			JSONHelper.writeToJSON(jsonObject, "width", width.toString());
		}
		// The weight is turned into text by string concatenation; for example, a weight of 1.0
		// becomes "1.0", which Float.parseFloat reads back as 1.0.
		JSONHelper.writeToJSON(jsonObject, "weight", metaObject.getWeight() + "");
	}

	@Override
	public void fromJSONImpl(MetaLinearItem metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		String heightStr = jsonObject.optString("height");
		if (heightStr != null && (!heightStr.isEmpty())) {
			metaObject.setHeight(DefSize.parse(heightStr));
		}
		String widthStr = jsonObject.optString("width");
		if (widthStr != null && (!widthStr.isEmpty())) {
			metaObject.setWidth(DefSize.parse(widthStr));
		}
		// A numeric "weight" entry is required: an absent key gives "", and Float.parseFloat then
		// throws NumberFormatException after height and width have already been set.
		metaObject.setWeight(Float.parseFloat(jsonObject.optString("weight")));
	}
	
	@Override
	public MetaLinearItem newInstance() {
		return new MetaLinearItem();
	}
}
