/*
 * Converts one row action, made of key, caption and content strings, to and from JSON. Row
 * handlers use it for each entry of a row's action collection.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowActionJSONHandler extends AbstractJSONHandler<MetaRowAction> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaRowAction meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "key", meta.getKey());
        JSONHelper.writeToJSON(json, "caption", meta.getCaption());
        JSONHelper.writeToJSON(json, "content", meta.getContent());
    }

    @Override
    public void fromJSONImpl(MetaRowAction meta, JSONObject json) throws Throwable {
        // Each missing key yields "", so all three fields are overwritten on every call.
        meta.setKey(json.optString("key"));
        meta.setCaption(json.optString("caption"));
        meta.setContent(json.optString("content"));
    }

    @Override
    public MetaRowAction newInstance() {
        return new MetaRowAction();
    }

}
