/*
 * Builds the JSON for a split button: its icon, a dropdownItems array with one object per
 * configured item, and the button's own click script. Each item object carries its key, a
 * localized text, a separator flag and, when set, its click script under formula. Item text is
 * looked up through the root builder using the parentKey passed in.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplitButtonPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaSplitButtonProperties> {
	
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaSplitButtonProperties prop, String parentKey) throws Throwable{
		
		JSONHelper.writeToJSON(jso, "icon", prop.getIcon(), "");
		Iterator<MetaDropdownItem> iterator = prop.getItemCollection().iterator();
		JSONArray listArray = new JSONArray();
	    while(iterator.hasNext()) 
	    {
		   JSONObject jsonoItem = new JSONObject();
		   MetaDropdownItem dropdownItem = iterator.next();
		   JSONHelper.writeToJSON(jsonoItem, "key", dropdownItem.getKey(), "");
		   // Text is looked up in the "Items" group under parentKey with the id "Item-" plus the
		   // item key, and the metadata text is passed as the last argument. For an item keyed
		   // Save, the id is Item-Save.
		   String itemText = rootJSONBuilder.getString("Items", parentKey, "Item-" + dropdownItem.getKey(),
					dropdownItem.getText());
		   JSONHelper.writeToJSON(jsonoItem, "text", itemText, "");
		   JSONHelper.writeToJSON(jsonoItem, "separator", dropdownItem.getSeparator(), false);
		   MetaBaseScript onClick = dropdownItem.getOnClick();
	       if(onClick != null) {
		       // The item's script is trimmed and put directly under the key formula, not through
		       // JSONHelper and not under onClick.
		       jsonoItem.put("formula", onClick.getContent().trim());
		   }
	       listArray.put(jsonoItem);
	    }
	    // The array is always put, so a button with no items still gets an empty dropdownItems
	    // list.
	    jso.put("dropdownItems", listArray);
	    // This is the button's own click script, separate from the per-item formulas above.
	    MetaBaseScript onClick = prop.getOnClick();
        if(onClick != null) 
	    {
             JSONHelper.writeToJSON(jso, "onClick", onClick.getContent(), "");
        }
	}
}
