/*
 * Serializes a row expansion definition, writing the expansion type and the key of the expanding
 * cell after the script base handler's fields, and reading them back the same way.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * 表格行点开定义 相关辅助方法
 */
public class MetaRowExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaRowExpand> {

    @Override
    public MetaRowExpand newInstance() {
        return new MetaRowExpand();
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRowExpand meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "expandType", meta.getExpandType());// 展开方式
        JSONHelper.writeToJSON(json, "cellKey", meta.getCellKey()); // 展开列的key

    }

    @Override
    public void fromJSONImpl(MetaRowExpand meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);

        // A missing expandType reads as 0 and a missing cellKey as an empty string, so an object
        // holding only base fields still loads.
        meta.setExpandType(json.optInt("expandType"));
        meta.setCellKey(json.optString("cellKey"));

    }

}
