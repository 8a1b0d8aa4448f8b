/*
 * Turns one tab item's metadata into JSON for the client. Text, icon, formKey and selectedIcon go
 * in as strings with empty defaults. The action script is added only when it exists and is
 * non-empty. The method overrides load directly and calls no super implementation.
 */
package com.vellelia.yes.mid.web.ui.load.control.tabgroup;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TabItemJSONBuilder extends AbstractJSONBuilder<MetaTabItem> {
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaTabItem component) throws Throwable{
	    JSONHelper.writeToJSON(jso, "text", component.getText(), "");
	    JSONHelper.writeToJSON(jso, "icon", component.getIcon(), "");
	    JSONHelper.writeToJSON(jso, "formKey", component.getFormKey(), "");
	    JSONHelper.writeToJSON(jso, "selectedIcon", component.getSelectedIcon(), "");

	    MetaBaseScript action = component.getAction();
		// Both null and empty actions are skipped, so an action key appears only for a tab with
		// real script content.
		if (action != null && !action.isEmpty())
	    	JSONHelper.writeToJSON(jso, "action", action.getContent(), "");
	}
}
