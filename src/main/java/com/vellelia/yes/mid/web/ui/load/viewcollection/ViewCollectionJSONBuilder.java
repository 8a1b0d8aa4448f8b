/*
 * Converts a view collection's metadata into nested JSON for the web UI. It walks every view, then
 * every component view inside it, then every layout of that component view. Layouts are not
 * serialized here but handed back to the root builder, so this class only shapes the views → items
 * → layouts tree and stores it under the caller's "items" key.
 */
package com.vellelia.yes.mid.web.ui.load.viewcollection;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.common.def.ScreenOrientation;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;
import com.vellelia.yigo.meta.form.component.view.overrides.OverridesType;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewCollectionJSONBuilder extends AbstractJSONBuilder<MetaViewCollection> {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject object,
			MetaForm rootForm, MetaViewCollection sourceObject) throws Throwable {

		// view
		JSONArray views = new JSONArray();
		MetaViewCollection metaViewCollection = sourceObject;
		// Index-based iteration keeps the JSON array in the same order as the collection.
		for (int i = 0; i < metaViewCollection.size(); i++) {
			JSONObject viewObj = new JSONObject();
			MetaView metaView = metaViewCollection.get(i);
			JSONHelper.writeToJSON(viewObj, "key", metaView.getKey(), "");
			JSONHelper.writeToJSON(viewObj, "caption", metaView.getCaption(), "");
			JSONHelper.writeToJSON(viewObj, "media", Media.toString(metaView.getMedia()), "");
			JSONHelper.writeToJSON(viewObj, "size", metaView.getSize(), "");
			JSONHelper.writeToJSON(viewObj, "rule", metaView.getRule(), "");
			// Unlike the string fields, minWidth and screenOrientation pass non-empty defaults
			// (320 and "unspecified").
			JSONHelper.writeToJSON(viewObj, "minWidth", metaView.getMinWidth(), 320);
			JSONHelper.writeToJSON(viewObj, "screenOrientation",
					ScreenOrientation.toString(metaView.getScreenOrientation()), "unspecified");

			// view items
			JSONArray viewItems = new JSONArray();
			for (Iterator itViewItem = metaView.iterator(); itViewItem.hasNext();) {
				// Each element of a view is assumed to be a MetaComponentView; any other element
				// type throws ClassCastException here.
				MetaComponentView metaComponentView = (MetaComponentView) itViewItem.next();
				JSONObject viewItem = new JSONObject();
				JSONHelper.writeToJSON(viewItem, "key", metaComponentView.getKey(), "");
				
				JSONObject overrides = new JSONObject();
				MetaBaseComponentOverrides metaOverrides = metaComponentView.getOverrides();
				// The "overrides" key is written only when overrides exist; otherwise the empty
				// object built above is simply dropped.
				if (metaOverrides != null) {				
					JSONHelper.writeToJSON(overrides, "backColor", metaOverrides.getBackColor(), "");
					JSONHelper.writeToJSON(overrides, "foreColor", metaOverrides.getForeColor(), "");
					JSONHelper.writeToJSON(overrides, "fontSize", metaOverrides.getFontSize(), 12);
					JSONHelper.writeToJSON(overrides, "type", OverridesType.toString(metaOverrides.getType()), "");
					viewItem.put("overrides", overrides);
				}
				// layout
				JSONArray layouts = new JSONArray();
				for (Iterator itLayout = metaComponentView.iterator(); itLayout.hasNext();) {
					MetaComponentLayout metaComponentLayout = (MetaComponentLayout) itLayout.next();
					// The root builder receives itself and rootForm again, so the builder chosen
					// for each layout can keep recursing into nested content.
					layouts.put(rootJSONBuilder.build(ve, rootJSONBuilder, rootForm, metaComponentLayout));
				}
				// "layouts" is always written, as an empty array when the component view has no
				// layouts.
				viewItem.put("layouts", layouts);
				viewItems.put(viewItem);
			}
			viewObj.put("items", viewItems);

			views.put(viewObj);
		}
		// JSONObject.put replaces any existing "items" value on the target object.
		object.put("items", views);
	}
}
