/*
 * Converts a dictionary view control to and from JSON, adding its own fields after the superclass
 * has handled the common component fields in each direction. The three row event scripts travel as
 * plain text, and item filters and columns are passed to JSONHandlerUtil to build or unbuild. When
 * filters are present, the output also gets the form key and this control's key. Each filter's
 * depended fields are then reported to the hook as relations of this control.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumn;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDictViewJSONHandler extends BaseComponentJSONHandler<MetaDictView> {

	@Override
	public MetaDictView newInstance() {
		return new MetaDictView();
	}

	@Override
	public void fromJSONImpl(MetaDictView obj, JSONObject jso) throws Throwable {
		// The superclass call runs first, so the common component fields are filled in before the
		// fields specific to the dictionary view are read.
		super.fromJSONImpl(obj, jso);
		
		obj.setFormulaItemKey(jso.optString("formulaItemKey"));
		// org.json's optInt returns 0 when "pageRowCount" is missing, so a missing entry sets the
		// count to 0 rather than keeping the old value.
		obj.setPageRowCount(jso.optInt("pageRowCount"));
		{
			String s = jso.optString("rowClick");
			// A script object is made only for non-empty text, so a missing or empty entry leaves
			// the current row click script in place. The two blocks below follow the same rule,
			// each with its own script name.
			if (s != null && !s.isEmpty()) {
				MetaBaseScript script = new MetaBaseScript("RowClick");
				script.setContent(s);
				obj.setRowClick(script);
			}
		}
		{
			String s = jso.optString("rowDblClick");
			if (s != null && !s.isEmpty()) {
				MetaBaseScript script = new MetaBaseScript("RowDblClick");
				script.setContent(s);
				obj.setRowDblClick(script);
			}
		}
		{
			String s = jso.optString("focusRowChanged");
			if (s != null && !s.isEmpty()) {
				MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
				script.setContent(s);
				obj.setFocusRowChanged(script);
			}
		}
		{
			JSONObject jsonFilters = jso.optJSONObject("itemFilters");
			if (jsonFilters != null) {
				// The filter collection is read back as a single JSON object, matching the single
				// object that toJSONImpl writes under "itemFilters".
				obj.setFilters(JSONHandlerUtil.unbuild(MetaItemFilterCollection.class, jsonFilters));
			}
		}
		{
			JSONArray jsonArray = jso.optJSONArray("columns");
			if (jsonArray != null) {
				MetaDictViewColumnCollection columns = new MetaDictViewColumnCollection();
				// Each array element is unbuilt as a MetaDictViewColumn and copied into a fresh
				// collection, which replaces the old one. When the array is absent, the existing
				// columns stay.
				List<MetaDictViewColumn> array = JSONHandlerUtil.unbuild(MetaDictViewColumn.class, jsonArray);
				columns.addAll(array);
				obj.setColumnCollection(columns);
			}
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaDictView obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jso, obj, hook);
		
		// These two values are put straight on the JSON object rather than through JSONHelper.
		jso.put("formulaItemKey", obj.getFormulaItemKey());
		jso.put("pageRowCount", obj.getPageRowCount());
		
		MetaBaseScript script = obj.getRowClick();
		if (script != null) {
			// The script text is trimmed before writing, so leading and trailing whitespace is not
			// kept after a write and read back.
			JSONHelper.writeToJSON(jso, "rowClick", script.getContent().trim());
		}
		script = obj.getRowDblClick();
		if (script != null) {
			JSONHelper.writeToJSON(jso, "rowDblClick", script.getContent().trim());
		}
		script = obj.getFocusRowChanged();
		if (script != null) {
			JSONHelper.writeToJSON(jso, "focusRowChanged", script.getContent().trim());
		}
		MetaItemFilterCollection filters = obj.getFilters();
		if (filters != null) {
			JSONObject jsoFilters = JSONHandlerUtil.build(ve, hook, form, filters);
			// "formKey" and "fieldKey" are written only when filters exist, next to "itemFilters".
			JSONHelper.writeToJSON(jso, "formKey", form.getKey());
			JSONHelper.writeToJSON(jso, "fieldKey", obj.getKey());
			JSONHelper.writeToJSON(jso, "itemFilters", jsoFilters);
			// addRelations is called once for every MetaFilter inside every item filter, always
			// with this control's key. For example, two item filters holding 3 and 1 filters give
			// 4 calls.
			for (Iterator<MetaItemFilter> x = filters.iterator(); x.hasNext();) {
				MetaItemFilter itemFilter = x.next();
				for (Iterator<MetaFilter> y = itemFilter.iterator(); y.hasNext();) {
					MetaFilter filter = y.next();
					hook.addRelations(obj.getKey(), filter.getDependedFields());
				}
			}
		}
		MetaDictViewColumnCollection columns = obj.getColumnCollection();
		if (columns != null) {
			// The columns are written through buildKeyCollection, which is also the form
			// fromJSONImpl expects to unbuild as an array.
			JSONHelper.writeToJSON(jso, "columns", JSONHandlerUtil.buildKeyCollection(ve, hook, form, columns));
		}
	}

}
