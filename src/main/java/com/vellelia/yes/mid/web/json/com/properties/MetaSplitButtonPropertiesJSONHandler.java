/*
 * Converts split button properties between JSON and MetaSplitButtonProperties, including the
 * dropdown items and their click scripts. Unlike the other handlers here, the item list is mapped
 * by the private pair buildItems and unbuild rather than through JSONHandlerUtil. Scripts travel
 * as plain text: the button's script goes under onClick and each item's script under formula. On
 * the way in, both are wrapped again as a MetaBaseScript named OnClick.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaSplitButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSplitButtonProperties> {
    // 用于将JSON数据填充到MetaSplitButtonProperties中
    @Override
    public void fromJSONImpl(MetaSplitButtonProperties properties, JSONObject jsonObject) throws Throwable {
        properties.setIcon(jsonObject.optString("icon"));

        String onClick;
        // Only a non-empty onClick string creates a script, and otherwise any existing click
        // script stays in place.
        if ((onClick = jsonObject.optString("onClick")) != null && !onClick.isEmpty()) {
            MetaBaseScript script = new MetaBaseScript("OnClick");
            script.setContent(onClick);
            properties.setOnClick(script);
        }

        JSONArray items;
        if ((items = jsonObject.optJSONArray("items")) != null) {
            // A missing items array leaves the existing item collection unchanged.
            properties.setItemCollection(this.unbuild(items));
        }
    }

    // 用于将MetaSplitButtonProperties中的数据填充到JSON
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaSplitButtonProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        JSONHelper.writeToJSON(jsonObject, "icon", properties.getIcon());
        MetaDropdownItemCollection itemCollection;
        if ((itemCollection = properties.getItemCollection()) != null) {
            // Item texts go through the hook keyed by controlKey, so they are looked up per
            // button.
            JSONHelper.writeToJSON(jsonObject, "items", this.buildItems(controlKey, itemCollection, jsonSerializeHook));
        }

        MetaBaseScript script;
        if ((script = properties.getOnClick()) != null) {
            // The button's own script is written untrimmed, while buildItems trims each item's
            // formula.
            JSONHelper.writeToJSON(jsonObject, "onClick", script.getContent());
        }
    }

    /**
     * Each item becomes key, text and separator, plus formula only when the item has a click
     * script. Texts are looked up under Items and the control key, so an item with key Save uses
     * Item-Save.
     */
    private JSONArray buildItems(String controlKey, MetaDropdownItemCollection itemCollection, IJSONSerializeHook jsonSerializeHook) throws Throwable {
        JSONArray items = new JSONArray();
        Iterator<MetaDropdownItem> iterator = itemCollection.iterator();
        MetaDropdownItem nextItem = null;

        while (iterator.hasNext()) {
            nextItem = iterator.next();
            JSONObject item = new JSONObject();
            JSONHelper.writeToJSON(item, "key", nextItem.getKey());
            JSONHelper.writeToJSON(item, "text", jsonSerializeHook.getString("Items", controlKey, "Item-" + nextItem.getKey(), nextItem.getText()));
            JSONHelper.writeToJSON(item, "separator", nextItem.getSeparator());
            MetaBaseScript script;
            if ((script = nextItem.getOnClick()) != null) {
                JSONHelper.writeToJSON(item, "formula", script.getContent().trim());
            }

            items.put(item);
        }

        return items;
    }

    private MetaDropdownItemCollection unbuild(JSONArray items) {
        MetaDropdownItemCollection itemCollection = new MetaDropdownItemCollection();

        // The array length is read once, and each element is read as an object, so the items array
        // must hold JSON objects.
        for (int i = 0, j = items.length(); i < j; i++) {
            JSONObject item = items.optJSONObject(i);
            MetaDropdownItem nextItem = new MetaDropdownItem();
            nextItem.setKey(item.optString("key"));
            nextItem.setText(item.optString("text"));
            nextItem.setSeparator(item.optBoolean("separator"));
            String formula;
            // An empty formula leaves the item without a click script, and a non-empty one becomes
            // an OnClick script, the same as at button level.
            if ((formula = item.optString("formula")) != null && !formula.isEmpty()) {
                MetaBaseScript script = new MetaBaseScript("OnClick");
                script.setContent(formula);
                nextItem.setOnClick(script);
            }
            // Items are appended in array order, so the menu order follows the JSON.
            itemCollection.add(nextItem);
        }

        return itemCollection;
    }

    @Override
    public MetaSplitButtonProperties newInstance() {
        return new MetaSplitButtonProperties();
    }
}
