/*
 * Serializes a border layout's metadata into the given JSON object. It first writes the layout
 * type under "type". It then walks the layout's directions in iteration order and adds one JSON
 * object per direction, holding its key and its direction type as text, to an "items" array. That
 * array is always written and is left empty when the layout has no directions.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorderLayoutJSONBuilder extends AbstractJSONBuilder<MetaBorderLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaBorderLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		// The array is filled completely before it is stored, and JSONObject.put replaces any
		// earlier "items" value rather than merging with it.
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutDirection direction : layout) {
			JSONObject direction_json = new JSONObject();
			JSONHelper.writeToJSON(direction_json, "key", direction.getKey(), "");
			JSONHelper.writeToJSON(direction_json, "", DirectionType.toString(direction.getValue()), "");
			item_json_arr.put(direction_json);
		}
		jsonObj.put("items", item_json_arr);
	}

}
