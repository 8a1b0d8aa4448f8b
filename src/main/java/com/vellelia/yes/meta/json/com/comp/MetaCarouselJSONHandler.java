/*
 * Converts a carousel's metadata to and from JSON, after the base-class component fields. It
 * writes display flags and timing, then picks one item source by sourceType: 0 writes a fixed list
 * of key, caption and value items, 1 writes a formula's text, and any other value, say 2, writes
 * neither. The click script is written last. Reading mirrors this, rebuilding items or the formula
 * according to the sourceType it has just read.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaCarousel;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCarouselItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCarouselJSONHandler extends BaseComponentJSONHandler<MetaCarousel> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaCarousel obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, jsonObj, obj, hook);
		JSONHelper.writeToJSON(jsonObj, "sourceType", obj.getSourceType());
		// showDots and autoplay are written only when set. On reading, a missing key becomes
		// false, so an unset flag comes back as false rather than null.
		if (obj.isShowDots() != null) {
			JSONHelper.writeToJSON(jsonObj, "showDots", obj.isShowDots());
		}
		if (obj.isAutoplay() != null) {
			JSONHelper.writeToJSON(jsonObj, "autoplay", obj.isAutoplay());
		}
		JSONHelper.writeToJSON(jsonObj, "autoplayInterval", obj.getAutoplayInterval());
		JSONHelper.writeToJSON(jsonObj, "infinite", obj.isInfinite());
		switch (obj.getSourceType()) {
		case 0: {
			MetaCarouselItemCollection metaItems = obj.getItems();
			if (metaItems != null) {
				JSONArray arr = buildCommonItems(hook, metaItems);
				JSONHelper.writeToJSON(jsonObj, "items", arr);
			}
			break;
		}
		case 1: {
			MetaBaseScript formulaItems = obj.getFormulaItems();
			if (formulaItems != null) {
				// The formula text is trimmed on write, so surrounding whitespace does not survive
				// a round trip.
				JSONHelper.writeToJSON(jsonObj, "formulaItems", formulaItems.getContent().trim());
			}
			break;
		}
		}
		MetaBaseScript onClick = obj.getOnClick();
		if (onClick != null) {
			JSONHelper.writeToJSON(jsonObj, "onClick", onClick.getContent().trim());
		}
	}

	/**
	 * Flattens each item into an object holding only key, caption and value, keeping the
	 * collection's order.
	 */
	private JSONArray buildCommonItems(IJSONSerializeHook hook, MetaCarouselItemCollection metaItems) throws Throwable {
		JSONArray arr = new JSONArray();
		for (MetaDefaultItem metaItem : metaItems) {
			JSONObject itemJsonObj = new JSONObject();
			JSONHelper.writeToJSON(itemJsonObj, "key", metaItem.getKey());
			JSONHelper.writeToJSON(itemJsonObj, "caption", metaItem.getCaption());
			JSONHelper.writeToJSON(itemJsonObj, "value", metaItem.getValue());
			arr.put(itemJsonObj);
		}
		return arr;
	}

	@Override
	public void fromJSONImpl(MetaCarousel obj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(obj, jsonObj);
		obj.setSourceType(jsonObj.optInt("sourceType"));
		obj.setShowDots(jsonObj.optBoolean("showDots"));
		obj.setAutoplay(jsonObj.optBoolean("autoplay"));
		// A missing interval reads as -1 instead of 0.
		obj.setAutoplayInterval(jsonObj.optInt("autoplayInterval", -1));
		obj.setInfinite(jsonObj.optBoolean("infinite"));
		
		// sourceType is read back from the object, so it must be set above before choosing which
		// source to rebuild.
		int sourceType = obj.getSourceType();
		if (sourceType == 0) {
			JSONArray arr = jsonObj.optJSONArray("items");
			if (arr != null) {
				MetaCarouselItemCollection metaItems = new MetaCarouselItemCollection();
				List<MetaDefaultItem> list = JSONHandlerUtil.unbuild(MetaDefaultItem.class, arr);
				// The parsed items keep their JSON order in the new collection.
				metaItems.addAll(0, list);
				obj.setItems(metaItems);
			}
		} else if (sourceType == 1) {
			String formulaItemsStr = jsonObj.optString("formulaItems");
			// An empty or missing formula string leaves formulaItems unset instead of creating an
			// empty script.
			if (formulaItemsStr != null && !formulaItemsStr.isEmpty()) {
				MetaBaseScript formulaItems = new MetaBaseScript("FormulaItems");
				formulaItems.setContent(formulaItemsStr);
				obj.setFormulaItems(formulaItems);
			}
		}
		// onClick is read whatever the sourceType, and an empty string counts as absent.
		String onClickStr = jsonObj.optString("onClick");
		if (onClickStr != null && !onClickStr.isEmpty()) {
			MetaBaseScript onClick = new MetaBaseScript("OnClick");
			onClick.setContent(onClickStr);
			obj.setOnClick(onClick);
		}
	}

	@Override
	public MetaCarousel newInstance() {
		return new MetaCarousel();
	}
}
