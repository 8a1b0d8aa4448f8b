/*
 * Serializes a toolbar to JSON and back. The base component fields go through
 * BaseComponentJSONHandler, followed by the isDefault flag. The toolbar items go into a JSON array
 * under "items": they are built as a no-key collection and restored one by one with the untyped
 * JSONHandlerUtil.unbuild, which receives only each element's JSON.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBarItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaToolBarJSONHandler extends BaseComponentJSONHandler<MetaToolBar> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaToolBar toolBar, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jobject, toolBar, hook);
		// 使用缺省模板
		JSONHelper.writeToJSON(jobject, "isDefault", toolBar.getIsDefault());
		// 工具栏项
		if (toolBar.getItemCollection() != null) {
			// The array is put into jobject directly under "items", the same key fromJSONImpl
			// reads back.
			jobject.put("items", JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, (GenericNoKeyCollection) toolBar.getItemCollection()));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaToolBar toolBar, JSONObject jobject) throws Throwable {
		super.fromJSONImpl(toolBar, jobject);
		// 使用缺省模板
		toolBar.setIsDefault(jobject.optBoolean("isDefault"));
		// 工具栏项
		JSONArray items = jobject.optJSONArray("items");
		if (items != null) {
			MetaToolBarItemCollection collection = new MetaToolBarItemCollection();
			for (int i = 0, len = items.length(); i < len; i++) {
				// Walking by index keeps the items in array order. optJSONObject returns null for
				// an element that is not a JSON object, and that null is passed straight to
				// unbuild.
				collection.add(JSONHandlerUtil.unbuild(items.optJSONObject(i)));
			}
			toolBar.setItemCollection(collection);
		}
	}
	
	@Override
	public MetaToolBar newInstance() {
		return new MetaToolBar();
	}
}
