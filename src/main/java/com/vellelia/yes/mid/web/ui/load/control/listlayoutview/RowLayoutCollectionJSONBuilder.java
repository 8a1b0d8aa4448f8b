/*
 * Turns a row layout collection into a JSON array under items. Each MetaRowLayout is passed to
 * rootBuilder.build, and the resulting objects are collected in iteration order.
 */
package com.vellelia.yes.mid.web.ui.load.control.listlayoutview;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RowLayoutCollectionJSONBuilder extends AbstractJSONBuilder<MetaRowLayoutCollection> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject metaObjectJSON,
			MetaForm myMetaForm, MetaRowLayoutCollection myMetaObject) throws Throwable {
		Iterator<MetaRowLayout> iterator = myMetaObject.iterator();
		JSONArray infoArray = new JSONArray();
		while (iterator.hasNext()) {
			MetaRowLayout info = iterator.next();
			JSONObject rowLayoutJSON = rootBuilder.build(ve, rootBuilder, myMetaForm, info);
			infoArray.put(rowLayoutJSON);
		}
		// items is always written, as an empty array when the collection holds no layouts.
		// ListLayoutViewJSONBuilder stores this whole object as rowLayouts.
		metaObjectJSON.put("items", infoArray);
	}
}
