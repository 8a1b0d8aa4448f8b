/*
 * Maps the attributes of a BPM setting element onto a MetaBPMSetting and back. Load reads each
 * attribute, or its fallback value, into a setter, and save writes each getter back under the same
 * attribute name. The two lists are a pair: every attribute name and fallback in load has the same
 * counterpart in save, so adding or renaming a setting means editing both. Neither method uses doc
 * or runStyle, and neither touches child elements.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMSettingAction extends BaseDomAction<MetaBPMSetting> {

	public MetaBPMSettingAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaBPMSetting obj, int runStyle) {
		// The third argument is the fallback, and its type decides which readAttr overload Java
		// calls: true here selects a boolean read, while "" on the next line selects a string
		// read. Each fallback must match the one passed for the same attribute in save.
		obj.setQueryRetreatWorkitem(DomHelper.readAttr(node, "QueryRetreatWorkitem", true));
		obj.setRetreatCaption(DomHelper.readAttr(node, "RetreatCaption", ""));
		obj.setChooseRollback(DomHelper.readAttr(node, "ChooseRollback", false));
		obj.setQueryActiveWorkitem(DomHelper.readAttr(node, "QueryActiveWorkitem", false));
		obj.setQueryActiveStateWorkitem(DomHelper.readAttr(node, "QueryActiveStateWorkitem", true));
		obj.setQueryTransitTo(DomHelper.readAttr(node, "QueryTransitTo", false));
		obj.setBPMTemplatePath(DomHelper.readAttr(node, "BPMTemplatePath", ""));
		obj.setBPMGraphInfoPath(DomHelper.readAttr(node, "BPMGraphInfoPath", ""));
		obj.setBPMNodeAction(DomHelper.readAttr(node, "BPMNodeAction", ""));
		obj.setDelegateCheck(DomHelper.readAttr(node, "DelegateCheck", ""));
		obj.setRecalculateActiveWorkitem(DomHelper.readAttr(node, "RecalculateActiveWorkitem", false));
		obj.setAddDelegateLog(DomHelper.readAttr(node, "AddDelegateLog", false));
		
		obj.setCreateLog4BeginNode(DomHelper.readAttr(node, "CreateLog4BeginNode", false));
		// This is the one attribute read through readBool rather than readAttr. Its fallback is
		// still false, which matches the false passed when it is saved.
		obj.setCreateLog4EndNode(DomHelper.readBool(node, "CreateLog4EndNode",false));
		
		obj.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		obj.setWorkFlowHookPath(DomHelper.readAttr(node, "WorkFlowHookPath", ""));
		obj.setRecordFormRights(DomHelper.readAttr(node, "RecordFormRights", false));
		// The boolean read here is boxed into a Boolean before it reaches the setter. Save reads
		// it back through getIgnoreFormState with the same false fallback.
		obj.setIgnoreFormState(new Boolean(DomHelper.readAttr(node, "IgnoreFormState", false)));
		// Save writes the same attribute name, UseDefaultRetreatDelegateTimer, even though the
		// object's accessors use a different spelling. The XML name is the one the stored element
		// carries.
		obj.setUseDefaultRetreateDelegateTimer(DomHelper.readAttr(node, "UseDefaultRetreatDelegateTimer", true));
		obj.setUseDefaultExecTimeoutItemTimer(DomHelper.readAttr(node, "UseDefaultExecTimeoutItemTimer", true));
		obj.setRightsProvider(DomHelper.readAttr(node, "RightsProvider", ""));
		obj.setSysTopic(DomHelper.readAttr(node, "SysTopic", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaBPMSetting obj, int runStyle) {
		// Attributes are written in the same order and with the same fallbacks as load reads them,
		// so a value that came in under its fallback goes back out under that same fallback.
		DomHelper.writeAttr(node, "QueryRetreatWorkitem", obj.getQueryRetreatWorkitem(), true);
		DomHelper.writeAttr(node, "RetreatCaption", obj.getRetreatCaption(), "");
		DomHelper.writeAttr(node, "ChooseRollback", obj.isChooseRollback(), false);
		DomHelper.writeAttr(node, "QueryActiveWorkitem", obj.getQueryActiveWorkitem(), false);
		DomHelper.writeAttr(node, "QueryActiveStateWorkitem", obj.getQueryActiveStateWorkitem(), true);
		DomHelper.writeAttr(node, "QueryTransitTo", obj.getQueryTransitTo(), false);
		DomHelper.writeAttr(node, "BPMTemplatePath", obj.getBPMTemplatePath(), "");
		DomHelper.writeAttr(node, "BPMGraphInfoPath", obj.getBPMGraphInfoPath(), "");
		DomHelper.writeAttr(node, "BPMNodeAction", obj.getBPMNodeAction(), "");
		DomHelper.writeAttr(node, "DelegateCheck", obj.getDelegateCheck(), "");
		DomHelper.writeAttr(node, "RecalculateActiveWorkitem", obj.isRecalculateActiveWorkitem(), false);
		DomHelper.writeAttr(node, "AddDelegateLog", obj.isAddDelegateLog(), false);
		
		DomHelper.writeAttr(node, "CreateLog4BeginNode", obj.getCreateLog4BeginNode(), false);
		DomHelper.writeAttr(node, "CreateLog4EndNode", obj.getCreateLog4EndNode(),false);
		
		DomHelper.writeAttr(node, "TemplateKey", obj.getTemplateKey(), "");
		DomHelper.writeAttr(node, "WorkFlowHookPath", obj.getWorkFlowHookPath(), "");
		DomHelper.writeAttr(node, "RecordFormRights", obj.getRecordFormRights(), false);
		DomHelper.writeAttr(node, "IgnoreFormState", obj.getIgnoreFormState(), false);
		DomHelper.writeAttr(node, "UseDefaultRetreatDelegateTimer", obj.isUseDefaultRetreateDelegateTimer(), true);
		DomHelper.writeAttr(node, "UseDefaultExecTimeoutItemTimer", obj.isUseDefaultExecTimeoutItemTimer(), true);
		DomHelper.writeAttr(node, "RightsProvider", obj.getRightsProvider(), "");
		DomHelper.writeAttr(node, "SysTopic", obj.getSysTopic(), "");
	}
}
