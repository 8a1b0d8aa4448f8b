/*
 * Adds an expand type code and a cell key to the base script fields when converting a
 * MetaRowExpand to and from JSON. The base handler runs first in both directions.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaRowExpand> {
    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaRowExpand obj, IJSONSerializeHook preHandler) throws Throwable {
        super.toJSONImpl(ve, form, jso, obj, preHandler);

        JSONHelper.writeToJSON(jso, "expandType", obj.getExpandType());
        JSONHelper.writeToJSON(jso, "cellKey", obj.getCellKey());
    }

    @Override
    public void fromJSONImpl(MetaRowExpand obj, JSONObject jso) throws Throwable {
        super.fromJSONImpl(obj, jso);
        // Absent keys give an expand type of 0 and an empty cell key, because optInt and optString
        // return 0 and "" when a key is missing.
        obj.setExpandType(jso.optInt("expandType"));
        obj.setCellKey(jso.optString("cellKey"));
    }

    @Override
    public MetaRowExpand newInstance() {
        return new MetaRowExpand();
    }
}
