/*
 * Maps a rotator list view to and from JSON, adding timing, repeat, indicator and pagination
 * settings to the shared list-view fields that the superclass call handles.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRotatorJSONHandler extends MetaListViewJSONHandler<MetaRotator> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaRotator component, IJSONSerializeHook serializeHook)
			throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		JSONHelper.writeToJSON(json, "intervalTime", component.getIntervalTime());
		JSONHelper.writeToJSON(json, "repeat", component.isRepeat());
		JSONHelper.writeToJSON(json, "indicator", component.isIndicator());
		JSONHelper.writeToJSON(json, "indicatorLocation", component.getIndicatorLocation());
		JSONHelper.writeToJSON(json, "pagination", component.isPagination());
		JSONHelper.writeToJSON(json, "animTime", component.getAnimTime());
	}

	@Override
	public void fromJSONImpl(MetaRotator component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		// optDouble returns NaN when "intervalTime" is absent or not numeric, so a missing timing
		// value reaches setIntervalTime as NaN rather than 0; the same holds for "animTime" below.
		component.setIntervalTime(json.optDouble("intervalTime"));
		component.setRepeat(json.optBoolean("repeat"));
		component.setIndicator(json.optBoolean("indicator"));
		// The indicator location is an int code, read back exactly as it was written.
		component.setIndicatorLocation(json.optInt("indicatorLocation"));
		component.setPagination(json.optBoolean("pagination"));
		component.setAnimTime(json.optDouble("animTime"));
	}

	@Override
	public MetaRotator newInstance() {
		return new MetaRotator();
	}
}
