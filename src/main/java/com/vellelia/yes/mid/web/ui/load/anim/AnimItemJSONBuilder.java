/*
 * Writes one animation item's settings as flat JSON fields, then its property list as an array of
 * key/value objects. Each field goes through JSONHelper.writeToJSON together with a default of
 * matching kind: an empty string, -1, -1L or 0.
 */
package com.vellelia.yes.mid.web.ui.load.anim;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.AnimRepeatType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimItemJSONBuilder extends AbstractJSONBuilder<MetaAnimItem> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, JSONObject json, MetaForm rootMeta,
			MetaAnimItem meta) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey(), "");
		JSONHelper.writeToJSON(json, "type", meta.getType(), -1);
		JSONHelper.writeToJSON(json, "duration", meta.getDuration(), -1L);
		JSONHelper.writeToJSON(json, "maxDuration", meta.getMaxDuration(), -1L);
		// Repeat mode, repeat count and both fill flags are converted to text first, so their
		// defaults are the empty string rather than numbers or booleans.
		JSONHelper.writeToJSON(json, "repeatMode", AnimRepeatType.toString(meta.getRepeatMode()), "");
		JSONHelper.writeToJSON(json, "repeatCount", TypeConvertor.toString(meta.getRepeatCount()), "");
		JSONHelper.writeToJSON(json, "startOffset", meta.getStartOffset(), -1L);
		JSONHelper.writeToJSON(json, "fillAfter", TypeConvertor.toString(meta.getFillAfter()), "");
		JSONHelper.writeToJSON(json, "fillBefore", TypeConvertor.toString(meta.getFillBefore()), "");
		JSONHelper.writeToJSON(json, "interpolator", meta.getInterpolator(), 0);
		// Appending an empty string turns the delay into its text form; for example a delay of 300
		// is written as "300".
		JSONHelper.writeToJSON(json, "delay", meta.getDelay() + "", "");
		JSONHelper.writeToJSON(json, "order", meta.getOrder(), 0);
		// A null or empty property list adds no "properties" key at all; otherwise each property
		// becomes one object, in list order.
		if (meta.getProperties() != null && meta.getProperties().size() > 0) {
			JSONArray propertyArrayJSON = new JSONArray();
			for (int i = 0; i < meta.getProperties().size(); i++) {
				JSONObject propertyJSON = new JSONObject();
				MetaAnimProperty patimProperty = meta.getProperties().get(i);
				propertyJSON.put("key", patimProperty.getKey());
				propertyJSON.put("value", patimProperty.getValue());
				propertyArrayJSON.put(propertyJSON);
			}
			json.put("properties", propertyArrayJSON);
		}
	}

}
