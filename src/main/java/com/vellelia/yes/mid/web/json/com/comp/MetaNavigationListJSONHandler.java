/*
 * Converts a navigation list control to and from JSON. It covers six scalar settings, an optional
 * item collection and an optional row-style object, after the base component fields. Nested parts
 * are delegated to JSONHandlerUtil, which builds the items as an array and the row as an object.
 * The row in turn is handled by the row handler. Reading mirrors writing key for key, and a nested
 * part that is absent in the JSON leaves the matching field unchanged.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItemCollection;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaNavigationListJSONHandler extends BaseComponentJSONHandler<MetaNavigationList> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaNavigationList metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jso, metaObject, hook);
		JSONHelper.writeToJSON(jso, "style", metaObject.getStyle());
		JSONHelper.writeToJSON(jso, "source", metaObject.getSource());
		JSONHelper.writeToJSON(jso, "entryPath", metaObject.getEntryPath());
		JSONHelper.writeToJSON(jso, "allEntryFilter", metaObject.isAllEntryFilter());
		JSONHelper.writeToJSON(jso, "columnCount", metaObject.getColumnCount());
		JSONHelper.writeToJSON(jso, "imageScaleType", metaObject.getImageScaleType());

		// Items are emitted as a JSON array through buildKeyCollection only when a collection
		// exists, so an empty-handed list simply omits "items".
		MetaNavigationItemCollection items = metaObject.getItemCollection();
		if (items != null) {
			JSONArray jsoItems = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, items);
			JSONHelper.writeToJSON(jso, "items", jsoItems);
		}

		// The row style is a single nested object rather than an array, so it goes through build
		// instead of buildKeyCollection.
		MetaNavigationListRow listRow = metaObject.getListRow();
		if (listRow != null) {
			JSONObject jsoListRow = JSONHandlerUtil.build(ve, hook, metaForm, listRow);
			JSONHelper.writeToJSON(jso, "listRow", jsoListRow);
		}
	}

	@Override
	public void fromJSONImpl(MetaNavigationList metaObject, JSONObject jso) throws Throwable {
		super.fromJSONImpl(metaObject, jso);
		// Missing numeric keys read as 0, "allEntryFilter" reads as false and "entryPath" reads as
		// an empty string, so a sparse JSON object still sets every scalar field.
		metaObject.setStyle(jso.optInt("style"));
		metaObject.setSource(jso.optInt("source"));
		metaObject.setEntryPath(jso.optString("entryPath"));
		metaObject.setAllEntryFilter(jso.optBoolean("allEntryFilter"));
		metaObject.setColumnCount(jso.optInt("columnCount"));
		metaObject.setImageScaleType(jso.optInt("imageScaleType"));

		// A fresh collection is built from the converted elements and replaces the list's items.
		// It is not merged with any existing items.
		JSONArray jsoItems = jso.optJSONArray("items");
		if (jsoItems != null) {
			MetaNavigationItemCollection items = new MetaNavigationItemCollection();
			items.addAll(JSONHandlerUtil.unbuild(MetaNavigationItem.class, jsoItems));
			metaObject.setItemCollection(items);
		}

		// The row is rebuilt with the typed unbuild overload, which produces a
		// MetaNavigationListRow directly from the nested object.
		JSONObject jsoListRow = jso.optJSONObject("listRow");
		if (jsoListRow != null) {
			metaObject.setListRow(JSONHandlerUtil.unbuild(MetaNavigationListRow.class, jsoListRow));
		}
	}

	@Override
	public MetaNavigationList newInstance() {
		return new MetaNavigationList();
	}
}
