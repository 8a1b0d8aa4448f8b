/*
 * Maps a vibrator item's key, milliseconds, pattern, repeat and delay time to and from JSON under
 * matching field names, with newInstance giving the blank item that fromJSONImpl fills.
 */
package com.vellelia.yes.meta.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaVibratorItemJSONHandler extends AbstractJSONHandler<MetaVibratorItem> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaVibratorItem object, IJSONSerializeHook serializehook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", object.getKey());
		JSONHelper.writeToJSON(jsonObject, "milliseconds", object.getMilliseconds());
		// Pattern travels as a plain string both ways; its inner format is not parsed here.
		JSONHelper.writeToJSON(jsonObject, "pattern", object.getPattern());
		JSONHelper.writeToJSON(jsonObject, "repeat", object.getRepeat());
		JSONHelper.writeToJSON(jsonObject, "delayTime", object.getDelayTime());
	}

	@Override
	public void fromJSONImpl(MetaVibratorItem object, JSONObject jsonObject) throws Throwable {
		object.setKey(jsonObject.optString("key"));
		// The opt getters fall back instead of throwing, so missing numeric keys read as 0 and a
		// missing key or pattern as the empty string.
		object.setMilliseconds(jsonObject.optInt("milliseconds"));
		object.setPattern(jsonObject.optString("pattern"));
		object.setRepeat(jsonObject.optInt("repeat"));
		object.setDelayTime(jsonObject.optInt("delayTime"));
	}

	@Override
	public MetaVibratorItem newInstance() {
		return new MetaVibratorItem();
	}
}
