/*
 * Extends the list view conversion with a paged grid of rows and columns: row and column counts,
 * row and cell gaps, the indicator with its location, pagination and an optional "more" item. Both
 * directions call the list view handler first and then handle these keys. The more item is a
 * nested object that JSONHandlerUtil builds and unbuilds through its own handler.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaMoreItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRotatorListJSONHandler extends MetaListViewJSONHandler<MetaRotatorList> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRotatorList meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "rowCount", meta.getRowCount());
        JSONHelper.writeToJSON(json, "columnCount", meta.getColumnCount());
        JSONHelper.writeToJSON(json, "rowGap", meta.getRowGap());
        JSONHelper.writeToJSON(json, "cellGap", meta.getCellGap());
        JSONHelper.writeToJSON(json, "indicator", meta.isIndicator());
        JSONHelper.writeToJSON(json, "indicatorLocation", meta.getIndicatorLocation());
        JSONHelper.writeToJSON(json, "pagination", meta.isPagination());
        {
            // The "moreItem" key is written only when a more item exists, so readers must treat
            // its absence as no more item.
            MetaMoreItem moreItem = meta.getMoreItem();
            if (moreItem != null) {
                JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, moreItem);
                JSONHelper.writeToJSON(json, "moreItem", o);
            }
        }
    }

    @Override
    public void fromJSONImpl(MetaRotatorList meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);
        // Missing numeric keys become 0 and missing flags become false, overwriting whatever the
        // object held before.
        meta.setRowCount(json.optInt("rowCount"));
        meta.setColumnCount(json.optInt("columnCount"));
        meta.setRowGap(json.optInt("rowGap"));
        meta.setCellGap(json.optInt("cellGap"));
        meta.setIndicator(json.optBoolean("indicator"));
        meta.setIndicatorLocation(json.optInt("indicatorLocation"));
        meta.setPagination(json.optBoolean("pagination"));
        {
            // The more item is replaced only when "moreItem" is a JSON object; otherwise the
            // current value stays.
            JSONObject o = json.optJSONObject("moreItem");
            if (o != null) {
                MetaMoreItem moreItem = JSONHandlerUtil.unbuild(MetaMoreItem.class, o);
                meta.setMoreItem(moreItem);
            }
        }
    }

    @Override
    public MetaRotatorList newInstance() {
        // Overridden so the inherited unchecked cast in the list view handler is never used for
        // this type.
        return new MetaRotatorList();
    }

}
