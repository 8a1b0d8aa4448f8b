/*
 * Converts dropdown-button properties to and from JSON: the icon, a click script and an ordered
 * list of dropdown items. toJSONImpl writes "icon", the trimmed onClick script text when a script
 * is set, and an "items" array built by buildItems. fromJSONImpl reads the same keys back, wraps
 * non-empty script text in a MetaBaseScript named "OnClick", and rebuilds the items through
 * unbuild. Each item's script is stored under "formula", not "onClick". Item text is resolved
 * through the serialize hook before it is written.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDropdownButtonPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDropdownButtonProperties> {
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaDropdownButtonProperties properties, IJSONSerializeHook jsonSerializeHook, String s) throws Throwable {
        // icon
        JSONHelper.writeToJSON(jsonObject, "icon", properties.getIcon());
        // onClick
        MetaBaseScript metaBaseScript = properties.getOnClick();
        // With no script set, the "onClick" key is left out entirely, so reading the JSON back
        // leaves the properties without a click script.
        if (metaBaseScript != null) {
            // The script content is trimmed, so leading and trailing whitespace does not survive a
            // round trip.
            JSONHelper.writeToJSON(jsonObject, "onClick", metaBaseScript.getContent().trim());
        }
        // items
        MetaDropdownItemCollection metaDropdownItemCollection = properties.getItemCollection();
        if (metaDropdownItemCollection != null) {
            JSONHelper.writeToJSON(jsonObject, "items", this.buildItems(s, metaDropdownItemCollection, jsonSerializeHook));
        }
    }

    @Override
    public void fromJSONImpl(MetaDropdownButtonProperties properties, JSONObject jsonObject) throws Throwable {
        // icon
        properties.setIcon(jsonObject.optString("icon"));
        // onClick
        String formula = jsonObject.optString("onClick");
        // org.json's optString returns "" for a missing key, so an absent or empty "onClick" never
        // creates a script.
        if (formula != null && !formula.isEmpty()) {
            MetaBaseScript metaBaseScript = new MetaBaseScript("OnClick");
            metaBaseScript.setContent(formula);
            properties.setOnClick(metaBaseScript);
        }
        // items
        JSONArray jsonArray = jsonObject.optJSONArray("items");
        if (jsonArray != null) {
            MetaDropdownItemCollection items = this.unbuild(jsonArray);
            properties.setItemCollection(items);
        }

    }

    /**
     * Writes one JSON object per item in the collection's iteration order, so unbuild restores the
     * items in the same order.
     */
    private JSONArray buildItems(String formKey, MetaDropdownItemCollection metaDropdownItemCollection, IJSONSerializeHook jsonSerializeHook) throws Throwable {
        JSONArray jsonArray = new JSONArray();
        Iterator<MetaDropdownItem> iterator = metaDropdownItemCollection.iterator();

        while(iterator.hasNext()) {
            MetaDropdownItem metaDropdownItem = iterator.next();
            // The item's "text" is the hook's answer, not the raw text: for form key s and an item
            // keyed "save", the hook is asked for category "Items" and key "Item-save", with the
            // item's own text as the fallback argument.
            JSONObject jsonObject = new JSONObject();
            // key
            JSONHelper.writeToJSON(jsonObject, "key", metaDropdownItem.getKey());
            // text
            JSONHelper.writeToJSON(jsonObject, "text", jsonSerializeHook.getString("Items", formKey, "Item-" + metaDropdownItem.getKey(), metaDropdownItem.getText()));
            // separator
            JSONHelper.writeToJSON(jsonObject, "separator", metaDropdownItem.getSeparator());
            // formula
            MetaBaseScript metaBaseScript = metaDropdownItem.getOnClick();
            // As with the button's own script, "formula" is written only when a script exists, and
            // its content is trimmed.
            if (metaBaseScript != null) {
                JSONHelper.writeToJSON(jsonObject, "formula", metaBaseScript.getContent().trim());
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Rebuilds items from the array by index; per org.json opt defaults, a missing "key" or "text"
     * becomes "" and a missing "separator" becomes false.
     */
    private MetaDropdownItemCollection unbuild(JSONArray jsonArray) {
        MetaDropdownItemCollection metaDropdownItemCollection = new MetaDropdownItemCollection();
        int len = jsonArray.length();

        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MetaDropdownItem metaDropdownItem = new MetaDropdownItem();
            metaDropdownItem.setKey(jsonObject.optString("key"));
            metaDropdownItem.setText(jsonObject.optString("text"));
            metaDropdownItem.setSeparator(jsonObject.optBoolean("separator"));
            String formula = jsonObject.optString("formula");
            // Only non-empty formula text produces an item script, and the script is named
            // "OnClick" to match the button-level script.
            if (formula != null && !formula.isEmpty()) {
                MetaBaseScript metaBaseScript = new MetaBaseScript("OnClick");
                metaBaseScript.setContent(formula);
                metaDropdownItem.setOnClick(metaBaseScript);
            }

            metaDropdownItemCollection.add(metaDropdownItem);
        }

        return metaDropdownItemCollection;
    }

    /**
     * Supplies the empty properties object that fromJSONImpl fills.
     */
    @Override
    public MetaDropdownButtonProperties newInstance() {
        return new MetaDropdownButtonProperties();
    }
}
