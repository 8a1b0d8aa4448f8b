/*
 * Every method that runs a command follows one sequence: clone the VE, wrap the clone in a
 * DefaultContext, build the command from the arguments, run it through a BPMContext around that
 * context, commit, roll back on any Throwable, and close in finally. Results reach the caller in
 * three ways: discarded for the void calls, parsed from a JSONObject into a transfer object for
 * the graph, path and started checks, or cast straight to the return type.
 * downloadProcessDefinition and updateProcessDefinition are the only methods that build no
 * context; they call the meta factory of the stored VE directly. The one field is set in the
 * constructor and never reassigned, so calls share only that VE, never a context.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.service.cmd.AddDelegateDataCmd;
import com.vellelia.yes.bpm.service.cmd.BatchCommitWorkitemByWIDCmd;
import com.vellelia.yes.bpm.service.cmd.BatchCommitWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.BatchDistributeWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.BatchStateActionCmd;
import com.vellelia.yes.bpm.service.cmd.CancelDistributeWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.CommitWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.DeleteDelegateDataCmd;
import com.vellelia.yes.bpm.service.cmd.DirStartInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.DistributeWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.DownloadProcessGraphCmd;
import com.vellelia.yes.bpm.service.cmd.EndInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.GetNextNodeParticipatorCmd;
import com.vellelia.yes.bpm.service.cmd.GetValidNodesCmd;
import com.vellelia.yes.bpm.service.cmd.InverseStateCmd;
import com.vellelia.yes.bpm.service.cmd.IsInstanceStartedCmd;
import com.vellelia.yes.bpm.service.cmd.KillInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.LoadProcessPathCmd;
import com.vellelia.yes.bpm.service.cmd.LoadWorkitemInfoCmd;
import com.vellelia.yes.bpm.service.cmd.PauseInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.RegisterAttachmentCmd;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceByOIDCmd;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.ResumeCmd;
import com.vellelia.yes.bpm.service.cmd.ReviveInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.RollbackToWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.StartInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.TransferToNodeCmd;
import com.vellelia.yes.bpm.service.cmd.UpdateDelegateDataStateCmd;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Proxies every BPM service call to its command class. Each call runs against its own context
 * built from a clone of the VE, so calls share no transaction. The web tree's proxy gives the
 * requests of the current interface; this one keeps the mobile forms (the delegate, kill, pause,
 * resume, valid-node and direct-start requests without their later arguments).
 */
public class MidBPMServiceProxy extends com.vellelia.yes.mid.web.proxy.MidBPMServiceProxy implements IBPMServiceProxy {

	/**
	 * Read by every method. The transactional methods clone it on each call, while the two process
	 * definition methods use it as is.
	 */
	private VE ve = null;

	/**
	 * The same VE goes to the superclass constructor and into this field. The methods shown here
	 * read only the field.
	 */
	public MidBPMServiceProxy(VE ve) {
		super(ve);
		this.ve = ve;
	}

	@Override
	public void startInstance(String formKey, Long OID, String processKey, Document doc) throws Throwable {
		// The VE is cloned so that this call's context does not share state with other calls on
		// this proxy. The cast requires the clone to be a MidVE; a failure here comes before the
		// try block, so there is no rollback.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			StartInstanceCmd cmd = new StartInstanceCmd(formKey, OID, processKey, doc);
			// The BPMContext wraps the same DefaultContext, so the commit, rollback and close on
			// the outer context cover what the command did.
			cmd.doCmd(new BPMContext(context));
			// Committed only when the command completes without throwing.
			context.commit();
		} catch (Throwable e) {
			// The original Throwable is rethrown after the rollback, so callers see the command's
			// own failure.
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			// Closing in finally releases the context on both the success and the failure path.
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * Returns whatever LoadWorkitemInfoCmd produced, untyped. The read still runs inside a
	 * committed transaction, like the writing calls.
	 */
	@Override
	public Object downloadWorkitemInfo(Long WID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// Assigned only after doCmd returns, so the return value is the command's result. If doCmd
		// throws, the exception propagates and the method does not return at all.
		Object ret = null;

		try {
			LoadWorkitemInfoCmd cmd = new LoadWorkitemInfoCmd(WID);
			ret = cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return ret;
	}

	/**
	 * The workitem info string and the document go to the command unchanged. Reading and checking
	 * them is left to CommitWorkitemCmd.
	 */
	@Override
	public void commitWorkitem(String workitemInfo, Document doc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			CommitWorkitemCmd cmd = new CommitWorkitemCmd(workitemInfo, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

	}

	/**
	 * No context or transaction is opened, and the VE is not cloned. Any failure from the meta
	 * factory reaches the caller with no rollback step.
	 */
	@Override
	public MetaProcess downloadProcessDefinition(String processKey, int verID) throws Throwable {
		return ve.getMetaFactory().getProcessDefinationBy(processKey, verID);
	}
	
	/**
	 * Like downloadProcessDefinition, this goes straight to the meta factory, so this proxy does
	 * no commit, rollback or close around the update.
	 */
	@Override
	public void updateProcessDefinition(String processKey, int verID) throws Throwable {
		ve.getMetaFactory().updateProcessDefination(processKey, verID);
	}

	@Override
	public TransBPMGraph downloadProcessGraph(String processKey, int verID, long OID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// Created before the try block and returned only after fromJSON and commit succeed. On a
		// failure the exception propagates, so a partly filled graph is not returned.
		TransBPMGraph transBPMGraph = new TransBPMGraph();

		try {
			// All three setters run before doCmd reads them. OID is a primitive long here, so a
			// null value cannot reach this command.
			DownloadProcessGraphCmd cmd = new DownloadProcessGraphCmd();
			cmd.setProcessKey(processKey);
			cmd.setVerID(verID);
			cmd.setOID(OID);
			// Throws ClassCastException, which leads to a rollback, if the command returns
			// something other than a JSONObject.
			JSONObject graphJSON = (JSONObject) cmd.doCmd(new BPMContext(context));
			// Inside the try block, so a failure while parsing the JSON also rolls the transaction
			// back.
			transBPMGraph.fromJSON(graphJSON);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return transBPMGraph;
	}

	/**
	 * Follows downloadProcessGraph: the command's JSONObject is parsed into a new TransBPMPath.
	 * The OID is a boxed Long, and it is handed to the setter even when null.
	 */
	@Override
	public TransBPMPath loadProcessPath(Long OID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		TransBPMPath transBPMPath = new TransBPMPath();

		try {
			LoadProcessPathCmd cmd = new LoadProcessPathCmd();
			cmd.setOID(OID);
			// A result that is not a JSONObject throws ClassCastException here, which rolls back
			// like any other failure.
			JSONObject graphJSON = (JSONObject) cmd.doCmd(new BPMContext(context));
			transBPMPath.fromJSON(graphJSON);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return transBPMPath;
	}

	/**
	 * Both arguments are boxed and passed to the constructor unchecked. How a null instance or
	 * state index is treated depends on InverseStateCmd.
	 */
	@Override
	public void inverseState(Long instanceID, Integer stateIndex) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			InverseStateCmd cmd = new InverseStateCmd(instanceID, stateIndex);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

	}

	@Override
	public void rollbackToWorkitem(Long WID, Boolean logicCheck) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// The Boolean logicCheck is passed as is, so null reaches the command rather than
			// being turned into false here.
			RollbackToWorkitemCmd cmd = new RollbackToWorkitemCmd(WID, logicCheck);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * All nine arguments are copied onto the command before it runs. Whether endTime is used
	 * alongside alwaysValid is decided by AddDelegateDataCmd.
	 */
	public void addDelegateData(Integer delegateType, Long srcOperatorID, Long tgtOperatorID, Integer objectType,
			String objectKey, String nodeKey, Date startTime, boolean alwaysValid, Date endTime) throws Throwable {
		// Nothing is checked before the context is built. Each setter takes its argument
		// unchanged, including null dates or IDs.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			AddDelegateDataCmd cmd = new AddDelegateDataCmd();
			cmd.setDelegateType(delegateType);
			cmd.setSrcOperatorID(srcOperatorID);
			cmd.setTgtOperatorID(tgtOperatorID);
			cmd.setObjectType(objectType);
			cmd.setObjectKey(objectKey);
			cmd.setNodeKey(nodeKey);
			cmd.setStartTime(startTime);
			cmd.setAlwaysValid(alwaysValid);
			cmd.setEndTime(endTime);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * The delegate ID is set on the command before it runs. The delete is committed only if
	 * DeleteDelegateDataCmd returns normally.
	 */
	public void deleteDelegateData(Long delegateID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			DeleteDelegateDataCmd cmd = new DeleteDelegateDataCmd();
			cmd.setDelegateID(delegateID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void restartInstance(Long instanceID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			RestartInstanceCmd cmd = new RestartInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/**
	 * Same sequence as restartInstance, using KillInstanceCmd with the instance ID set before
	 * doCmd.
	 */
	public void killInstance(Long instanceID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			KillInstanceCmd cmd = new KillInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void batchCommitWorkitem(List<Long> OIDList, int result, String userInfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			BatchCommitWorkitemCmd cmd = new BatchCommitWorkitemCmd();
			// result goes to setBinaryResult unchanged. Its meaning is left to
			// BatchCommitWorkitemCmd.
			cmd.setBinaryResult(result);
			cmd.setUserInfo(userInfo);
			// The list is copied into a new ArrayList before it reaches the command. Later changes
			// to the caller's list do not affect the command. A null list throws
			// NullPointerException inside the try block, so the context is still rolled back and
			// closed.
			cmd.setWIDList(new ArrayList<Long>(OIDList));
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void batchCommitWorkitemByWID(List<Long> WIDList, int result, String userInfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			BatchCommitWorkitemByWIDCmd cmd = new BatchCommitWorkitemByWIDCmd();
			cmd.setBinaryResult(result);
			cmd.setUserInfo(userInfo);
			// Unlike batchCommitWorkitem, the caller's own list object is handed to the command,
			// with no copy.
			cmd.setWIDList(WIDList);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void updateDelegateDataState(Long delegateID, Boolean onUse) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			UpdateDelegateDataStateCmd cmd = new UpdateDelegateDataStateCmd();
			cmd.setDelegateID(delegateID);
			// onUse is a Boolean and reaches the command unchanged, including null.
			cmd.setOnUse(onUse);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void restartInstanceByOID(Long OID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			RestartInstanceByOIDCmd cmd = new RestartInstanceByOIDCmd();
			cmd.setOID(OID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public boolean isInstanceStarted(Long OID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// Replaced only after getBoolean succeeds. So when the method returns, the value came from
		// the command's "result" entry.
		boolean started = false;

		try {
			IsInstanceStartedCmd cmd = new IsInstanceStartedCmd();
			cmd.setOID(OID);
			JSONObject json = (JSONObject) cmd.doCmd(new BPMContext(context));
			// JSONObject.getBoolean throws if "result" is missing or not a boolean. The exception
			// rolls back the transaction and propagates, so a failure is never reported as false.
			started = json.getBoolean("result");
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return started;
	}

	@Override
	public void batchStateAction(String processKey, String actionNodeKey, List<Long> WIDList, int result,
			String userInfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			BatchStateActionCmd cmd = new BatchStateActionCmd();
			cmd.setActionNodeKey(actionNodeKey);
			// The WID list goes to setOIDTreeSet unchanged. All five setters must run before
			// doCmd, which reads them; their order among themselves does not matter here.
			cmd.setOIDTreeSet(WIDList);
			cmd.setUserInfo(userInfo);
			cmd.setBinaryResult(result);
			cmd.setProcessKey(processKey);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void registerAttachment(Long OID, String key, Long AttachmentOID, String attachmentInfo,
			String attachmentPara) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// The five attachment arguments are copied onto the command one by one, unchecked. The
			// registration is committed only if doCmd returns normally.
			RegisterAttachmentCmd cmd = new RegisterAttachmentCmd();
			cmd.setOID(OID);
			cmd.setKey(key);
			cmd.setAttachmentOID(AttachmentOID);
			cmd.setAttachmentInfo(attachmentInfo);
			cmd.setAttachmentPara(attachmentPara);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void endInstance(Long instanceID, String userinfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// The instance ID and user info are set before doCmd. A throw from either setter or
			// from the command rolls back and propagates.
			EndInstanceCmd cmd = new EndInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.setUserinfo(userinfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void reviveInstance(Long instanceID, String userinfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// Same shape as endInstance, using ReviveInstanceCmd.
			ReviveInstanceCmd cmd = new ReviveInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.setUserinfo(userinfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void distributeWorkitem(Long WID, Long optID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// The work item and operator IDs go to the constructor. There is no separate setter
			// step, unlike the delegate and batch commands.
			DistributeWorkitemCmd cmd = new DistributeWorkitemCmd(WID, optID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void batchDistributeWorkitem(ArrayList<Long> WIDList, Long operatorID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			BatchDistributeWorkitemCmd cmd = new BatchDistributeWorkitemCmd();
			cmd.setOperatorID(operatorID);
			// The ArrayList is passed straight to the command without a copy, so the command works
			// on the caller's list.
			cmd.setWIDList(WIDList);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void cancelDistributeWorkitem(Long WID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// Only the work item ID is needed. The cancellation commits as its own transaction,
			// apart from any earlier distributeWorkitem call.
			CancelDistributeWorkitemCmd cmd = new CancelDistributeWorkitemCmd(WID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void pauseInstance(Long WID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// The argument named WID goes to PauseInstanceCmd's constructor unchanged. Which
			// record it identifies is decided by that command.
			PauseInstanceCmd cmd = new PauseInstanceCmd(WID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void Resume(Long WID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// Mirrors pauseInstance, using ResumeCmd with the same single argument.
			ResumeCmd cmd = new ResumeCmd(WID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void transferToNode(String workitemInfo, Document doc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			// Same argument pair and sequence as commitWorkitem, but run through
			// TransferToNodeCmd.
			TransferToNodeCmd cmd = new TransferToNodeCmd(workitemInfo, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public DataTable getValidNodes(Integer nodeID, String processKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// The empty table is only a starting value. On success it is replaced by the command's
		// result, which is returned even if null, since casting null succeeds. On failure the
		// exception propagates instead.
		DataTable table = new DataTable();

		try {
			// The command's other arguments keep their defaults: no instance, the deep search, the
			// deployed version.
			GetValidNodesCmd cmd = new GetValidNodesCmd(nodeID, processKey, 0, false, -1);
			// A result that is not a DataTable throws ClassCastException inside the try block, so
			// the transaction is rolled back.
			table = (DataTable) cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return table;
	}

	@Override
	public DataTable getNextNodeParticipator(Long workitemID, String processKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		// As in getValidNodes, this initial table is overwritten by the command's result before
		// any return.
		DataTable table = new DataTable();

		try {
			// Built from the context that is committed, rolled back and closed below.
			GetNextNodeParticipatorCmd cmd = new GetNextNodeParticipatorCmd(context, workitemID, processKey);
			table = (DataTable) cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

		return table;
	}

	public void dirStartInstance(Long instanceID, Integer auditResult, Document doc) throws Throwable {
		// The document, instance ID and boxed audit result are set on the command before doCmd. A
		// null audit result reaches the command unchanged.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());

		try {
			DirStartInstanceCmd cmd = new DirStartInstanceCmd();
			cmd.setDoc(doc);
			cmd.setInstanceID(instanceID);
			cmd.setAuditResult(auditResult);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
}
