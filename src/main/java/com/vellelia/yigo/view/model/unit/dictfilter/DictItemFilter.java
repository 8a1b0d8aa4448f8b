package com.vellelia.yigo.view.model.unit.dictfilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

/**
 * A filter of a field's dictionary: which filter of the field it is (the services take the filter
 * itself from the meta by form, field and index) and the values of its filter values as the client
 * works them out (type 2 a constant, others a formula, e.g. a field key), in the order of the meta.
 */
public class DictItemFilter implements IDictFilter {

	private String formKey;

	private String fieldKey;

	private String itemKey;

	private String typeDefKey;

	private int filterIndex;

	/**
	 * Final: fromJSON leaves it, so a filter read from JSON still evaluates this meta's filter
	 * values.
	 */
	private final MetaFilter metaFilter;

	/**
	 * Made only when the meta names depended fields, so getDependency can return null.
	 */
	private FilterDependency dependency = null;

	/**
	 * Null until refreshFilterValue or fromJSON; null, not empty, makes the first refresh report a
	 * change.
	 */
	private List<Object> values = null;

	public DictItemFilter(String formKey, String fieldKey, String itemKey, String typeDefKey, int filterIndex, MetaFilter metaFilter) {
		this.formKey = formKey;
		this.fieldKey = fieldKey;
		this.itemKey = itemKey;
		this.typeDefKey = typeDefKey;
		this.filterIndex = filterIndex;
		this.metaFilter = metaFilter;
		List<String> fields = metaFilter.getDependedFields();
		if (fields != null && !fields.isEmpty()) {
			dependency = new FilterDependency();
			dependency.setDependedFields(fields);
		}
	}

	@Override
	public String getItemKey() {
		return itemKey;
	}

	@Override
	public String getFormKey() {
		return formKey;
	}

	@Override
	public String getFieldKey() {
		return fieldKey;
	}

	@Override
	public String getTypeDefKey() {
		return typeDefKey;
	}

	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}

	@Override
	public int getFilterIndex() {
		return filterIndex;
	}

	/** The values of the last refreshFilterValue; empty before it. */
	@Override
	public List<Object> getFilterValues() {
		// Before any refresh a fresh empty list, so adding to it changes nothing; afterwards the
		// held list itself.
		return values == null ? new ArrayList<Object>() : values;
	}

	@Override
	public String getCondition() {
		return metaFilter.getCondition();
	}

	@Override
	public FilterDependency getDependency() {
		return dependency;
	}

	@Override
	public boolean refreshFilterValue(IUnitContext context, IForm form) throws Throwable {
		SimpleLocationCtxHack hack = null;
		// A grid location only for a real grid cell; EMPTYCONTEXT or a null grid key evaluate
		// without one.
		if (context != null && context != UnitContext.EMPTYCONTEXT && context.getGridKey() != null) {
			hack = new SimpleLocationCtxHack(context.getGridKey(), context.getRow(), context.getColumn());
		}
		List<Object> newValues = new ArrayList<Object>();
		for (MetaFilterValue filterValue : metaFilter) {
			// The referenced value key wins; the parameter value is used only when it is null or
			// empty.
			String source = filterValue.getRefValueKey();
			if (source == null || source.isEmpty()) {
				source = filterValue.getParaValue();
			}
			// Type 2 is a constant: the text goes in as it is, even null or empty.
			if (filterValue.getType() == 2) {
				newValues.add(source);
			} else if (source == null || source.isEmpty()) {
				// A formula with no source gives null, so each value stays at the index of its
				// filter value.
				newValues.add(null);
			} else {
				newValues.add(form.eval(0, source, new ViewEvalContext(form), hack));
			}
		}
		// The first refresh always counts as a change, even with no filter values; later ones
		// compare the lists element by element.
		boolean changed = values == null || !values.equals(newValues);
		values = newValues;
		return changed;
	}

	/** The filter as the dictionary services read it. */
	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// These names must match the ones fromJSON reads.
		json.put("itemKey", itemKey);
		json.put("formKey", formKey);
		json.put("fieldKey", fieldKey);
		json.put("typeDefKey", typeDefKey);
		json.put("filterIndex", filterIndex);
		JSONArray array = new JSONArray();
		if (values != null) {
			for (Object value : values) {
				// JSON null keeps the place of a null value in the array.
				array.put(value == null ? JSONObject.NULL : value);
			}
		}
		json.put("values", array);
		return json;
	}

	/** Takes the keys, index and values of a filter sent as JSON (the meta filter stays). */
	@Override
	public void fromJSON(JSONObject json) {
		// Missing keys read as null and a missing index as -1.
		itemKey = json.optString("itemKey", null);
		formKey = json.optString("formKey", null);
		fieldKey = json.optString("fieldKey", null);
		typeDefKey = json.optString("typeDefKey", null);
		filterIndex = json.optInt("filterIndex", -1);
		// Replaced even when the array is absent, then empty rather than null, so a later refresh
		// reports a change only if its values differ.
		values = new ArrayList<Object>();
		JSONArray array = json.optJSONArray("values");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Object value = array.opt(i);
				// JSONObject.NULL turns back into null, as toJSON wrote it.
				values.add(JSONObject.NULL.equals(value) ? null : value);
			}
		}
	}
}
