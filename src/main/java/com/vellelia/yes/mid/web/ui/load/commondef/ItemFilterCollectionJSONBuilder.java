/*
 * Turns an item filter collection into JSON, one entry per item filter keyed by its item key. Each
 * item filter becomes an array of filter objects, and each filter carries its condition, its
 * depended fields, its position and a list of filter values.
 */
package com.vellelia.yes.mid.web.ui.load.commondef;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemFilterCollectionJSONBuilder extends AbstractJSONBuilder<MetaItemFilterCollection> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, JSONObject jsonObject, MetaForm metaForm,
			MetaItemFilterCollection metaFilterCollection) throws Throwable {
		transDictFilters(jsonObject, metaFilterCollection);
	}

	private void transDictFilters(JSONObject jsonObject, MetaItemFilterCollection dictFilterCollection) {
		if (dictFilterCollection != null) {
			for (MetaItemFilter dictFilter : dictFilterCollection) {
				// Two item filters with the same item key leave only the later array, since
				// JSONObject.put replaces an existing key.
				jsonObject.put(dictFilter.getItemKey(), transItemFilter(dictFilter));
			}
		}
	}

	private JSONArray transItemFilter(MetaItemFilter dictFilter) {
		JSONArray itemArray = new JSONArray();
		int index = 0;
		for (MetaFilter filter : dictFilter) {
			// The index counts from 0 in iteration order, so the third filter of an item is
			// written with filterIndex 2.
			itemArray.put(transFilter(filter, index++));
		}

		return itemArray;
	}

	private JSONObject transFilter(MetaFilter filter, int index) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cond", filter.getCondition());

		// Depended field names are joined with commas; for example fields A and B give "A,B".
		jsonObject.put("dependency", String.join(",", filter.getDependedFields()));
		jsonObject.put("filterIndex", index);

		JSONArray array = new JSONArray();
		int filterType = filter.getType();
		for (MetaFilterValue filterVal : filter) {
			JSONObject fvo = new JSONObject();
			fvo.put("type", filterVal.getType());
			fvo.put("dataType", filterVal.getDataType());
			// the reference value depends on the filter type
			if (filterType == 0) {
				fvo.put("refVal", filterVal.getRefValueKey());
			} else if (filterType == 2) {
				fvo.put("refVal", filterVal.getParaValue());
			} else if (filterType == 3) {
				fvo.put("refVal", filterVal.getParaValue());
			}
			array.put(fvo);
		}
		jsonObject.put("filterVals", array);
		return jsonObject;
	}
}
