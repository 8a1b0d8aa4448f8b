/*
 * Computes the string result of a decision's external link. The link's source parameters are
 * packed into one JSON object, and a calculator is taken from the BPM setting's condition path, or
 * DefaultConditionCalculate when none is configured. That calculator's stringCalculate then
 * receives the link key and the JSON text.
 */
package com.vellelia.yes.gop.bpm.condition;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.string.IStringCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaConditonExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

public class ExternalConditionUtil {

	public static String calculate(DefaultContext defContext, MetaConditonExternalLink conditonExternalLink)
			throws Throwable {
		String result = "";
		// No link (a decision without one), or a null or empty key, skips all work and returns the
		// empty string.
		if (conditonExternalLink != null && conditonExternalLink.getKey() != null && conditonExternalLink.getKey().length() > 0) {
			// Each source parameter becomes one JSON member keyed by its paraKey; if two
			// parameters share a key, put lets the later value replace the earlier one.
			JSONObject jo = new JSONObject();
			MetaSourceParaCollection sourceParaCollection;
			if ((sourceParaCollection = conditonExternalLink.getSourceParaCollection()) != null) {
				for (Iterator<MetaSourcePara> iterator = sourceParaCollection.iterator(); iterator.hasNext();) {
					MetaSourcePara sourcePara = iterator.next();
					jo.put(sourcePara.getParaKey(), sourcePara.getParaValue());
				}
			}
			// Reflective creation is used only when a class path is configured; a missing setting,
			// a missing BPM setting, or a null or empty path all lead to the default calculator.
			MetaSetting setting = defContext.getVE().getMetaFactory().getSetting();
			IStringCalculate calculate = null;
			MetaBPMSetting bpmSetting;
			String className;
			if (setting != null && (bpmSetting = setting.getBPMSetting()) != null
					&& (className = bpmSetting.getConditionExternalCalculatePath()) != null && className.length() > 0) {
				calculate = (IStringCalculate) ReflectHelper.newInstance(defContext.getVE(), className);
			}
			// Also covers ReflectHelper returning null, so a calculator is always present before
			// the call below.
			if (calculate == null) {
				calculate = new DefaultConditionCalculate();
			}
			// With no source parameters, the text passed on is the empty object "{}".
			result = calculate.stringCalculate(defContext, conditonExternalLink.getKey(), jo.toString());
		}
		return result;
	}

}
