/*
 * Serializes a tree menu bar by running the base component policy and then adding its menu type,
 * for which JSONHelper is given a default of 1.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.bar.treemenubar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuBar;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

/**
 * <p>
 * Title: 树形导航类型JSON
 * </p>
 * <p>
 * Description: 树形导航类型JSON
 * </p>
 */
public class TreeMenuBarJsonPolicy extends BaseComponentJsonPolicy {
	
	@Override
	public void impl(IForm frm, JSONObject parentObj, JSONObject jsonObj, BaseComponent comp, Object initialState) throws Throwable {
		super.impl(frm, parentObj, jsonObj, comp, initialState);
		
		// The cast follows super.impl, so a component of another type has its base fields written
		// before the ClassCastException is thrown.
		TreeMenuBar comp2 = (TreeMenuBar) comp;
		JSONHelper.writeToJSON(jsonObj, "menuType", comp2.getMenuType(), 1);
	}
}
