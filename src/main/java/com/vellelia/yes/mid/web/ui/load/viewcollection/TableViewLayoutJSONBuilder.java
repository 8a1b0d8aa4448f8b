/*
 * Serializes a table-view layout into the given JSON object. After the layout type, it walks the
 * layout's row collection and writes one object per row into "items". Each object carries the
 * row's width, height and weight, all as strings. The items come from getRowCollection rather than
 * from iterating the layout object itself.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableViewLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableViewLayoutJSONBuilder extends AbstractJSONBuilder<MetaTableViewLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaTableViewLayout layout) throws Throwable {
		jsonObj.put("type", LayoutType.toString(layout.getLayoutType()));
		
		// When the row collection is null or empty, "items" is not written at all, so a reader of
		// this JSON may find the key missing.
		if( layout.getRowCollection()!=null && layout.getRowCollection().size()>0 ) {
			JSONArray item_json_arr = new JSONArray();
			for (MetaTableRowLayout tableRowLayout : layout.getRowCollection()) {
				JSONObject item_json = new JSONObject();
				DefSize width = tableRowLayout.getWidth();
				DefSize height = tableRowLayout.getHeight();
				// Null sizes become empty strings, which match the fallback passed to JSONHelper,
				// so toString is only called on a DefSize that exists.
				JSONHelper.writeToJSON(item_json, "width", width==null?"":width.toString(), "");
				JSONHelper.writeToJSON(item_json, "height", height==null?"":height.toString(), "");
				// Concatenating the weight with an empty string turns it into text, matching the
				// string form used for width and height.
				JSONHelper.writeToJSON(item_json, "weight", tableRowLayout.getWeight()+"", "");
				item_json_arr.put(item_json);
			}
			jsonObj.put("items", item_json_arr);
		}
	}

}
