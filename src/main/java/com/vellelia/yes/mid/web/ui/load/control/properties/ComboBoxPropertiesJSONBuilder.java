/*
 * Turns a combo box's metadata into the JSON object that the web UI reads. First it copies the
 * scalar settings. Then it fills an "items" array whose source depends on the numeric sourceType:
 * fixed list items, the form's data-object statuses, or a parameter group. After that it adds
 * global items, query parameters and a formula when they exist, followed by the display settings.
 * Last, it records the control's field dependencies with the root builder, so it both writes into
 * obj and adds to the root builder's relations.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboBoxPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaComboBoxProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaComboBoxProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "editable", properties.isEditable(), false);
        // The depended field keys are joined with commas; for example ["A","B"] becomes "A,B", and
        // an empty list gives "", which is the default passed here.
        JSONHelper.writeToJSON(obj, "dependency", String.join(",", properties.getDependedFields()), "");
        JSONHelper.writeToJSON(obj, "groupKey", properties.getGroupKey(), "");
        JSONHelper.writeToJSON(obj, "globalItems", properties.getGlobalItems(), "");
        JSONHelper.writeToJSON(obj, "integerValue", properties.isIntegerValue(), false);
        JSONHelper.writeToJSON(obj, "promptText", properties.getPromptText(), "");
        JSONHelper.writeToJSON(obj, "cache", properties.getCache(), false);
        JSONArray items = new JSONArray();
        // sourceType is written before the switch so the client learns the source kind even when
        // no items are produced; any value other than 0, 3 or 4 leaves "items" as an empty array.
        int sourceType = properties.getSourceType();
        JSONHelper.writeToJSON(obj, "sourceType", sourceType, 0);
        switch (sourceType) {
            case 0: { // 来源类型为固定值
                MetaListBoxItemCollection fixedValueItems = properties.getItems();
                if (fixedValueItems != null) {
                    for (MetaDefaultItem item : fixedValueItems) {
                        JSONObject itemObj = new JSONObject();
                        JSONHelper.writeToJSON(itemObj, "key", item.getKey(), "");
                        // The caption is looked up in the root builder under group "Items", this
                        // control's key and "Item-" plus the item key, with the meta caption as
                        // the last argument; for example item key "1" in control "Type" uses
                        // "Item-1".
                        JSONHelper.writeToJSON(itemObj, "caption", rootBuilder.getString("Items", key, "Item-" + item.getKey(), item.getCaption()), "");
                        JSONHelper.writeToJSON(itemObj, "value", item.getValue(), "");
                        items.put(itemObj);
                    }
                }
                break;
            }
            case 3: { // 来源类型为单据状态
                // Statuses come from the data object behind the form's data source, found through
                // the meta factory; a null collection leaves the items empty.
                MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(ve.getMetaFactory(), metaForm.getDataSource().getDataObject());
                if (statusCollection != null) {
                    for (MetaStatus status : statusCollection) {
                        JSONObject itemObj = new JSONObject();
                        JSONHelper.writeToJSON(itemObj, "key", status.getKey(), "");
                        // Status captions use group "Status" with an empty second argument, so
                        // they are keyed by status key alone and not by this control.
                        JSONHelper.writeToJSON(itemObj, "caption", rootBuilder.getString("Status", "", status.getKey(), status.getCaption()), "");
                        // A status value is written as a number, with Integer.MIN_VALUE as the
                        // default, unlike the string values of the other sources.
                        JSONHelper.writeToJSON(itemObj, "value", status.getValue(), Integer.MIN_VALUE);
                        items.put(itemObj);
                    }
                }
                break;
            }
            case 4: { // 来源类型为参数
                String groupKey = properties.getGroupKey();
                // The parameter group is resolved from the form and the group key; a null group
                // yields no items.
                MetaParaGroup paraGroup = MetaUtil.getParaGroup(ve.getMetaFactory(), metaForm, groupKey);
                if (paraGroup != null) {
                    for (MetaParaItem item : paraGroup) {
                        JSONObject itemObj = new JSONObject();
                        JSONHelper.writeToJSON(itemObj, "key", item.getKey(), "");
                        // Parameter captions are looked up under group "Paras" and the group's own
                        // key, not under this control's key.
                        JSONHelper.writeToJSON(itemObj, "caption", rootBuilder.getString("Paras", paraGroup.getKey(), item.getKey(), item.getCaption()), "");
                        JSONHelper.writeToJSON(itemObj, "value", item.getValue(), "");
                        items.put(itemObj);
                    }
                }
                break;
            }
        }
        obj.put("items", items);
        
        
        // 全局项
        if (properties.getGlobalItems() != null) {
            // When non-null, the raw global items value is put directly, replacing the entry
            // written under the same name by writeToJSON above.
            obj.put("globalItems", properties.getGlobalItems());
        }
        
        // 查询参数
        if (properties.getQueryDef() != null) {
            MetaParameterCollection paraCollection = properties.getQueryDef().getParameterCollection();
            String value = null;
            JSONArray paras = new JSONArray();
            if (paraCollection != null) {
                for (MetaParameter para : paraCollection) {
                    JSONObject paraObj = new JSONObject();
                    // Parameter source type 0 takes the literal value, 1 the formula text and 2 a
                    // field key; the chosen text is stored with the numeric type so the client can
                    // read it.
                    switch (para.getSourceType()) {
                        case 0: {
                            value = para.getValue();
                            break;
                        }
                        case 1: {
                            value = para.getFormula();
                            break;
                        }
                        case 2: {
                            value = para.getFieldKey();
                            break;
                        }
                    }
                    
                    paraObj.put("sourceType", para.getSourceType());
                    paraObj.put("value", value);
                    paras.put(paraObj);
                }
            }
            // "queryParas" is written only when a query definition exists, and it is an empty
            // array if that definition has no parameter collection.
            obj.put("queryParas", paras);
        }
        
        // 公式
        if (properties.getFormulaItems() != null) {
            // The formula script content is trimmed before it is stored as "formula".
            obj.put("formula", properties.getFormulaItems().getContent().trim());
        }
        JSONHelper.writeToJSON(obj, "promptText", properties.getPromptText(), "");
        // The integer style and edit type are turned into names by their format helpers, each with
        // "Pop" as the default.
        JSONHelper.writeToJSON(obj, "style", SelectStyle.format(properties.getStyle()), "Pop");
        JSONHelper.writeToJSON(obj, "editType", SelectEditType.format(properties.getEditType()), "Pop");
        // The column count defaults to 3.
        JSONHelper.writeToJSON(obj, "columnCount", properties.getColumnCount(), 3);
        JSONHelper.writeToJSON(obj, "popAnim", properties.getPopAnim(), "");
        // Relations are recorded between this control's key and the same depended fields that were
        // serialized as "dependency".
        rootBuilder.addRelations(key, properties.getDependedFields());
    }

}
