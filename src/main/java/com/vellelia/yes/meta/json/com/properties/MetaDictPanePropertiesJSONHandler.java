/*
 * Converts dictionary-pane control properties to and from JSON. Each scalar property maps to a
 * fixed key, and the item-filter collection is nested as a sub-object that UIJSONHandlerUtil
 * builds and parses. Writing also emits keys that reading ignores: formKey and fieldKey, taken
 * from the serialize context and the key argument, when filters exist, and a dependency string
 * that getDepends derives from the root. Read and write key names must stay paired, including
 * those that differ from the property names, such as multiSelect for allowMultiSelection and
 * isDynamic for dynamic.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictPaneProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetaDictPanePropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDictPaneProperties> {
    @Override
    public void fromJSONImpl(MetaDictPaneProperties smp, JSONObject o) throws Throwable {

        smp.setItemKey(o.optString("itemKey"));

        // optBoolean reads an absent key as false and optInt reads one as 0, so a missing key
        // overwrites the property with that default instead of leaving its current value.
        smp.setDynamic(o.optBoolean("isDynamic"));
        smp.setCompDict(o.optBoolean("isCompDict"));
        smp.setRoot(o.optString("root"));
        smp.setAllowMultiSelection(o.optBoolean("multiSelect"));
        smp.setRefKey(o.optString("refKey"));

        smp.setIndependent(o.optBoolean("independent"));
        smp.setStateMask(o.optInt("stateMask"));
        smp.setItemKeySource(o.optString("itemKeySource"));
        smp.setItemKeySourceType(o.optInt("itemKeySourceType"));
        smp.setIgnoreRights(o.optBoolean("ignoreRights"));
        smp.setEditable(o.optBoolean("editable"));
        smp.setEditType(o.optInt("editType"));
        smp.setShowType(o.optInt("showType"));
        smp.setLoadType(o.optInt("loadType"));
        smp.setFormulaText(o.optString("formulaText"));
        smp.setTextField(o.optString("textField"));
        smp.setPromptText(o.optString("promptText"));
        smp.setPromptData(o.optBoolean("promptData"));
        smp.setQueryMatchType(o.optInt("queryMatchType"));

        // optJSONObject returns null when the key is missing or its value is not an object; in
        // that case no filters are set, and the object keeps whatever it already holds.
        JSONObject itemFilterJson = o.optJSONObject("itemFilters");
        if (itemFilterJson != null) {
            MetaItemFilterCollection fac =
                    UIJSONHandlerUtil.unbuild(MetaItemFilterCollection.class, itemFilterJson);
            smp.setFilters(fac);
        }
    }

    @Override
    public void toJSONImpl(JSONObject o, MetaDictPaneProperties metaObj, DefaultSerializeContext ctx, String key) throws Throwable {
        JSONHelper.writeToJSON(o, "itemKey", metaObj.getItemKey());
        JSONHelper.writeToJSON(o, "isDynamic", metaObj.isDynamic());
        JSONHelper.writeToJSON(o, "isCompDict", metaObj.isCompDict());
        JSONHelper.writeToJSON(o, "root", metaObj.getRoot());
        JSONHelper.writeToJSON(o, "multiSelect", metaObj.isAllowMultiSelection());
        JSONHelper.writeToJSON(o, "refKey", metaObj.getRefKey());

        JSONHelper.writeToJSON(o, "independent", metaObj.isIndependent());
        JSONHelper.writeToJSON(o, "stateMask", metaObj.getStateMask());
        JSONHelper.writeToJSON(o, "itemKeySource", metaObj.getItemKeySource());
        JSONHelper.writeToJSON(o, "itemKeySourceType", metaObj.getItemKeySourceType());
        JSONHelper.writeToJSON(o, "ignoreRights", metaObj.isIgnoreRights());
        JSONHelper.writeToJSON(o, "editable", metaObj.isEditable());
        JSONHelper.writeToJSON(o, "editType", metaObj.getEditType());
        JSONHelper.writeToJSON(o, "showType", metaObj.getShowType());
        JSONHelper.writeToJSON(o, "loadType", metaObj.getLoadType());
        JSONHelper.writeToJSON(o, "formulaText", metaObj.getFormulaText());
        JSONHelper.writeToJSON(o, "textField", metaObj.getTextField());
        JSONHelper.writeToJSON(o, "promptText", metaObj.getPromptText());
        JSONHelper.writeToJSON(o, "promptData", metaObj.isPromptData());
        JSONHelper.writeToJSON(o, "queryMatchType", metaObj.getQueryMatchType());

        MetaItemFilterCollection filtersCollection = metaObj.getFilters();
        if (filtersCollection != null) {
            JSONObject filtersJSON = UIJSONHandlerUtil.build(filtersCollection, ctx);
            JSONHelper.writeToJSON(o, "itemFilters", filtersJSON);
            // These two keys are written only when filters exist, so output without filters has
            // neither formKey nor fieldKey; fromJSONImpl reads neither of them back.
            JSONHelper.writeToJSON(o, "formKey", ctx.getFormKey());
            JSONHelper.writeToJSON(o, "fieldKey", key);
        }

        // getDepends returns at most the root, so a root of "Dept" writes dependency "Dept", and
        // an unset root writes an empty string.
        JSONHelper.writeToJSON(o, "dependency", String.join(",", getDepends(metaObj)));
    }

    // Keys this field depends on: the root, when one is set
    protected List<String> getDepends(MetaDictPaneProperties properties) {
        List<String> depends = new ArrayList<>();
        String root = properties.getRoot();
        // A null or empty root adds nothing, so the joined dependency string never contains an
        // empty entry.
        if (root != null && !root.isEmpty()) {
            depends.add(root);
        }
        return depends;
    }

    @Override
    public MetaDictPaneProperties newInstance() {
        return new MetaDictPaneProperties();
    }
}
