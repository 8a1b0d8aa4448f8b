/*
 * Converts a collection of per-item filters to and from JSON. toJSONImpl writes one property per
 * item, named by its item key, holding an array of filter objects, and each filter object nests
 * its values in a "filterVals" array. fromJSONImpl rebuilds that three-level tree into the
 * collection that newInstance creates. Both directions use the filter's integer type to decide
 * which field of each value travels as "refVal", so the branches in transFilter and unbuildFilter
 * must change together.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaItemFilterCollectionJSONHandler extends AbstractJSONHandler<MetaItemFilterCollection>
{
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaItemFilterCollection target, IJSONSerializeHook hook) throws Throwable {
		// The item key becomes the property name, so if two items share a key, only the later
		// item's array stays in the output.
		for (Iterator<MetaItemFilter> it = target.iterator(); it.hasNext();) {
			MetaItemFilter itemFilter = it.next();
			json.put(itemFilter.getItemKey(), transItemFilter(itemFilter));
		}
	}
	
	private JSONArray transItemFilter(MetaItemFilter itemFilter) {
		JSONArray filters = new JSONArray();
		// Each filter gets its zero-based position in the item's list, so an item with three
		// filters produces filterIndex values 0, 1 and 2.
		int filterIndex = 0;
		for (Iterator<MetaFilter> it = itemFilter.iterator(); it.hasNext();) {
			MetaFilter filter = it.next();
			filters.put(transFilter(filter, filterIndex++));
		}
		return filters;
	}
	
	private JSONObject transFilter(MetaFilter filter, int filterIndex) {
		JSONObject filterJson = new JSONObject();
		filterJson.put("type", filter.getType());
		filterJson.put("cond", filter.getCondition());
		// The depended fields are joined into one comma-separated string, so fields A and B become
		// "A,B". unbuildFilter passes that string back to setFilterDependency.
		filterJson.put("dependency", String.join(",", filter.getDependedFields()));
		filterJson.put("filterIndex", filterIndex);
		JSONArray filterVals = new JSONArray();
		int fType = filter.getType();
		for (Iterator<MetaFilterValue> it = filter.iterator(); it.hasNext();) {
			MetaFilterValue filterVal = it.next();
			JSONObject filterValJson = new JSONObject();
			filterValJson.put("type", filterVal.getType());
			filterValJson.put("dataType", filterVal.getDataType()); 
			// Only types 0, 2 and 3 add "refVal". Type 0 sends the reference value key, and types
			// 2 and 3 send the parameter value. A value under any other type is written without
			// "refVal".
			if (fType == 0) {
				filterValJson.put("refVal", filterVal.getRefValueKey());
			} else if (fType == 2) {
				filterValJson.put("refVal", filterVal.getParaValue());
			} else if (fType == 3) {
				filterValJson.put("refVal", filterVal.getParaValue());
			}
			filterVals.put(filterValJson);
		}
		filterJson.put("filterVals", filterVals);
		return filterJson;
	}

	@Override
	public void fromJSONImpl(MetaItemFilterCollection target, JSONObject json) throws Throwable {
		for (Iterator<String> it = json.keySet().iterator(); it.hasNext();) {
			String itemKey = it.next();
			// Every property value must be an array of filter objects. optJSONArray returns null
			// for anything else, and unbuildItemFilter calls length() on what it gets.
			JSONArray itemFilterJson = json.optJSONArray(itemKey);
			MetaItemFilter itemFilter = unbuildItemFilter(itemFilterJson);
			itemFilter.setItemKey(itemKey);
			target.add(itemFilter);
		}
	}
	
	private MetaItemFilter unbuildItemFilter(JSONArray itemFilterJson) {
		MetaItemFilter itemFilter = new MetaItemFilter();
		int size = itemFilterJson.length();
		for (int i = 0; i < size; i++) {
			JSONObject filterJson = itemFilterJson.optJSONObject(i);
			MetaFilter filter = unbuildFilter(filterJson);
			itemFilter.add(filter);
		}
		return itemFilter;
	}
	
	private MetaFilter unbuildFilter(JSONObject filterJson) {
		MetaFilter filter = new MetaFilter();
		// A missing "type" is read as 0 through optInt, which then selects the reference-value
		// branch below. Filter order comes from the array position alone, because "filterIndex" is
		// not read back.
		filter.setType(filterJson.optInt("type"));
		filter.setCondition(filterJson.optString("cond"));
		filter.setFilterDependency(filterJson.optString("dependency"));
		int fType = filter.getType();
		JSONArray filterValsJson = filterJson.optJSONArray("filterVals");
		// "filterVals" must be present here. toJSONImpl writes it for every filter, even as an
		// empty array when the filter has no values.
		int size = filterValsJson.length();
		for (int i = 0; i < size; i++) {
			JSONObject filterValJson = filterValsJson.optJSONObject(i);
			MetaFilterValue filterVal = new MetaFilterValue();
			filterVal.setType(filterValJson.optInt("type"));
			filterVal.setDataType(filterValJson.optInt("dataType"));
			if (fType == 0) {
				filterVal.setRefValue(filterValJson.optString("refVal"));
			} else if (fType == 2) { // 参数
				filterVal.setParaValue(filterValJson.optString("refVal"));
			} else if (fType == 3) { // 其他组件
				filterVal.setParaValue(filterValJson.optString("refVal"));
			}
			filter.add(filterVal);
		}
		return filter;
	}

	@Override
	public MetaItemFilterCollection newInstance() {
		return new MetaItemFilterCollection();
	}
}
