/*
 * Converts dictionary control property metadata to JSON and back. fromJSONImpl copies scalar
 * settings and an optional itemFilters object. toJSONImpl writes the same scalar keys. When
 * filters exist, it also writes them with the form key and the field key. It then gathers every
 * depended field of every filter, plus the root, into a comma-joined dependency string. Each of
 * these dependencies is also registered with the hook as a relation of the control key. Unlike the
 * combo box and date picker handlers, the prompt text is written directly, without going through
 * the hook.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetaDictPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDictProperties> {
	@Override
	public void fromJSONImpl(MetaDictProperties control, JSONObject propertiesJSON) throws Throwable {
		control.setItemKey(propertiesJSON.optString("itemKey"));
		control.setDynamic(propertiesJSON.optBoolean("isDynamic"));
		control.setCompDict(propertiesJSON.optBoolean("isCompDict"));
		control.setRoot(propertiesJSON.optString("root"));
		control.setAllowMultiSelection(propertiesJSON.optBoolean("multiSelect"));
		control.setRefKey(propertiesJSON.optString("refKey"));
		control.setIndependent(propertiesJSON.optBoolean("independent"));
		control.setStateMask(propertiesJSON.optInt("stateMask"));
		control.setItemKeySource(propertiesJSON.optString("itemKeySource"));
		control.setItemKeySourceType(propertiesJSON.optInt("itemKeySourceType"));
		control.setIgnoreRights(propertiesJSON.optBoolean("ignoreRights"));
		control.setEditable(propertiesJSON.optBoolean("editable"));
		control.setEditType(propertiesJSON.optInt("editType"));
		control.setLoadType(propertiesJSON.optInt("loadType"));
		control.setFormulaText(propertiesJSON.optString("formulaText"));
		control.setTextField(propertiesJSON.optString("textField"));
		control.setPromptText(propertiesJSON.optString("promptText"));
		control.setPromptData(propertiesJSON.optBoolean("promptData"));

		// Filters are read only when itemFilters is a JSON object. When the key is missing, the
		// filters are left as they were.
		JSONObject filtersJSON = propertiesJSON.optJSONObject("itemFilters");
		if (filtersJSON != null) {
			control.setFilters(JSONHandlerUtil.unbuild(MetaItemFilterCollection.class, filtersJSON));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaDictProperties control, IJSONSerializeHook hook,
			String key) throws Throwable {
		JSONHelper.writeToJSON(props, "itemKey", control.getItemKey());
		JSONHelper.writeToJSON(props, "isDynamic", Boolean.valueOf(control.isDynamic()));
		JSONHelper.writeToJSON(props, "isCompDict", Boolean.valueOf(control.isCompDict()));
		JSONHelper.writeToJSON(props, "root", control.getRoot());
		JSONHelper.writeToJSON(props, "multiSelect", Boolean.valueOf(control.isAllowMultiSelection()));
		JSONHelper.writeToJSON(props, "refKey", control.getRefKey());
		JSONHelper.writeToJSON(props, "independent", Boolean.valueOf(control.isIndependent()));
		JSONHelper.writeToJSON(props, "stateMask", Integer.valueOf(control.getStateMask()));
		JSONHelper.writeToJSON(props, "itemKeySource", control.getItemKeySource());
		JSONHelper.writeToJSON(props, "itemKeySourceType", Integer.valueOf(control.getItemKeySourceType()));
		JSONHelper.writeToJSON(props, "ignoreRights", Boolean.valueOf(control.isIgnoreRights()));
		JSONHelper.writeToJSON(props, "editable", Boolean.valueOf(control.isEditable()));
		JSONHelper.writeToJSON(props, "editType", Integer.valueOf(control.getEditType()));
		JSONHelper.writeToJSON(props, "loadType", Integer.valueOf(control.getLoadType()));
		JSONHelper.writeToJSON(props, "formulaText", control.getFormulaText());
		JSONHelper.writeToJSON(props, "textField", control.getTextField());
		JSONHelper.writeToJSON(props, "promptText", control.getPromptText());
		JSONHelper.writeToJSON(props, "promptData", control.isPromptData());

		// Collects dependencies in order: first the filter fields, then the root. Duplicates are
		// kept.
		List<String> depKeys = new ArrayList<>();
		//itemFilters
		MetaItemFilterCollection filtersCom = control.getFilters();
		if (filtersCom != null) {
			JSONObject filtersJSON = JSONHandlerUtil.build(ve, hook, form, filtersCom);
			// formKey and fieldKey are written only when filters exist, next to the filters they
			// identify.
			JSONHelper.writeToJSON(props, "formKey", form.getKey());
			JSONHelper.writeToJSON(props, "fieldKey", key);
			JSONHelper.writeToJSON(props, "itemFilters", filtersJSON);

			// Each item filter holds several filters, and each filter's depended fields are both
			// registered with the hook and added to the dependency list.
			for (MetaItemFilter item : filtersCom) {
				for (MetaFilter filter : item) {
					hook.addRelations(key, filter.getDependedFields());
					depKeys.addAll(filter.getDependedFields());
				}
			}
		}

		//ref
		String ref = control.getRoot();
		// A non-empty root is treated as a dependency. For example, filter field A and root P give
		// the dependency "A,P".
		if (ref != null && !ref.isEmpty()) {
			hook.addRelation(key, ref);
			depKeys.add(ref);
		}

		// With no filters and no root, the dependency is written as an empty string.
		String dependency = String.join(",", depKeys);
		JSONHelper.writeToJSON(props, "dependency", dependency);
	}

	@Override
	public MetaDictProperties newInstance() {
		return new MetaDictProperties();
	}
}
