/*
 * Serializes a flex-flow layout into the given JSON object. "type" holds the layout type, and
 * "items" holds one object per flow index, in the layout's iteration order, each with that index's
 * key and height. A layout with no flow indexes still yields an empty "items" array.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexFlowLayoutJSONBuilder extends AbstractJSONBuilder<MetaFlexFlowLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaFlexFlowLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutFlowIndex flowIndex : layout) {
			JSONObject index_json = new JSONObject();
			JSONHelper.writeToJSON(index_json, "key", flowIndex.getKey(), "");
			// Height is optional, so a missing DefSize is turned into an empty string. That string
			// is the same value passed as the fallback, and toString is never called on null.
			DefSize height = flowIndex.getHeight();
			JSONHelper.writeToJSON(index_json, "height", height==null?"":height.toString(), "");
			
			item_json_arr.put(index_json);
		}
		jsonObj.put("items", item_json_arr);
	}

}
