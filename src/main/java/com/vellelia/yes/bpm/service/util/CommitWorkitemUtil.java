/*
 * Commits one workitem: it loads the workitem and copies the submitted audit data onto it, rejects
 * the commit if the instance is in state 4 or the operator is not a participator, and records the
 * operation type and back-site options in a context bound to the instance. If the workitem's node
 * is an item node, it then adds a transaction row and updates the node. Next it clears transit-to
 * rows, sets a mark bit on the workitem record and may record form permissions. All of these steps
 * run before the single save of the instance data container at the end.
 */
package com.vellelia.yes.bpm.service.util;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.Iterator;
import java.util.TreeSet;

public class CommitWorkitemUtil {
	/**
	 * Returns without doing anything when the workitem cannot be loaded. Otherwise it throws a
	 * BPMError (codes 23, 24, 28, 5 or 25) on a failed check. Each of these throws happens before
	 * the save at the end, so the changes made in memory up to that point are not saved.
	 */
	public static void commitWorkitem(BPMContext bpmContext, WorkitemInfo workitemInfo) throws Throwable {
		Workitem workitem = loadWorkitem(bpmContext, workitemInfo);
		if (workitem == null) {
			return;
		}

		// Later changes go through this instance-bound context, and its instance data container is
		// the one saved at the end.
		BPMContext newBPMContext = BPMContext.getBPMContext(bpmContext, workitem.getInstanceID());
		newBPMContext.setUpdateWorkitem(workitem);

		BPMInstance bpmins = BPMInstanceFactory.getBPMInstance(newBPMContext, workitem.getInstanceID());

		int instanceState = bpmins.getInstanceData().getInstance().getData().getInstanceState();
		if (instanceState == 4) {
			throw BPMError.getBPMError(newBPMContext.getEnv(), 23, new Object[0]);
		}

		// The acting user is the source operator when that value is positive, and the current user
		// otherwise. For example, a source operator of 0 means the current user must be in the
		// participator list.
		long opUserID = 0;
		if (workitemInfo.getSrcOperator() > 0) {
			opUserID = workitemInfo.getSrcOperator();
		} else {
			opUserID = newBPMContext.getCurUserID();
		}

		if (!workitem.getParticipatorList().contains(opUserID)) {
			throw BPMError.getBPMError(newBPMContext.getEnv(), 24, new Object[0]);
		}

		// The operation type is set on the context here because the node update below and the
		// mark-state step at the end read it from the context.
		newBPMContext.setOperationType(workitemInfo.getOperationType());

		MetaProcess metaProcess = BPMUtil.getProcessByInstance(newBPMContext, bpmins);
		// For operation type 2 the workitem is unlocked and must have at least one transit. Each
		// transit then takes keepParts from the submitted info.
		if (workitemInfo.getOperationType() == 2) {
			WorkitemUtil.unlockWorkitem(newBPMContext, workitem.getNodeID(), workitem.getInstanceID(), metaProcess);
			if (workitem.getTransits().size() <= 0) {
				throw BPMError.getBPMError(newBPMContext.getEnv(), 28, new Object[0]);
			}
			
			for (TransitData td : workitem.getTransits().values()) {
				td.setKeepParts(workitemInfo.getKeepParts());
			}
		} else if (workitemInfo.getBackSite() > 0 && workitemInfo.getOperationType() == 1) {
			newBPMContext.setBackSite(workitemInfo.getBackSite());
			newBPMContext.setTransitTo(workitem.getNodeID());
			newBPMContext.setBackSiteWorkitemID(workitemInfo.getWorkitemID());

			newBPMContext.setBackSiteOpt(workitemInfo.getBackSiteOpt());
			newBPMContext.setAllowTransit(workitemInfo.isAllowTransit());
		}

		if (workitemInfo.getSrcOperator() > 0) {
			newBPMContext.setSrcOperator(workitemInfo.getSrcOperator());
		}

		if (bpmins != null) {
			ExecNode node = bpmins.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());

			// item node
			if (node instanceof ItemNode) {
				// The row uses the current user from the context, not opUserID. Its status value
				// is read before changeStatusValue runs below.
				RTransaction rTransaction = new RTransaction(workitem.getInstanceID());
				rTransaction.setTransactionID(
						bpmins.getInstanceData().getInstance().getData().getTransactionID());
				rTransaction.setWorkitemID(workitem.getWorkItemID());
				rTransaction.setOperatorID(newBPMContext.getCurUserID());
				rTransaction.setworkitemRevoke(node.getNodeModel().isWorkitemRevoke());

				rTransaction.setStatusValue(StatusUtil.getStatusValue(newBPMContext));
				bpmins.getInstanceData().getTransaction().addRow(rTransaction);

				// A status of -1 means no status change is made. A status change is applied only
				// for operation type 1.
				if (workitemInfo.getStatus() != -1
						&& workitemInfo.getOperationType() == 1) {
					StatusUtil.changeStatusValue(newBPMContext, Integer.valueOf(workitemInfo.getStatus()));
				}

				RWorkitem wr = bpmins.getInstanceData().getWorkitemData()
						.getWorkitemData(newBPMContext, workitem.getWorkItemID());
				// Workitem record state 2 fails with error 5, and state 3 fails with error 25 and
				// the argument "Hide". Both checks run after the transaction row has been added
				// but before the node update.
				if (wr.getWorkitemState() == 2) {
					throw BPMError.getBPMError(newBPMContext.getEnv(), 5,
							new Object[] {});
				}

				if (wr.getWorkitemState() == 3) {
					throw BPMError.getBPMError(newBPMContext.getEnv(), 25,
							new Object[] { "Hide" });
				}

				((ItemNode) node).getItemProxy().updateWorkitem(newBPMContext);
			}

			// Operation type 2 deletes the transit-to rows keyed by this workitem ID. Otherwise,
			// for operation type 1 with a back site other than -1 and transit not allowed, the
			// back-site node is locked, and the rows of each workitem that node has at its current
			// count seed in the main instance are deleted.
			if (workitemInfo.getOperationType() == 2) {
				bpmins.getInstanceData().getTransitTo().deleteRows(workitemInfo.getWorkitemID().longValue());
			} else if (workitemInfo.getBackSite() != -1 && !workitemInfo.isAllowTransit()) {
				if (workitemInfo.getOperationType() == 1) {
					int backSiteNodeID = workitemInfo.getBackSite();

					WorkitemUtil.lockWorkitem(newBPMContext, backSiteNodeID, bpmins.getInstanceID(), metaProcess);

					int countSeed = bpmins.getMainInstance().getInstanceData().getNode()
							.getNodeData(backSiteNodeID).getCountSeed();
					TreeSet<Long> wiIDs = bpmins.getMainInstance().getInstanceData().getWorkitemInfo()
							.getWorkitemIDByNodeID(backSiteNodeID, countSeed);
					if (wiIDs != null && wiIDs.size() > 0) {
						for (Long wiID : wiIDs) {
							bpmins.getInstanceData().getTransitTo().deleteRows(wiID.longValue());
						}
					}
				}
			}

		}
		
		// The bits are ORed in, so existing mark bits are kept. For example, mark state 0x01
		// becomes 0x11 for operation type 2 and 0x21 for operation type 1.
		RWorkitem wr = bpmins.getMainInstance().getWorkitemData().getWorkitemData(newBPMContext,
				workitem.getWorkItemID());
		if (newBPMContext.getOperationType() == 2) {
			wr.setMarkState(wr.getMarkState() | 0x10);
		} else if(newBPMContext.getOperationType() == 1){
			wr.setMarkState(wr.getMarkState() | 0x20);
		}

		savePerms(newBPMContext, metaProcess, workitemInfo);

		newBPMContext.getInstanceDataContainer().save();
	}

	/**
	 * Returns null when no workitem exists for the ID. Otherwise the audit result, user info,
	 * parsed result text, operation key and next-operation string are set on the loaded workitem.
	 */
	private static Workitem loadWorkitem(BPMContext bpmContext, WorkitemInfo workitemInfo) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(bpmContext, workitemInfo.getWorkitemID().longValue());
		if (workitem == null) {
			return null;
		}

		workitem.setAuditResult(workitemInfo.getAuditResult());
		workitem.setUserInfo(workitemInfo.getUserInfo());
		workitem.setResultInfo(Result.parseToString(workitemInfo.getAuditResult()));
		workitem.setOperationKey(workitemInfo.getOperationKey());
		workitem.setNextOpStr(workitemInfo.getNextOpStr());
		return workitem;
	}

	/**
	 * Records the node's form permissions only when all of these hold: a BPM setting exists with
	 * form-rights recording on, the form has a data source with a data object, the process is
	 * known, and the submitted node is a user task. Any missing piece ends the method quietly.
	 */
	private static void savePerms(BPMContext bpmContext, MetaProcess metaProcess, WorkitemInfo workitemInfo)
			throws Throwable {
		IMetaFactory factory = bpmContext.getVE().getMetaFactory();
		MetaSetting metaSetting = factory.getSetting();
		MetaBPMSetting metaBPMSetting = metaSetting != null ? metaSetting.getBPMSetting() : null;
		if (metaBPMSetting == null) {
			return;
		}

		if (!metaBPMSetting.getRecordFormRights()) {
			return;
		}

		MetaForm metaform = factory.getMetaForm(bpmContext.getFormKey());
		if (metaform == null) {
			return;
		}

		MetaDataSource ds = metaform.getDataSource();
		if (ds == null) {
			return;
		}

		if (ds.getDataObject() == null) {
			return;
		}

		if (metaProcess == null) {
			return;
		}

		MetaNode node = metaProcess.getNodeByID(workitemInfo.getNodeID());
		if ((node == null) || (!(node instanceof MetaUserTask))) {
			return;
		}

		MetaPerm metaPerm = ((MetaUserTask) node).getPerm();

		// A template may supply its own permissions, but they replace the node's only when the
		// template marks the spoon.
		Template template = BPMUtil.getTemplate(bpmContext.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaPerm fmetaPerm = template.getPerm(bpmContext, metaProcess, node, spoon);
			if (spoon.isMarked() == true) {
				metaPerm = fmetaPerm;
			}
		}

		PermInfo permInfo = getPerm(metaPerm);
		// A PermInfo with nothing in it is not sent to the schema proxy.
		if (permInfo != null && !permInfo.isEmpty()) {
			BPMSchemaProxyFactory.getInstance().newProxy().addPerm(bpmContext, bpmContext.getFormKey(), permInfo);
		}
	}

	/**
	 * Copies the item keys of the operation, enable and visible permission sections into the
	 * matching PermInfo lists. A section that is null adds nothing to its list.
	 */
	private static PermInfo getPerm(MetaPerm metaPerm) {
		PermInfo permInfo = new PermInfo();
		MetaOptPerm metaOptPerm = metaPerm.getOptPerm();
		if (metaOptPerm != null) {
			Iterator<MetaOptPermItem> i = metaOptPerm.iterator();
			while (i.hasNext()) {
				MetaOptPermItem permItem = i.next();
				permInfo.getOptList().add(permItem.getKey());
			}
		}

		MetaEnablePerm metaEnablePerm = metaPerm.getEnablePerm();
		if (metaEnablePerm != null) {
			Iterator<MetaEnablePermItem> i = metaEnablePerm.iterator();
			while (i.hasNext()) {
				MetaEnablePermItem permItem = i.next();
				permInfo.getEnableList().add(permItem.getKey());
			}
		}

		MetaVisiblePerm metaVisiblePerm = metaPerm.getVisiblePerm();
		if (metaVisiblePerm != null) {
			Iterator<MetaVisiblePermItem> i = metaVisiblePerm.iterator();
			while (i.hasNext()) {
				MetaVisiblePermItem permItem = i.next();
				permInfo.getVisibleList().add(permItem.getKey());
			}
		}

		return permInfo;
	}
}
