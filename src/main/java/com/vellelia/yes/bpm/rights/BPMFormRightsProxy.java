/*
 * Builds a form's rights from the permission metadata of the workflow instance that has the form's
 * OID, but only when the BPM setting asks for recorded form rights. loadRights first calls
 * loadInstanceInfo to load the instance's state, version and process key into three fields. It
 * then chooses a MetaPerm: the process map's perm when there is no instance or the workitem is on
 * a begin node, otherwise the user task's perm, which may be replaced. The chosen perm becomes a
 * RightsObject of operation, visible and enable rights, and the event is consumed.
 */
package com.vellelia.yes.bpm.rights;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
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
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class BPMFormRightsProxy implements IFormRightsProxy {

	/**
	 * Set by loadInstanceInfo and read by loadRights; -1 and null mean no instance row was found.
	 */
	private String processKey = null;
	private int version = -1;
	private int instanceState = -1;

	@Override
	public RightsObject loadRights(RightsContext rightsContext, IServiceEvent event) throws Throwable {
		IMetaFactory factory = rightsContext.getVE().getMetaFactory();
		MetaSetting setting = factory.getSetting();
		MetaBPMSetting bpmsetting = setting != null ? setting.getBPMSetting() : null;
		if (bpmsetting == null || !bpmsetting.getRecordFormRights()) {
			return null;
		}
		MetaProcessMap map = BPMRightsUtil.getProcessMap(rightsContext);
		if (map == null) {
			return null;
		}
		// Must run before the state checks, which read the fields it sets; skipping it would reuse
		// values from an earlier call on this object.
		loadInstanceInfo(rightsContext);
		MetaPerm perm = null;
		if (this.instanceState == -1) {
			perm = map.getPerm();
		} else if (this.instanceState == 0) {
			if (rightsContext.getWorkitemID() <= 0) {
				return null;
			}

			Workitem workitem = WorkitemUtil.loadWorkitem(rightsContext, rightsContext.getWorkitemID());
			// Stays null if the workitem can't be loaded; neither branch below then sets perm, so
			// the method returns null at the perm check.
			MetaNode node = null;

			MetaProcess process = factory.getProcessDefinationBy(this.processKey, this.version);
			if (process == null) {
				return null;
			}
			if (workitem != null) {
				node = process.getNodeByID(workitem.getNodeID());
				if (node == null) {
					return null;
				}
			}

			if (node instanceof MetaBegin) { // 起始节点
				perm = map.getPerm();
			} else {
				if (node instanceof MetaUserTask) {
					perm = ((MetaUserTask) node).getPerm();
					// The process's first collected perm is used only when the collection is
					// non-empty; otherwise the node's own perm is kept.
					if (perm != null && (!perm.hasDetail() && process.getPermCollection().size() > 0)) {
						// 如果不带有明细
						perm = process.getPermCollection().get(0);
					}
					Template template = BPMUtil.getTemplate(rightsContext.getVE());
					if (template != null) {
						Spoon spoon = new Spoon();
						MetaPerm perm2 = template.getPerm(rightsContext, process, node, spoon);
						// The template's perm is used only if the template marked the spoon; if it
						// marks it and returns null, the method returns null.
						if (spoon.isMarked()) {
							perm = perm2;
						}
					}
				}

			}
		} else if (this.instanceState == 1 || this.instanceState == 4) {
			// Unlike state 0, these states need a user-task node and return null for a begin node.
			if (rightsContext.getWorkitemID() <= 0) {
				return null;
			}
			Workitem workitem = WorkitemUtil.loadWorkitem(rightsContext, rightsContext.getWorkitemID());

			MetaProcess process = factory.getProcessDefinationBy(this.processKey, this.version);
			if (process == null) {
				return null;
			}

			MetaNode node = workitem != null ? process.getNodeByID(workitem.getNodeID()) : null;
			if (node == null || !(node instanceof MetaUserTask)) {
				return null;
			}
			perm = ((MetaUserTask) node).getPerm();
			if (perm != null && (!perm.hasDetail() && process.getPermCollection().size() > 0)) {
				// 如果不带有明细
				perm = process.getPermCollection().get(0);
			}

			Template template = BPMUtil.getTemplate(rightsContext.getVE());
			if (template != null) {
				Spoon spoon = new Spoon();
				MetaPerm perm2 = template.getPerm(rightsContext, process, node, spoon);
				if (spoon.isMarked()) {
					perm = perm2;
				}
			}

		} else {
			return null;
		}

		if (perm == null) {
			return null;
		}

		PermInfo permInfo = BPMRightsUtil.getPerm(perm);
		RightsObject rightsObject = null;
		// A null or empty PermInfo gives null and leaves the event unconsumed.
		if (permInfo != null && !permInfo.isEmpty()) {
			rightsObject = new RightsObject(rightsContext.getFormKey());

			rightsObject.addOptRights(permInfo.getOptList());
			rightsObject.addVisibleRights(permInfo.getVisibleList());
			rightsObject.addEnableRights(
					BPMRightsUtil.convertRights(rightsContext, rightsContext.getFormKey(), permInfo.getEnableList()));
			rightsObject.setNeedCache(false);

			// Consumed only after rights were built.
			event.consume();
		}

		return rightsObject;
	}

	/**
	 * Reads state, version and process key of the instance whose OID is the form OID; with no row,
	 * the fields are reset to their initial values.
	 */
	private void loadInstanceInfo(RightsContext rightsContext) throws Throwable {
		long instanceId = rightsContext.getOID();
		String sql = "select instanceState,verID,processKey from BPM_Instance where OID=?";
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		IDBManager dbManager = rightsContext.getDBManager();
		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(instanceId);
			resultSet = dbManager.executeQuery(stmt, sql, args);
			// Only the first matching row is read.
			if (resultSet.next()) {
				this.instanceState = resultSet.getInt(1);
				this.version = resultSet.getInt(2);
				this.processKey = resultSet.getString(3);
			} else {
				this.instanceState = -1;
				this.version = -1;
				this.processKey = null;
			}
		} finally {
			// Closing happens in finally, so both are released even when the query throws.
			if (stmt != null) {
				stmt.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}
}
