/*
 * Writes a tree menu entry item's key, caption, form key, action, enable and visible values,
 * parameters, shortcut keys and type into jsonObj, each via JSONHelper with a fallback.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuEntryItem;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TreeMenuEntryItemJsonPolicy extends BaseJsonPolicy<TreeMenuEntryItem> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			TreeMenuEntryItem treeMenuEntryItem, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "key", treeMenuEntryItem.getKey(), "");
		// The caption is stored under name, not caption.
		JSONHelper.writeToJSON(jsonObj, "name", treeMenuEntryItem.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "formkey", treeMenuEntryItem.getFormKey(), "");
		MetaBaseScript action = treeMenuEntryItem.getAction();
		// The action is stored as a JSON string, not a nested object; a null action becomes an
		// empty string, the same as the fallback.
		JSONHelper.writeToJSON(jsonObj, "action", action == null ? "" : action.toJSON().toString(), "");
		JSONHelper.writeToJSON(jsonObj, "enable", treeMenuEntryItem.getEnable(), "");
		JSONHelper.writeToJSON(jsonObj, "parameters", treeMenuEntryItem.getParameters(), "");
		JSONHelper.writeToJSON(jsonObj, "shortkeys", treeMenuEntryItem.getShortKeys(), "");
		// type is the only field here with a numeric fallback, 0.
		JSONHelper.writeToJSON(jsonObj, "type", treeMenuEntryItem.getType(), 0);
		JSONHelper.writeToJSON(jsonObj, "visible", treeMenuEntryItem.getVisible(), "");
	}

}
