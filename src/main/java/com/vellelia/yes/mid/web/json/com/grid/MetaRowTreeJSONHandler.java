/*
 * Serializes a row tree definition on top of the script base handler's fields. The extra fields
 * are the tree type, the cell key the tree uses, the load-time expand flag and level, and the
 * foreign and parent field names. toJSONImpl and fromJSONImpl use the same six keys, and both call
 * the superclass before handling them.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * 表格行树形定义 相关辅助方法
 */
public class MetaRowTreeJSONHandler extends MetaBaseScriptJSONHandler<MetaRowTree> {

	@Override
	public MetaRowTree newInstance() {
		return new MetaRowTree();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRowTree meta, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, json, meta, hook);
		JSONHelper.writeToJSON(json, "treeType", meta.getTreeType());// 树形方式
		JSONHelper.writeToJSON(json, "cellKey", meta.getCellKey());// 树形展开列的key

		JSONHelper.writeToJSON(json, "expand", meta.isExpand()); // 加载时展开状态
		JSONHelper.writeToJSON(json, "expandLevel", meta.getExpandLevel());// 加载时展开层级
		JSONHelper.writeToJSON(json, "foreign", meta.getForeign()); // 外键字段
		JSONHelper.writeToJSON(json, "parent", meta.getParent()); // 父字段

	}

	@Override
	public void fromJSONImpl(MetaRowTree meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);

		// Absent keys fall back to defaults: 0 for treeType and expandLevel, false for expand, and
		// an empty string for cellKey, foreign and parent.
		meta.setTreeType(json.optInt("treeType"));
		meta.setCellKey(json.optString("cellKey"));

		meta.setExpand(json.optBoolean("expand"));
		meta.setExpandLevel(json.optInt("expandLevel"));
		meta.setForeign(json.optString("foreign"));
		meta.setParent(json.optString("parent"));

	}

}
