/*
 * Turns a column definition collection into the column gap plus two parallel arrays, widths and
 * minWidths, with one slot per column in iteration order. Each column is first built through the
 * root factory, and only the width and minWidth fields of that result are read.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnDefCollectionJSONBuilder extends AbstractJSONBuilder<MetaColumnDefCollection> {
	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject JSONObject, MetaForm metaForm,
	        MetaColumnDefCollection columns) throws Throwable {
		JSONHelper.writeToJSON(JSONObject, "columnGap", columns.getColumnGap(), 0);
		
		Iterator<MetaColumnDef> it = columns.iterator();
		JSONArray widthJA = new JSONArray();
		JSONArray minWidthJA = new JSONArray();
		// The initial -1 is never used as written, because value is reassigned for both arrays on
		// every column.
		Object value = -1;
		
		while (it.hasNext()) {
			MetaColumnDef columnDef = it.next();
			JSONObject columnDefJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, columnDef);
			if (!columnDefJO.isNull("width")) {
				value = columnDefJO.get("width");
			}
			else {
				// A missing or null width still takes a slot, as null, so positions stay aligned
				// with the columns; widths 100, unset, 50 give [100, null, 50].
				value = null;
			}
			widthJA.put(value);
			
			if (!columnDefJO.isNull("minWidth")) {
				value = columnDefJO.get("minWidth");
			}
			else {
				// An unset minWidth becomes -1 rather than null; two columns where only the second
				// has minWidth 80 give [-1, 80].
				value = -1;
			}
			minWidthJA.put(value);
		}
		
		JSONObject.put("widths", widthJA);
		JSONObject.put("minWidths", minWidthJA);
	}
}
