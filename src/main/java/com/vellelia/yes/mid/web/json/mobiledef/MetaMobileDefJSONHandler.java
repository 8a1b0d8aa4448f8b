/*
 * Converts a mobile definition object to a JSON object and back. toJSONImpl writes the scalar
 * settings first. Then, for each nested part that is not null (navigation bar, event definitions,
 * vibrator definition, sound pool), it asks JSONHandlerUtil to build the nested value, and a null
 * part leaves its key out. fromJSONImpl reads the same keys with the org.json opt methods and
 * rebuilds each collection as a new instance filled from its JSON array. newInstance returns an
 * empty MetaMobileDef.
 */
package com.vellelia.yes.mid.web.json.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.meta.mobiledef.MetaEventDefCollection;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.meta.mobiledef.MetaSoundPool;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorDef;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaMobileDefJSONHandler extends AbstractJSONHandler<MetaMobileDef>{
    
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm,  JSONObject jso, MetaMobileDef metaObj, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(jso, "css", metaObj.getCss());
        JSONHelper.writeToJSON(jso, "hasNavigationBar", metaObj.getHasNavigationBar());
        JSONHelper.writeToJSON(jso, "sysLanguage", metaObj.isSysLanguage());
        JSONHelper.writeToJSON(jso, "passEnableTime", metaObj.getPassEnableTime());
        JSONHelper.writeToJSON(jso, "passErrorCount", metaObj.getPassErrorCount());
        JSONHelper.writeToJSON(jso, "fullscreenType", metaObj.getFullscreenType());
        MetaNavigationBar metaNavigationBar = metaObj.getNavigationBar();
        // The key is written only when a navigation bar exists, and fromJSONImpl sets a bar only
        // when the key holds an object, so a null bar stays null across a round trip.
        if(metaNavigationBar != null){
        	JSONHelper.writeToJSON(jso, "navigationBar", JSONHandlerUtil.build(ve, hook, metaForm, metaNavigationBar));
        }
        MetaEventDefCollection metaEventDefCollection = metaObj.getEventDefCollection();
        if(metaEventDefCollection != null){
        	// The three collections go through buildKeyCollection, but the read side fetches them
        	// with optJSONArray, so on read any value under these keys that is not a JSON array is
        	// skipped.
        	JSONHelper.writeToJSON(jso, "eventDefCollection", JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, metaEventDefCollection));
        }
        MetaVibratorDef metaVibratorDef = metaObj.getVibratorDef();
        if(metaVibratorDef != null){
        	JSONHelper.writeToJSON(jso, "vibratorDef", JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, metaVibratorDef));
        }
        MetaSoundPool metaSoundPool = metaObj.getSoundPool();
        if(metaSoundPool != null){
        	JSONHelper.writeToJSON(jso, "soundPool", JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, metaSoundPool));
        }
    }
    
    @Override
    public void fromJSONImpl(MetaMobileDef metaObj, JSONObject jsonObj) throws Throwable {
        // The opt calls fall back to defaults for a missing key: an empty string for css and
        // hasNavigationBar, false for sysLanguage and 0 for the two pass counts, so these five
        // fields are always overwritten.
        metaObj.setCss(jsonObj.optString("css"));
        metaObj.setHasNavigationBar(jsonObj.optString("hasNavigationBar"));
        metaObj.setSysLanguage(jsonObj.optBoolean("sysLanguage"));
        metaObj.setPassEnableTime(jsonObj.optInt("passEnableTime"));
        metaObj.setPassErrorCount(jsonObj.optInt("passErrorCount"));
        // fullscreenType is parsed from its string form, so both 2 and "2" give 2; a missing key
        // leaves the current value, and text that is not an integer throws NumberFormatException.
        Object fullscreenType = jsonObj.opt("fullscreenType");
        if(fullscreenType != null){
        	metaObj.setFullscreenType(Integer.parseInt(fullscreenType.toString()));
        }
        JSONObject metaNavigationBarJsonObj = jsonObj.optJSONObject("navigationBar");
        if(metaNavigationBarJsonObj != null){
        	metaObj.setNavigationBar(JSONHandlerUtil.unbuild(MetaNavigationBar.class, metaNavigationBarJsonObj));
        }
        JSONArray metaEventDefCollectionJsonArr = jsonObj.optJSONArray("eventDefCollection");
        if(metaEventDefCollectionJsonArr != null){
        	// unbuild turns each array element into a MetaEventDef, and all of them go into a
        	// fresh collection, which is then passed to the setter.
        	MetaEventDefCollection metaEventDefCollection = new MetaEventDefCollection();
        	metaEventDefCollection.addAll(JSONHandlerUtil.unbuild(MetaEventDef.class, metaEventDefCollectionJsonArr));
        	metaObj.setEventDefCollection(metaEventDefCollection);
        }
        JSONArray metaVibratorDefJsonArr = jsonObj.optJSONArray("vibratorDef");
        if(metaVibratorDefJsonArr != null){
        	MetaVibratorDef metaVibratorDef = new MetaVibratorDef();
        	metaVibratorDef.addAll(JSONHandlerUtil.unbuild(MetaVibratorItem.class, metaVibratorDefJsonArr));
        	metaObj.setVibratorDef(metaVibratorDef);
        }
        JSONArray metaSoundPoolJsonArr = jsonObj.optJSONArray("soundPool");
        if(metaSoundPoolJsonArr != null){
        	MetaSoundPool metaSoundPool = new MetaSoundPool();
        	metaSoundPool.addAll(JSONHandlerUtil.unbuild(MetaSoundItem.class, metaSoundPoolJsonArr));
        	metaObj.setSoundPool(metaSoundPool);
        }
    }
    
    
    @Override
    public MetaMobileDef newInstance() {
        return new MetaMobileDef();
    }
}
