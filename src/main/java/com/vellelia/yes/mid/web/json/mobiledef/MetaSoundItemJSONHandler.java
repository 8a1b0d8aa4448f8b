/*
 * Copies one sound pool entry between a MetaSoundItem and a JSON object; newInstance gives the
 * empty item to fill.
 */
package com.vellelia.yes.mid.web.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSoundItemJSONHandler extends AbstractJSONHandler<MetaSoundItem>{
	
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaSoundItem metaObj, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(jso, "key", metaObj.getKey());
        JSONHelper.writeToJSON(jso, "path", metaObj.getPath());
        JSONHelper.writeToJSON(jso, "leftVolume", metaObj.getLeftVolume()+"");
        JSONHelper.writeToJSON(jso, "rightVolume", metaObj.getRightVolume()+"");
        JSONHelper.writeToJSON(jso, "priority", metaObj.getPriority());
        JSONHelper.writeToJSON(jso, "loop", metaObj.getLoop());
        // Volumes and rate are written as strings through +"", so a rate of 1.5f becomes "1.5".
        // fromJSONImpl parses that text back with Float.parseFloat, which throws
        // NumberFormatException when the key is missing, because optString then returns an empty
        // string.
        JSONHelper.writeToJSON(jso, "rate", metaObj.getRate()+"");
    }
    
    @Override
    public void fromJSONImpl(MetaSoundItem metaObj, JSONObject jsonObj) throws Throwable {
        metaObj.setKey(jsonObj.optString("key"));
        metaObj.setPath(jsonObj.optString("path"));
        // optInt also accepts a numeric string such as "80", so the string volumes written above
        // read back as ints; a missing key gives 0.
        metaObj.setLeftVolume(jsonObj.optInt("leftVolume"));
        metaObj.setRightVolume(jsonObj.optInt("rightVolume"));
        metaObj.setPriority(jsonObj.optInt("priority"));
        metaObj.setLoop(jsonObj.optInt("loop"));
        metaObj.setRate(Float.parseFloat(jsonObj.optString("rate")));
    }
    
    
    @Override
    public MetaSoundItem newInstance() {
        return new MetaSoundItem();
    }
}
