/*
 * Maps a vibrator item to and from a flat JSON object with one entry per property. newInstance
 * supplies the empty item that fromJSONImpl then fills.
 */
package com.vellelia.yes.mid.web.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts a vibrator item; "pattern" is kept as a string on both sides and not parsed here.
 */
public class MetaVibratorItemJSONHandler extends AbstractJSONHandler<MetaVibratorItem>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaVibratorItem metaObj, IJSONSerializeHook hook) throws Throwable {
        // These five keys must match the keys read in fromJSONImpl, or a round trip loses that
        // property.
        JSONHelper.writeToJSON(jso, "key", metaObj.getKey());
        JSONHelper.writeToJSON(jso, "milliseconds", metaObj.getMilliseconds());
        JSONHelper.writeToJSON(jso, "pattern", metaObj.getPattern());
        JSONHelper.writeToJSON(jso, "repeat", metaObj.getRepeat());
        JSONHelper.writeToJSON(jso, "delayTime", metaObj.getDelayTime());
    }
    
    @Override
    public void fromJSONImpl(MetaVibratorItem metaObj, JSONObject jsonObj) throws Throwable {
        // org.json's optString returns an empty string and optInt returns 0 for a missing key, so
        // an absent repeat or delayTime is read back as 0.
        metaObj.setKey(jsonObj.optString("key"));
        metaObj.setMilliseconds(jsonObj.optInt("milliseconds"));
        metaObj.setPattern(jsonObj.optString("pattern"));
        metaObj.setRepeat(jsonObj.optInt("repeat"));
        metaObj.setDelayTime(jsonObj.optInt("delayTime"));
    }
    
    
    @Override
    public MetaVibratorItem newInstance() {
        return new MetaVibratorItem();
    }
}
