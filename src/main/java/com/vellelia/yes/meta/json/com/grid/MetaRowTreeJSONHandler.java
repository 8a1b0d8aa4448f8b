/*
 * Serializes a grid row's tree settings to JSON and back, adding tree type, cell key, expand flag,
 * expand level, foreign and parent on top of what MetaBaseScriptJSONHandler handles. Both
 * directions call the superclass first and then use the same six key names, so a written tree
 * reads back with the same values.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowTreeJSONHandler extends MetaBaseScriptJSONHandler<MetaRowTree> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaRowTree meta, IJSONSerializeHook hook)
			throws Throwable {
		// The base script fields go into the same JSON object first; the tree fields follow
		// alongside them.
		super.toJSONImpl(ve, metaForm, metaJSON, meta, hook);

		JSONHelper.writeToJSON(metaJSON, "treeType", meta.getTreeType());
		JSONHelper.writeToJSON(metaJSON, "cellKey", meta.getCellKey());
		JSONHelper.writeToJSON(metaJSON, "expand", meta.isExpand());
		JSONHelper.writeToJSON(metaJSON, "expandLevel", meta.getExpandLevel());
		JSONHelper.writeToJSON(metaJSON, "foreign", meta.getForeign());
		JSONHelper.writeToJSON(metaJSON, "parent", meta.getParent());
	}

	@Override
	public void fromJSONImpl(MetaRowTree meta, JSONObject metaJSON) throws Throwable {
		super.fromJSONImpl(meta, metaJSON);

		// Missing keys fall back to the org.json defaults, so an absent "expandLevel" becomes 0
		// and an absent "expand" becomes false.
		meta.setTreeType(metaJSON.optInt("treeType"));
		meta.setCellKey(metaJSON.optString("cellKey"));
		meta.setExpand(metaJSON.optBoolean("expand"));
		meta.setExpandLevel(metaJSON.optInt("expandLevel"));
		meta.setForeign(metaJSON.optString("foreign"));
		meta.setParent(metaJSON.optString("parent"));
	}

	@Override
	public MetaRowTree newInstance() {
		return new MetaRowTree();
	}

}
