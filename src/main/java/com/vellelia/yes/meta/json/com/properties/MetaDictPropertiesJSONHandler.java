/*
 * Converts dictionary control settings to and from JSON. Besides copying many flags, keys and
 * texts, writing serializes the optional item filter collection through a shared helper and
 * gathers the fields this control depends on: those named by each filter, plus the root. Each
 * dependency is reported to the serialize hook as a relation of this control's key and is also
 * written into one comma-joined dependency string. Reading restores the plain fields and the
 * filters but ignores the dependency, formKey and fieldKey entries.
 */
package com.vellelia.yes.meta.json.com.properties;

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
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MetaDictPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDictProperties> {

	@Override
	public void fromJSONImpl(MetaDictProperties prop, JSONObject jsonObj) throws Throwable {
		prop.setItemKey(jsonObj.optString("itemKey"));
		prop.setDynamic(jsonObj.optBoolean("isDynamic"));
		prop.setCompDict(jsonObj.optBoolean("isCompDict"));
		prop.setRoot(jsonObj.optString("root"));
		prop.setAllowMultiSelection(jsonObj.optBoolean("multiSelect"));
		prop.setRefKey(jsonObj.optString("refKey"));
		prop.setIndependent(jsonObj.optBoolean("independent"));
		prop.setStateMask(jsonObj.optInt("stateMask"));
		prop.setItemKeySource(jsonObj.optString("itemKeySource"));
		prop.setItemKeySourceType(jsonObj.optInt("itemKeySourceType"));
		prop.setIgnoreRights(jsonObj.optBoolean("ignoreRights"));
		prop.setEditable(jsonObj.optBoolean("editable"));
		prop.setEditType(jsonObj.optInt("editType"));
		prop.setLoadType(jsonObj.optInt("loadType"));
		prop.setFormulaText(jsonObj.optString("formulaText"));
		prop.setTextField(jsonObj.optString("textField"));
		prop.setPromptText(jsonObj.optString("promptText"));
		prop.setPromptData(jsonObj.optBoolean("promptData"));
		
		// Filters are rebuilt only when itemFilters is present as a JSON object. Otherwise the
		// instance keeps whatever filters it already has.
		JSONObject itemFiltersJSONObj = jsonObj.optJSONObject("itemFilters");
		if (itemFiltersJSONObj != null) {
			MetaItemFilterCollection itemFilters = JSONHandlerUtil.unbuild(MetaItemFilterCollection.class, itemFiltersJSONObj);
			prop.setFilters(itemFilters);
		}
	}

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaDictProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		// Some JSON keys differ from the property names: allowMultiSelection is written as
		// multiSelect, and the dynamic and compDict flags as isDynamic and isCompDict.
		JSONHelper.writeToJSON(jsonObj, "itemKey", prop.getItemKey());
		JSONHelper.writeToJSON(jsonObj, "isDynamic", Boolean.valueOf(prop.isDynamic()));
		JSONHelper.writeToJSON(jsonObj, "isCompDict", Boolean.valueOf(prop.isCompDict()));
		JSONHelper.writeToJSON(jsonObj, "root", prop.getRoot());
		JSONHelper.writeToJSON(jsonObj, "multiSelect", Boolean.valueOf(prop.isAllowMultiSelection()));
		JSONHelper.writeToJSON(jsonObj, "refKey", prop.getRefKey());
		JSONHelper.writeToJSON(jsonObj, "independent", Boolean.valueOf(prop.isIndependent()));
		JSONHelper.writeToJSON(jsonObj, "stateMask", Integer.valueOf(prop.getStateMask()));
		JSONHelper.writeToJSON(jsonObj, "itemKeySource", prop.getItemKeySource());
		JSONHelper.writeToJSON(jsonObj, "itemKeySourceType", Integer.valueOf(prop.getItemKeySourceType()));
		JSONHelper.writeToJSON(jsonObj, "ignoreRights", Boolean.valueOf(prop.isIgnoreRights()));
		JSONHelper.writeToJSON(jsonObj, "editable", Boolean.valueOf(prop.isEditable()));
		JSONHelper.writeToJSON(jsonObj, "editType", Integer.valueOf(prop.getEditType()));
		JSONHelper.writeToJSON(jsonObj, "loadType", Integer.valueOf(prop.getLoadType()));
		JSONHelper.writeToJSON(jsonObj, "formulaText", prop.getFormulaText());
		JSONHelper.writeToJSON(jsonObj, "textField", prop.getTextField());
		JSONHelper.writeToJSON(jsonObj, "promptText", prop.getPromptText());
		JSONHelper.writeToJSON(jsonObj, "promptData", prop.isPromptData());

		// The dependency list gathers field keys in order: first those from every filter, filter
		// by filter, then the root if there is one.
		MetaItemFilterCollection itemFilters = prop.getFilters();
		List<String> dependency = new ArrayList<>();
		if (itemFilters != null) {
			JSONObject itemFiltersJSONObj = JSONHandlerUtil.build(_ve, hook, _metaForm, itemFilters);
			// formKey and fieldKey are written only when filters exist, tying the filters to the
			// form and to the control key passed in by the caller.
			JSONHelper.writeToJSON(jsonObj, "formKey", _metaForm.getKey());
			JSONHelper.writeToJSON(jsonObj, "fieldKey", key);
			JSONHelper.writeToJSON(jsonObj, "itemFilters", itemFiltersJSONObj);
			
			// The nested loops visit every field filter of every item filter, and each one's
			// depended fields are both reported to the hook under key and added to the list. A
			// field named by two filters therefore appears twice.
			Iterator<MetaItemFilter> filterIter = itemFilters.iterator();
			while (filterIter.hasNext()) {
				MetaItemFilter itemFilter = filterIter.next();
				Iterator<MetaFilter> fieldFilterIter = itemFilter.iterator();
				while (fieldFilterIter.hasNext()) {
					MetaFilter fieldFilter = fieldFilterIter.next();
					hook.addRelations(key, fieldFilter.getDependedFields());
					dependency.addAll(fieldFilter.getDependedFields());
				}
			}
		}

		String root = prop.getRoot();
		// A null or empty root adds neither a relation nor a dependency.
		if (root != null && !root.isEmpty()) {
			hook.addRelation(key, root);
			dependency.add(root);
		}

		// Example: filters depending on A and B plus a root of C give "A,B,C". With no filters and
		// no root, the joined string is empty.
		JSONHelper.writeToJSON(jsonObj, "dependency", String.join(",", dependency));
	}

	@Override
	public MetaDictProperties newInstance() {
		return new MetaDictProperties();
	}

}
