/*
 * Serializes a grid column-expansion definition to JSON and rebuilds it from JSON, extending the
 * base script handler. Both directions call the parent first, so the inherited script data is
 * handled before the six expansion fields. Those fields are two integer type codes and four string
 * keys: table, column, item and dependency.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaColumnExpand> {
    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaColumnExpand meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, form, json, meta, hook);
        JSONHelper.writeToJSON(json, "expandType", meta.getExpandType());
        JSONHelper.writeToJSON(json, "expandSourceType", meta.getExpandSourceType());
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
        JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
        JSONHelper.writeToJSON(json, "itemKey", meta.getItemKey());
        JSONHelper.writeToJSON(json, "expandDependency", meta.getExpandDependency());
    }

    @Override
    public void fromJSONImpl(MetaColumnExpand meta, JSONObject json) throws Throwable {
        // Missing keys fall back to the org.json defaults, where optInt gives 0 and optString
        // gives an empty string. Each setter is still called, so an absent expandType sets the
        // type to 0 rather than keeping the object's earlier value.
        super.fromJSONImpl(meta, json);
        meta.setExpandType(json.optInt("expandType"));
        meta.setExpandSourceType(json.optInt("expandSourceType"));
        meta.setTableKey(json.optString("tableKey"));
        meta.setColumnKey(json.optString("columnKey"));
        meta.setItemKey(json.optString("itemKey"));
        meta.setExpandDependency(json.optString("expandDependency"));
    }

    @Override
    public MetaColumnExpand newInstance() {
        return new MetaColumnExpand();
    }
}
