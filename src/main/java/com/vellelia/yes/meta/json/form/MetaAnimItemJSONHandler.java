/*
 * Converts an animation item and its nested tree to JSON and back. Scalar timing fields map one to
 * one. The three nullable settings repeatCount, fillBefore and fillAfter are written only when
 * set. "properties" holds the item's property collection and "items" holds its child items, each
 * built recursively through JSONHandlerUtil, so a whole animation tree round-trips.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.meta.form.anim.MetaAnimPropertyCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaAnimItemJSONHandler extends AbstractJSONHandler<MetaAnimItem> {

	@Override
	public void fromJSONImpl(MetaAnimItem item, JSONObject json) throws Throwable {
		item.setKey(json.optString("key"));
		item.setType(json.optInt("type"));
		item.setDuration(json.optLong("duration"));
		item.setMaxDuration(json.optLong("maxDuration"));
		item.setRepeatMode(json.optInt("repeatMode"));
		item.setStartOffset(json.optLong("startOffset"));
		// The nullable fields are read as text and applied only when that text is non-empty, so a
		// missing key keeps them unset. optString also turns a JSON number or boolean into text: 3
		// becomes "3", which Integer.valueOf turns back into 3.
		String s = json.optString("repeatCount");
		if(s != null && !s.isEmpty()) {
			item.setRepeatCount(Integer.valueOf(s));
		}
		s = json.optString("fillBefore");
		if(s != null && !s.isEmpty()) {
			item.setFillBefore(Boolean.valueOf(s));
		}
		s = json.optString("fillAfter");
		if(s != null && !s.isEmpty()) {
			item.setFillAfter(Boolean.valueOf(s));
		}
		item.setInterpolator(json.optInt("interpolator"));
		// delay is stored as a string and parsed here with Float.parseFloat, so the key must hold
		// a number; for example "0.5" yields 0.5f.
		item.setDelay(Float.parseFloat(json.optString("delay")));
		item.setOrder(json.optInt("order"));

		JSONArray array = json.optJSONArray("properties");
		if(array != null) {
			MetaAnimPropertyCollection propertes = new MetaAnimPropertyCollection();
			List<MetaAnimProperty> list = JSONHandlerUtil.unbuild(MetaAnimProperty.class, array);
			propertes.addAll(list);
			item.setProperties(propertes);
		}
		array = json.optJSONArray("items");
		if(array != null) {
			List<MetaAnimItem> list = JSONHandlerUtil.unbuild(MetaAnimItem.class, array);
			// Children are inserted at index 0, so they come before any children the item already
			// holds, and they keep their JSON order.
			item.addAll(0, list);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaAnimItem item, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", item.getKey());
		JSONHelper.writeToJSON(json, "type", item.getType());
		JSONHelper.writeToJSON(json, "duration", item.getDuration());
		JSONHelper.writeToJSON(json, "maxDuration", item.getMaxDuration());
		JSONHelper.writeToJSON(json, "repeatMode", item.getRepeatMode());
		JSONHelper.writeToJSON(json, "startOffset", item.getStartOffset());
		Integer repeatCount = item.getRepeatCount();
		if(repeatCount != null) {
			JSONHelper.writeToJSON(json, "repeatCount", item.getRepeatCount());
		}
		Boolean fillAfter = item.getFillAfter();
		if(fillAfter != null) {
			JSONHelper.writeToJSON(json, "fillAfter", fillAfter);
		}
		Boolean fillBefore = item.getFillBefore();
		if(fillBefore != null) {
			JSONHelper.writeToJSON(json, "fillBefore", fillBefore);
		}
		JSONHelper.writeToJSON(json, "interpolator", item.getInterpolator());
		// Appending an empty string writes the float as text, e.g. 1.5f becomes "1.5", which
		// matches the string parse on the read side.
		JSONHelper.writeToJSON(json, "delay", item.getDelay() + "");
		JSONHelper.writeToJSON(json, "order", item.getOrder());
		MetaAnimPropertyCollection properties = item.getProperties();
		if(properties != null) {
			JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, (GenericKeyCollection) properties);
			JSONHelper.writeToJSON(json, "properties", array);
		}

		// The "items" array is always written, empty when the item has no children. Each child
		// passes through this same handler recursively.
		JSONArray items = new JSONArray();
		for(MetaAnimItem childitem : item) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, childitem);
			items.put(o);
		}
		JSONHelper.writeToJSON(json, "items", items);
	}

	@Override
	public MetaAnimItem newInstance() {
		return new MetaAnimItem();
	}

}
