/*
 * Builds a wizard list's client JSON. It adds to the base component JSON an items array in which
 * each wizard item is built by the shared root builder, in collection order.
 */
package com.vellelia.yes.mid.web.ui.load.control.wizardlist;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItemCollection;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class WizardListJSONBuilder extends BaseComponentJSONBuilder<MetaWizardList> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, MetaForm metaForm,
			MetaWizardList meta) throws Throwable {
		JSONObject jsonObj = super.getMetaJSON(ve, rootJSONBuilder, metaForm, meta);
		MetaWizardItemCollection itemCollection = meta.getItemCollection();
		// When the collection is null or empty, the "items" key is left out entirely rather than
		// written as an empty array.
		if(itemCollection != null && itemCollection.size() > 0) {
			JSONArray itemArray = new JSONArray();
			for(int i = 0; i < itemCollection.size(); i++) {
				// Each item is passed back to the root builder with the same ve and form.
				itemArray.put(rootJSONBuilder.build(ve, rootJSONBuilder, metaForm, itemCollection.get(i)));
			}
			jsonObj.put("items", itemArray);
		}
		return jsonObj;
	}

}
