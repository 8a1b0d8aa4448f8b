/*
 * Maps a tree menu item's key, caption, form key, action script, enable and visible values,
 * parameters, shortcut keys and type onto JSON keys, passing JSONHelper a default for each.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuEntryItem;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * <p>
 * Title: 树形菜单项数据节点
 * </p>
 * <p>
 * Description: 树形菜单项数据节点
 * </p>
 */
public class TreeMenuEntryItemJsonPolicy extends BaseJsonPolicy<TreeMenuEntryItem> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, TreeMenuEntryItem reflectModel, Object initialState) {
		JSONHelper.writeToJSON(jsonObj, "key", reflectModel.getKey(), "");
		// The caption is written under the key name, not caption.
		JSONHelper.writeToJSON(jsonObj, "name", reflectModel.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "formkey", reflectModel.getFormKey(), "");
		
		// A missing action becomes an empty string; otherwise the script's JSON is flattened to
		// text, so action holds a string rather than a nested object.
		MetaBaseScript temp = reflectModel.getAction();
		JSONHelper.writeToJSON(jsonObj, "action",  temp == null ? "" : temp.toJSON().toString(), "");
		JSONHelper.writeToJSON(jsonObj, "enable", reflectModel.getEnable(), "");
		JSONHelper.writeToJSON(jsonObj, "parameters", reflectModel.getParameters(), "");
		JSONHelper.writeToJSON(jsonObj, "shortkeys", reflectModel.getShortKeys(), "");
		// Type is the only numeric field here, and its default is 0.
		JSONHelper.writeToJSON(jsonObj, "type", reflectModel.getType(), 0);
		JSONHelper.writeToJSON(jsonObj, "visible", reflectModel.getVisible(), "");
	}
}
