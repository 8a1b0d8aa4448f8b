/*
 * Converts segmented control properties between JSON and MetaSegmentedControlProperties, and
 * sourceType decides where the option list comes from. Reading stores the plain settings, wraps a
 * non-empty formula in a script, and keeps an items array only for source types 0, 3 and 4.
 * Writing resolves the list by source type: type 0 uses the control's own items, type 3 the status
 * collection of the form's data object, and type 4 a parameter group looked up by groupKey. Each
 * list goes through a private builder that emits key, caption and value entries, with every
 * caption passed through the serialise hook. Finally the depended fields are registered with the
 * hook as relations of the control key.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaSegmentedControlPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSegmentedControlProperties> {
    @Override
    public MetaSegmentedControlProperties newInstance() {
        return new MetaSegmentedControlProperties();
    }

    @Override
    public void fromJSONImpl(MetaSegmentedControlProperties properties, JSONObject jsonObject) throws Throwable {
        properties.setEditable(jsonObject.optBoolean("editable"));
        // The JSON key is dependency but it feeds setItemsDependency, and toJSONImpl writes that
        // key from getDependedFields instead.
        properties.setItemsDependency(jsonObject.optString("dependency"));
        properties.setGroupKey(jsonObject.optString("groupKey"));
        properties.setGlobalItems(jsonObject.optString("globalItems"));
        properties.setIntegerValue(jsonObject.optBoolean("integerValue"));
        // sourceType has to be set before the switch below, because the switch reads it back
        // through getSourceType.
        properties.setSourceType(jsonObject.optInt("sourceType"));

        String formula;
        // An empty formula string leaves the formula items unset instead of creating a script with
        // no content.
        if ((formula = jsonObject.optString("formula")) != null && !formula.isEmpty()) {
            // The script is named FormulaItems and stores the raw text, while toJSONImpl trims
            // that text on the way out.
            MetaBaseScript script = new MetaBaseScript("FormulaItems");
            script.setContent(formula);
            properties.setFormulaItems(script);
        }

        // 0：普通条目，3：状态，4：参数组
        switch (properties.getSourceType()) {
            // Items are kept only for types 0, 3 and 4, so for any other source type an items
            // array in the JSON is ignored.
            case 0:
            case 3:
            case 4:
                JSONArray items;
                if ((items = jsonObject.optJSONArray("items")) != null) {
                    MetaListBoxItemCollection itemCollection = new MetaListBoxItemCollection();
                    // Every entry becomes a MetaDefaultItem, even for the status and
                    // parameter-group types.
                    itemCollection.addAll(0, JSONHandlerUtil.unbuild(MetaDefaultItem.class, items));
                    properties.setItems(itemCollection);
                }
                break;
        }

        JSONObject queryDef;
        // A nested queryDef object is turned into a MetaQueryDef through JSONHandlerUtil.unbuild,
        // and a missing one leaves the current definition as it is.
        if ((queryDef = jsonObject.optJSONObject("queryDef")) != null) {
            properties.setQueryDef(JSONHandlerUtil.unbuild(MetaQueryDef.class, queryDef));
        }
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaSegmentedControlProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        JSONHelper.writeToJSON(jsonObject, "integerValue", properties.isIntegerValue());
        JSONHelper.writeToJSON(jsonObject, "editable", properties.isEditable());
        JSONHelper.writeToJSON(jsonObject, "sourceType", properties.getSourceType());
        // The depended fields are joined with commas, so fields A and B give "A,B", and an empty
        // list gives an empty string.
        JSONHelper.writeToJSON(jsonObject, "dependency", String.join(",", properties.getDependedFields()));
        JSONHelper.writeToJSON(jsonObject, "groupKey", properties.getGroupKey());
        JSONHelper.writeToJSON(jsonObject, "globalItems", properties.getGlobalItems());

        MetaBaseScript formulaScript;
        if ((formulaScript = properties.getFormulaItems()) != null) {
            // The stored script is trimmed, so whitespace around it does not reach the JSON.
            JSONHelper.writeToJSON(jsonObject, "formula", formulaScript.getContent().trim());
        }

        // Stays null when the source type has no list or its source cannot be found, and in that
        // case no items key is written.
        JSONArray jsonArray = null;
        switch (properties.getSourceType()) {
            // Status items come from the metadata of the form's data object rather than from
            // properties, so stored items are not used for this type.
            case 3: // 状态
                MetaStatusCollection statusCollection;
                if ((statusCollection = MetaUtil.getStatusCollection(ve.getMetaFactory(), metaForm.getDataSource().getDataObject())) != null) {
                    jsonArray = buildStatusItems(jsonSerializeHook, statusCollection);
                }
                break;
            case 0: // 普通条目
                MetaListBoxItemCollection itemCollection;
                if ((itemCollection = properties.getItems()) != null) {
                    jsonArray = buildCommonItems(controlKey, jsonSerializeHook, itemCollection);
                }

                break;
            case 4: // 参数组
                MetaParaGroup paraGroup;
                // The group is looked up by groupKey, and an unknown key returns null, which means
                // no items.
                if ((paraGroup = MetaUtil.getParaGroup(ve.getMetaFactory(), metaForm, properties.getGroupKey())) != null) {
                    jsonArray = buildGroupItems(jsonSerializeHook, paraGroup);
                }
                break;
        }

        if (jsonArray != null) {
            JSONHelper.writeToJSON(jsonObject, "items", jsonArray);
        }

        MetaQueryDef queryDef;
        if ((queryDef = properties.getQueryDef()) != null) {
            JSONHelper.writeToJSON(jsonObject, "queryDef", JSONHandlerUtil.build(ve, jsonSerializeHook, metaForm, queryDef));
        }

        // Runs on every call, even when no items were written, and records this control's depended
        // fields with the hook under controlKey.
        jsonSerializeHook.addRelations(controlKey, properties.getDependedFields());
    }

    /**
     * Emits one key, caption and value object per item in collection order. Each caption is looked
     * up through the hook under Items, the control key and Item-<key>, with the stored caption
     * passed as the last argument. For example, item A on a control with key Seg1 is looked up as
     * Item-A.
     */
    private JSONArray buildCommonItems(String controlKey, IJSONSerializeHook jsonSerializeHook, MetaListBoxItemCollection itemCollection) throws Throwable {
        JSONArray items = new JSONArray();
        Iterator<MetaDefaultItem> iterator = itemCollection.iterator();

        MetaDefaultItem nextItem;
        while (iterator.hasNext()) {
            nextItem = iterator.next();
            JSONObject item = new JSONObject();
            JSONHelper.writeToJSON(item, "key", nextItem.getKey());
            JSONHelper.writeToJSON(item, "caption", jsonSerializeHook.getString("Items", controlKey, "Item-" + nextItem.getKey(), nextItem.getCaption()));
            JSONHelper.writeToJSON(item, "value", nextItem.getValue());
            items.put(item);
        }

        return items;
    }

    /**
     * Works like buildCommonItems but looks captions up under Status, using the plain status key
     * as the lookup id.
     */
    private JSONArray buildStatusItems(IJSONSerializeHook jsonSerializeHook, MetaStatusCollection itemCollection) throws Throwable {
        JSONArray items = new JSONArray();
        Iterator<MetaStatus> iterator = itemCollection.iterator();

        MetaStatus nextItem;
        while (iterator.hasNext()) {
            nextItem = iterator.next();
            JSONObject item = new JSONObject();
            JSONHelper.writeToJSON(item, "key", nextItem.getKey());
            JSONHelper.writeToJSON(item, "caption", jsonSerializeHook.getString("Status", "", nextItem.getKey(), nextItem.getCaption()));
            JSONHelper.writeToJSON(item, "value", nextItem.getValue());
            items.put(item);
        }

        return items;
    }

    /**
     * Captions are looked up under Paras and the group's own key, so the lookup depends on the
     * group rather than on the control.
     */
    private JSONArray buildGroupItems(IJSONSerializeHook jsonSerializeHook, MetaParaGroup paraGroup) throws Throwable {
        JSONArray items = new JSONArray();
        Iterator<MetaParaItem> iterator = paraGroup.iterator();

        MetaParaItem nextItem;
        while (iterator.hasNext()) {
            nextItem = iterator.next();
            JSONObject item = new JSONObject();
            JSONHelper.writeToJSON(item, "key", nextItem.getKey());
            JSONHelper.writeToJSON(item, "caption", jsonSerializeHook.getString("Paras", paraGroup.getKey(), nextItem.getKey(), nextItem.getCaption()));
            JSONHelper.writeToJSON(item, "value", nextItem.getValue());
            items.put(item);
        }

        return items;
    }
}
