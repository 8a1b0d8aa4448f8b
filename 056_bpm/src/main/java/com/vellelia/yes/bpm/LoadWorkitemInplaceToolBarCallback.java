/*
 * Builds the list of toolbar operations that replaces one configured inplace-toolbar operation on
 * a workflow form. It first adds an optional revoke operation when the document carries
 * state-machine data. It then resolves the process definition from the document's BPM table so
 * that captions can be localized. Workitem operations come from the form's cached WorkitemInfo
 * when present. Otherwise they come from the document's WorkitemInfo, which is then cached on the
 * form so later calls take the first path. The result may be empty, for example when the form has
 * no document or the workitem is an attachment.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IInplaceToolBarCallback;

import java.util.ArrayList;
import java.util.List;

public class LoadWorkitemInplaceToolBarCallback implements IInplaceToolBarCallback {

	@Override
	public List<MetaOperation> replace(IForm form, MetaOperation old) throws Throwable {
		// Operations are appended in order: the revoke operation first, then one operation per
		// workitem operation.
		List<MetaOperation> ret = new ArrayList<MetaOperation>();
		Document doc = form.getDocument();
		if (doc == null)
			return ret;
		// Any non-null StateMachine value adds the revoke operation; its content is never
		// inspected.
		Object obj = doc.getExpandData("StateMachine");
		if (obj != null) {
			MetaBaseScript action = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
			action.setType(0);
			// The script body is whatever ChooseRollback holds, converted to a string.
			action.setContent(TypeConvertor.toString(doc.getExpandData("ChooseRollback")));
			MetaOperation operation = new MetaOperation();
			// A RetreatCaption stored on the document overrides the localized default caption.
			Object name = doc.getExpandData("RetreatCaption");
			if (name != null) {
				operation.setCaption(name.toString());
			}
			else {
				operation.setCaption(StringTable.getString(form, "", "RevocateCommited"));
			}
			operation.setAction(action);
			operation.setKey("InverseState");
			// The revoke operation inherits the old operation's enable expression and visibility,
			// with ReadOnly() used when the enable expression is empty.
			String enale = old.getEnable();
			if(enale.isEmpty()){
				enale = "ReadOnly()";
			}
			operation.setEnable(enale);	
			operation.setVisible(old.getVisible());
			operation.setManaged(true);
			ret.add(operation);
		}
	
		// metaProcess stays null unless the BPM table has at least one row, and only the first
		// row's Version and ProcessKey are used.
		MetaProcess metaProcess = null;
		DataTable bpmTable = (DataTable) doc.getExpandData("BPM");
		if (bpmTable != null && bpmTable.size() > 0) {
			IMetaFactory metaFactory = form.getVE().getMetaFactory();
			bpmTable.first();
			int processVersion = bpmTable.getInt("Version");
			String processKey = bpmTable.getString("ProcessKey");
			metaProcess = metaFactory.getProcessDefinationBy(processKey, processVersion);
		}
		
		// The form-level WorkitemInfo takes priority and returns at once, without localizing
		// captions against the process definition, so the document branch below runs only while
		// the form has nothing cached.
		obj = form.getSysExpandValue("WorkitemInfo");
		if(obj != null){
			WorkitemInfo workitemInfo =  (WorkitemInfo) obj;
			ArrayList<MetaBPMOperation> operList = workitemInfo.getOperationList();
			for (MetaBPMOperation bpmOperation : operList) {
				MetaOperation operation = new MetaOperation();
				String caption = bpmOperation.getCaption();
				// A missing or empty caption falls back to the localized CommitWorkItem text.
				if(caption == null || caption.length() == 0){
					caption = StringTable.getString(form, "", "CommitWorkItem");
				}
				operation.setCaption(caption);
				operation.setAction(bpmOperation.getAction());
				operation.setKey(bpmOperation.getKey());
				operation.setEnable(bpmOperation.getEnable());
				operation.setIcon(bpmOperation.getIcon());
				operation.setVisible(bpmOperation.getVisible());
				operation.setManaged(true);
				operation.setI18nCaption(bpmOperation.getI18nCaption());
				// A non-empty custom key becomes a pre-action script; for example, key K1 yields
				// SetCustomKey('K1').
				if(bpmOperation.getCustomKey() != null && bpmOperation.getCustomKey().length() > 0 ){
					MetaBaseScript preAction = new MetaBaseScript("preAction");
					preAction.setType(0);
					preAction.setContent("SetCustomKey('" + bpmOperation.getCustomKey() + "')");
					operation.setPreAction(preAction);
				}
				ret.add(operation);
			}
			return ret;
		}
	
		obj = doc.getExpandData("WorkitemInfo");		
		if (obj != null) {
			WorkitemInfo workitemInfo = (WorkitemInfo) obj;
			// An attachment type of zero or more marks an attachment workitem, which gets no
			// workitem operations here, though the revoke operation may already be in the list.
			boolean isAttachment = workitemInfo.getAttachmentType() >= 0;
			if(isAttachment){
				return ret;
			}
			// Caching the info on the form makes the next replace call take the form-level branch.
			form.setSysExpandValue("WorkitemInfo", obj);
			ArrayList<MetaBPMOperation> operList = workitemInfo.getOperationList();
			for (MetaBPMOperation bpmOperation : operList) {
				MetaBaseScript action = new MetaBaseScript(StringTable.getString(form, "", "CommitWorkItem"));
				action.setType(0);
				action.setContent(bpmOperation.getAction().getContent());
				
				MetaOperation operation = new MetaOperation();
				String caption = bpmOperation.getCaption();
				// With a resolved process, the caption is checked in group
				// Opt-<processKey>-<version> under <nodeKey>-<operationKey>, with the metadata
				// caption passed as the default; for example, process P version 2, node N1 and
				// operation Commit give group Opt-P-2 and key N1-Commit.
				if (metaProcess != null) {
					caption = ViewI18NUtil.checkString(form, "Opt-" + metaProcess.getKey() + "-" + metaProcess.getVersion(),
							metaProcess.getNodeByID(workitemInfo.getNodeID().intValue()).getKey() + "-"
									+ bpmOperation.getKey(), caption);
				}
				// This check runs after localization, so an empty result still gets a caption.
				if (caption == null || caption.length() == 0) {
					caption = StringTable.getString(form, "", "CommitWorkItem");
				}
				operation.setCaption(caption);
				operation.setAction(bpmOperation.getAction());
				operation.setKey(bpmOperation.getKey());
				operation.setEnable(bpmOperation.getEnable());
				operation.setIcon(bpmOperation.getIcon());
				operation.setVisible(bpmOperation.getVisible());
				operation.setManaged(true);
				operation.setI18nCaption(bpmOperation.getI18nCaption());
				if(bpmOperation.getCustomKey() != null&& bpmOperation.getCustomKey().length() > 0  ){
					MetaBaseScript preAction = new MetaBaseScript("preAction");
					preAction.setType(0);
					preAction.setContent("SetCustomKey('" + bpmOperation.getCustomKey() + "')");
					operation.setPreAction(preAction);
				}
				ret.add(operation);
			}
		}
		return ret;
	}

}
