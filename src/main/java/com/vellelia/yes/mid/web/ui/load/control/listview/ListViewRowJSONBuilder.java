/*
 * Writes a list view row's separator, color and margin settings straight onto the target JSON,
 * then appends its row actions as an array of key, caption and content objects. Unlike the control
 * builders, it extends the plain builder and fills the given target object directly.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewRowJSONBuilder extends AbstractJSONBuilder<MetaListViewRow> {

	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject target, MetaForm meta, MetaListViewRow source)
			throws Throwable {
		
		JSONHelper.writeToJSON(target, "separatorStyle", source.getSeparatorStyle(), "");
		JSONHelper.writeToJSON(target, "separatorColor", source.getSeparatorColor(), "");
		// The offset is optional; it is converted to a string only when set, so a null offset
		// writes nothing.
		if(source.getSeparatorOffset() != null) {
			JSONHelper.writeToJSON(target, "separatorOffset", source.getSeparatorOffset().toString(), "");
		}
		JSONHelper.writeToJSON(target, "selectColor", source.getSelectColor(), "");
		JSONHelper.writeToJSON(target, "highlightColor", source.getHighlightColor(), "");
		JSONHelper.writeToJSON(target, "backColor", source.getBackColor(), "");
		JSONHelper.writeToJSON(target, "topMargin", source.getTopMargin(), "");
		
		// The array is created before the check but attached only inside it: a null collection
		// leaves actionCollection out, while an empty one writes an empty array.
		JSONArray actionCollection = new JSONArray();
		if (source.getActionCollection() != null) {
			for(int i = 0; i < source.getActionCollection().size(); i++) {
				MetaRowAction action = source.getActionCollection().get(i);
				JSONObject json = new JSONObject();
				json.put("key", action.getKey());
				json.put("caption", action.getCaption());
				json.put("content", action.getContent());
				actionCollection.put(json);
			}
			target.put("actionCollection", actionCollection);
		}
	}
}
