/*
 * Serializes a row area expansion definition, adding the range start and count to the fields the
 * script base handler writes, and reading both back. Each direction calls the superclass first, so
 * the inherited fields are handled before the range. A missing start or count reads as 0.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * 表格行的区域展开定义 相关辅助方法
 */
public class MetaRowAreaExpandJSONHandler extends MetaBaseScriptJSONHandler<MetaRowAreaExpand> {

    @Override
    public MetaRowAreaExpand newInstance() {
        return new MetaRowAreaExpand();
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRowAreaExpand meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "start", meta.getStart()); // 区域范围起始
        JSONHelper.writeToJSON(json, "count", meta.getCount()); // 区域范围长度

    }

    @Override
    public void fromJSONImpl(MetaRowAreaExpand meta, JSONObject json) throws Throwable {
        super.fromJSONImpl(meta, json);

        meta.setStart(json.optInt("start")); // 区域范围起始
        meta.setCount(json.optInt("count")); // 区域范围长度
    }

}
