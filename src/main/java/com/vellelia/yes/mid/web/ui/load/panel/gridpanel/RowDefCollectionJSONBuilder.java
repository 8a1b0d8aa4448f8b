/*
 * Turns a row definition collection into a heights array with one slot per row, plus the row gap
 * and the collection's default row height. Each row is built through the root factory, and only
 * the height field of that result is read.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RowDefCollectionJSONBuilder extends AbstractJSONBuilder<MetaRowDefCollection> {
	@Override
	public void load(VE _ve, IRootJSONBuilder<AbstractMetaObject> _rootObjectFactory, JSONObject JSONObject, MetaForm metaForm,
	        MetaRowDefCollection rows) throws Throwable {
		
		JSONHelper.writeToJSON(JSONObject, "rowGap", rows.getRowGap(), 0);
		JSONHelper.writeToJSON(JSONObject, "rowHeight", rows.getRowHeight(), 0);
		
		Iterator<MetaRowDef> it = rows.iterator();
		JSONArray heightJA = new JSONArray();
		while (it.hasNext()) {
			MetaRowDef MetaRowDef = it.next();
			// The fallback is reset to the collection's row height on each pass, so an earlier
			// row's height never carries over; a default of 30 with rows 40, unset, 20 gives [40,
			// 30, 20].
			Object value = rows.getRowHeight();
			JSONObject MetaRowDefJO = _rootObjectFactory.build(_ve, _rootObjectFactory, metaForm, MetaRowDef);
			if (!MetaRowDefJO.isNull("height")) {
				value = MetaRowDefJO.get("height");
			}
			heightJA.put(value);
		}
		
		JSONObject.put("heights", heightJA);
	}
}
