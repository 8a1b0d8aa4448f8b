/*
 * Extends the base script JSON handling for MetaRowAreaExpand with a start and a count. Both are
 * written after the base fields and read back under the same keys.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowAreaExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaRowAreaExpand> {

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaRowAreaExpand obj, IJSONSerializeHook preHandler) throws Throwable {
        super.toJSONImpl(ve, form, jso, obj, preHandler);
        JSONHelper.writeToJSON(jso, "start", obj.getStart());
        JSONHelper.writeToJSON(jso, "count", obj.getCount());
    }

    @Override
    public void fromJSONImpl(MetaRowAreaExpand obj, JSONObject jso) throws Throwable {
        super.fromJSONImpl(obj, jso);
        // optInt returns 0 for an absent key, so an object with neither "start" nor "count" gets a
        // start of 0 and a count of 0.
        obj.setStart(jso.optInt("start"));
        obj.setCount(jso.optInt("count"));
    }

    @Override
    public MetaRowAreaExpand newInstance() {
        return new MetaRowAreaExpand();
    }
}
