/*
 * Hooks MetaBPMSetting into the DOM action scheme with empty load and save bodies, so the object
 * takes nothing from its element and writes nothing to it.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.solution.MetaBPMSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 工作流配置文件动作
 */
public class MetaBPMSettingAction extends BaseDomAction<MetaBPMSetting> {

	@Override
	public void load(Document document, Element element, MetaBPMSetting object, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaBPMSetting object, int runType) {
	}

}
