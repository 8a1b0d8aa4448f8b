/*
 * Serializes a flow layout into the given JSON object. It records the layout type under "type" and
 * then lists every flow index the layout yields, in order, as an object with its key and height
 * under "items". The array is present even when it is empty.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowLayoutJSONBuilder extends AbstractJSONBuilder<MetaFlowLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaFlowLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		JSONArray item_json_arr = new JSONArray();
		for (MetaLayoutFlowIndex flowIndex : layout) {
			JSONObject index_json = new JSONObject();
			JSONHelper.writeToJSON(index_json, "key", flowIndex.getKey(), "");
			// A flow index without a height is written with an empty string, which equals the
			// fallback given to JSONHelper, instead of calling toString on null.
			DefSize height = flowIndex.getHeight();
			JSONHelper.writeToJSON(index_json, "height", height==null?"":height.toString(), "");
			
			item_json_arr.put(index_json);
		}
		jsonObj.put("items", item_json_arr);
	}

}
