/*
 * Serves the business-process interface by turning each request into a BPM command run against a
 * middle-tier context built from a clone of the held VE. Nearly every method follows the same
 * sequence: clone the VE into a fresh DefaultContext, build and configure a command, run it
 * through a BPMContext wrapping that context, and commit. On any Throwable the method rolls back
 * and rethrows, and it closes the context in finally. Some operations use typed command objects;
 * others go through runBPMCmd, which hands a command name and a string-keyed parameter map to
 * BPMService. The methods share no state except the VE, which is cloned for every context.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.service.cmd.AddDelegateDataCmd;
import com.vellelia.yes.bpm.service.cmd.BatchCommitWorkitemByWIDCmd;
import com.vellelia.yes.bpm.service.cmd.BPMService;
import com.vellelia.yes.common.struct.StringHashMap;
import org.json.JSONArray;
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
import com.vellelia.yes.bpm.service.cmd.ForcibleMoveCmd;
import com.vellelia.yes.bpm.service.cmd.GetNextNodeParticipatorCmd;
import com.vellelia.yes.bpm.service.cmd.GetValidNodesCmd;
import com.vellelia.yes.bpm.service.cmd.RebindInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.InverseStateCmd;
import com.vellelia.yes.bpm.service.cmd.IsInstanceStartedCmd;
import com.vellelia.yes.bpm.service.cmd.IsTransitCmd;
import com.vellelia.yes.bpm.service.cmd.KillInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.LoadProcessPathCmd;
import com.vellelia.yes.bpm.service.cmd.LoadWorkitemInfoCmd;
import com.vellelia.yes.bpm.service.cmd.PauseInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.RefuseToOperatorCmd;
import com.vellelia.yes.bpm.service.cmd.RegisterAttachmentCmd;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceByOIDCmd;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.ResumeCmd;
import com.vellelia.yes.bpm.service.cmd.ReviveInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.RollbackToWorkitemCmd;
import com.vellelia.yes.bpm.service.cmd.StartInstanceCmd;
import com.vellelia.yes.bpm.service.cmd.TransferToNodeCmd;
import com.vellelia.yes.bpm.service.cmd.UpdateDelegateDataStateCmd;
import com.vellelia.yes.bpm.service.cmd.UpdateProcessDefinationCmd;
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

public class MidBPMServiceProxy implements IBPMServiceProxy {
	
	/**
	 * Set once at construction and only read afterwards. It is either cloned to seed a per-call
	 * context or asked directly for process metadata.
	 */
	private VE ve = null;
	/**
	 * The clone of ve must be a MidVE, because every context-building method casts it. Another
	 * type fails with ClassCastException at the first such call, not here.
	 */
	public MidBPMServiceProxy(VE ve){
		this.ve = ve;
	}

	public void startInstance(final String formKey, final Long OID, final String processKey,
			final Document doc) throws Throwable {

		// A fresh context per call gives each operation its own transaction. The commit makes the
		// command's writes durable only after it succeeded, and the catch undoes partial writes
		// before rethrowing.
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			StartInstanceCmd cmd = new StartInstanceCmd(formKey, OID, processKey, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			// The context is built before the try, so a failure while constructing it propagates
			// directly without reaching this rollback.
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				// Closing in finally releases the context on both the commit path and the rollback
				// path.
				context.close();
			}
		}
	}
	
	public Object downloadWorkitemInfo(Long WID) throws Throwable{
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			LoadWorkitemInfoCmd cmd = new LoadWorkitemInfoCmd(WID);
			// The result is captured before the commit so it can be returned once the transaction
			// ends. If commit throws, the result is dropped and the catch rolls back.
			Object result =  cmd.doCmd(new BPMContext(context));
			context.commit();
			return result;
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	
	public void commitWorkitem(String workitemInfo, Document doc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// The workitem description arrives as a string and is handed unchanged, with the
			// document, to the command's constructor.
			CommitWorkitemCmd cmd = new CommitWorkitemCmd(workitemInfo, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public MetaProcess downloadProcessDefinition(String processKey,
			int verID) throws Throwable {
		// Reads the definition straight from the VE's metadata factory without opening a context,
		// so no commit, rollback or close is involved and failures propagate directly.
		return ve.getMetaFactory().getProcessDefinationBy(processKey, verID);
	}

	public void updateProcessDefinition(String processKey, int verID)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			UpdateProcessDefinationCmd cmd = new UpdateProcessDefinationCmd();
			// The command is built with no arguments, so key and version must be set through
			// setters before doCmd runs.
			cmd.setProcessKey(processKey);
			cmd.setVer(verID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public TransBPMGraph downloadProcessGraph(String processKey, int verID, long OID)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		// The graph object is created up front and filled from JSON only once the command returns
		// a non-null object.
		TransBPMGraph graph = new TransBPMGraph();
		try {
			DownloadProcessGraphCmd cmd = new DownloadProcessGraphCmd();
			cmd.setProcessKey(processKey);
			cmd.setVerID(verID);
			cmd.setOID(OID);
			// doCmd returns Object. A result of another type throws ClassCastException here, which
			// the catch rolls back and rethrows.
			JSONObject jgraph = (JSONObject) cmd.doCmd(new BPMContext(context));
			// Returning null from inside the try skips the commit, while the finally block still
			// closes the context.
			if(jgraph==null){
				return null;
			}
			graph.fromJSON(jgraph);
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return graph;
	}

	public TransBPMPath loadProcessPath(Long OID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		TransBPMPath info = new TransBPMPath();
		try {
			LoadProcessPathCmd cmd = new LoadProcessPathCmd();
			cmd.setOID(OID);
			// The cast and the fill both run inside the try, so a non-JSON result or a failed fill
			// is rolled back before reaching the caller.
			JSONObject jinfo = (JSONObject) cmd.doCmd(new BPMContext(context));
			info.fromJSON(jinfo);
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return info;
	}

	public void inverseState(Long instanceID, Integer stateIndex) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			InverseStateCmd cmd = new InverseStateCmd(instanceID, stateIndex);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	
	
	public void rollbackToWorkitem(Long WID, Boolean logicCheck) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			RollbackToWorkitemCmd cmd = new RollbackToWorkitemCmd(WID, logicCheck);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	/** As the other addDelegateData, with the user's note kept in the delegation log. */
	public void addDelegateData(Integer delegateType, Long srcOperatorID, Long tgtOperatorID, Integer objectType,
			String objectKey, String nodeKey, Date startTime, boolean alwaysValid, Date endTime, String userInfo) throws Throwable {
		// Every value is turned into a string before going into the map. Integers and longs use
		// toString, dates become milliseconds since the epoch (a Date one second after the epoch
		// becomes "1000"), and the flag becomes "true" or "false". A null endTime stays null.
		// Unboxing a null delegateType, srcOperatorID, tgtOperatorID or objectType, or a null
		// startTime, throws NullPointerException before any context is opened.
		runBPMCmd("AddDelegateData", new Object[][] { { "delegateType", Integer.toString(delegateType) },
				{ "srcOperatorID", Long.toString(srcOperatorID) }, { "tgtOperatorID", Long.toString(tgtOperatorID) },
				{ "objectType", Integer.toString(objectType) }, { "objectKey", objectKey }, { "nodeKey", nodeKey },
				{ "startTime", Long.toString(startTime.getTime()) }, { "alwaysValid", Boolean.toString(alwaysValid) },
				{ "endTime", endTime == null ? null : Long.toString(endTime.getTime()) }, { "userInfo", userInfo } });
	}

	public void addDelegateData(Integer delegateType, Long srcOperatorID,
			Long tgtOperatorID, Integer objectType, String objectKey, String nodeKey,
			Date startTime, boolean alwaysValid, Date endTime) throws Throwable {
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// This overload sets typed values on AddDelegateDataCmd directly, whereas the overload
			// with userInfo sends strings by command name through runBPMCmd. Here endTime reaches
			// its setter unchanged, even when null.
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
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void deleteDelegateData(Long delegateID) throws Throwable {
		// Delegates with a null userInfo, so both overloads go through the same command.
		deleteDelegateData(delegateID, null);
	}

	public void deleteDelegateData(Long delegateID, String userInfo) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			DeleteDelegateDataCmd cmd = new DeleteDelegateDataCmd();
			cmd.setDelegateID(delegateID);
			cmd.setUserInfo(userInfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void restartInstance(Long instanceID) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// The instance is addressed by its ID. restartInstanceByOID below does the same
			// through a separate command addressed by OID.
			RestartInstanceCmd cmd = new RestartInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void killInstance(Long instanceID, String userInfo) throws Throwable {
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			KillInstanceCmd cmd = new KillInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.setUserinfo(userInfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	public void batchCommitWorkitem(final List<Long> OIDList,
			final int result, final String userInfo) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			BatchCommitWorkitemCmd cmd = new BatchCommitWorkitemCmd();
			cmd.setBinaryResult(result);
			cmd.setUserInfo(userInfo);
			// The IDs arrive as OIDList and are copied into a new ArrayList for setWIDList, so
			// later changes to the caller's list do not reach the command. A null list throws
			// NullPointerException here, inside the try, so the context is rolled back and closed.
			cmd.setWIDList(new ArrayList<Long>(OIDList));
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	
	public void batchCommitWorkitemByWID(List<Long> WIDList, int result, String userInfo) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			BatchCommitWorkitemByWIDCmd cmd = new BatchCommitWorkitemByWIDCmd();
			cmd.setBinaryResult(result);
			cmd.setUserInfo(userInfo);
			// The command receives the caller's list object itself, unlike batchCommitWorkitem,
			// which copies it.
			cmd.setWIDList(WIDList);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void updateDelegateDataState(Long delegateID, Boolean onUse)
			throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			UpdateDelegateDataStateCmd cmd = new UpdateDelegateDataStateCmd();
			cmd.setDelegateID(delegateID);
			cmd.setOnUse(onUse);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void restartInstanceByOID(Long OID) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			RestartInstanceByOIDCmd cmd = new RestartInstanceByOIDCmd();
			cmd.setOID(OID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public boolean isInstanceStarted(Long OID) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		// Starts false, but it is returned only after a successful read, since every failure
		// rethrows.
		boolean result = false;
		try {
			IsInstanceStartedCmd cmd = new IsInstanceStartedCmd();
			cmd.setOID(OID);
			// The command answers with a JSON object whose "result" key holds the flag. org.json's
			// getBoolean accepts a boolean or the strings "true" and "false" in any case, and
			// throws JSONException otherwise.
			JSONObject jresult = (JSONObject) cmd.doCmd(new BPMContext(context));
			result = jresult.getBoolean("result");
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return result;
	}

	public void batchStateAction(String processKey, String actionNodeKey, List<Long> WIDList, int result, String userInfo)
			throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			BatchStateActionCmd cmd = new BatchStateActionCmd();
			cmd.setActionNodeKey(actionNodeKey);
			// All five arguments are set before the command runs. WIDList goes to setOIDTreeSet as
			// the same list object, without a copy.
			cmd.setOIDTreeSet(WIDList);
			cmd.setUserInfo(userInfo);
			cmd.setBinaryResult(result);
			cmd.setProcessKey(processKey);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void registerAttachment(Long OID, String key, Long AttachmentOID,
			String attachmentInfo, String attachmentPara) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			RegisterAttachmentCmd cmd = new RegisterAttachmentCmd();
			cmd.setOID(OID);
			cmd.setKey(key);
			cmd.setAttachmentOID(AttachmentOID);
			cmd.setAttachmentInfo(attachmentInfo);
			cmd.setAttachmentPara(attachmentPara);
			
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void endInstance(Long instanceID, String userinfo)
			throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			EndInstanceCmd cmd = new EndInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.setUserinfo(userinfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void reviveInstance(Long instanceID, String userinfo)
			throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// Same setup as endInstance, with ReviveInstanceCmd in place of EndInstanceCmd.
			ReviveInstanceCmd cmd = new ReviveInstanceCmd();
			cmd.setInstanceID(instanceID);
			cmd.setUserinfo(userinfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void distributeWorkitem(Long WID, Long optID)
			throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// Single-workitem form, with workitem and operator passed to the constructor.
			// batchDistributeWorkitem below sets a whole list on one command instead.
			DistributeWorkitemCmd cmd = new DistributeWorkitemCmd(WID,optID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void batchDistributeWorkitem(final ArrayList<Long> WIDList,
			final Long operatorID) throws Throwable {
		
		
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			BatchDistributeWorkitemCmd cmd = new BatchDistributeWorkitemCmd();
			cmd.setOperatorID(operatorID);
			// The caller's ArrayList is passed without copying. The whole batch runs in one
			// context, so a failure anywhere in the command rolls back the entire batch.
			cmd.setWIDList(WIDList);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	
	public void cancelDistributeWorkitem(Long WID) throws Throwable {

		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			CancelDistributeWorkitemCmd cmd = 
					new CancelDistributeWorkitemCmd(WID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}
	
	public void pauseInstance(Long instanceID, String userInfo)
	throws Throwable {
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			PauseInstanceCmd cmd = new PauseInstanceCmd(instanceID);
			cmd.setUserinfo(userInfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	
	public void Resume(Long instanceID, String userInfo)
	throws Throwable {
	
		DefaultContext context = new DefaultContext((MidVE)ve.clone());
		try {
			// Same setup as pauseInstance, with ResumeCmd in place of PauseInstanceCmd.
			ResumeCmd cmd = new ResumeCmd(instanceID);
			cmd.setUserinfo(userInfo);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void transferToNode(String workitemInfo, Document doc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			// Same shape as commitWorkitem: a string description plus a document, passed through
			// the constructor.
			TransferToNodeCmd cmd = new TransferToNodeCmd(workitemInfo, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}	
	}

	public DataTable getValidNodes(Integer nodeID, String processKey,
			long instanceID, boolean ignoreDeep) throws Throwable {
		// Passes -1 as the version, so callers that give no version get the behaviour described on
		// the five-argument overload.
		return getValidNodes(nodeID, processKey, instanceID, ignoreDeep, -1);
	}

	/** version -1: the process version of the instance. */
	public DataTable getValidNodes(Integer nodeID, String processKey,
			long instanceID, boolean ignoreDeep, int version) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		DataTable dt = new DataTable();
		try {
			GetValidNodesCmd cmd = new GetValidNodesCmd(nodeID, processKey,
					instanceID, ignoreDeep, version);
			// The empty table created above is replaced by the command's result, which is null if
			// doCmd returns null. The empty table is never returned, because failures rethrow.
			dt = (DataTable) cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return dt;
	}

	public DataTable getNextNodeParticipator(Long workitemID,
			String processKey) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		DataTable dt = new DataTable();
		try {
			GetNextNodeParticipatorCmd cmd = new GetNextNodeParticipatorCmd(
					context, workitemID, processKey);
			dt = (DataTable) cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
		return dt;
	}

	public void dirStartInstance(Long instanceID, Integer auditResult,
			Document doc) throws Throwable {
		// Defaults keepParts to true.
		dirStartInstance(instanceID, auditResult, doc, true);
	}

	public void dirStartInstance(Long instanceID, Integer auditResult,
			Document doc, boolean keepParts) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			DirStartInstanceCmd cmd = new DirStartInstanceCmd();
			// The document, instance, audit result and keep-parts flag are all set before the command runs.
			cmd.setDoc(doc);
			cmd.setInstanceID(instanceID);
			cmd.setAuditResult(auditResult);
			cmd.setKeepParts(keepParts);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void RefuseToOperator(WorkitemInfo info, long operatorID)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			RefuseToOperatorCmd cmd = new RefuseToOperatorCmd();
			// The WorkitemInfo object is set as given, together with the operator ID, before the
			// command runs.
			cmd.setWorkiteminfo(info);
			cmd.setOperatorID(operatorID);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	public void forcibleMove(long instanceID, int srcNode, int tgtNode)
			throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			ForcibleMoveCmd cmd = new ForcibleMoveCmd();
			cmd.setInstanceID(instanceID);
			cmd.setSrcNode(srcNode);
			cmd.setTgtNode(tgtNode);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			// failures roll back the move and reach the caller
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			// The context is closed whether or not the move succeeded.
			if (context != null) {
				context.close();
			}
		}
		
	}

	public boolean isTransit(Long WID) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		boolean result = false;
		try {
			IsTransitCmd cmd = new IsTransitCmd();
			cmd.setWorkitemID(WID);
			context.commit();
			// The commit runs before the command here, so the command's own work happens after it.
			// The finally block then rolls back and closes the context.
			JSONObject jresult = (JSONObject) cmd.doCmd(new BPMContext(context));
			// Any failure, including a missing "result" key, is thrown to the caller.
			result = jresult.getBoolean("result");
		} catch (Throwable ex) {
			// any failure rolls back and reaches the caller
			if (context != null) {
				context.rollback();
			}
			throw ex;
		} finally {
			if (context != null) {
				context.rollback();
				context.close();
			}
		}
		
		// Reached only when the command and getBoolean both succeed, so a false here is the value
		// the command reported.
		return result;
		
	}

	public void rebindInstance(String formKey, Long oid, String processKey, Document doc) throws Throwable {
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			RebindInstanceCmd cmd = new RebindInstanceCmd(formKey, oid, processKey, doc);
			cmd.doCmd(new BPMContext(context));
			context.commit();
		} catch (Throwable ex) {
			// No null checks are needed here: the context is created before the try, so it always
			// exists when catch or finally run.
			context.rollback();
			throw ex;
		} finally {
			context.close();
		}
	}

	public void recallInstance(long instanceID, String userInfo) throws Throwable {
		// A null userInfo is sent as an empty string, and the instance ID goes in as its decimal
		// string.
		runBPMCmd("RecallInstance", new Object[][] { { "instanceID", Long.toString(instanceID) }, { "userInfo", userInfo == null ? "" : userInfo } });
	}

	public void recallInstanceByOID(long oid, String userInfo) throws Throwable {
		// Uses the same "RecallInstance" command as recallInstance, with the ID under the key
		// "OID" instead of "instanceID".
		runBPMCmd("RecallInstance", new Object[][] { { "OID", Long.toString(oid) }, { "userInfo", userInfo == null ? "" : userInfo } });
	}

	public void revokeWorkitem(long workitemID, String userInfo) throws Throwable {
		// The ID goes in under "workitemID", and a null userInfo again becomes an empty string.
		runBPMCmd("RevokeWorkitem", new Object[][] { { "workitemID", Long.toString(workitemID) }, { "userInfo", userInfo == null ? "" : userInfo } });
	}

	public void manualTransferToNode(String manualTransferInfo) throws Throwable {
		// The transfer description string goes into the map unchanged, including when it is null.
		runBPMCmd("ManualTransferToNode", new Object[][] { { "manualTransferInfo", manualTransferInfo } });
	}

	public void addParticipators(List<Long> operatorList, String curNodeKey, long curNodeID, boolean isInsert) throws Throwable {
		// Operator IDs are collected into a JSON array and sent as its string form, so operators 5
		// and 7 become "[5,7]". A null entry in the list throws NullPointerException at longValue,
		// before any context is opened.
		JSONArray operators = new JSONArray();
		for (Long operator : operatorList) {
			operators.put(operator.longValue());
		}
		// Unlike the string values, curNodeID and isInsert go in boxed as Long and Boolean, and
		// curNodeID is stored under the key "instanceID".
		runBPMCmd("AddParticipators", new Object[][] { { "operatorListStr", operators.toString() }, { "nodeKey", curNodeKey },
				{ "instanceID", curNodeID }, { "isInsert", isInsert } });
	}

	/** Runs a command of the BPM service, by name and with the arguments a client request carries, in a context of its own. */
	private Object runBPMCmd(String cmd, Object[][] args) throws Throwable {
		// Each name-addressed command gets its own context and transaction, like the typed
		// methods, and a new BPMService instance per call.
		DefaultContext context = new DefaultContext((MidVE) ve.clone());
		try {
			StringHashMap<Object> paras = new StringHashMap<Object>();
			// Each row is a pair: element 0 must be a String key and element 1 is the value, which
			// may be null. A non-String key throws ClassCastException inside the try and is rolled
			// back.
			for (Object[] arg : args) {
				paras.put((String) arg[0], arg[1]);
			}
			Object result = new BPMService().process(new BPMContext(context), cmd, paras);
			context.commit();
			// The service result is returned after the commit, though every caller in this class
			// discards it.
			return result;
		} catch (Throwable ex) {
			context.rollback();
			throw ex;
		} finally {
			context.close();
		}
	}
}
