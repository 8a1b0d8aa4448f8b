/*
 * Converts an animation item, with its property list and nested child items, to and from JSON. The
 * scalar timing fields map one-to-one. repeatCount, fillBefore and fillAfter are optional: they
 * are written only when set and read only when present, so an unset value stays null across a
 * round trip. Children under items go through JSONHandlerUtil with the same MetaAnimItem type, so
 * a tree of items becomes a tree of JSON objects.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.meta.form.anim.MetaAnimProperty;
import com.vellelia.yigo.meta.form.anim.MetaAnimPropertyCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaAnimItemJSONHandler extends AbstractJSONHandler<MetaAnimItem> {
	
	@Override
	public MetaAnimItem newInstance() {
		return new MetaAnimItem();
	}

	@Override
	public void fromJSONImpl(MetaAnimItem meta, JSONObject jsonObj) throws Throwable {
		String strValue;
		meta.setKey(jsonObj.optString("key"));
		meta.setType(jsonObj.optInt("type"));                           
		meta.setDuration(jsonObj.optLong("duration"));
		meta.setMaxDuration(jsonObj.optLong("maxDuration"));
		meta.setRepeatMode(jsonObj.optInt("repeatMode"));
		meta.setStartOffset(jsonObj.optLong("startOffset"));
		// optString turns a stored number into text, so a repeatCount written as 3 reads back as
		// "3" and then 3. A non-numeric string makes Integer.valueOf throw NumberFormatException.
		if ((strValue = jsonObj.optString("repeatCount")) != null && !strValue.isEmpty()) {
			meta.setRepeatCount(Integer.valueOf(strValue));
		}
		// Boolean.valueOf yields true only for "true" in any letter case, so any other non-empty
		// text sets false.
		if ((strValue = jsonObj.optString("fillBefore")) != null && !strValue.isEmpty()) {
			meta.setFillBefore(Boolean.valueOf(strValue));
		}
		if ((strValue = jsonObj.optString("fillAfter")) != null && !strValue.isEmpty()) {
			meta.setFillAfter(Boolean.valueOf(strValue));
		}
		meta.setInterpolator(jsonObj.optInt("interpolator"));
		// delay is stored as text by toJSONImpl; for example "0.5" parses back to 0.5f.
		meta.setDelay(Float.parseFloat(jsonObj.optString("delay")));
		meta.setOrder(jsonObj.optInt("order"));
		
		JSONArray json;
		if ((json = jsonObj.optJSONArray("properties")) != null) {
			MetaAnimPropertyCollection properties = new MetaAnimPropertyCollection();
			// Property entries are rebuilt one by one through JSONHandlerUtil and kept in their
			// array order.
			properties.addAll(JSONHandlerUtil.unbuild(MetaAnimProperty.class, json));
			meta.setProperties(properties);
		}
		
		if ((json = jsonObj.optJSONArray("items")) != null) {
			// Child items are inserted at index 0, ahead of any items the object already holds,
			// and keep their JSON order.
			meta.addAll(0, JSONHandlerUtil.unbuild(MetaAnimItem.class, json));
		}	
	}
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaAnimItem meta, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "key", meta.getKey());
		JSONHelper.writeToJSON(jsonResult, "type", meta.getType());
		JSONHelper.writeToJSON(jsonResult, "duration", meta.getDuration());
		JSONHelper.writeToJSON(jsonResult, "maxDuration", meta.getMaxDuration());
		JSONHelper.writeToJSON(jsonResult, "repeatMode", meta.getRepeatMode());
		JSONHelper.writeToJSON(jsonResult, "startOffset", meta.getStartOffset());
		// Null means unset, so the key is left out and fromJSONImpl leaves the field untouched.
		if (meta.getRepeatCount() != null) {
			JSONHelper.writeToJSON(jsonResult, "repeatCount", meta.getRepeatCount());
		}
		Boolean flag;
		if ((flag = meta.getFillAfter()) != null) {
			JSONHelper.writeToJSON(jsonResult, "fillAfter", flag.booleanValue());
		}
		if ((flag = meta.getFillBefore()) != null) {
			JSONHelper.writeToJSON(jsonResult, "fillBefore", flag.booleanValue());
		}
		JSONHelper.writeToJSON(jsonResult, "interpolator", meta.getInterpolator());
		// Concatenation writes the float as a string; for example 0.5f becomes "0.5", which
		// fromJSONImpl parses back with Float.parseFloat.
		JSONHelper.writeToJSON(jsonResult, "delay", meta.getDelay() + "");
		JSONHelper.writeToJSON(jsonResult, "order", meta.getOrder());
		MetaAnimPropertyCollection properties;
		if ((properties = meta.getProperties()) != null) {
			JSONHelper.writeToJSON(jsonResult, "properties", JSONHandlerUtil.buildKeyCollection(ve, hook, form, properties));
		}
		
		// items is always written, as an empty array when the item has no children.
		JSONArray jsonArray = new JSONArray();
		for (Iterator<MetaAnimItem> it = meta.iterator(); it.hasNext();) {
			MetaAnimItem defType = it.next();
			JSONObject jsonObj = JSONHandlerUtil.build(ve, hook, form, defType);
			jsonArray.put(jsonObj);
		}
		JSONHelper.writeToJSON(jsonResult, "items", jsonArray);
	}
}
