/*
 * Extends the list view conversion with rotator settings: interval time, repeat, indicator and its
 * location, pagination and animation time. Both directions call the list view handler first, so
 * the output holds every list view key plus these six.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRotatorJSONHandler extends MetaListViewJSONHandler<MetaRotator> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRotator meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "intervalTime", meta.getIntervalTime());
        JSONHelper.writeToJSON(json, "repeat", meta.isRepeat());
        JSONHelper.writeToJSON(json, "indicator", meta.isIndicator());
        JSONHelper.writeToJSON(json, "indicatorLocation", meta.getIndicatorLocation());
        JSONHelper.writeToJSON(json, "pagination", meta.isPagination());
        JSONHelper.writeToJSON(json, "animTime", meta.getAnimTime());
    }

    @Override
    public void fromJSONImpl(MetaRotator meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);
        // optDouble returns NaN for a missing key, so absent interval or animation times become
        // NaN rather than 0, unlike the optInt and optBoolean fields.
        meta.setIntervalTime(json.optDouble("intervalTime"));
        meta.setRepeat(json.optBoolean("repeat"));
        meta.setIndicator(json.optBoolean("indicator"));
        meta.setIndicatorLocation(json.optInt("indicatorLocation"));
        meta.setPagination(json.optBoolean("pagination"));
        meta.setAnimTime(json.optDouble("animTime"));
    }

    @Override
    public MetaRotator newInstance() {
        // Overridden because the inherited newInstance would produce a plain MetaListView, not a
        // MetaRotator.
        return new MetaRotator();
    }

}
