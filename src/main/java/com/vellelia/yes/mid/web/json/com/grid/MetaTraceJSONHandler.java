/*
 * Serializes a grid trace definition, adding a caption and a filter condition string to the script
 * base handler's fields and reading both back. Each direction calls the superclass before its own
 * keys.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * 表格追踪定义 相关辅助方法
 */
public class MetaTraceJSONHandler extends MetaBaseScriptJSONHandler<MetaTrace> {

	@Override
	public MetaTrace newInstance() {
		return new MetaTrace();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTrace meta, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, json, meta, hook);
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());// 标题
		JSONHelper.writeToJSON(json, "condition", meta.getCondition()); //过滤条件

	}

	@Override
	public void fromJSONImpl(MetaTrace meta, JSONObject json) throws Throwable {
		// A missing caption or condition is set to an empty string, not null, because optString is
		// used.
		super.fromJSONImpl(meta, json);

		meta.setCaption(json.optString("caption"));
		meta.setCondition(json.optString("condition"));

	}

}
