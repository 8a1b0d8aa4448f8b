/*
 * Serializes a wizard layout into the target object. The layout's type name is written under
 * "type". Each wizard item's key and caption are written, in iteration order, into an array under
 * "items"; nested content is not visited.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WizardLayoutJSONBuilder extends AbstractJSONBuilder<MetaWizardLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject object,
			MetaForm rootForm, MetaWizardLayout sourceObject) throws Throwable {
		
		MetaWizardLayout metaWizardLayout = sourceObject;
		object.put("type", LayoutType.toString(metaWizardLayout.getLayoutType()));

		JSONArray items = new JSONArray();
		for (Iterator itItem = metaWizardLayout.iterator(); itItem.hasNext();) {
			// Every element is cast to MetaLayoutWizardItem, so any other element type fails with
			// ClassCastException.
			MetaLayoutWizardItem item = (MetaLayoutWizardItem) itItem.next();
			JSONObject itemObj = new JSONObject();
			JSONHelper.writeToJSON(itemObj, "key", item.getKey(), "");
			JSONHelper.writeToJSON(itemObj, "caption", item.getCaption(), "");
			items.put(itemObj);
		}
		// The array is written even when the layout has no items, giving an empty list.
		object.put("items", items);
	}

}
