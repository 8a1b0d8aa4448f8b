/*
 * Turns a progress indicator's metadata into JSON. It first writes the source type, icons, line
 * and text colors, orientation, and the table and column keys. It then builds an array of the
 * fixed progress items, where each item becomes an object with key, caption, title, message and
 * dateTime. That array is stored under "items".
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.OrientationType;
import com.vellelia.yigo.common.def.ProgressIndicatorSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressIndicatorPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaProgressIndicatorProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaProgressIndicatorProperties properties, String componentKey) throws Throwable {
		// The source type is written by name, with "Items" as its default.
		JSONHelper.writeToJSON(json, "sourceType", ProgressIndicatorSourceType.toString(properties.getSourceType()), "Items"); 
		JSONHelper.writeToJSON(json, "completedIcon", properties.getCompletedIcon(), "");
		JSONHelper.writeToJSON(json, "attentionIcon", properties.getAttentionIcon(), ""); 
		JSONHelper.writeToJSON(json, "defaultIcon", properties.getDefaultIcon(), ""); 
		JSONHelper.writeToJSON(json, "unCompletedLineColor", properties.getUnCompletedLineColor(), ""); 
		JSONHelper.writeToJSON(json, "unCompletedTextColor", properties.getUnCompletedTextColor(), ""); 
		JSONHelper.writeToJSON(json, "completedLineColor", properties.getCompletedLineColor(), ""); 
		JSONHelper.writeToJSON(json, "completedTextColor", properties.getCompletedTextColor(), ""); 
		JSONHelper.writeToJSON(json, "orientation", OrientationType.toString(properties.getOrientation()), "Horizontal"); 
		JSONHelper.writeToJSON(json, "reverseDraw", properties.isReverseDraw(), false); 
		JSONHelper.writeToJSON(json, "tableKey", properties.getTableKey(), "");
		JSONHelper.writeToJSON(json, "titleColumnKey", properties.getTitleColumnKey(), ""); 
		JSONHelper.writeToJSON(json, "messageColumnKey", properties.getMessageColumnKey(), ""); 
		JSONHelper.writeToJSON(json, "dateTimeColumnKey", properties.getDateTimeColumnKey(), "");
		// The key is isScroll, not scroll, and its default is true.
		JSONHelper.writeToJSON(json, "isScroll", properties.isScroll(), true); 
		
		// The array is created even when there are no items, so the items key is always put into
		// the JSON.
		JSONArray itemsArray = new JSONArray();
		// A null collection counts as empty, so the length is 0 and the loop is skipped; three
		// items give indexes 0, 1 and 2.
		int itemsLen = properties.getMetaProgressItemCollection() == null ? 0 : properties.getMetaProgressItemCollection().size();
		for(int progressIndex = 0; progressIndex < itemsLen; progressIndex++) {
			// The collection is fetched again by index on each pass, so its positional order
			// decides the item order.
			MetaProgressItem metaProgressItem = properties.getMetaProgressItemCollection().get(progressIndex);
			JSONObject itemJson = new JSONObject();
			JSONHelper.writeToJSON(itemJson, "key", metaProgressItem.getKey(), ""); 
			JSONHelper.writeToJSON(itemJson, "caption", metaProgressItem.getCaption(), ""); 
			JSONHelper.writeToJSON(itemJson, "title", metaProgressItem.getTitle(), ""); 
			JSONHelper.writeToJSON(itemJson, "message", metaProgressItem.getMessage(), ""); 
			JSONHelper.writeToJSON(itemJson, "dateTime", metaProgressItem.getDateTime(), "");
			// JSONArray.put appends, so items appear in the JSON in the same order as in the
			// collection.
			itemsArray.put(itemJson);
		}
		json.put("items", itemsArray);
	}
}
