/*
 * Converts a module-editor item to and from a JSON object by copying five string properties under
 * fixed keys in both directions. toJSONImpl and fromJSONImpl must use the same key names, because
 * reading looks each value up by the name that writing used. newInstance supplies the empty object
 * that fromJSONImpl fills.
 */
package com.vellelia.yes.meta.json.com.moduleEditor;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.control.moduleeditor.MetaModuleItem;

import org.json.JSONObject;

public class MetaModuleItemJSONHandler extends AbstractJSONHandler<MetaModuleItem, DefaultSerializeContext> {

    @Override
    public void toJSONImpl(JSONObject o, MetaModuleItem metaObj, DefaultSerializeContext ctx) throws Throwable {
        JSONHelper.writeToJSON(o, "key", metaObj.getKey());
        JSONHelper.writeToJSON(o, "caption", metaObj.getCaption());
        JSONHelper.writeToJSON(o, "image", metaObj.getImage());
        JSONHelper.writeToJSON(o, "groupValue", metaObj.getGroupValue());
        JSONHelper.writeToJSON(o, "groupCaption", metaObj.getGroupCaption());
    }

    @Override
    public void fromJSONImpl(MetaModuleItem metaObj, JSONObject o) throws Throwable {
        // optString returns an empty string for an absent key, so a missing property becomes ""
        // rather than null.
        metaObj.setKey(o.optString("key"));
        metaObj.setCaption(o.optString("caption"));
        metaObj.setImage(o.optString("image"));
        metaObj.setGroupValue(o.optString("groupValue"));
        metaObj.setGroupCaption(o.optString("groupCaption"));
    }

    @Override
    public MetaModuleItem newInstance() {
        return new MetaModuleItem();
    }
}
