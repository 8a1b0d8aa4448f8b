/*
 * Writes a tree menu entry's key, caption, open flag, icon and style into jsonObj through
 * JSONHelper, each with a default.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuEntry;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.common.def.TreeMenuBarType;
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
public class TreeMenuEntryJsonPolicy extends BaseJsonPolicy<TreeMenuEntry> {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, TreeMenuEntry reflectModel, Object initialState) {
		JSONHelper.writeToJSON(jsonObj, "key", reflectModel.getKey(), "");
		// The caption goes out under name, the same key the tree menu item policy uses.
		JSONHelper.writeToJSON(jsonObj, "name", reflectModel.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "open", reflectModel.isOpen(), false);
		JSONHelper.writeToJSON(jsonObj, "icon", reflectModel.getIcon(), "");
		// The numeric style is turned into its name by TreeMenuBarType.toString before writing,
		// and GroupTree is the default passed to JSONHelper.
		JSONHelper.writeToJSON(jsonObj, "style", TreeMenuBarType.toString(reflectModel.getStyle()), "GroupTree");
	}
}
