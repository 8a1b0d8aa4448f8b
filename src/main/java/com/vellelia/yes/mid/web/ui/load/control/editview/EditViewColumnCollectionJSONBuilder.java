/*
 * Turns an edit-view column collection into a JSON "items" array. Each column is handed back to
 * the root builder, in iteration order, and the object it returns is appended. EditViewJSONBuilder
 * reads this array as its columnInfo.
 */
package com.vellelia.yes.mid.web.ui.load.control.editview;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditViewColumnCollectionJSONBuilder extends AbstractJSONBuilder<MetaEditViewColumnCollection>{

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, JSONObject res, MetaForm form, MetaEditViewColumnCollection obj) throws Throwable {
		Iterator<MetaEditViewColumn> it = obj.iterator();
		JSONArray items = new JSONArray();
		while (it.hasNext()) {
			MetaEditViewColumn column = it.next();
			// The root builder is passed to itself again, so whatever builds the column can also
			// call back into the same root builder for nested objects.
			items.put(builder.build(ve, builder, form, column));
		}

		// The key is written even for an empty collection, so a caller's getJSONArray("items")
		// finds an empty array instead of failing.
		res.put("items", items);			
	}


}
