/*
 * Converts a navigation bar: its title, colours, background image, the hasLeftButton and
 * hasRightButton strings, an optional integer elevation, optional left and right buttons and its
 * list of items. Scalar fields map one to one onto string keys. Nested parts go through
 * JSONHandlerUtil: buttons are unbuilt with their concrete class and items as
 * MetaNavigationBarItem, while writing builds them with the same VE, form and hook. The bar object
 * is itself the item collection, so items are added to it and serialized from it.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;
import com.vellelia.yigo.meta.form.MetaNavigationBarRightButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaNavigationBarJSONHandler extends AbstractJSONHandler<MetaNavigationBar>{

	@Override
	public void fromJSONImpl(MetaNavigationBar metaObject, JSONObject jsonObject) throws Throwable {
		metaObject.setTitle(jsonObject.optString("title"));
		metaObject.setBackColor(jsonObject.optString("backColor"));
		metaObject.setForeColor(jsonObject.optString("foreColor"));
		metaObject.setBackImage(jsonObject.optString("backImage"));
		// The hasLeftButton and hasRightButton flags are read and written as text, independently
		// of whether a leftButton or rightButton object is present.
		metaObject.setHasLeftButton(jsonObject.optString("hasLeftButton"));
		metaObject.setHasRightButton(jsonObject.optString("hasRightButton"));
		// Elevation is written as an integer but read through optString, which returns the
		// number's text; a non-integer value makes Integer.parseInt throw.
		String eleStr = jsonObject.optString("elevation");
		if (eleStr != null && (!eleStr.isEmpty())) {
			metaObject.setElevation(Integer.parseInt(eleStr));
		}
		
		JSONObject lbJsonFormObj = jsonObject.optJSONObject("leftButton");
		// Absent buttons leave the bar's current buttons in place.
		if(lbJsonFormObj != null) {
			metaObject.setLeftButton(JSONHandlerUtil.unbuild(MetaNavigationBarLeftButton.class,lbJsonFormObj));
		}
		JSONObject rbJsonFormObj = jsonObject.optJSONObject("rightButton");
		if(rbJsonFormObj != null) {
			metaObject.setRightButton(JSONHandlerUtil.unbuild(MetaNavigationBarRightButton.class,rbJsonFormObj));
		}
		JSONArray itemsStr = jsonObject.optJSONArray("items");
		if (itemsStr != null) {
			// Parsed items are appended with addAll, so reading into a bar that already holds
			// items keeps the old ones as well.
			metaObject.addAll(JSONHandlerUtil.unbuild(MetaNavigationBarItem.class,itemsStr));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			MetaNavigationBar metaObject, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "title", metaObject.getTitle());
		JSONHelper.writeToJSON(jsonObject, "backColor", metaObject.getBackColor());
		JSONHelper.writeToJSON(jsonObject, "foreColor", metaObject.getForeColor());
		JSONHelper.writeToJSON(jsonObject, "backImage", metaObject.getBackImage());
		JSONHelper.writeToJSON(jsonObject, "hasLeftButton", metaObject.getHasLeftButton());
		JSONHelper.writeToJSON(jsonObject, "hasRightButton", metaObject.getHasRightButton());
		Integer ele = metaObject.getElevation();
		if(ele != null) {
			JSONHelper.writeToJSON(jsonObject, "elevation", ele);
		}
		MetaNavigationBarLeftButton leftButton = metaObject.getLeftButton();
		if(leftButton != null) {
			JSONHelper.writeToJSON(jsonObject, "leftButton", JSONHandlerUtil.build(ve, hook, form, leftButton));
		}
		MetaNavigationBarRightButton rightButton = metaObject.getRightButton();
		if(rightButton != null) {
			JSONHelper.writeToJSON(jsonObject, "rightButton", JSONHandlerUtil.build(ve, hook, form, rightButton));
		}
		// metaObject is passed as the collection itself, and "items" is written on every call,
		// unlike the optional buttons and elevation.
		JSONHelper.writeToJSON(jsonObject, "items", JSONHandlerUtil.buildKeyCollection(ve, hook, form, metaObject));
	}

	@Override
	public MetaNavigationBar newInstance() {
		return new MetaNavigationBar();
	}
}
