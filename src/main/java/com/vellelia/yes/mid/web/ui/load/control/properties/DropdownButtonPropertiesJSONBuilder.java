/*
 * Writes a dropdown button's icon, its optional click script and an ordered "dropdownItems" array
 * into the control's JSON object. Each item has a key, localized text, a separator flag and an
 * optional script.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DropdownButtonPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaDropdownButtonProperties> {

    @Override
    protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject obj, MetaForm metaForm, MetaDropdownButtonProperties properties, String key) throws Throwable {
        JSONHelper.writeToJSON(obj, "icon", properties.getIcon(), "");
        
        //事件
        MetaBaseScript onClick = properties.getOnClick();
		// The click script is written only when one is defined.
		if(onClick!=null) {
			JSONHelper.writeToJSON(obj, "onClick", onClick.getContent(), "");
		}


        JSONArray items = new JSONArray();
        // The item collection is dereferenced directly, so it must not be null.
        Iterator<MetaDropdownItem> iterator = properties.getItemCollection().iterator();
        while (iterator.hasNext()) {
            MetaDropdownItem next = iterator.next();
            JSONObject jb = new JSONObject();
            JSONHelper.writeToJSON(jb, "key", next.getKey(), "");
            // Item text is looked up under group "Items", this control's key and "Item-" plus the
            // item key; for example item "Del" uses "Item-Del", with the meta text as the last
            // argument.
            JSONHelper.writeToJSON(jb, "text", rootBuilder.getString("Items", key, "Item-" + next.getKey(), next.getText()), "");
            // getSeparator() is unboxed, so each item must have a non-null separator value.
            JSONHelper.writeToJSON(jb, "separator", next.getSeparator().booleanValue(), false);
            MetaBaseScript onClick1 = next.getOnClick();
            if (onClick1 != null) {
                // An item's script is trimmed and stored as "formula", while the button's own
                // script is stored untrimmed as "onClick".
                jb.put("formula", onClick1.getContent().trim());
            }
            items.put(jb);
        }
        obj.put("dropdownItems", items);
    }

}
