/*
 * Converts a form body to and from JSON: its sizes, alignment, overflow, margins, provider and
 * flags, its view collection and its child blocks. Size-like fields are optional both ways: they
 * are written only when non-null and parsed with DefSize.parse only when the JSON holds non-empty
 * text. Views go through JSONHandlerUtil as a keyed collection, and blocks as the items array. On
 * output only children with control type 20000 appear in items, and a theme collection is also
 * written, which fromJSONImpl does not read.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaBodyJSONHandler extends AbstractJSONHandler<MetaBody> {

	@Override
	public MetaBody newInstance() {
		return new MetaBody();
	}

	@Override
	public void fromJSONImpl(MetaBody body, JSONObject jsonObj) throws Throwable {
		String sValue;

		// An absent or empty entry leaves the size unset instead of parsing an empty string;
		// optString gives "" for a missing key.
		if ((sValue = jsonObj.optString("width")) != null && !sValue.isEmpty()) {
			body.setWidth(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("height")) != null && !sValue.isEmpty()) {
			body.setHeight(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("popWidth")) != null && !sValue.isEmpty()) {
			body.setPopWidth(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("popHeight")) != null && !sValue.isEmpty()) {
			body.setPopHeight(DefSize.parse(sValue));
		}

		// Alignment and overflow are plain integers, and a missing key reads as 0.
		body.setHAlign(jsonObj.optInt("hAlign"));
		body.setVAlign(jsonObj.optInt("vAlign"));
		body.setOverflowX(jsonObj.optInt("overflowX"));
		body.setOverflowY(jsonObj.optInt("overflowY"));

		if ((sValue = jsonObj.optString("topMargin")) != null && !sValue.isEmpty()) {
			body.setTopMargin(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("bottomMargin")) != null && !sValue.isEmpty()) {
			body.setBottomMargin(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("leftMargin")) != null && !sValue.isEmpty()) {
			body.setLeftMargin(DefSize.parse(sValue));
		}
		if ((sValue = jsonObj.optString("rightMargin")) != null && !sValue.isEmpty()) {
			body.setRightMargin(DefSize.parse(sValue));
		}
		body.setProvider(jsonObj.optString("provider"));
		// optBoolean reads a missing flag as false.
		body.setResizable(jsonObj.optBoolean("resizable"));
		body.setLazyCompute(jsonObj.optBoolean("lazyCompute"));

		JSONArray json;
		if ((json = jsonObj.optJSONArray("viewCollection")) != null) {
			MetaViewCollection collection = new MetaViewCollection();
			collection.addAll(JSONHandlerUtil.unbuild(MetaView.class, json));
			body.setViewCollection(collection);
		}

		if ((json = jsonObj.optJSONArray("items")) != null) {
			// Blocks are inserted at index 0, before any children the body already has, and keep
			// their JSON order.
			body.addAll(0, JSONHandlerUtil.unbuild(MetaBlock.class, json));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaBody meta, IJSONSerializeHook hook)
			throws Throwable {
		DefSize size;
		if ((size = meta.getWidth()) != null) {
			// Sizes are written as their toString() text, which DefSize.parse reads back.
			JSONHelper.writeToJSON(jsonResult, "width", size.toString(), "");
		}
		if ((size = meta.getHeight()) != null) {
			JSONHelper.writeToJSON(jsonResult, "height", size.toString(), "");
		}
		if ((size = meta.getPopWidth()) != null) {
			JSONHelper.writeToJSON(jsonResult, "popWidth", size.toString(), "");
		}
		if ((size = meta.getPopHeight()) != null) {
			JSONHelper.writeToJSON(jsonResult, "popHeight", size.toString(), "");
		}

		JSONHelper.writeToJSON(jsonResult, "hAlign", meta.getHAlign());
		JSONHelper.writeToJSON(jsonResult, "vAlign", meta.getVAlign());
		JSONHelper.writeToJSON(jsonResult, "overflowX", meta.getOverflowX());
		JSONHelper.writeToJSON(jsonResult, "overflowY", meta.getOverflowY());

		if ((size = meta.getTopMargin()) != null) {
			// Margins are passed as the DefSize object itself rather than its text.
			JSONHelper.writeToJSON(jsonResult, "topMargin", size);
		}
		if ((size = meta.getBottomMargin()) != null) {
			JSONHelper.writeToJSON(jsonResult, "bottomMargin", size);
		}
		if ((size = meta.getLeftMargin()) != null) {
			JSONHelper.writeToJSON(jsonResult, "leftMargin", size);
		}
		if ((size = meta.getRightMargin()) != null) {
			JSONHelper.writeToJSON(jsonResult, "rightMargin", size);
		}
		JSONHelper.writeToJSON(jsonResult, "provider", meta.getProvider());
		JSONHelper.writeToJSON(jsonResult, "resizable", meta.isResizable());
		JSONHelper.writeToJSON(jsonResult, "lazyCompute", meta.isLazyCompute());

		MetaViewCollection viewCollection;
		if ((viewCollection = meta.getViewCollection()) != null) {
			JSONHelper.writeToJSON(jsonResult, "viewCollection",
					JSONHandlerUtil.buildKeyCollection(ve, hook, form, viewCollection));
		}
		MetaThemeCollection themeCollection;
		if ((themeCollection = meta.getThemeCollection()) != null) {
			JSONHelper.writeToJSON(jsonResult, "themeCollection",
					JSONHandlerUtil.buildKeyCollection(ve, hook, form, themeCollection));
		}

		JSONArray jsonArray = new JSONArray();
		MetaComponent component;
		int index_of_block = 0;
		// Children are visited by index and cast to MetaComponent, so each child of the body must
		// be one.
		for (int i = 0; i < meta.size(); i++) {
			component = (MetaComponent) meta.get(i);
			// only block components (control type 20000) are serialized as items
			if (component.getControlType() != 20000) {
				continue;
			}
			JSONObject jsonObj = JSONHandlerUtil.build(ve, hook, form, component);
			jsonArray.put(jsonObj);
		}

		JSONHelper.writeToJSON(jsonResult, "items", jsonArray);
		JSONHelper.writeToJSON(jsonResult, "index_of_block", index_of_block);
	}
}
