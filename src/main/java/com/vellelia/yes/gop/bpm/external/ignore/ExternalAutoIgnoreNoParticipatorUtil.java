/*
 * Decides whether a node lacking participants may be skipped automatically. It sends the link key
 * and its source parameters, as JSON, to a boolean calculator named by the BPM setting's
 * auto-ignore path. When no such calculator is configured or created,
 * DefaultAutoIgnoreNoParticipator is used instead.
 */
package com.vellelia.yes.gop.bpm.external.ignore;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.gop.bpm.bool.IBooleanCalculate;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONObject;

public class ExternalAutoIgnoreNoParticipatorUtil {

	public static boolean calculate(DefaultContext defContext, MetaAutoIgnoreExternalLink autoIgnoreExternalLink)
			throws Throwable {
		boolean result = false;
		// The link itself is not null-checked here, so callers must pass a non-null link; a null
		// or empty key returns false without any lookup.
		if (autoIgnoreExternalLink.getKey() != null && autoIgnoreExternalLink.getKey().length() > 0) {
			// Parameters with the same key collapse to the last value put into the JSON object.
			JSONObject jo = new JSONObject();
			MetaSourceParaCollection sourceParaCollection;
			if ((sourceParaCollection = autoIgnoreExternalLink.getSourceParaCollection()) != null) {
				for (Iterator<MetaSourcePara> iterator = sourceParaCollection.iterator(); iterator.hasNext();) {
					MetaSourcePara sourcePara = iterator.next();
					jo.put(sourcePara.getParaKey(), sourcePara.getParaValue());
				}
			}
			MetaSetting setting = defContext.getVE().getMetaFactory().getSetting();
			IBooleanCalculate calculate = null;
			MetaBPMSetting bpmSetting;
			String className;
			if (setting != null && (bpmSetting = setting.getBPMSetting()) != null
					&& (className = bpmSetting.getAutoIgnoreExternalCalculatePath()) != null
					&& className.length() > 0) {
				calculate = (IBooleanCalculate) ReflectHelper.newInstance(defContext.getVE(), className);
			}
			// A null from ReflectHelper also falls back to the default, so booleanCalculate always
			// has a target.
			if (calculate == null) {
				calculate = new DefaultAutoIgnoreNoParticipator();
			}
			result = calculate.booleanCalculate(defContext, autoIgnoreExternalLink.getKey(), jo.toString());
		}
		return result;
	}

}
