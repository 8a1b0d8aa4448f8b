/*
 * Converts a container's metadata to and from JSON. After the base-class component fields come the
 * style, the default and merge flags and two form keys. When a tab group is attached, it is nested
 * as its own object built by JSONHandlerUtil. Reading restores the same fields and rebuilds the
 * tab group as a MetaTabGroup.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaContainerJSONHandler  extends BaseComponentJSONHandler<MetaContainer> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaContainer obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, obj, hook);
		JSONHelper.writeToJSON(jsonObj, "style", obj.getStyle());
		JSONHelper.writeToJSON(jsonObj, "isDefault", obj.isDefault());
		JSONHelper.writeToJSON(jsonObj, "mergeOperation", obj.isMergeOperation());
		JSONHelper.writeToJSON(jsonObj, "defaultFormKey", obj.getDefaultFormKey());
		JSONHelper.writeToJSON(jsonObj, "formulaFormKey", obj.getFormulaFormKey());
		MetaTabGroup tabGroup = obj.getTabGroup();
		if (tabGroup != null) {
			JSONObject subJsonObj = JSONHandlerUtil.build(ve, hook, form, tabGroup);
			jsonObj.put("tabGroup", subJsonObj);
		}
	}
	
	public void fromJSONImpl(MetaContainer obj, JSONObject jsonObj) throws Throwable {
		super.fromJSONImpl(obj, jsonObj);
		// Absent keys fall back to 0, false or an empty string, so the form keys come back as
		// empty strings rather than null.
		obj.setStyle(jsonObj.optInt("style"));
		obj.setDefault(jsonObj.optBoolean("isDefault"));
		obj.setMergeOperation(jsonObj.optBoolean("mergeOperation"));
		obj.setDefaultFormKey(jsonObj.optString("defaultFormKey"));
		obj.setFormulaFormKey(jsonObj.optString("formulaFormKey"));
		JSONObject subJsonObj = jsonObj.optJSONObject("tabGroup");
		// Without a tabGroup object, the container's existing tab group is left as it was.
		if (subJsonObj != null) {
			MetaTabGroup tabGroup = JSONHandlerUtil.unbuild(MetaTabGroup.class, subJsonObj);
			obj.setTabGroup(tabGroup);
		}
	}

	public MetaContainer newInstance() {
		return new MetaContainer();
	}
}
