/*
 * Collects a list view's columns into a JSON array. Each MetaListViewColumn is passed to
 * rootBuilder.build, and the results are stored in iteration order under items.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewColumnCollectionJSONBuilder extends AbstractJSONBuilder<MetaListViewColumnCollection> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject columnCollectionJSON,
			MetaForm myMetaForm, MetaListViewColumnCollection myMetaObject) throws Throwable {
		Iterator<MetaListViewColumn> iterator = myMetaObject.iterator();
		JSONArray infoArray = new JSONArray();
		while (iterator.hasNext()) {
			MetaListViewColumn info = iterator.next();
			JSONObject columnInfoJSON = rootBuilder.build(ve, rootBuilder, myMetaForm, info);
			infoArray.put(columnInfoJSON);
		}
		// The list view builders read this items array and put it as columnInfo; an empty
		// collection gives an empty array rather than a missing key.
		columnCollectionJSON.put("items", infoArray);
	}
}
