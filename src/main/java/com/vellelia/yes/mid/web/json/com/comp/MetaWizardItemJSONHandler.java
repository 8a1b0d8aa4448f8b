/*
 * Converts a wizard item to and from JSON. The caption and value field keys are written as plain
 * strings, and the optional item list is nested as its own JSON object, built and rebuilt by
 * JSONHandlerUtil. Base component fields go through the superclass calls before any of this.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaWizardItemJSONHandler extends BaseComponentJSONHandler<MetaWizardItem> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaWizardItem meta, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, meta, serializeHook);
		JSONHelper.writeToJSON(jsonObj, "captionFieldKey", meta.getCaptionFieldKey());
		JSONHelper.writeToJSON(jsonObj, "valueFieldKey", meta.getValueFieldKey());
		MetaWizardItemList itemList = meta.getItemList();
		// A null list writes no "itemList" key, and reading then leaves the item list unset.
		if(itemList != null) {
			JSONHelper.writeToJSON(jsonObj, "itemList", JSONHandlerUtil.build(ve, serializeHook, form, itemList));
		}
	}

	@Override
	public void fromJSONImpl(MetaWizardItem meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Missing keys come back from optString as empty strings rather than null.
		meta.setCaptionFieldKey(json.optString("captionFieldKey"));
		meta.setValueFieldKey(json.optString("valueFieldKey"));
		JSONObject itemListJSON = json.optJSONObject("itemList");
		if(itemListJSON != null) {
			// The class argument tells the utility which metadata type to rebuild from the nested
			// object.
			MetaWizardItemList itemList = JSONHandlerUtil.unbuild(MetaWizardItemList.class, itemListJSON);
			meta.setItemList(itemList);
		}
	}

	@Override
	public MetaWizardItem newInstance() {
		return new MetaWizardItem();
	}
	
}
