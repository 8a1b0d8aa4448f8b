/*
 * Copies the system topic from the global BPM setting onto the context, leaving the context
 * unchanged when either the setting or its BPM part is missing.
 */
package com.vellelia.yes.bpm.util;

import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SysTopicUtil {
	
	public static void assignSysTopic(DefaultContext _context) {
		MetaSetting setting = _context.getVE().getMetaFactory().getSetting();
		MetaBPMSetting bpmSetting = null;
		if (setting != null) {
			bpmSetting = setting.getBPMSetting();
		}
		if (bpmSetting != null) {
			_context.setSysTopic(bpmSetting.getSysTopic());
		}
	}
}
