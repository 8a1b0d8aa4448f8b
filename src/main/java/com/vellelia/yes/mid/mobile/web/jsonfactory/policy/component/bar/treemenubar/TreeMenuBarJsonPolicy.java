/*
 * Serializes a tree menu bar: the parent policy writes the base-component fields, then menuType is
 * added with 1 as fallback.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuBar;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class TreeMenuBarJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		// The cast comes after the super call, so a wrong component type fails only once the base
		// fields are already in jsonObj.
		TreeMenuBar treeMenuBar = (TreeMenuBar) component;
		JSONHelper.writeToJSON(jsonObj, "menuType", treeMenuBar.getMenuType(),
				1);
	}

}
