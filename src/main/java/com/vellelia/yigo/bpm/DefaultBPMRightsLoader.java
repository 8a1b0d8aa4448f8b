/*
 * Works out the form rights a BPM process grants for the current document, or returns null when no
 * BPM rights apply. First it makes sure the context has a workitem ID, looking up the current
 * user's open workitem when the context has none. It then reads the document's instance row into
 * the three fields and picks a MetaPerm based on the instance state. A template may replace that
 * choice, and the chosen perm is turned into a RightsObject. The fields are written by
 * loadInstanceInfo and read later in the same loadRights call, so loadInstanceInfo must run before
 * the state branch.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.rights.BPMRightsUtil;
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
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DefaultBPMRightsLoader {
	/**
	 * These three fields hold the BPM_Instance row last read by loadInstanceInfo, and they are
	 * reset on every read. The values -1 and null mean no instance row matched the document OID.
	 */
	private String processKey = null;
	private int version = -1;
	private int instanceState = -1;

	public RightsObject loadRights(RightsContext rightContext) throws Throwable {
		IMetaFactory metaFactory = rightContext.getVE().getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		MetaBPMSetting bpmSetting = null;
		if (metaSetting != null) {
			bpmSetting = metaSetting.getBPMSetting();
		}
		// A missing BPM setting, or one that does not record form rights, turns the whole feature
		// off and gives null before any database work.
		if (bpmSetting == null || !bpmSetting.getRecordFormRights()) {
			return null;
		}

		// A workitem ID of zero or less means none was supplied, so getWorkItemID may fill one in
		// through setWorkitemID; the later branches read it back from the context.
		if (rightContext.getWorkitemID().compareTo(0L) <= 0) {
			this.getWorkItemID(rightContext);
		}

		MetaProcessMap processMap = BPMRightsUtil.getProcessMap(rightContext);
		if (processMap == null) {
			return null;
		}

		// Must run before the state checks below, because those read instanceState, processKey and
		// version from this call's query.
		loadInstanceInfo(rightContext);
		MetaPerm metaPerm = null;
		// A state of -1 means the document has no instance row yet, so the process map's own perm
		// applies.
		if (this.instanceState == -1) {
			metaPerm = processMap.getPerm();
		} else if (this.instanceState == 0) {
			// State 0 needs a positive workitem ID; without one there is no node to take a perm
			// from.
			if (rightContext.getWorkitemID() <= 0) {
				return null;
			}

			Workitem workitem = WorkitemUtil.loadWorkitem(rightContext, rightContext.getWorkitemID());
			MetaProcess processDefine = metaFactory.getProcessDefinationBy(this.processKey, this.version);
			if (processDefine == null) {
				return null;
			}

			MetaNode node = null;
			// When the workitem cannot be loaded, node stays null and neither instanceof test
			// matches, so metaPerm stays null and the method returns null further down.
			if(workitem!=null){
				node = processDefine.getNodeByID(workitem.getNodeID());
				if (node == null) {
					return null;
				}
			}

			if (node instanceof MetaBegin) {
				metaPerm = processMap.getPerm();
			} else if (node instanceof MetaUserTask) {
				MetaUserTask task = (MetaUserTask) node;
				metaPerm = task.getPerm();
				// A task perm that has no detail is replaced by the first perm in the process
				// definition's collection, when that collection is not empty. A null task perm
				// stays null.
				if (metaPerm != null && (!metaPerm.hasDetail()) && processDefine.getPermCollection().size() > 0) {
					metaPerm = processDefine.getPermCollection().get(0);
				}
				Template template = BPMUtil.getTemplate(rightContext.getVE());
				if (template != null) {
					Spoon spoon = new Spoon();
					MetaPerm perm = template.getPerm(rightContext, processDefine, node, spoon);
					// The template's perm is used only when it marked the Spoon. Otherwise the
					// perm chosen above is kept, even if the template returned a value.
					if (spoon.isMarked()) {
						metaPerm = perm;
					}
				}
			}
		} else if (instanceState == 1 || instanceState == 4) {
			// States 1 and 4 follow the same steps as state 0, except that only a user task node
			// yields a perm. A missing workitem or node, or any other node type, returns null.
			if (rightContext.getWorkitemID() <= 0) {
				return null;
			}

			Workitem workitem = WorkitemUtil.loadWorkitem(rightContext, rightContext.getWorkitemID());
			MetaProcess processDefine = metaFactory.getProcessDefinationBy(this.processKey, this.version);
			if (processDefine == null) {
				return null;
			}

			MetaNode node = workitem != null ? processDefine.getNodeByID(workitem.getNodeID()) : null;
			if (node == null) {
				return null;
			}
			if (node instanceof MetaUserTask) {
				MetaUserTask task = (MetaUserTask) node;
				metaPerm = task.getPerm();
				if (metaPerm != null && (!metaPerm.hasDetail()) && processDefine.getPermCollection().size() > 0) {
					metaPerm = processDefine.getPermCollection().get(0);
				}
				Template template = BPMUtil.getTemplate(rightContext.getVE());
				if (template != null) {
					Spoon spoon = new Spoon();
					MetaPerm perm = template.getPerm(rightContext, processDefine, node, spoon);
					if (spoon.isMarked()) {
						metaPerm = perm;
					}
				}
			} else {
				return null;
			}
		} else {
			// Any other instance state, for example 2, gives no BPM rights.
			return null;
		}
		if (metaPerm == null) {
			return null;
		}
		// A null or empty PermInfo leaves rightsObject null, so callers receive null just as they
		// do in the early returns.
		PermInfo permInfo = BPMRightsUtil.getPerm(metaPerm);
		RightsObject rightsObject = null;
		if (permInfo != null && !permInfo.isEmpty()) {
			rightsObject = new RightsObject(rightContext.getFormKey());
			rightsObject.addOptRights(permInfo.getOptList());
			rightsObject.addVisibleRights(permInfo.getVisibleList());
			// Only the enable list is passed through convertRights with the form key; the opt and
			// visible lists are added unchanged.
			rightsObject.addEnableRights(BPMRightsUtil.convertRights(rightContext, rightContext.getFormKey(), permInfo.getEnableList()));
			// The result depends on this call's instance state and workitem, so it is flagged as
			// not to be cached.
			rightsObject.setNeedCache(false);
		}
		return rightsObject;
	}

	/**
	 * Looks up the current user's pending workitem for this document and stores its ID in the
	 * context. It returns without a change when the form has no data source or the context has no
	 * document.
	 */
	private void getWorkItemID(RightsContext rightContext) throws Throwable {
		MetaDataObject dataObject = null;
		IMetaFactory metaFactory = rightContext.getVE().getMetaFactory();
		MetaDataSource metaDataSource = metaFactory.getMetaForm(rightContext.getFormKey()).getDataSource();
		if (metaDataSource == null || rightContext.getDocument() == null) {
			return;
		}

		// A data source that refers to another object takes its data object from the factory by
		// that key; otherwise it uses the data source's own data object.
		if (metaDataSource.isRefObject()) {
			dataObject = metaFactory.getDataObject(metaDataSource.getRefObjectKey());
		} else {
			dataObject = metaDataSource.getDataObject();
		}
		// The data object is attached to the document before checkBPMProcess runs, and that check
		// is given the same context.
		rightContext.getDocument().setMetaDataObject(dataObject);

		// The query matches workitems in state 1 whose participator is the current user and whose
		// instance has this OID and form key.
		if (BPMUtil.checkBPMProcess(rightContext)) {
			Long operator = rightContext.getEnv().getUserID();
			String sql = "select WF_Workitem.workItemID as workItemID from WF_Workitem join WF_Participator on WF_Workitem.WorkitemID=WF_Participator.WorkitemID "
					+ "join BPM_Log on WF_Workitem.WorkitemID=BPM_Log.WorkitemID join BPM_Instance on  BPM_Log.instanceID=BPM_Instance.instanceID "
					+ "where WF_Participator.OperatorID=? and WF_Workitem.workItemState=1 and BPM_Instance.oid = ? and BPM_Instance.formKey = ?";
			List<Object> args = new ArrayList<Object>();
			args.add(operator);
			args.add(rightContext.getOID());
			args.add(rightContext.getFormKey());
			DataTable dt = rightContext.getDBManager().execPrepareQuery(sql, args);
			// If several rows match, only the first is used, and only an ID greater than zero is
			// stored; otherwise the context keeps its old value.
			if (dt != null && dt.size() > 0) {
				Long workItemID = (dt.getLong(0, "workItemID"));
				if (workItemID.compareTo(0L) > 0) {
					rightContext.setWorkitemID(workItemID);
				}
			}
		}

	}

	/**
	 * Reads state, version and process key of the instance bound to the document OID. Fields are
	 * reset to their defaults when no row matches.
	 */
	private void loadInstanceInfo(RightsContext rightContext) throws Throwable {
		long oid = rightContext.getOID();
		// The reset makes a missing row leave the defaults rather than values from an earlier call
		// on the same loader.
		this.instanceState = -1;
		this.version = -1;
		this.processKey = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		String sOIDSQL = "select instanceState,verID,processKey from BPM_Instance where OID=?";
		IDBManager dbManager = rightContext.getDBManager();
		try {
			stmt = dbManager.preparedQueryStatement(sOIDSQL);
			PSArgs args = new PSArgs();
			args.addLongArg(oid);
			rs = dbManager.executeQuery(stmt, sOIDSQL, args);
			// Only the first matching row is read; columns 1 to 3 follow the select order of
			// state, version and process key.
			if (rs.next()) {
				this.instanceState = rs.getInt(1);
				this.version = rs.getInt(2);
				this.processKey = rs.getString(3);
			}
		} finally {
			// The statement and result set are closed in the finally block even when the query
			// throws.
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}
}
