/*
 * Maps a gallery list view to and from JSON. The inherited list-view handler runs first in both
 * directions, then this handler adds the gallery's repeat, cell gap, indicator, pagination and
 * display-ratio fields, each under a key matching its property.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGalleryJSONHandler extends MetaListViewJSONHandler<MetaGallery> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaGallery component, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		JSONHelper.writeToJSON(json, "repeat", component.isRepeat());
		JSONHelper.writeToJSON(json, "cellGap", component.getCellGap());
		JSONHelper.writeToJSON(json, "indicator", component.isIndicator());
		JSONHelper.writeToJSON(json, "indicatorLocation", component.getIndicatorLocation());
		JSONHelper.writeToJSON(json, "pagination", component.isPagination());
		// The float ratio is written as its string form, for example 1.5f becomes "1.5", and
		// fromJSONImpl reads it back with Float.parseFloat.
		JSONHelper.writeToJSON(json, "displayRatio", component.getDisplayRatio() + "");
	}

	@Override
	public void fromJSONImpl(MetaGallery component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		// Missing keys fall back to org.json defaults: false for booleans and 0 for ints.
		component.setRepeat(json.optBoolean("repeat"));
		component.setCellGap(json.optInt("cellGap"));
		component.setIndicator(json.optBoolean("indicator"));
		component.setIndicatorLocation(json.optInt("indicatorLocation"));
		component.setPagination(json.optBoolean("pagination"));
		component.setDisplayRatio(Float.parseFloat(json.optString("displayRatio")));
	}

	@Override
	public MetaGallery newInstance() {
		return new MetaGallery();
	}
}
