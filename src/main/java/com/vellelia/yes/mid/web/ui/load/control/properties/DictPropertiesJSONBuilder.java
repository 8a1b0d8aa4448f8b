/*
 * Turns a dictionary control's metadata into JSON: item key, selection and rights flags, editing
 * options, text and prompt settings, and, when filters exist, a nested item filter object built by
 * the root builder. It then records this control's dependencies: on its root field if one is set,
 * and on every field named by any filter in the filter collection. The filter collection is read
 * once and used both for the nested JSON and for the dependency walk.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.DictItemKeySourceType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class DictPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaDictProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaDictProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "itemKey", properties.getItemKey(), "");
        JSONHelper.writeToJSON(obj, "isDynamic", properties.isDynamic(), false);
        JSONHelper.writeToJSON(obj, "isCompDict", properties.isCompDict(), false);
        JSONHelper.writeToJSON(obj, "root", properties.getRoot(), "");
        JSONHelper.writeToJSON(obj, "allowMultiSelection", properties.isAllowMultiSelection(), false);
        JSONHelper.writeToJSON(obj, "refKey", properties.getRefKey(), "");
        JSONHelper.writeToJSON(obj, "independent", properties.isIndependent(), false);
        // The state mask defaults to 1.
        JSONHelper.writeToJSON(obj, "stateMask", properties.getStateMask(), 1);
        JSONHelper.writeToJSON(obj, "itemKeySource", properties.getItemKeySource(), "");
        // The item key source type is stored as a name from DictItemKeySourceType.format, with
        // "DataObject" as the default.
        JSONHelper.writeToJSON(obj, "itemKeySourceType", DictItemKeySourceType.format(properties.getItemKeySourceType()), "DataObject");
        JSONHelper.writeToJSON(obj, "ignoreRights", properties.isIgnoreRights(), false);
        // Dictionaries are editable by default here, unlike the combo box, whose default is false.
        JSONHelper.writeToJSON(obj, "editable", properties.isEditable(), true);
        // The edit type default is "Sideslip" rather than the "Pop" used by the other controls.
        JSONHelper.writeToJSON(obj, "editType", SelectEditType.format(properties.getEditType()), "Sideslip");
        JSONHelper.writeToJSON(obj, "loadType", properties.getLoadType(), 0);
        JSONHelper.writeToJSON(obj, "formulaText", properties.getFormulaText(), "");
        JSONHelper.writeToJSON(obj, "textField", properties.getTextField(), "");
        JSONHelper.writeToJSON(obj, "promptText", properties.getPromptText(), "");
        JSONHelper.writeToJSON(obj, "promptData", properties.isPromptData(), false);
        MetaItemFilterCollection filterCollection = properties.getFilters();
        if (filterCollection != null && !filterCollection.isEmpty()) {
            // The filter collection is passed back to the root builder's build method to produce
            // its JSON. The owning form key and this field key are then added so the client can
            // tell which control the filters belong to.
            JSONObject itemFilterObject = rootBuilder.build(ve, rootBuilder, metaForm, filterCollection);
            itemFilterObject.put("formKey", metaForm.getKey());
            itemFilterObject.put("fieldKey", key);
            obj.put("itemFilters", itemFilterObject);
        }
        
        /* 设置依赖关系 */
        String root = properties.getRoot();
        // A null or empty root adds no relation.
        if (root != null && !root.isEmpty()) {
            rootBuilder.addRelation(key, root);
        }
        
        // Each item filter is iterated for its individual filters, and every filter's depended
        // fields become relations of this control; a null or empty collection skips this step.
        if (filterCollection != null && !filterCollection.isEmpty()) {
            for (MetaItemFilter itemfilter : filterCollection) {
                for (MetaFilter filter :itemfilter) {
                    rootBuilder.addRelations(key, filter.getDependedFields());
                }
            }
        }
        
    }

}
