/*
 * After the BPM check passes, handles one of two workitem flags carried in the document's expand
 * data. "RegisterAttachment" on a new document records the document's OID as the attachment of the
 * workitem's node. Otherwise, "SaveBPMMap" writes the document's data through the node's data map.
 * Each handler removes its flag, resolves the flag value as a workitem ID through searchData into
 * the shared ID fields, loads the instance, and saves the instance data container.
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecDataMap;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SaveBPMDataMapProcess implements IServiceProcess<DefaultContext> {
	SaveBPMDataMapProcess() {
	}

	/**
	 * These are written by searchData and read by the handler that called it, so each handler
	 * calls searchData before using them.
	 */
	private Long instanceID = -1L;
	private Integer inlineNodeID = -1;
	private Integer nodeID = -1;

	public void process(DefaultContext context) throws Throwable {
		if (BPMUtil.checkBPMProcess(context) == false) {
			return;
		}
		// True means the document was handled. The map-data step runs only when attachment
		// registration did not apply, for example on a document that is not new.
		if (processRegisterAttachment(context)) {
			return;
		}
		if (processMapData(context)) {
			return;
		}
		
	}
	/**
	 * Returns false and leaves the fields untouched when the workitem has no BPM_WorkitemInfo row.
	 */
	private boolean searchData(Long workitemID, DefaultContext context) throws Throwable {
		// 先加载该任务相关的信息
		String sql = "select instanceID,inlineNodeID,nodeID from BPM_WorkitemInfo where workitemID=?";
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = context.getDBManager().preparedQueryStatement(sql);
			statement.setLong(1, workitemID);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				instanceID = resultSet.getLong(1);
				inlineNodeID = resultSet.getInt(2);
				nodeID = resultSet.getInt(3);
			} else {
				return false;
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
		return true;
	}

	private boolean processMapData(DefaultContext context) throws Throwable {
		
		Document document = context.getDocument();// 取文档的数据值
		// The flag's value is cast to Long and treated as the workitem ID.
		Object dataMapKey = document.getExpandData("SaveBPMMap");
		if (dataMapKey == null) {
			return false;
		}
		// The flag is removed before the lookup, so it is consumed even when the workitem is not
		// found.
		document.remove("SaveBPMMap");
		if (searchData((Long) dataMapKey, context) == false) {
			return false;
		}
		BPMContext bpmContext = BPMContext.getBPMContext(context, this.instanceID);
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, this.instanceID);
		// A missing instance still counts as handled, which stops further processing.
		if(instance == null){
			return true;
		}
		// The node is cast to ExecDataMap, which signs the document's data under the context's
		// form key before the container is saved.
		ExecDataMap action = (ExecDataMap) instance.getNodeByID(inlineNodeID, nodeID);
		action.signSubInstanceData(bpmContext, document, context.getFormKey());
		bpmContext.getInstanceDataContainer().save();
		return true;
		
	}
	
	
	private boolean processRegisterAttachment(DefaultContext context) throws Throwable {
		Document document = context.getDocument();// 取文档的数据值
		// Only a new document can be registered as an attachment.
		if(!document.isNew()){
			return false;
		}
		Object dataMapKey = document.getExpandData("RegisterAttachment");
		if (dataMapKey == null) {
			return false;
		}
		document.remove("RegisterAttachment");
		if (searchData((Long) dataMapKey, context) == false) {
			return false;
		}
		BPMContext bpmContext = BPMContext.getBPMContext(context, this.instanceID);
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, this.instanceID);
		if(instance == null){
			return true;
		}
		// 登记附件要完成的事情
		instance.getInstanceData().getAttachment().updateInfo(instance.getNodeByID(inlineNodeID, nodeID).getNodeModel().getNodeAttachment().getKey(), document.getOID(), "", "", bpmContext.getDBManager());
		bpmContext.getInstanceDataContainer().save();
		return true;
	}

}
