package com.vellelia.yigo.struct.variant;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * A form variant: per kind of formula (DefaultValue, DefaultFormula, FormulaDep, Required,
 * ValueChanged, Enable, EnableDep, Visible, VisibleDep, CheckRule, CheckRuleDep) a JSON object
 * that holds, by component key, the VariantItem that overrides or extends the form's own formula.
 */
public class Variant implements JSONSerializable {

	/** The variant's values replace the form's own. */
	public static final int replace = 0;

	/** The variant's values are added to the form's own. */
	public static final int addition = 1;

	private JSONObject data = new JSONObject();

	/**
	 * The entries of one kind of formula, VariantItem values by component key; null when the
	 * variant has none.
	 */
	public Object get(String kind) {
		// Returns the variant's own JSONObject of VariantItem objects, not JSON, so changes to it
		// change the variant.
		return data.opt(kind);
	}

	private VariantItem getItem(String kind, String key) {
		JSONObject entries = data.optJSONObject(kind);
		// The cast holds because fromJSON only stores VariantItem values.
		return entries == null ? null : (VariantItem) entries.opt(key);
	}

	/**
	 * The variant's text for the component, or the given default when it has none.
	 */
	private String getText(String kind, String key, String defaultText) {
		VariantItem item = getItem(kind, key);
		// Only the first value counts; an empty list gives the default, but a null first value is
		// returned as null.
		if (item == null || item.getValues().isEmpty()) {
			return defaultText;
		}
		return item.getValues().get(0);
	}

	public String getDefaultValue(String key, String defaultValue) {
		return getText("DefaultValue", key, defaultValue);
	}

	public String getDefaultFormula(String key, String defaultFormula) {
		return getText("DefaultFormula", key, defaultFormula);
	}

	public String getFormulaDep(String key, String defaultDependency) {
		return getText("FormulaDep", key, defaultDependency);
	}

	public String getRequired(String key, String defaultRequired) {
		return getText("Required", key, defaultRequired);
	}

	public VariantItem getValueChanged(String key) {
		return getItem("ValueChanged", key);
	}

	public VariantItem getEnable(String key) {
		return getItem("Enable", key);
	}

	public VariantItem getEnableDep(String key) {
		return getItem("EnableDep", key);
	}

	public VariantItem getVisible(String key) {
		return getItem("Visible", key);
	}

	public VariantItem getVisibleDep(String key) {
		return getItem("VisibleDep", key);
	}

	public VariantItem getCheckRule(String key) {
		return getItem("CheckRule", key);
	}

	public VariantItem getCheckRuleDep(String key) {
		return getItem("CheckRuleDep", key);
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		// The stored map holds Java objects, so each VariantItem is turned back into its JSON
		// form.
		for (String kind : data.keySet()) {
			JSONObject entries = data.getJSONObject(kind);
			JSONObject jsonEntries = new JSONObject();
			for (String key : entries.keySet()) {
				jsonEntries.put(key, ((VariantItem) entries.get(key)).toJSON());
			}
			jsonObj.put(kind, jsonEntries);
		}
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Replaces all earlier entries; null input leaves the variant empty.
		data = new JSONObject();
		if (jsonObj == null) {
			return;
		}
		for (String kind : jsonObj.keySet()) {
			JSONObject jsonEntries = jsonObj.optJSONObject(kind);
			// Kinds whose value is not an object, and entries that are not objects, are dropped
			// without error.
			if (jsonEntries == null) {
				continue;
			}
			JSONObject entries = new JSONObject();
			for (String key : jsonEntries.keySet()) {
				JSONObject itemObj = jsonEntries.optJSONObject(key);
				if (itemObj != null) {
					entries.put(key, new VariantItem(itemObj));
				}
			}
			data.put(kind, entries);
		}
	}
}
