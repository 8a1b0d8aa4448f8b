/*
 * Converts progress indicator properties to JSON and back, covering the icons, the line and text
 * colours for completed and uncompleted steps, layout flags, the table and column keys, and a list
 * of step items. Each scalar maps one key to one setter in both directions. The item list goes
 * through JSONHandlerUtil. On write, buildKeyCollection turns the collection into an array under
 * the key items. On read, unbuild turns that array into MetaProgressItem objects, which are copied
 * into a new collection.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaProgressIndicatorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaProgressIndicatorProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaProgressIndicatorProperties properties,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "sourceType", properties.getSourceType());
		JSONHelper.writeToJSON(json, "completedIcon", properties.getCompletedIcon());
		JSONHelper.writeToJSON(json, "attentionIcon", properties.getAttentionIcon());
		JSONHelper.writeToJSON(json, "defaultIcon", properties.getDefaultIcon());
		JSONHelper.writeToJSON(json, "unCompletedLineColor", properties.getUnCompletedLineColor());
		JSONHelper.writeToJSON(json, "unCompletedTextColor", properties.getUnCompletedTextColor());
		JSONHelper.writeToJSON(json, "completedLineColor", properties.getCompletedLineColor());
		JSONHelper.writeToJSON(json, "completedTextColor", properties.getCompletedTextColor());
		JSONHelper.writeToJSON(json, "orientation", properties.getOrientation());
		JSONHelper.writeToJSON(json, "reverseDraw", properties.isReverseDraw());
		JSONHelper.writeToJSON(json, "tableKey", properties.getTableKey());
		JSONHelper.writeToJSON(json, "titleColumnKey", properties.getTitleColumnKey());
		JSONHelper.writeToJSON(json, "messageColumnKey", properties.getMessageColumnKey());
		JSONHelper.writeToJSON(json, "dateTimeColumnKey", properties.getDateTimeColumnKey());
		// The scroll flag uses the key isScroll and is read back into setScroll.
		JSONHelper.writeToJSON(json, "isScroll", properties.isScroll());

		MetaProgressItemCollection progressItemCollection = properties.getMetaProgressItemCollection();
		// When there is no item collection, no items key is written, so reading the JSON back
		// leaves the collection unset rather than empty.
		if (progressItemCollection != null) {
			// The engine object, hook and form are handed to the utility together with the
			// collection it turns into an array.
			JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, form, progressItemCollection);
			JSONHelper.writeToJSON(json, "items", array);
		}
	}

	@Override
	public MetaProgressIndicatorProperties newInstance() {
		return new MetaProgressIndicatorProperties();
	}

	@Override
	public void fromJSONImpl(MetaProgressIndicatorProperties properties, JSONObject json) throws Throwable {
		properties.setSourceType(json.optInt("sourceType"));
		properties.setCompletedIcon(json.optString("completedIcon"));
		properties.setAttentionIcon(json.optString("attentionIcon"));
		properties.setDefaultIcon(json.optString("defaultIcon"));
		properties.setUnCompletedLineColor(json.optString("unCompletedLineColor"));
		properties.setUnCompletedTextColor(json.optString("unCompletedTextColor"));
		properties.setCompletedLineColor(json.optString("completedLineColor"));
		properties.setCompletedTextColor(json.optString("completedTextColor"));
		properties.setOrientation(json.optInt("orientation"));
		properties.setReverseDraw(json.optBoolean("reverseDraw"));
		properties.setTableKey(json.optString("tableKey"));
		properties.setTitleColumnKey(json.optString("titleColumnKey"));
		properties.setMessageColumnKey(json.optString("messageColumnKey"));
		properties.setDateTimeColumnKey(json.optString("dateTimeColumnKey"));
		properties.setScroll(json.optBoolean("isScroll"));
		
		// optJSONArray returns null when the key is absent or does not hold an array, and then the
		// existing collection is left untouched. An empty array still installs an empty
		// collection.
		JSONArray progressItemArr = json.optJSONArray("items");
		if(progressItemArr!=null) {
			MetaProgressItemCollection progressItemCollection = new MetaProgressItemCollection();
			List<MetaProgressItem> progressItems = JSONHandlerUtil.unbuild(MetaProgressItem.class,progressItemArr);
			// Items are added in the order unbuild returns them.
			progressItemCollection.addAll(progressItems);
			properties.setMetaProgressItemCollection(progressItemCollection);
		}
	}

}
