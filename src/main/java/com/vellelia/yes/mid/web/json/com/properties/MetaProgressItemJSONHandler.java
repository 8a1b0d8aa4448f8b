/*
 * Maps one progress step between a JSON object and a MetaProgressItem through five string fields:
 * key, caption, title, message and dateTime.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaProgressItemJSONHandler extends AbstractJSONHandler<MetaProgressItem> {

    @Override
    public MetaProgressItem newInstance() {
        return new MetaProgressItem();
    }

    @Override
    public void fromJSONImpl(MetaProgressItem metaProgressItem, JSONObject jsonObject) throws Throwable {
        // Every field is read with optString, so a missing key becomes an empty string.
        metaProgressItem.setKey(jsonObject.optString("key"));
        metaProgressItem.setCaption(jsonObject.optString("caption"));
        metaProgressItem.setTitle(jsonObject.optString("title"));
        metaProgressItem.setMessage(jsonObject.optString("message"));
        // dateTime stays a plain string in both directions, and no date parsing happens here.
        metaProgressItem.setDateTime(jsonObject.optString("dateTime"));
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaProgressItem metaProgressItem, IJSONSerializeHook jsonSerializeHook) throws Throwable {
        // Writes the same five keys that fromJSONImpl reads, in the same order, so the two sides
        // stay symmetric.
        JSONHelper.writeToJSON(jsonObject, "key", metaProgressItem.getKey());
        JSONHelper.writeToJSON(jsonObject, "caption", metaProgressItem.getCaption());
        JSONHelper.writeToJSON(jsonObject, "title", metaProgressItem.getTitle());
        JSONHelper.writeToJSON(jsonObject, "message", metaProgressItem.getMessage());
        JSONHelper.writeToJSON(jsonObject, "dateTime", metaProgressItem.getDateTime());
    }
}
