/*
 * Loads and saves the BPM settings as attributes of one DOM element. load copies each attribute
 * into MetaBPMSetting and uses a default when the attribute is absent. save writes each property
 * back with that same default, so the two methods must list the same attributes with matching
 * names and defaults. Most flags default to false; QueryRetreatWorkitem, QueryActiveStateWorkitem
 * and the two UseDefault timer flags default to true.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBPMSettingAction extends BaseDomAction<MetaBPMSetting>{
	@Override
	public void load(Document document, Element node, MetaBPMSetting meta,int runType) {
		// Unlike most flags here, an absent QueryRetreatWorkitem reads as true;
		// QueryActiveStateWorkitem, UseDefaultRetreatDelegateTimer and
		// UseDefaultExecTimeoutItemTimer behave the same way.
		meta.setQueryRetreatWorkitem(DomHelper.readAttr(node,"QueryRetreatWorkitem", true));
		meta.setRetreatCaption(DomHelper.readAttr(node, "RetreatCaption", ""));
		meta.setChooseRollback(DomHelper.readAttr(node,"ChooseRollback", false));
		meta.setQueryActiveWorkitem(DomHelper.readAttr(node,"QueryActiveWorkitem", false));
		meta.setQueryActiveStateWorkitem(DomHelper.readAttr(node,"QueryActiveStateWorkitem", true));				
		meta.setQueryTransitTo(DomHelper.readAttr(node,"QueryTransitTo", false));	
		meta.setBPMTemplatePath(DomHelper.readAttr(node, "BPMTemplatePath", ""));
		meta.setBPMGraphInfoPath(DomHelper.readAttr(node,"BPMGraphInfoPath", ""));
		meta.setBPMNodeAction(DomHelper.readAttr(node,"BPMNodeAction", ""));
		meta.setDelegateCheck(DomHelper.readAttr(node, "DelegateCheck", ""));
		meta.setRecalculateActiveWorkitem(DomHelper.readAttr(node,"RecalculateActiveWorkitem", false));				
		meta.setAddDelegateLog(DomHelper.readAttr(node,"AddDelegateLog", false));
		meta.setCreateLog4BeginNode(DomHelper.readAttr(node,"CreateLog4BeginNode", false));								
		// CreateLog4EndNode is read with readBool rather than readAttr, while save writes it with
		// writeAttr and the same false default.
		meta.setCreateLog4EndNode(DomHelper.readBool(node,"CreateLog4EndNode", false));	
		meta.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		meta.setWorkFlowHookPath(DomHelper.readAttr(node, "WorkFlowHookPath", ""));
		meta.setRecordFormRights(DomHelper.readAttr(node, "RecordFormRights", false));
		// The value read with a false default is wrapped as a Boolean before it is stored, and
		// save passes getIgnoreFormState back with false as its default.
		meta.setIgnoreFormState(new Boolean(DomHelper.readAttr(node, "IgnoreFormState", false)));
		// The attribute is spelled UseDefaultRetreatDelegateTimer while the setter is
		// setUseDefaultRetreateDelegateTimer; save writes the same attribute name, so a saved file
		// reloads into this property.
		meta.setUseDefaultRetreateDelegateTimer(DomHelper.readAttr(node, "UseDefaultRetreatDelegateTimer", true));		
		meta.setUseDefaultExecTimeoutItemTimer(DomHelper.readAttr(node, "UseDefaultExecTimeoutItemTimer", true));				
		meta.setRightsProvider(DomHelper.readAttr(node, "RightsProvider", ""));	
		meta.setSysTopic(DomHelper.readAttr(node, "SysTopic", ""));		
		meta.setCustomExternalResourceModel(DomHelper.readAttr(node, "CustomExternalResourceModel", ""));
		meta.setDefaultExtendProcess(DomHelper.readAttr(node, "DefaultExtendProcess", ""));
		// The attribute name carries an Is prefix, IsUseDefaultExtendProcess, and save uses it
		// too; renaming it on one side only would lose the value on reload.
		meta.setUseDefaultExtendProcess(DomHelper.readAttr(node, "IsUseDefaultExtendProcess", false));		
	}

	@Override
	public void save(Document document, Element node,MetaBPMSetting meta, int runType) {
		// Each write mirrors the read above, in the same order and with the same default; a new
		// setting has to be added to both methods.
		DomHelper.writeAttr(node, "QueryRetreatWorkitem",meta.getQueryRetreatWorkitem(),true);		
		DomHelper.writeAttr(node, "RetreatCaption",meta.getRetreatCaption(),"");		
		DomHelper.writeAttr(node, "ChooseRollback",meta.isChooseRollback(),false);		
		DomHelper.writeAttr(node, "QueryActiveWorkitem",meta.getQueryActiveWorkitem(),false);		
		DomHelper.writeAttr(node, "QueryActiveStateWorkitem",meta.getQueryActiveStateWorkitem(),true);			
		DomHelper.writeAttr(node, "QueryTransitTo",meta.getQueryTransitTo(),false);	
		DomHelper.writeAttr(node, "BPMTemplatePath",meta.getBPMTemplatePath(),"");	
		DomHelper.writeAttr(node, "BPMGraphInfoPath",meta.getBPMGraphInfoPath(),"");	
		DomHelper.writeAttr(node, "BPMNodeAction",meta.getBPMNodeAction(),"");	
		DomHelper.writeAttr(node, "DelegateCheck",meta.getDelegateCheck(),"");	
		DomHelper.writeAttr(node, "RecalculateActiveWorkitem",meta.isRecalculateActiveWorkitem(),false);	
		DomHelper.writeAttr(node, "AddDelegateLog",meta.isAddDelegateLog(),false);				
		 DomHelper.writeAttr(node, "CreateLog4BeginNode",meta.getCreateLog4BeginNode(), false);
		 DomHelper.writeAttr(node, "CreateLog4EndNode",meta.getCreateLog4EndNode(), false);
		DomHelper.writeAttr(node, "TemplateKey",meta.getTemplateKey(),"");	
		DomHelper.writeAttr(node, "WorkFlowHookPath",meta.getWorkFlowHookPath(),"");	
		DomHelper.writeAttr(node, "RecordFormRights",meta.getRecordFormRights(),false);		
		DomHelper.writeAttr(node, "IgnoreFormState",meta.getIgnoreFormState(),false);		
		DomHelper.writeAttr(node, "UseDefaultRetreatDelegateTimer",meta.isUseDefaultRetreateDelegateTimer(),true);				
		DomHelper.writeAttr(node, "UseDefaultExecTimeoutItemTimer",meta.isUseDefaultExecTimeoutItemTimer(),true);				
		DomHelper.writeAttr(node, "RightsProvider",meta.getRightsProvider(),"");	
		DomHelper.writeAttr(node, "SysTopic",meta.getSysTopic(),"");	
		DomHelper.writeAttr(node, "CustomExternalResourceModel",meta.getCustomExternalResourceModel(),"");	
		DomHelper.writeAttr(node, "DefaultExtendProcess",meta.getDefaultExtendProcess(),"");	
		DomHelper.writeAttr(node, "IsUseDefaultExtendProcess",meta.isUseDefaultExtendProcess(),false);			
	}

}
