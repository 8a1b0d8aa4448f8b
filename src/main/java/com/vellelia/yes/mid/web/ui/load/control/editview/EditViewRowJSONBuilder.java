/*
 * Copies an edit-view row's separator, color and margin settings into the given JSON object, then
 * lists the row's actions as key, caption and content entries under "actionCollection". It adds to
 * the caller's object and returns nothing.
 */
package com.vellelia.yes.mid.web.ui.load.control.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditViewRowJSONBuilder extends AbstractJSONBuilder<MetaEditViewRow> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, MetaEditViewRow metaObject) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "separatorStyle", metaObject.getSeparatorStyle(), "");
		JSONHelper.writeToJSON(jsonObject, "separatorColor", metaObject.getSeparatorColor(), "");
		// The offset is written via toString, so this null check keeps a missing offset from
		// throwing a NullPointerException.
		if (metaObject.getSeparatorOffset() != null) {
			JSONHelper.writeToJSON(jsonObject, "separatorOffset", metaObject.getSeparatorOffset().toString(), "");
		}
	
		JSONHelper.writeToJSON(jsonObject, "selectColor", metaObject.getSelectColor(), "");
		JSONHelper.writeToJSON(jsonObject, "highlightColor", metaObject.getHighlightColor(), "");
		JSONHelper.writeToJSON(jsonObject, "backColor", metaObject.getBackColor(), "");
		
		JSONHelper.writeToJSON(jsonObject, "topMargin", metaObject.getTopMargin(), "");
		
		JSONArray szJSON = new JSONArray();
		// A null collection writes no "actionCollection" key at all, while an empty one writes an
		// empty array.
		if(metaObject.getActionCollection()!=null){
			// Entries keep list order; two actions give a two-element array with the first action
			// at index 0.
			for(int i=0;i<metaObject.getActionCollection().size();i++){
				MetaRowAction metaAction = metaObject.getActionCollection().get(i);
				JSONObject metaActionJSON = new JSONObject();
				metaActionJSON.put("key", metaAction.getKey());
				metaActionJSON.put("caption", metaAction.getCaption());
				metaActionJSON.put("content", metaAction.getContent());
				szJSON.put(metaActionJSON);
			}
			jsonObject.put("actionCollection", szJSON);
		}
		
	}

}
