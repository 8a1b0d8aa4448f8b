/*
 * Converts a wizard list to and from JSON by turning its item collection into a JSON array under
 * "items" and back again. JSONHandlerUtil handles each element as a wizard item, and the
 * superclass calls process the base component fields first.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaWizardListJSONHandler extends BaseComponentJSONHandler<MetaWizardList> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaWizardList meta, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObj, meta, serializeHook);
		MetaWizardItemCollection items = meta.getItemCollection();
		// A null collection writes no "items" key, and reading then leaves the collection unset.
		if (items != null) {
			JSONArray itemsJSON = JSONHandlerUtil.buildKeyCollection(ve, serializeHook, form, items);
			JSONHelper.writeToJSON(jsonObj, "items", itemsJSON);
		}
	}

	@Override
	public void fromJSONImpl(MetaWizardList meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		JSONArray itemsJSON = json.optJSONArray("items");
		// An empty array still yields an empty collection, not null.
		if (itemsJSON != null) {
			MetaWizardItemCollection items = new MetaWizardItemCollection();
			// The list returned by unbuild is added into a fresh collection with addAll.
			List<MetaWizardItem> list = JSONHandlerUtil.unbuild(MetaWizardItem.class, itemsJSON);
			items.addAll(list);
			meta.setItemCollection(items);
		}
	}
	
	@Override
	public MetaWizardList newInstance() {
		return new MetaWizardList();
	}
}
