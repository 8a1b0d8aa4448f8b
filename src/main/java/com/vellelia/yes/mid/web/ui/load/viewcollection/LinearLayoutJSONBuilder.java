/*
 * Serializes a linear layout into the given JSON object. It writes the layout type, its
 * orientation as text, and an "items" array with one object per linear item in iteration order.
 * Each object describes width, height and weight, and all three are written as strings.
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
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinearLayoutJSONBuilder extends AbstractJSONBuilder<MetaLinearLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaLinearLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		JSONHelper.writeToJSON(jsonObj, "orientation", OrientationType.toString(layout.getOrientation()), "");

		JSONArray arr_json = new JSONArray();
		for (MetaLinearItem linearItem : layout) {
			JSONObject item_json = new JSONObject();
			DefSize width = linearItem.getWidth();
			DefSize height = linearItem.getHeight();
			// Width and height are optional: a null DefSize becomes an empty string, which matches
			// the fallback passed to JSONHelper, so toString is never called on null.
			JSONHelper.writeToJSON(item_json, "width", width==null?"":width.toString(), "");
			JSONHelper.writeToJSON(item_json, "height", height==null?"":height.toString(), "");
			// Appending an empty string converts the weight to its text form, so the weight is
			// sent as a string like the item's other fields.
			JSONHelper.writeToJSON(item_json, "weight", linearItem.getWeight()+"", "");
			arr_json.put(item_json);
		}
		jsonObj.put("items", arr_json);
	}

}
