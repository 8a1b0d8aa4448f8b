/*
 * Serializes a split layout into the given JSON object. It writes the layout type and its
 * orientation as text. It then builds an "items" array holding the size and key of each split
 * item, in the layout's iteration order. With no split items, "items" is still written, empty.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplitLayoutJSONBuilder extends AbstractJSONBuilder<MetaSplitLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaSplitLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		JSONHelper.writeToJSON(jsonObj, "orientation", OrientationType.toString(layout.getOrientation()), "");
		JSONArray arr_json = new JSONArray();
		for (MetaLayoutSplitItem splitItem : layout) {
			JSONObject item_json = new JSONObject();
			// A split item without a size is written as an empty string, the same value as the
			// fallback, instead of calling toString on null.
			DefSize size = splitItem.getSize();
			JSONHelper.writeToJSON(item_json, "size", size==null?"":size.toString(), "");
			JSONHelper.writeToJSON(item_json, "key", splitItem.getKey(), "");
			arr_json.put(item_json);
		}
		jsonObj.put("items", arr_json);
	}

}
