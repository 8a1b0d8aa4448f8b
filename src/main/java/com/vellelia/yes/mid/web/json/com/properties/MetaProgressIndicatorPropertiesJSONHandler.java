/*
 * Converts progress indicator control properties between JSON and MetaProgressIndicatorProperties,
 * using the same key names in both directions. fromJSONImpl reads the scalar settings with
 * org.json opt getters, so an absent key falls back to 0, false or an empty string. It hands the
 * items array to JSONHandlerUtil.unbuild, which turns each entry into a MetaProgressItem.
 * toJSONImpl writes the same keys back through JSONHelper and serialises the item collection with
 * JSONHandlerUtil.buildKeyCollection. newInstance supplies a fresh, empty properties object.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressIndicatorProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaProgressIndicatorPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaProgressIndicatorProperties> {

    // 用于将JSON数据填充到MetaProgressIndicatorProperties中
    @Override
    public void fromJSONImpl(MetaProgressIndicatorProperties properties, JSONObject jsonObject) throws Throwable {
        // Each setter is called unconditionally, so an absent numeric key stores 0 and replaces
        // whatever sourceType or orientation held before.
        properties.setSourceType(jsonObject.optInt("sourceType"));
        properties.setCompletedIcon(jsonObject.optString("completedIcon"));
        properties.setAttentionIcon(jsonObject.optString("attentionIcon"));
        properties.setDefaultIcon(jsonObject.optString("defaultIcon"));
        properties.setUnCompletedLineColor(jsonObject.optString("unCompletedLineColor"));
        properties.setUnCompletedTextColor(jsonObject.optString("unCompletedTextColor"));
        properties.setCompletedLineColor(jsonObject.optString("completedLineColor"));
        properties.setCompletedTextColor(jsonObject.optString("completedTextColor"));
        properties.setOrientation(jsonObject.optInt("orientation"));
        properties.setReverseDraw(jsonObject.optBoolean("reverseDraw"));
        properties.setTableKey(jsonObject.optString("tableKey"));
        properties.setTitleColumnKey(jsonObject.optString("titleColumnKey"));
        properties.setMessageColumnKey(jsonObject.optString("messageColumnKey"));
        properties.setDateTimeColumnKey(jsonObject.optString("dateTimeColumnKey"));
        // The JSON key is isScroll while the setter is setScroll, and toJSONImpl writes the same
        // isScroll key, so both sides have to change together.
        properties.setScroll(jsonObject.optBoolean("isScroll"));
        JSONArray items;
        // Without an items array the existing item collection is left untouched, but an empty
        // array still installs an empty collection.
        if ((items = jsonObject.optJSONArray("items")) != null) {
            MetaProgressItemCollection itemCollection = new MetaProgressItemCollection();
            itemCollection.addAll(JSONHandlerUtil.unbuild(MetaProgressItem.class, items));
            properties.setMetaProgressItemCollection(itemCollection);
        }
    }

    // 用于将MetaProgressIndicatorProperties中的数据填充到JSON
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaProgressIndicatorProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        // The key names here mirror those read in fromJSONImpl, which keeps the two directions
        // symmetric for every field.
        JSONHelper.writeToJSON(jsonObject, "sourceType", properties.getSourceType());
        JSONHelper.writeToJSON(jsonObject, "completedIcon", properties.getCompletedIcon());
        JSONHelper.writeToJSON(jsonObject, "attentionIcon", properties.getAttentionIcon());
        JSONHelper.writeToJSON(jsonObject, "defaultIcon", properties.getDefaultIcon());
        JSONHelper.writeToJSON(jsonObject, "unCompletedLineColor", properties.getUnCompletedLineColor());
        JSONHelper.writeToJSON(jsonObject, "unCompletedTextColor", properties.getUnCompletedTextColor());
        JSONHelper.writeToJSON(jsonObject, "completedLineColor", properties.getCompletedLineColor());
        JSONHelper.writeToJSON(jsonObject, "completedTextColor", properties.getCompletedTextColor());
        JSONHelper.writeToJSON(jsonObject, "orientation", properties.getOrientation());
        JSONHelper.writeToJSON(jsonObject, "reverseDraw", properties.isReverseDraw());
        JSONHelper.writeToJSON(jsonObject, "tableKey", properties.getTableKey());
        JSONHelper.writeToJSON(jsonObject, "titleColumnKey", properties.getTitleColumnKey());
        JSONHelper.writeToJSON(jsonObject, "messageColumnKey", properties.getMessageColumnKey());
        JSONHelper.writeToJSON(jsonObject, "dateTimeColumnKey", properties.getDateTimeColumnKey());
        JSONHelper.writeToJSON(jsonObject, "isScroll", properties.isScroll());

        MetaProgressItemCollection itemCollection;
        // Items are written only when a collection exists, and they use the keyed builder, unlike
        // the buildNoKeyCollection used for query parameters.
        if ((itemCollection = properties.getMetaProgressItemCollection()) != null) {
            JSONHelper.writeToJSON(jsonObject, "items", JSONHandlerUtil.buildKeyCollection(ve, jsonSerializeHook, metaForm, itemCollection));
        }
    }

    // 新建MetaProgressIndicatorProperties的实例
    @Override
    public MetaProgressIndicatorProperties newInstance() {
        return new MetaProgressIndicatorProperties();
    }

}
