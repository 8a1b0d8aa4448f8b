/*
 * Builds a WorkitemInfo for the front end from one workitem ID. It reads BPM_WorkitemInfo,
 * WF_Workitem and BPM_Instance in that order, then resolves the process definition and the node,
 * using the inline subprocess definition when the node sits inside one. It fills attachment
 * details from the node and from BPM_AttachmentInfo, and collects the node's operations. A
 * template may replace that operation list before transCaption localizes the captions. The OID and
 * form key are written into the context along the way, so the template's BPMContext sees them.
 * Null comes back when the workitem or instance row is missing, or when an attachment applies but
 * changes are not allowed.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachment;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 为前端，通过工作任务ID，加载必要信息
 */
public class LoadWorkitemInfo {
	/**
	 * Workitem read by every load call; it is fixed by the constructor.
	 */
	private long workitemID = -1;
	
	public LoadWorkitemInfo(long workitemID) {
		this.workitemID = workitemID;
	}
	
	/**
	 * Allows attachment handling, so a node with an attachment key never makes this overload
	 * return null for that reason.
	 */
	public WorkitemInfo load(DefaultContext context) throws Throwable {
		return this.load(context, true);
	}
	
	
	public WorkitemInfo load(DefaultContext context, boolean canChangeAttachment) throws Throwable {
		// These -1 defaults survive only where a query finds no value; for example, workitemState
		// stays -1 when WF_Workitem has no row.
		Long instanceID = -1L;
		Integer inlineNodeID = -1;
		int nodeID = -1;
		int workitemState = -1;
		Long oid = -1L;
		String instanceFormKey = null, workitemFormKey = null;
		// Fetched up front but used only at the end, and only if it is non-null, to regenerate
		// operations.
		Template template = BPMUtil.getTemplate(context.getVE());
		// 先加载工作实例信息
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			String sql = "select instanceID,inlineNodeID,nodeID,formKey from BPM_WorkitemInfo where workitemID=?";
			statement = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(this.workitemID);
			resultSet = context.getDBManager().executeQuery(statement, sql, args);
			if (resultSet.next()) {
				instanceID = resultSet.getLong(1);
				inlineNodeID = resultSet.getInt(2);
				nodeID = resultSet.getInt(3);
				workitemFormKey = resultSet.getString(4);
			} else {
				// A missing workitem row ends loading before any other query runs.
				return null;
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
				resultSet = null;
			}
			if (statement != null) {
				statement.close();
				statement = null;
			}
		}
		//增加工作任务状态
		try{
			// A missing row here is tolerated: the state stays -1 and loading continues.
			String sql = "select WorkitemState from WF_Workitem where WorkitemID=?";			
			statement = null;
			resultSet = null;
			statement = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(this.workitemID);
			resultSet = context.getDBManager().executeQuery(statement, sql, args);
			if (resultSet.next()) {
				workitemState = resultSet.getInt(1);
			}			
		}finally{
			if(resultSet!=null)
				resultSet.close();
			if(statement!=null)
				statement.close();
		}
		
		// 取当前流程的Key值和，版本
		String processKey = null;
		Integer verID = null;
		try {
			// This row supplies the fallback form key, the OID, and the process key and version
			// used both for the definition lookup and for the caption profile.
			String sql = "select  formKey,OID,ProcessKey,verID from BPM_Instance where instanceID=?";
			statement = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(instanceID);
			resultSet = context.getDBManager().executeQuery(statement, sql, args);
			if (resultSet.next()) {
				instanceFormKey = resultSet.getString(1);
				oid = resultSet.getLong(2);
				processKey = resultSet.getString(3);
				verID = resultSet.getInt(4);
			} else {
				// A workitem whose instance row is gone yields null.
				return null;
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		WorkitemInfo workitemInfo = new WorkitemInfo();
		workitemInfo.setWorkitemID(workitemID);
		workitemInfo.setInstanceID(instanceID);
		workitemInfo.setOID(oid);
		context.setOID(oid);
		workitemInfo.setInlineNodeID(inlineNodeID);
		workitemInfo.setNodeID(nodeID);
		workitemInfo.setState(workitemState);
		// The workitem's own form key wins; the instance form key is used only when it is null or
		// empty. The context gets the same key, and the template step reuses it.
		if(workitemFormKey==null || workitemFormKey.length()==0){
			workitemInfo.setFormKey(instanceFormKey);
			context.setFormKey(instanceFormKey);
		}else{
			workitemInfo.setFormKey(workitemFormKey);
			context.setFormKey(workitemFormKey);
		}
		MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), processKey, verID);
		// The outer definition is kept because attachments are looked up in it even when the node
		// lives in an inline subprocess.
		MetaProcess oldProcess = process;
		// A positive inlineNodeID means nodeID belongs to the subprocess, so the definition is
		// switched to the one deployed under the inline node's process key.
		if (inlineNodeID > 0) {
			// 要先得到内子流程的key值，
			MetaInline metaNode = (MetaInline) BPMUtil.getNode(context.getVE(), process, inlineNodeID);
			process = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), metaNode.getInlineProcessKey());
		}
		MetaNode node = BPMUtil.getNode(context.getVE(), process, nodeID);
		MetaNodeAttachment attachment = node.getNodeAttachment();
		if (attachment.getKey() != null && attachment.getKey().length()>0) {
			//canChangeAttachment为false则返回null,让前台显示工作手册，等前台选择工作手册走向后再次调用后台
			//进行处理
			if(canChangeAttachment == false)
			    return null;
			// If the process has no attachment under this key, all attachment fields stay unset.
			MetaAttachment metaAttachment = oldProcess.getAttachmentCollection().get(attachment.getKey());
			if (metaAttachment != null) {
				workitemInfo.setAttachmentOperateType(attachment.getType());
				workitemInfo.setAttachmentType(metaAttachment.getType());
				// This definition default is overridden below only by a non-empty parameter on the
				// registered attachment record.
				workitemInfo.setAttachmentPara(metaAttachment.getPara());// 设置默认的模板参数
				workitemInfo.setAttachmentKey(attachment.getKey());
				// 找到相关的附件记录
				String sql = "select  OID,AttachmentInfo,AttachmentPara from BPM_AttachmentInfo where instanceID=? and AttachmentKey=? ";
				try {
					statement = context.getDBManager().preparedQueryStatement(sql);
					PSArgs args = new PSArgs();
					args.addLongArg(instanceID);
					args.addStringArg(attachment.getKey());
					resultSet = context.getDBManager().executeQuery(statement, sql, args);
					if (resultSet.next()) {
						workitemInfo.setAttachmentOID(resultSet.getLong(1));
						workitemInfo.setAttachmentInfo(resultSet.getString(2));
						String str = resultSet.getString(3);
						if (str != null && str.length() > 0) {
							workitemInfo.setAttachmentPara(str);// 默认取附件本地模板参数
						}
					} else {
						// Any other operation type without a BPM_AttachmentInfo row raises BPM
						// error 21, reported with the OID and the attachment key.
						if (attachment.getType() != 1) {// 操作类型为1时不要求先登记
							throw BPMError.getBPMError(context.getEnv(), 21, oid, attachment.getKey());
						}
					}
				} finally {
					if (statement != null) {
						statement.close();
					}
					if (resultSet != null) {
						resultSet.close();
					}
				}
			}
		}
		// Operations come from BPM_State rows for this instance, workitem and current user where
		// operationNodeID is positive, each resolved to a MetaStateAction. Only when no such row
		// exists are the targets of all the state's transitions used instead.
		if (node.getNodeType() == 10) {// 状态节点
			MetaState metaState = (MetaState) node;
			try {
				String sql = "select  operationNodeID from BPM_State where instanceID=? and workitemID=? and operatorID=? and operationNodeID>0";
				statement = context.getDBManager().preparedQueryStatement(sql);
				PSArgs args = new PSArgs();
				args.addLongArg(instanceID);
				args.addLongArg(workitemID);
				// Filtering by the current user's ID makes the recorded operations per operator.
				args.addLongArg(context.getVE().getEnv().getUserID());
				resultSet = context.getDBManager().executeQuery(statement, sql, args);
				if (resultSet.next()) {
					do {
						int operationNodeID = resultSet.getInt(1);
						MetaStateAction action = (MetaStateAction) BPMUtil.getNode(context.getVE(), process, operationNodeID);
						workitemInfo.getOperationList().add(action.getOperation());
					} while (resultSet.next());
				} else {
					for (MetaTransition transition : metaState.getTransitionCollection()) {
						MetaStateAction action = (MetaStateAction) process.get(transition.getTargetNodeKey());
						workitemInfo.getOperationList().add(action.getOperation());
					}
				}
			} finally {
				if (resultSet != null) {
					resultSet.close();
				}
				if (statement != null) {
					statement.close();
				}
			}
		} else {
			// Begin nodes contribute no operations; any other non-state node is cast to
			// MetaUserTask and contributes its whole operation collection.
			if (!(node instanceof MetaBegin)) {
				MetaUserTask metaUserTask = (MetaUserTask) node;
				for (MetaBPMOperation operation : metaUserTask.getOperationCollection()) {
					workitemInfo.getOperationList().add(operation);
				}
			}
		}
		// The template's list replaces the collected operations only when it marks the spoon;
		// otherwise its result is discarded.
		if (template != null) {// 模板重新生成操作
			Spoon spoon = new Spoon();
			Workitem workitem = WorkitemUtil.loadWorkitem(context, this.workitemID);
			BPMContext bpmContext = new BPMContext(context);
			// The BPMContext carries the OID and form key set earlier, plus the freshly loaded
			// workitem.
			bpmContext.setOID(context.getOID());
			bpmContext.setFormKey(context.getFormKey());
			bpmContext.setUpdateWorkitem(workitem);
			List<MetaBPMOperation> optList = template.getOperationList(bpmContext, process, node, spoon);
			if (spoon.isMarked()) {
				workitemInfo.getOperationList().clear();
				workitemInfo.getOperationList().addAll(optList);
			}
		}
		
		// Runs after the template step, so replaced operations also get localized captions.
		transCaption(context.getVE(), workitemInfo.getOperationList(), processKey, verID);
		// 设置模板说用的键值
		MetaBPMSetting bpmSetting = context.getVE().getMetaFactory().getSetting().getBPMSetting();
		if (bpmSetting != null && bpmSetting.getTemplateKey() != null && bpmSetting.getTemplateKey().length() > 0) {
			workitemInfo.setTemplateKey(bpmSetting.getTemplateKey());
		}
		if (process != null &&  process.getTemplateKey() != null && process.getTemplateKey().length() > 0) {
			workitemInfo.setTemplateKey(process.getTemplateKey());// 针对单个过程的模板
		}
		// 设置是否忽略状态
		if (bpmSetting != null && bpmSetting.getIgnoreFormState() != null) {
			workitemInfo.setIgnoreFormState(bpmSetting.getIgnoreFormState());
		}
		if (process != null &&  process.getIgnoreFormState() != null) {
			workitemInfo.setIgnoreFormState(process.getIgnoreFormState());
		}
		// Collects keys from the template form into a local list. A block whose root is a panel is
		// walked recursively, and any other block root adds its own key. Top-level components that
		// are not blocks are skipped.
		if(workitemInfo.getTemplateKey()!=null && workitemInfo.getTemplateKey().length()>0){

			MetaForm form = context.getVE().getMetaFactory().getMetaForm(workitemInfo.getTemplateKey());
			ArrayList<String> keyList = new ArrayList<String>();
			for(MetaComponent component : form.getMetaBody()){
				if(component instanceof MetaBlock) {
					component = ((MetaBlock)component).getRoot();
					if(component instanceof MetaPanel){
						MetaPanel panel = (MetaPanel)component;
						find(panel,keyList);
					}else{
						keyList.add(component.getKey());
					}
				}
				
			}
		}
		return workitemInfo;
	}
	
	
	
	/**
	 * Sets each operation's i18n caption in place. MetaUtil.getProcessString receives the project
	 * and profile keys, the user's locale, the "BPM_OPT" group, the operation key and the plain
	 * caption.
	 */
	public void transCaption(VE ve,ArrayList<MetaBPMOperation> operList,String processKey,int verID) throws Throwable {
		IMetaFactory mf = ve.getMetaFactory();
		// The profile key joins the process key and version; for example, "Leave" and 3 give
		// "Leave_V3". The project key is read from that profile.
		String profileKey = processKey + "_V" + verID;
		ProcessDefinitionProfile profile = mf.getMetaBPM().getProfileMap().get(profileKey);
		String projectKey = profile.getProject().getKey();
		Iterator<MetaBPMOperation> iterator = operList.iterator();
		while(iterator.hasNext()){
			MetaBPMOperation unit = iterator.next();
			String optKey = unit.getKey();
			String optCaption = unit.getCaption();
			String i18Caption = MetaUtil.getProcessString(mf, projectKey, profileKey, ve.getEnv().getLocale(), "BPM_OPT", optKey, optCaption);
			unit.setI18nCaption(i18Caption);
		}
	}	

	/**
	 * Depth-first walk: panels are recursed into without adding their own key, and every other
	 * component adds its key. A grid also adds each column key right after its own.
	 */
	private void find(MetaPanel panel,ArrayList<String> keyList)
	{
		
		Iterator<MetaComponent> iterator = panel.iteratorComponent();
		while(iterator.hasNext()){
			MetaComponent component = iterator.next();
			if(component.isPanel()){
				find((MetaPanel)component,keyList);
			}else{
				keyList.add(component.getKey());
			}
			if(component instanceof MetaGrid){
				MetaGrid metaGrid = (MetaGrid)component;
				for(MetaGridColumn column : metaGrid.getColumnCollection()){
					keyList.add(column.getKey());
				}
			}
		}
		
	}
}
