/*
 * Maps the ten attributes of a Solution element onto a MetaSolution and back, from key and caption
 * through start form, security level, data path and language settings to the diff flag. For each
 * attribute, load passes a default to readAttr and save passes the same default to writeAttr. When
 * changing a default, keep both places in step.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaSolution;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Solution element.
 */
public class MetaSolutionAction extends BaseDomAction<MetaSolution> {

	@Override
	public void load(Document document, Element element, MetaSolution meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setStartForm(DomHelper.readAttr(element, "StartForm", ""));
		// SecurityLevel is numeric with a default of 10, unlike the string attributes around it.
		meta.setSecurityLevel(DomHelper.readAttr(element, "SecurityLevel", 10));
		meta.setDesignEditorFactory(DomHelper.readAttr(element, "DesignEditorFactory", ""));
		meta.setDataPath(DomHelper.readAttr(element, "DataPath", ""));
		meta.setEnableMultiLang(DomHelper.readAttr(element, "EnableMultiLang", false));
		// The default language is "zh-CN" when the attribute is absent, while EnableMultiLang and
		// EnableDiff default to false.
		meta.setDefaultLang(DomHelper.readAttr(element, "DefaultLang", "zh-CN"));
		meta.setTestLang(DomHelper.readAttr(element, "TestLang", ""));
		meta.setEnableDiff(DomHelper.readAttr(element, "EnableDiff", false));
	}

	@Override
	public void save(Document document, Element element, MetaSolution meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "StartForm", meta.getStartForm(), "");
		DomHelper.writeAttr(element, "SecurityLevel", meta.getSecurityLevel(), 10);
		DomHelper.writeAttr(element, "DesignEditorFactory", meta.getDesignEditorFactory(), "");
		DomHelper.writeAttr(element, "DataPath", meta.getDataPath(), "");
		DomHelper.writeAttr(element, "EnableMultiLang", meta.isEnableMultiLang(), false);
		DomHelper.writeAttr(element, "DefaultLang", meta.getDefaultLang(), "zh-CN");
		DomHelper.writeAttr(element, "TestLang", meta.getTestLang(), "");
		DomHelper.writeAttr(element, "EnableDiff", meta.isEnableDiff(), false);
	}
}
