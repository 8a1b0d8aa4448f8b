/*
 * Serializes a MetaContainer on top of the common component fields handled by
 * BaseComponentJSONHandler. It adds a style, default and merge flags, two form keys and an
 * optional nested tab group. Both directions call the superclass first, so the shared fields are
 * handled before the container-specific ones.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaContainerJSONHandler extends BaseComponentJSONHandler<MetaContainer> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaContainer meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, json, meta, hook);
		
		JSONHelper.writeToJSON(json, "style", meta.getStyle());
		JSONHelper.writeToJSON(json, "isDefault", meta.isDefault());
		JSONHelper.writeToJSON(json, "mergeOperation", meta.isMergeOperation());
		JSONHelper.writeToJSON(json, "defaultFormKey", meta.getDefaultFormKey());
		JSONHelper.writeToJSON(json, "formulaFormKey", meta.getFormulaFormKey());
		
		MetaTabGroup tabGroup;
		if((tabGroup = meta.getTabGroup()) != null){
			// The tab group becomes a nested JSON object produced by JSONHandlerUtil.build, and it
			// is stored with json.put directly instead of JSONHelper.
			json.put("tabGroup", JSONHandlerUtil.build(ve, hook, form, tabGroup));
		}
	}

	@Override
	public void fromJSONImpl(MetaContainer meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		
	    // A missing "style" reads as 0, and missing flags read as false.
	    meta.setStyle(json.optInt("style"));
		meta.setDefault(json.optBoolean("isDefault"));
		meta.setMergeOperation(json.optBoolean("mergeOperation"));
		meta.setDefaultFormKey(json.optString("defaultFormKey"));
		meta.setFormulaFormKey(json.optString("formulaFormKey"));
		
		JSONObject tabGroupJSON;
	    // Only a JSON object under "tabGroup" is used; anything else leaves the current tab group
	    // on meta unchanged.
	    if((tabGroupJSON = json.optJSONObject("tabGroup")) != null) {
	    	meta.setTabGroup(JSONHandlerUtil.unbuild(MetaTabGroup.class, tabGroupJSON));
	    }
	}

	@Override
	public MetaContainer newInstance() {
		return new MetaContainer();
	}
}
