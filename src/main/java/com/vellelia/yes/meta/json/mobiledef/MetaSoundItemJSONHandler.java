/*
 * Converts a sound item to and from a flat JSON object: toJSONImpl writes seven named fields,
 * fromJSONImpl reads the same names back into a supplied item, and newInstance gives the empty
 * item to fill.
 */
package com.vellelia.yes.meta.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSoundItemJSONHandler extends AbstractJSONHandler<MetaSoundItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaSoundItem object,
			IJSONSerializeHook serializehook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", object.getKey());
		JSONHelper.writeToJSON(jsonObject, "path", object.getPath());
		// Volumes and rate are concatenated with the empty string, so the JSON holds their text
		// form rather than a number.
		JSONHelper.writeToJSON(jsonObject, "leftVolume", object.getLeftVolume() + "");
		JSONHelper.writeToJSON(jsonObject, "rightVolume", object.getRightVolume() + "");
		JSONHelper.writeToJSON(jsonObject, "priority", object.getPriority());
		JSONHelper.writeToJSON(jsonObject, "loop", object.getLoop());
		JSONHelper.writeToJSON(jsonObject, "rate", object.getRate() + "");
	}

	@Override
	public void fromJSONImpl(MetaSoundItem object, JSONObject jsonObject) throws Throwable {
		object.setKey(jsonObject.optString("key"));
		object.setPath(jsonObject.optString("path"));
		// optInt returns 0 for an absent key, so a missing volume, priority or loop reads as zero.
		object.setLeftVolume(jsonObject.optInt("leftVolume"));
		object.setRightVolume(jsonObject.optInt("rightVolume"));
		object.setPriority(jsonObject.optInt("priority"));
		object.setLoop(jsonObject.optInt("loop"));
		// Rate has no fallback: for a missing key optString gives the empty string, and
		// Float.parseFloat then throws NumberFormatException.
		object.setRate(Float.parseFloat(jsonObject.optString("rate")));
	}

	@Override
	public MetaSoundItem newInstance() {
		return new MetaSoundItem();
	}

}
