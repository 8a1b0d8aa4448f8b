/*
 * Extends list-view serialization with a gallery's repeat, cell gap, indicator, indicator
 * location, pagination and display-ratio settings. Each direction runs the list-view handler
 * first.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGalleryJSONHandler extends MetaListViewJSONHandler<MetaGallery> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaGallery meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, metaJSON, meta, hook);
		JSONHelper.writeToJSON(metaJSON, "repeat", meta.isRepeat());
		JSONHelper.writeToJSON(metaJSON, "cellGap", meta.getCellGap());
		JSONHelper.writeToJSON(metaJSON, "indicator", meta.isIndicator());
		JSONHelper.writeToJSON(metaJSON, "indicatorLocation", meta.getIndicatorLocation());
		JSONHelper.writeToJSON(metaJSON, "pagination", meta.isPagination());
		// The float ratio is written as a string, so 1.5f becomes "1.5"; fromJSONImpl turns it
		// back into a float with Float.parseFloat.
		JSONHelper.writeToJSON(metaJSON, "displayRatio", meta.getDisplayRatio()+"");
	}

	@Override
	public void fromJSONImpl(MetaGallery meta, JSONObject metaJSON) throws Throwable {
		super.fromJSONImpl(meta, metaJSON);
		meta.setRepeat(metaJSON.optBoolean("repeat"));
		meta.setCellGap(metaJSON.optInt("cellGap"));
		meta.setIndicator(metaJSON.optBoolean("indicator"));
		meta.setIndicatorLocation(metaJSON.optInt("indicatorLocation"));
		meta.setPagination(metaJSON.optBoolean("pagination"));
		// A missing or non-numeric "displayRatio" makes Float.parseFloat throw
		// NumberFormatException, which leaves the method after the earlier setters have already
		// run.
		meta.setDisplayRatio(Float.parseFloat(metaJSON.optString("displayRatio")));
	}

	@Override
	public MetaGallery newInstance() {
		return new MetaGallery();
	}

}
