/*
 * Writes an event definition's key, caption and type into a JSON object and reads the same three
 * keys back into an existing definition, while newInstance supplies a fresh empty definition.
 */
package com.vellelia.yes.mid.web.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts a mobile event definition to and from JSON with the keys "key", "caption" and "type".
 */
public class MetaEventDefJSONHandler extends AbstractJSONHandler<MetaEventDef>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaEventDef metaObj, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(jso, "key", metaObj.getKey());
        JSONHelper.writeToJSON(jso, "caption", metaObj.getCaption());
        JSONHelper.writeToJSON(jso, "type", metaObj.getType());
    }
    
    @Override
    public void fromJSONImpl(MetaEventDef metaObj, JSONObject jsonObj) throws Throwable {
        // optString and optInt never yield null here: a missing key becomes an empty string, and a
        // missing or non-numeric type becomes 0, overwriting any earlier value.
        metaObj.setKey(jsonObj.optString("key"));
        metaObj.setCaption(jsonObj.optString("caption"));
        metaObj.setType(jsonObj.optInt("type"));
    }
    
    
    @Override
    public MetaEventDef newInstance() {
        return new MetaEventDef();
    }
}
