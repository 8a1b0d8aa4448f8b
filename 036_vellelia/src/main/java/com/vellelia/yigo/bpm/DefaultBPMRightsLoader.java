/*
 * Builds form rights from the workflow permissions of a document's process instance. loadRights
 * first requires a BPM setting that records form rights and a process map. It then calls
 * loadInstanceInfo, which stores the instance's state, version and process key in fields. The rest
 * of loadRights uses these fields to choose a permission: the process map's permission when no
 * instance exists or the workitem sits on a begin node, and the user task's permission for state 0
 * and for states 1 and 4. The chosen permission becomes a RightsObject that is marked not to be
 * cached.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.rights.BPMRightsUtil;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.gop.bpm.perm.ExternalPermUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.rights.RightsObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DefaultBPMRightsLoader {

	/**
	 * These three fields are overwritten by loadInstanceInfo on each loadRights call. The values
	 * -1 and null mean no instance row was found.
	 */
	private String processKey = null;
	
	private int version = -1;
	
	private int instanceState = -1;
	
	public RightsObject loadRights(RightsContext rightsContext) throws Throwable {
		IMetaFactory mf = rightsContext.getVE().getMetaFactory();
		MetaSetting setting = mf.getSetting();
		MetaBPMSetting bpmSetting = setting != null ? setting.getBPMSetting() : null;
		if (bpmSetting == null || !bpmSetting.getRecordFormRights()) {
			return null;
		}

		MetaProcessMap processMap = BPMRightsUtil.getProcessMap(rightsContext);
		if (processMap == null) {
			return null;
		}
		this.loadInstanceInfo(rightsContext);
		
		MetaPerm perm = null;
		// -1 means BPM_Instance has no row for this document's OID, so the process-wide permission
		// applies.
		if (this.instanceState == -1) {
			perm = processMap.getPerm();
			ExternalPermUtil.calculate(rightsContext, perm);
		} else if (this.instanceState == 0) {
			
			// Without a positive workitem ID there is no node to take permissions from.
			if (rightsContext.getWorkitemID() <= 0) return null;
			
			Workitem workitem = WorkitemUtil.loadWorkitem(rightsContext, rightsContext.getWorkitemID());
			MetaProcess process = mf.getProcessDefinationBy(this.processKey, this.version);
			if (process == null) return null;
			
			// If the workitem cannot be loaded, node stays null, neither branch below matches, and
			// perm stays null.
			MetaNode node = null;
			if (workitem != null) {
				node = process.getNodeByID(workitem.getNodeID());
				if (node == null) return null;
			} 
			
			if (node instanceof MetaBegin) {
				perm = processMap.getPerm();
				ExternalPermUtil.calculate(rightsContext, perm);
			} else if (node instanceof MetaUserTask) {
				perm = ((MetaUserTask)node).getPerm();
				ExternalPermUtil.calculate(rightsContext, perm);
				
				// A user task permission with no detail falls back to the first permission in the
				// process's collection.
				if (perm != null && !perm.hasDetail() && process.getPermCollection().size() > 0) {
					perm = process.getPermCollection().get(0);
				}
				
				// A template may supply its own permission, but it replaces perm only when the
				// template marks the Spoon.
				Template template = BPMUtil.getTemplate(rightsContext.getVE());
				if (template != null) {
					Spoon spoon = new Spoon();
					MetaPerm permTmp = template.getPerm(rightsContext, process, node, spoon);
					if (spoon.isMarked()) perm = permTmp;
				}
			}
		} else if (this.instanceState == 1 || this.instanceState == 4) {

			// States 1 and 4 require the workitem to sit on a user task. Any other node, or a
			// missing workitem, gives no rights.
			if (rightsContext.getWorkitemID() <= 0) return null;
			
			Workitem workitem = WorkitemUtil.loadWorkitem(rightsContext, rightsContext.getWorkitemID());
			MetaProcess process = mf.getProcessDefinationBy(this.processKey, this.version);
			if (process == null) return null;
			
			MetaNode node = workitem != null ? process.getNodeByID(workitem.getNodeID()) : null;
			if (node == null || !(node instanceof MetaUserTask)) return null;
			
			perm = ((MetaUserTask)node).getPerm();
			ExternalPermUtil.calculate(rightsContext, perm);
			
			if (perm != null && !perm.hasDetail() && process.getPermCollection().size() > 0) {
				perm = process.getPermCollection().get(0);
			}
			
			Template template = BPMUtil.getTemplate(rightsContext.getVE());
			if (template != null) {
				Spoon spoon = new Spoon();
				MetaPerm permTmp = template.getPerm(rightsContext, process, node, spoon);
				if (spoon.isMarked()) perm = permTmp;
			}
		} else {
			// Any other instance state gives no rights.
			return null;
		}
		
		if (perm == null) return null;
		
		PermInfo permInfo = BPMRightsUtil.getPerm(perm);
		RightsObject rightsObj = null;
		// A missing or empty permission also gives null rather than an empty rights object.
		if (permInfo != null && !permInfo.isEmpty()) {
			rightsObj = new RightsObject(rightsContext.getFormKey());
			rightsObj.addOptRights(permInfo.getOptList());
			rightsObj.addVisibleRights(permInfo.getVisibleList());
			rightsObj.addEnableRights(BPMRightsUtil.convertRights(rightsContext, rightsContext.getFormKey(), permInfo.getEnableList()));
			
			// The rights depend on the current instance and workitem, so this object is marked not
			// to be cached.
			rightsObj.setNeedCache(false);
		}
		
		return rightsObj;
	}
	
	private void loadInstanceInfo(RightsContext rightsContext) throws Throwable {
		long oid = rightsContext.getOID();
		String sql = "select instanceState,verID,processKey from BPM_Instance where OID=?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		IDBManager dbManager = rightsContext.getDBManager();
		
		try {
			ps = dbManager.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(oid);
			
			rs = dbManager.executeQuery(ps, sql, psArgs);
			
			// Only the first matching row is read. A missing row resets the fields so values from
			// a previous call are not reused.
			if (rs.next()) {
				this.instanceState = rs.getInt(1);
				this.version = rs.getInt(2);
				this.processKey = rs.getString(3);
			} else {
				this.instanceState = -1;
				this.version = -1;
				this.processKey = null;
			}
		} finally {
			if (ps != null) ps.close();
			if (rs != null) rs.close();
		}
	}
}
