/*
 * Runs a multi-person audit node by creating one workitem per participant, either all at once or
 * one at a time along a stored operator order, and then deciding when the node ends and with what
 * result. createWorkitem dispatches on the context's operation type (0 commit, 1 return, 2
 * transit). Each round of workitems is tagged with the node's count seed, which commit and return
 * advance. checkAndCreateNodeParticipator stores the operator list that in-order mode later walks
 * with getNextOperator. updateWorkitem then creates the next in-order workitem, waits for open
 * parallel ones, or sets the node result, clears the stored list and calls output.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IMultiAuditHandler;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class ExecMultiAudit extends ExecAudit implements IMultiAuditHandler {
	private MetaMultiAudit multiAudit = null;

	public ExecMultiAudit(VirtualInstance instance, MetaNode metaNode, NodeFactoryProxy factoryProxy) throws BPMError {
		super(instance, metaNode, factoryProxy);
		this.multiAudit = (MetaMultiAudit) metaNode;
	}

	@Override
	protected void createWorkitem(BPMContext env) throws Throwable {
		ArrayList<ParticipatorData> participator = checkAndCreateNodeParticipator(env);

		// With no participants the node fails with error 2 naming the caption, unless auto-ignore
		// is set; then output runs directly and no workitem is made.
		if ((participator == null) || (participator.size() == 0)) {
			if (!this.multiAudit.isAutoIgnoreNoParticipator()) {
				throw BPMError.getBPMError(null, 2, new Object[] { this.node.getCaption() });
			}

			super.output(env);
			return;
		}

		// Operation types other than 0, 1 and 2 create nothing.
		if (env.getOperationType() == 0)
			createWorkitemForCommit(env, participator);
		else if (env.getOperationType() == 1)
			createWorkitemForReturn(env, participator);
		else if (env.getOperationType() == 2)
			createWorkitemForTransit(env, participator);
	}

	private void createWorkitemForCommit(BPMContext env, ArrayList<ParticipatorData> participator) throws Throwable {
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());
		int countSeed = nodeData.getCountSeed();

		// These are the workitems of the current round, identified by the current count seed.
		TreeSet iDs = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), countSeed);

		if (!iDs.isEmpty())
			for (Long id : (TreeSet<Long>) iDs) {
				RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(env, id);
				// Only workitems still in state 1 from the previous round are marked deleted, in
				// both the workitem data and the instance's workitem info, so a recommit leaves
				// none of them open.
				if (workitemData.getWorkitemState() == 1) {
					workitemData.setDeleted();
					this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(id.longValue()).setDeleted();
				}
			}

		// The seed is advanced after the cleanup so the new workitems form a fresh round separate
		// from the IDs collected above.
		int newSeed = nodeData.applyNewSeed();
		// In order, only the first participant gets a workitem now; updateWorkitem reaches the
		// rest through getNextOperator.
		if (this.multiAudit.isInOrder()) {
			ParticipatorData pd = PPUtil.calParticipator(participator.get(0), env).get(0);
			ArrayList destList = new ArrayList();
			destList.add(pd);
			createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), newSeed);
		} else {
			// In parallel, each resolved participant gets a separate single-element list, hence
			// one workitem per person, all under the same new seed.
			participator = PPUtil.calParticipattor(participator, env);

			for (Iterator it = participator.iterator(); it.hasNext();) {
				ParticipatorData pd = (ParticipatorData) it.next();
				ArrayList destList = new ArrayList();
				destList.add(pd);
				createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), newSeed);
			}
		}
	}

	private void createWorkitemForReturn(BPMContext env, ArrayList<ParticipatorData> participator) throws Throwable {
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());
		long backSiteOpt = env.getBackSiteOpt();
		// Without a back-site operator, a return is handled as a fresh commit with transit
		// disabled.
		if (backSiteOpt <= 0L) {
			env.setAllowTransit(false);
			createWorkitemForCommit(env, participator);
		} else {
			participator = PPUtil.calParticipattor(participator, env);
			boolean bool = false;
			for (ParticipatorData pd : participator) {
				// The back-site operator must be among the resolved participants, otherwise error
				// 27; the new round then holds only that operator's workitem.
				if (pd.getOperatorID().longValue() == backSiteOpt) {
					bool = true;
					break;
				}
			}
			if (bool) {
				int newSeed = nodeData.applyNewSeed();
				ArrayList destList = new ArrayList();
				destList.add(new ParticipatorData(Long.valueOf(backSiteOpt)));
				createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), newSeed);
			} else {
				throw BPMError.getBPMError(env.getEnv(), 27, new Object[0]);
			}
		}
	}

	private void createWorkitemForTransit(BPMContext env, ArrayList<ParticipatorData> participator) throws Throwable {
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());
		int countSeed = nodeData.getCountSeed();
		TreeSet ids = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), countSeed);
		// Transit needs workitems in the current round and the transit workitem among them; either
		// failure raises error 28.
		if (ids.isEmpty()) {
			throw BPMError.getBPMError(env.getEnv(), 28, new Object[0]);
		}

		if (!ids.contains(Long.valueOf(env.getTransitData().getWorkitemID()))) {
			throw BPMError.getBPMError(env.getEnv(), 28, new Object[0]);
		}

		long wid = env.getTransitData().getWorkitemID();
		RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(env, wid);
		// Marking the original workitem as returned makes updateWorkitem treat it as not complete.
		workitemData.setAlreadyReturn(true);
		ParticipatorData pd = null;
		long operatorID = 0L;
		// The source operator is used when positive, otherwise the workitem's own operator.
		if (workitemData.getSrcOperatorID() > 0L) {
			operatorID = workitemData.getSrcOperatorID();
		} else {
			operatorID = workitemData.getOperatorID();
		}

		pd = PPUtil.calParticipator(new ParticipatorData(operatorID), env).get(0);
		ArrayList destList = new ArrayList();
		destList.add(pd);

		// The current seed is reused, so the new workitem joins the open round instead of starting
		// one.
		createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), countSeed);
	}

	@Override
	protected ArrayList<ParticipatorData> checkAndCreateNodeParticipator(BPMContext env) throws Throwable {
		super.checkAndCreateNodeParticipator(env);

		// The superclass result is ignored; participants are recomputed from this node's own
		// participator collection.
		ArrayList<ParticipatorData> participator = PPUtil.calSrcParticipator(this.multiAudit.getParticipatorCollection(), env);

		ArrayList operatorIDs = new ArrayList();
		for (ParticipatorData pd : participator) {
			operatorIDs.add(pd.getOperatorID());
		}

		// An empty list stores nothing, leaving no order for getNextOperator to walk.
		if (operatorIDs.size() > 0) {
			this.instance.getInstanceData().getNodeParticipator().createAndSort(getID(), operatorIDs);
		}
		return participator;
	}

	@Override
	public void updateWorkitem(BPMContext env) throws Throwable {
		preHandlerInputData(env);

		updateUserTaskWorkitem(env);

		Workitem updateWorkitem = env.getUpdateWorkitem();
		Long workitemID = updateWorkitem.getWorkItemID();

		// Transit (type 2) skips result calculation and goes straight to clearing the stored list
		// and output.
		if (env.getOperationType() != 2) {
			RNode nodeData;
			int completed;
			
			if (!this.multiAudit.isInOrder()) {
				// In parallel mode a rejection (result 0) combined with a back site,
				// deny-to-last-node or a deny node key ends the node at once through
				// countersinReturnOut, without waiting for the others.
				if ((updateWorkitem.getAuditResult() == 0)
						&& ((env.getBackSite() > 0) || (this.multiAudit.isDenyToLastNode()) || (!StringUtil.isEmptyStr(this.multiAudit.getDenyNodeKey())))) {
					countersinReturnOut(env);
					return;
				}

				boolean allWorkItemComplete = true;
				boolean anyNegative = false;
				int seed = this.instance.getInstanceData().getNode().getNodeData(getID()).getCountSeed();
				TreeSet ids = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), seed);

				TreeSet<Long> tmpIDs = filter(env, ids);
				for (Long workitemID2 : tmpIDs) {
					RWorkitem workitem = this.instance.getWorkitemData().getWorkitemData(env, workitemID2);
					if (workitem.getAuditResult() == 0) {
						anyNegative = true;
					}
					// Any workitem not in state 2, or already returned, stops the scan and leaves
					// the node waiting. Example: three finished workitems, one with result 0, give
					// completed 0.
					if ((workitem.getWorkitemState() != 2) || (workitem.isAlreadyReturn())) {
						allWorkItemComplete = false;
						break;
					}
				}
				if (!allWorkItemComplete) {
					return;
				}

				nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());

				completed = anyNegative ? 0 : 1;
			} else {
				// In order, an approval (1) passes to the next operator in the stored order,
				// creating a workitem in the same round and returning; a next operator of 0 or
				// less means the last person approved, so the result is 1.
				if (updateWorkitem.getAuditResult() == 1) {
					RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(env, workitemID);
					long operatorID;
					if (workitemData.getSrcOperatorID() > 0L) {
						operatorID = workitemData.getSrcOperatorID();
					} else {
						operatorID = workitemData.getOperatorID();
					}
					long nextOperator = this.instance.getInstanceData().getNodeParticipator().getNextOperator(getID(), operatorID);

					if (nextOperator > 0L) {
						int seed = this.instance.getInstanceData().getNode().getNodeData(getID()).getCountSeed();

						ParticipatorData pd = PPUtil.calParticipator(new ParticipatorData(Long.valueOf(nextOperator)), env).get(0);

						ArrayList destList = new ArrayList();
						destList.add(pd);

						createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), seed);
						return;
					}
					nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());

					completed = 1;
				} else {
					// Any other in-order result ends the node at once with that result.
					nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());

					completed = updateWorkitem.getAuditResult();
				}
			}

			nodeData.setResult(completed);
		}
		// The stored order is removed before output so a later round starts from a fresh list.
		this.instance.getInstanceData().getNodeParticipator().deleteByNodeID(getID());

		output(env);
	}

	// Keeps one workitem per operator (the source operator when the workitem was delegated)
	private TreeSet<Long> filter(BPMContext env, TreeSet<Long> workitemIDs) throws Throwable {
		HashMap<Long, Long> ret = new HashMap<Long, Long>();
		for (Long workitemID : workitemIDs) {
			RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(env, workitemID);

			long operatorID;
			if (workitemData.getSrcOperatorID() > 0L) {
				operatorID = workitemData.getSrcOperatorID();
			} else {
				operatorID = workitemData.getOperatorID();
			}
			// Both branches store the entry, so for each operator the workitem with the highest
			// ID, last in ascending TreeSet order, is the one kept.
			if ((!ret.containsKey(operatorID)) || (workitemData.isAlreadyReturn())) {
				ret.put(operatorID, workitemID);
			} else
				ret.put(operatorID, workitemID);
		}

		return new TreeSet<Long>(ret.values());
	}

	@Override
	public void addParticipatorAndCreateWorkitem(BPMContext env, ArrayList<Long> operatorIDs, Boolean insert) throws Throwable {
		super.addParticipatorAndCreateWorkitem(env, operatorIDs, insert);
		ArrayList<ParticipatorData> list = new ArrayList<ParticipatorData>();
		for (Long id : operatorIDs) {
			list.add(new ParticipatorData(id));
		}

		// With no operators given, only the superclass handling runs.
		if (list.size() == 0) {
			return;
		}
		// insert is given the current user's ID along with the new operators; append receives only
		// the operators.
		if (insert.booleanValue()) {
			this.instance.getInstanceData().getNodeParticipator().insert(getID(), env.getCurUserID(), operatorIDs);
		} else {
			this.instance.getInstanceData().getNodeParticipator().append(getID(), operatorIDs);
		}

		int seed = this.instance.getInstanceData().getNode().getNodeData(getID()).getCountSeed();
		// In order, the added operators only join the stored list and get workitems later through
		// getNextOperator.
		if (!this.multiAudit.isInOrder()) {
			// The active node is set before participants are resolved against the context.
			env.setActiveNode(this);
			list = PPUtil.calParticipattor(list, env);

			for (Iterator it = list.iterator(); it.hasNext();) {
				ParticipatorData pd = (ParticipatorData) it.next();
				ArrayList destList = new ArrayList();
				destList.add(pd);
				createWorkitem(env, destList, this, this.multiAudit.getCreateTrigger(), seed);
			}
		}
	}

	/**
	 * Creates a new token with node ID 0, keeping any existing tokens, and records the updated
	 * workitem's ID on the node data.
	 */
	public void dealTokenInReturnBack(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		VTToken token = this.instance.getInstanceData().getToken();
		int id = this.instance.applyNewTokenID();
		token.createNewToken(id, 0);
		bpmContext.setActiveTokenID(id);

		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(getID());
		nodeData.setWorkitemID(bpmContext.getUpdateWorkitem().getWorkItemID());
	}
}
