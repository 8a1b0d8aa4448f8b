/*
 * Panel handler for the fluid table layout panel. It writes and reads repeat count, repeat gap,
 * row gap, column gap and row height as integer keys. On read it also rebuilds the column
 * collection from the "widths" array inside the "layout" object that the base toJSONImpl writes;
 * toJSONImpl itself writes no widths key.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaFluidTableLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaFluidTableLayoutPanel>{
    
    @Override
    public void fromJSONImpl(MetaFluidTableLayoutPanel metaObj, JSONObject jsonObj) throws Throwable {
        super.fromJSONImpl(metaObj, jsonObj);
        // optInt gives 0 for any of these five keys when the key is missing.
        metaObj.setRepeatCount(jsonObj.optInt("repeatCount"));
        metaObj.setRepeatGap(jsonObj.optInt("repeatGap"));
        metaObj.setRowGap(jsonObj.optInt("rowGap"));
        metaObj.setColumnGap(jsonObj.optInt("columnGap"));
        metaObj.setRowHeight(jsonObj.optInt("rowHeight"));
        JSONObject layoutJso = jsonObj.optJSONObject("layout");
        JSONArray widthsJsonArr = layoutJso.optJSONArray("widths");
        if(widthsJsonArr != null){
            MetaTableColumnCollection metaTableColumnCollection = new MetaTableColumnCollection();
            // Each element of widths becomes a MetaTableColumn. Inserting at index 0 of the new,
            // empty collection keeps the array order, so the first width becomes column 0.
            metaTableColumnCollection.addAll(0, JSONHandlerUtil.unbuild(MetaTableColumn.class, widthsJsonArr));
            metaObj.setColumnCollection(metaTableColumnCollection);
        }
    }
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaFluidTableLayoutPanel metaObj, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, jso, metaObj, hook);
        JSONHelper.writeToJSON(jso, "repeatCount", metaObj.getRepeatCount());
        JSONHelper.writeToJSON(jso, "repeatGap", metaObj.getRepeatGap());
        JSONHelper.writeToJSON(jso, "rowGap", metaObj.getRowGap());
        JSONHelper.writeToJSON(jso, "columnGap", metaObj.getColumnGap());
        JSONHelper.writeToJSON(jso, "rowHeight", metaObj.getRowHeight());
    }
    
    
    @Override
    public MetaFluidTableLayoutPanel newInstance() {
        return new MetaFluidTableLayoutPanel();
    }
}
