package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Extends the list view conversion with a count and row and cell gaps. Both directions call the
 * list view handler first; missing numbers read back as 0. The keys and logic match the waterfall
 * handler, but they apply to MetaTiledList.
 */
public class MetaTiledListJSONHandler extends MetaListViewJSONHandler<MetaTiledList> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTiledList meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "count", meta.getCount());
        JSONHelper.writeToJSON(json, "rowGap", meta.getRowGap());
        JSONHelper.writeToJSON(json, "cellGap", meta.getCellGap());
    }

    @Override
    public void fromJSONImpl(MetaTiledList meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);
        // optInt yields 0 for a missing or non-numeric value, so a JSON without "count" sets the
        // count to 0.
        meta.setCount(json.optInt("count"));
        meta.setRowGap(json.optInt("rowGap"));
        meta.setCellGap(json.optInt("cellGap"));
    }

    @Override
    public MetaTiledList newInstance() {
        return new MetaTiledList();
    }

}
