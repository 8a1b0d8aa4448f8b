/*
 * Adds container fields to the JSON that the base component builder has already filled. super.load
 * runs first. The style then picks a lowercase tag name, and for tab containers the tab group is
 * built through the root builder and nested under tabGroup.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ContainerJSONBuilder extends BaseComponentJSONBuilder<MetaContainer> {
	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, MetaContainer meta) throws Throwable {
		super.load(ve, rootBuilder, jsonObject, form, meta);
		String tag = "";
		// Style 0 gives tabcontainer and style 1 gives stackcontainer after lowercasing. Any other
		// style leaves tag as the empty string, which is still written as tagName.
		switch (meta.getStyle()) {
			case 0: {
				tag = "TabContainer";
				break;
			}
			case 1: {
				tag = "StackContainer";
				break;
			}
		}
		JSONHelper.writeToJSON(jsonObject, "tagName", tag.toLowerCase(), "");
		JSONHelper.writeToJSON(jsonObject, "isDefault", meta.isDefault(), false);
		JSONHelper.writeToJSON(jsonObject, "mergeOperation", meta.isMergeOperation(), false);
		JSONHelper.writeToJSON(jsonObject, "defaultFormKey", meta.getDefaultFormKey(), "");
		JSONHelper.writeToJSON(jsonObject, "formulaFormKey", meta.getFormulaFormKey(), "");
		// only tab containers carry a tab group
		if (meta.getStyle() == 0) {
			jsonObject.put("tabGroup", rootBuilder.build(ve, rootBuilder, form, meta.getTabGroup()));
		}
	}
}
