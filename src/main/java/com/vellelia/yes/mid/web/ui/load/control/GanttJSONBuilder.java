/*
 * Turns Gantt chart metadata into JSON in three steps: the base component fields, then a
 * key-to-value map of its parameters, then the time scale and page size.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.GanttScaleType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class GanttJSONBuilder extends BaseComponentJSONBuilder<MetaGantt> {

    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> root,
                                  MetaForm form, MetaGantt metaComp) throws Throwable {
        JSONObject json = super.getMetaJSON(ve, root, form, metaComp);
        MetaParas paras = metaComp.getParas();

        // The paras object is always written, and it is empty when getParas returns null.
        JSONObject parasJSON = new JSONObject();
        if (paras != null) {
            for (MetaPara para : paras) {
                // With org.json a repeated para key overwrites the earlier value, so the last one
                // wins.
                parasJSON.put(para.getKey(), para.getValue());
            }
        }
        json.put("paras", parasJSON);

        // The scale enum is formatted to text before it is written, with Months as its default.
        // itemsPerPage is written with a default of 10.
        JSONHelper.writeToJSON(json, "scale", GanttScaleType.format(metaComp.getScale()), "Months");
        JSONHelper.writeToJSON(json, "itemsPerPage", metaComp.getItemsPerPage(), 10);
        return json;
    }

}
