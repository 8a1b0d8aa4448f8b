/*
 * Serializes a tab layout into the given JSON object. "type" carries the layout type, and "items"
 * carries one object per tab item, in the layout's iteration order, with that tab's key and
 * caption. Both fields use an empty string as their fallback value, and a layout with no tab items
 * produces an empty "items" array.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabLayoutJSONBuilder extends AbstractJSONBuilder<MetaTabLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaTabLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));

		JSONArray arr_json = new JSONArray();
		for (MetaLayoutTabItem tabLayoutItem : layout) {
			JSONObject item_json = new JSONObject();
			JSONHelper.writeToJSON(item_json, "key", tabLayoutItem.getKey(), "");
			JSONHelper.writeToJSON(item_json, "caption", tabLayoutItem.getCaption(), "");
			arr_json.put(item_json);
		}
		jsonObj.put("items", arr_json);
	}

}
