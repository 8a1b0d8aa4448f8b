/*
 * Writes a mobile definition's settings into a JSON object supplied by the caller. These cover
 * CSS, navigation bar flag, system language and password limits, plus an optional navigation bar
 * built through the root builder. It also adds arrays for event definitions, vibrator items and
 * sound pool entries. Unlike the component builders, load fills the caller's object and returns
 * nothing. Each of the three arrays is written only when its collection is non-null and non-empty,
 * and each keeps its collection's order.
 */
package com.vellelia.yes.mid.web.ui.load.mobiledef;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.EventDefType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileDefJSONBuilder extends AbstractJSONBuilder<MetaMobileDef> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jsonObj, MetaForm metaForm, MetaMobileDef mobileDef) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "css", mobileDef.getCss(), "");
		JSONHelper.writeToJSON(jsonObj, "hasNavigationBar", mobileDef.getHasNavigationBar(), "");
		JSONHelper.writeToJSON(jsonObj, "sysLanguage", mobileDef.isSysLanguage(), true);
		// The password limits are numeric, with defaults of 60 for the enable time and 0 for the
		// error count.
		JSONHelper.writeToJSON(jsonObj, "passEnableTime", mobileDef.getPassEnableTime(), 60);
		JSONHelper.writeToJSON(jsonObj, "passErrorCount", mobileDef.getPassErrorCount(), 0);
		if(mobileDef.getNavigationBar() != null){
			// The navigation bar is built by the shared root builder. It is skipped when absent.
			jsonObj.put("navigationBar",rootJSONBuilder.build(ve, rootJSONBuilder, metaForm, mobileDef.getNavigationBar()));
		}
		if(mobileDef.getEventDefCollection() != null && mobileDef.getEventDefCollection().size() > 0) {
			JSONArray eventDefArray = new JSONArray();
			for(int i = 0; i < mobileDef.getEventDefCollection().size(); i++) {
				MetaEventDef eventDef = mobileDef.getEventDefCollection().get(i);
				JSONObject eventDefItem = new JSONObject();
				JSONHelper.writeToJSON(eventDefItem, "key", eventDef.getKey(), "");
				JSONHelper.writeToJSON(eventDefItem, "caption", eventDef.getCaption(), "");
				// The event type enum is written as its text name, with "Signal" as the default.
				JSONHelper.writeToJSON(eventDefItem, "type", EventDefType.toString(eventDef.getType()), "Signal");
				eventDefArray.put(eventDefItem);
			}
			jsonObj.put("eventDefCollection", eventDefArray);
		}
		if(mobileDef.getVibratorDef() != null && mobileDef.getVibratorDef().size() > 0) {
			JSONArray vibratorArray = new JSONArray();
			for(int i = 0; i < mobileDef.getVibratorDef().size(); i++) {
				MetaVibratorItem vibratorItem = mobileDef.getVibratorDef().get(i);
				JSONObject vibratorItemObj = new JSONObject();
				JSONHelper.writeToJSON(vibratorItemObj, "key", vibratorItem.getKey(), "");
				// Duration and delay default to 0, repeat defaults to -1 and pattern to an empty
				// string.
				JSONHelper.writeToJSON(vibratorItemObj, "milliseconds", vibratorItem.getMilliseconds(), 0);
				JSONHelper.writeToJSON(vibratorItemObj, "pattern", vibratorItem.getPattern(), "");
				JSONHelper.writeToJSON(vibratorItemObj, "repeat", vibratorItem.getRepeat(), -1);
				JSONHelper.writeToJSON(vibratorItemObj, "delayTime", vibratorItem.getDelayTime(), 0);
				vibratorArray.put(vibratorItemObj);
			}
			jsonObj.put("vibratorDef", vibratorArray);
		}
		if(mobileDef.getSoundPool() != null && mobileDef.getSoundPool().size() > 0) {
			JSONArray soundArray = new JSONArray();
			for(int i = 0; i < mobileDef.getSoundPool().size(); i++) {
				MetaSoundItem soundItem = mobileDef.getSoundPool().get(i);
				JSONObject soundItemObj = new JSONObject();
				JSONHelper.writeToJSON(soundItemObj, "key", soundItem.getKey(), "");
				JSONHelper.writeToJSON(soundItemObj, "path", soundItem.getPath(), "");
				// The volumes are turned into text by concatenation and paired with the text
				// default "1". Rate below is handled the same way.
				JSONHelper.writeToJSON(soundItemObj, "leftVolume", soundItem.getLeftVolume() + "", "1");
				JSONHelper.writeToJSON(soundItemObj, "rightVolume", soundItem.getRightVolume() + "", "1");
				JSONHelper.writeToJSON(soundItemObj, "priority", soundItem.getPriority(), 0);
				// Priority defaults to 0 and loop to -1, and both are written as numbers.
				JSONHelper.writeToJSON(soundItemObj, "loop", soundItem.getLoop(), -1);
				JSONHelper.writeToJSON(soundItemObj, "rate", soundItem.getRate() + "", "1");
				soundArray.put(soundItemObj);
			}
			jsonObj.put("soundPool", soundArray);
		}
	}
}
