/*
 * Writes a tree menu entry's key, caption (under name), open flag (fallback false) and icon into
 * jsonObj, then its style converted to text by TreeMenuBarType.toString.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuEntry;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.common.def.TreeMenuBarType;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TreeMenuEntryJsonPolicy extends BaseJsonPolicy<TreeMenuEntry> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			TreeMenuEntry treeMenuEntry, Object flag) {	
		JSONHelper.writeToJSON(jsonObj, "key", treeMenuEntry.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "name", treeMenuEntry.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "open", treeMenuEntry.isOpen(), false);
		JSONHelper.writeToJSON(jsonObj, "icon", treeMenuEntry.getIcon(), "");	
		// The style goes out as a name rather than its raw value, and GroupTree is passed as the
		// fallback.
		JSONHelper.writeToJSON(jsonObj, "style", TreeMenuBarType.toString(treeMenuEntry.getStyle()),
														"GroupTree");
	}
}
