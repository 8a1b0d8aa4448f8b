/*
 * Drives a user-task node that hands work to several participants, either all at once or one after
 * another. createWorkitem computes the participant list and stores it, sorted, in the instance's
 * node-participator table. It then branches on the operation type to commit or return handling,
 * and both of these advance the node's count seed so that new workitems belong to a fresh round.
 * When a workitem finishes, updateWorkitem either creates the next operator's workitem in ordered
 * mode or outputs the node once every workitem of the current round has state 2.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.util.ArrayList;
import java.util.TreeSet;

public class ExecMultiUserTask extends ExecUserTask {
	/**
	 * Same object as the base node, cast once so that multi-user settings such as in-order and
	 * auto-ignore can be read.
	 */
	private MetaMultiUserTask multiUserTask = null;

	public ExecMultiUserTask(VirtualInstance instance, MetaNode node,NodeFactoryProxy factoryProxy) throws BPMError {
		super(instance, node,factoryProxy);

		multiUserTask = (MetaMultiUserTask) node;
	}

	@Override
	protected void createWorkitem(BPMContext context) throws Throwable {
		// Also fills the node-participator table as a side effect; the returned list is passed
		// through PPUtil again before any workitem is made.
		ArrayList<ParticipatorData> pd = checkAndCreateNodeParticipator(context);
		if(null == pd || pd.size() == 0)
		{
			// With no participator, the node either passes straight through the parent output or
			// stops with error 2, which names the node caption.
			if(multiUserTask.isAutoIgnoreNoParticipator())
			{
				super.output(context);
				return;
			}
			else
			{					
				throw BPMError.getBPMError(null, 2, new Object[] { node.getCaption() });
			}
		}

		// operation type 0: commit, 1: return
		if(context.getOperationType() == 0)
		{
			createWorkitemForCommit(context,pd);
		}
		else if(context.getOperationType() == 1)
		{
			// Any other operation type falls through both branches and creates no workitem here.
			createWorkitemForReturn(context,pd);
		}
	}
	/**
	 * On a return, the node reopens only for the operator being returned to, in a fresh round;
	 * without a positive back-site operator it runs the commit path with transit disabled.
	 */
	private void createWorkitemForReturn(BPMContext context,ArrayList<ParticipatorData> calPd)throws Throwable
	{
		RNode rNode = instance.getInstanceData().getNode().getNodeData(getID());
		long backSiteOpt = context.getBackSiteOpt();
		if(backSiteOpt <= 0)
		{
			context.setAllowTransit(false);
			createWorkitemForCommit(context,calPd);
			return;
		}
		//返回站点计算判断一下，如果站点包含返回站点，那么就创建流程从返回的站点重新启动
		ArrayList<ParticipatorData> tmpCalPd = PPUtil.calParticipattor(calPd, context);
		boolean isFitReturn = false;
		// The return is accepted only if the back-site operator appears among the computed
		// participants; for example, with back-site 42 and computed operators 17 and 42, the loop
		// stops at 42.
		for(ParticipatorData _d : tmpCalPd)
		{
			if(_d.getOperatorID().longValue() == backSiteOpt)
			{
				isFitReturn = true;
				break;
			}
		}
		if(isFitReturn)
		{
			// Starts a new round, so the single returned workitem is tagged with a new seed.
			int newInstanceSeed = rNode.applyNewSeed();
			ArrayList<ParticipatorData> tmpList = new ArrayList<ParticipatorData>();
			tmpList.add(new ParticipatorData(Long.valueOf(backSiteOpt)));
			createWorkitem(context, tmpList, this, multiUserTask.getCreateTrigger(), newInstanceSeed);
		}
		else
		{
			// Error 27 is raised when the back-site operator is not among the computed
			// participants.
			throw BPMError.getBPMError(context.getEnv(), 27, new Object[0]);
		}
	}
	/**
	 * Clears the current round and opens a new one: pending workitems of the current seed are
	 * marked deleted, the seed is advanced, then workitems are created under the new seed.
	 */
	private void createWorkitemForCommit(BPMContext context,ArrayList<ParticipatorData> calPd)throws Throwable
	{
		RNode rNode = instance.getInstanceData().getNode().getNodeData(getID());
		int curInstanceSeed = rNode.getCountSeed();
		//删除当前循环中原来节点新增的工作项
		TreeSet<Long> workitemList = instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), curInstanceSeed);
		if(!workitemList.isEmpty())
		{
			for(Long wokritemID : workitemList)
			{
				RWorkitem rWorkitem = instance.getWorkitemData().getWorkitemData(context,wokritemID);
				int tmpState = rWorkitem.getWorkitemState();
				// Only workitems in state 1 are deleted, both in the workitem data and in the
				// instance's workitem info; workitems in other states stay.
				if(tmpState == 1)
				{
					rWorkitem.setDeleted();
					instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(wokritemID).setDeleted();
				}
			}
		}
		//更新实例循环并建立新循环下工作项
		int newInstanceSeed = rNode.applyNewSeed();
		// In ordered mode only the first participator gets a workitem now; the rest follow one by
		// one from updateWorkitem through the sorted node-participator table.
		if (multiUserTask.isInOrder()) 
		{
			// Takes only the first entry computed for the first participator; createWorkitem has
			// already rejected an empty calPd before this point.
			ParticipatorData tmpPd = PPUtil.calParticipator(calPd.get(0), context).get(0);
			ArrayList<ParticipatorData> tmpList = new ArrayList<ParticipatorData>();
			tmpList.add(tmpPd);
			createWorkitem(context, tmpList, this, multiUserTask.getCreateTrigger(), newInstanceSeed);
		} 
		else 
		{
			// Parallel mode gives each computed participant a separate workitem, all sharing the
			// new seed, so updateWorkitem can check them together.
			for (ParticipatorData tmpPd : PPUtil.calParticipattor(calPd, context)) 
			{
				ArrayList<ParticipatorData> tmpList = new ArrayList<ParticipatorData>();
				tmpList.add(tmpPd);
				createWorkitem(context, tmpList, this, multiUserTask.getCreateTrigger(), newInstanceSeed);
			}
		}
	}

	@Override
	protected ArrayList<ParticipatorData> checkAndCreateNodeParticipator(BPMContext context) throws Throwable {
		super.checkAndCreateNodeParticipator(context);

		ArrayList<ParticipatorData> pd = PPUtil.calSrcParticipator(multiUserTask.getParticipatorCollection(), context);
		ArrayList<Long> participatorIDList = new ArrayList<Long>();
		for (ParticipatorData tmpPd : pd) {
			participatorIDList.add(tmpPd.getOperatorID());
		}
		if (participatorIDList.size() > 0) 
		{
			instance.getInstanceData().getNodeParticipator().createAndSort(getID(), participatorIDList);
		}

		return pd;
	}

	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		preHandlerInputData(context);
		updateUserTaskWorkitem(context);

		// operation type 2: transfer
		if (context.getOperationType() != 2) 
		{
			if (multiUserTask.isInOrder()) 
			{
				Workitem wi = context.getUpdateWorkitem();
				RWorkitem rWi = this.instance.getWorkitemData().getWorkitemData(context, wi.getWorkItemID());

				// The source operator ID is used when positive, otherwise the operator ID, and the
				// lookup for the next operator starts from that ID.
				long operatorID = rWi.getSrcOperatorID();
				if (operatorID <= 0) {
					operatorID = rWi.getOperatorID();
				}
				long nextOpID = instance.getInstanceData().getNodeParticipator().getNextOperator(getID(), operatorID);
				// A positive next operator means the sequence is not finished, so a workitem is
				// created for that operator in the current round (the seed is read, not advanced)
				// and the node does not output.
				if (nextOpID > 0) {
					ParticipatorData tmpPd = PPUtil.calParticipator(new ParticipatorData(nextOpID), context).get(0);
					ArrayList<ParticipatorData> tmpList = new ArrayList<ParticipatorData>();
					tmpList.add(tmpPd);

					RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
					int newInstanceSeed = rNode.getCountSeed();
					createWorkitem(context, tmpList, this, multiUserTask.getCreateTrigger(), newInstanceSeed);
					return;
				}
			}
			// Output happens only when every workitem of the current round has state 2; an empty
			// round counts as done.
			boolean canOutput = true;
			RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
			int curInstanceSeed = rNode.getCountSeed();
			TreeSet<Long> workitemList = instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(getID(), curInstanceSeed);
			for (Long id : workitemList) 
			{
				if (this.instance.getWorkitemData().getWorkitemData(context, id).getWorkitemState() != 2) 
				{
					canOutput = false;
					break;
				}
			}

			if (canOutput) {
				// The participator table for this node is cleared before output, so a later entry
				// into the node builds a fresh list.
				this.instance.getInstanceData().getNodeParticipator().deleteByNodeID(getID());
				output(context);
			}
		} 
		else 
		{
			// A transfer outputs directly, without checking the order or the other workitems.
			this.instance.getInstanceData().getNodeParticipator().deleteByNodeID(getID());
			output(context);
		}
	}

	@Override
	public void addParticipatorAndCreateWorkitem(BPMContext context, ArrayList<Long> participators, Boolean isInsert) throws Throwable {
		super.addParticipatorAndCreateWorkitem(context, participators, isInsert);

		ArrayList<ParticipatorData> participatorList = new ArrayList<ParticipatorData>();
		for (Long par : participators) {
			participatorList.add(new ParticipatorData(par));
		}
		// An empty list returns before the table or any workitem is touched.
		if (participatorList.size() == 0) {
			return;
		}
		if (isInsert) {
			instance.getInstanceData().getNodeParticipator().insert(getID(), context.getCurUserID(), participators);
		} else {
			instance.getInstanceData().getNodeParticipator().append(getID(), participators);
		}
		RNode rNode = this.instance.getInstanceData().getNode().getNodeData(getID());
		int curInstanceSeed = rNode.getCountSeed();
		
		// Ordered mode creates no workitem here, because the added operators are reached through
		// getNextOperator as earlier workitems finish; parallel mode gives each one a workitem in
		// the current round.
		if(!multiUserTask.isInOrder())
		{
			context.setActiveNode(this);
			for(ParticipatorData tmpPd : PPUtil.calParticipattor(participatorList, context))
			{				
				ArrayList<ParticipatorData> tmpList = new ArrayList<ParticipatorData>();
				tmpList.add(tmpPd);
				createWorkitem(context, tmpList, this, multiUserTask.getCreateTrigger(), curInstanceSeed);
			}
		}
	}

}
