/*
 * Runs a countersign node, where several operators each receive their own audit workitem and the
 * node finishes by counting their results. Workitem creation is dispatched on the context's
 * operation type to a commit, return or transit path. Updates and timers then close workitems and
 * count the round, either through checkCountersignResult or with the same counting inline, and
 * write 2, 1 or 0 as the node result before output. One round's workitems are found through the
 * node's count seed, so creation, counting and delegation all read the same set. Closing another
 * operator's workitem switches the environment user to that item's auto operator.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.ICountersignHandler;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractWorkitemTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public class ExecCountersign extends ExecAudit implements ICountersignHandler {

	/**
	 * The same metadata object as the inherited node, cast once in the constructor so the finish,
	 * valid and pass settings can be read without casting again.
	 */
	private MetaCountersign countersign		= null;

	public ExecCountersign(VirtualInstance instance, MetaNode metaNode, NodeFactoryProxy proxy) throws BPMError {
		super(instance, metaNode, proxy);
		this.countersign = (MetaCountersign) this.node;
	}

	/**
	 * 重写父类的方法,为会签节点制定偏函数(工具栏提交、工具栏回退或会签转交)
	 * 
	 * @param context BPM引擎上下文
	 * @param participators 待调整的候选人列表
	 */
	@Override
	protected void createWorkitem(BPMContext context, ArrayList<ParticipatorData> participators) throws Throwable {
		// Any operation type other than 0, 1 or 2 matches no case, and no workitem is created.
		int operationType = context.getOperationType();
		switch (operationType) {
		case 0: // 工具栏-提交
			this.createWorkitemForCommit(context, participators);
			return;
		case 1: // 工具栏-回退
			this.createWorkitemForReturn(context, participators);
			return;
		case 2: // 工具栏-会签转交
			this.createWorkitemForTransit(context, participators);
			return;
		}
	}

	/**
	 * Tests one configured condition against a count. Type 0 compares against an absolute number,
	 * type 1 against a share of total, and type 2 evaluates a script. total is used only by type
	 * 1.
	 */
	private Boolean checkCondition(BPMContext context, int total, int type, String condition, int count) throws Throwable {
		if (type == 0) {
			// For type 0 the condition text is an integer minimum, so "3" is met once count
			// reaches 3.
			int tmp = Integer.parseInt(condition);
			return tmp <= count;
		}
		else if (type == 1) {
			// "60%" and "0.6" are the same condition. With total 7 both give 4.2, rounded up to 5,
			// so 5 results satisfy it.
			int idx = condition.indexOf("%");
			Double precent = 1.0d;
			if (idx != -1) {
				precent = Double.parseDouble(condition.substring(0, idx)) / 100;
			}
			else {
				precent = Double.parseDouble(condition);
			}
			// BigDecimal.valueOf goes through the double's decimal string, so the product is
			// decimal arithmetic and binary rounding error cannot push the ceiling below up by
			// one.
			BigDecimal dCount = BigDecimal.valueOf(precent).multiply(BigDecimal.valueOf(total));
			// The threshold rounds up, so a share of a small total is never 0 unless the share is;
			// an exact share such as 70% of 10 stays 7.
			int tmp = dCount.setScale(0, RoundingMode.CEILING).intValue();
			return tmp <= count;
		}
		else if (type == 2) {
			// Type 2 evaluates the text as a script whose result is cast to Boolean, and neither
			// count nor total is passed to the script.
			return (Boolean) context.getMidParser().eval(0, condition, null, null);
		}
		// An unknown type is never met.
		return false;
	}


	/**
	 * Order matters here. Input is preprocessed and the user-task update applied first, then the
	 * worktree and endorsement handlers may consume the update entirely. Only after that does the
	 * code choose between return, transit and submit.
	 */
	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		// 预处理
		this.preHandlerInputData(context);
		// The ID is read once and used both to hide the item's unfinished children and to load its
		// row on the return path.
		Long updateWorkitemID = context.getUpdateWorkitem().getWorkItemID();
		this.updateUserTaskWorkitem(context);
		this.hideUnfinishedChild(context, updateWorkitemID);
		if (this.updateWorkitemInWorktree(context)) {
			return;
		}
		if (this.updateEndorseTask(context)) {
			return;
		}
		RWorkitem workitemData = null;
		Long curUserID = null;
		// 工具栏-回退
		if (context.getBackSite() > 0) {
			// Operation type 1 makes any workitem this node creates during the return go through
			// createWorkitemForReturn.
			context.setOperationType(1);
			workitemData = this.instance.getWorkitemData().getWorkitemData(context, updateWorkitemID);
			// A returned item is skipped by the result counts in checkCountersignResult and loses
			// priority in filter.
			workitemData.setAlreadyReturn(true);
			this.countersinReturnOut(context);
			return;
		}
		// 会签-转交
		if (context.getOperationType() == 2) {
			// A transit outputs at once without evaluating the countersign conditions.
			output(context);
			return;
		}
		// 会签-提交
		if (this.checkCountersignResult(context)) {
			Timestamp ts = new Timestamp(context.getDBManager().getCurTime());
			curUserID = context.getVE().getEnv().getUserID();
			// The round is taken from the updated workitem's count ID, not from the node's current
			// seed.
			TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), context.getUpdateWorkitem().getCountID());
			for (Long workitemID : existIDSet) {
				workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
				// 会签完成，所有未完成的会签结果都写入“自动放弃”
				Long activeOperator = this.instance.getWorkitemData().searchAutoOpertor(context, workitemID);
				context.getVE().getEnv().setUserID(activeOperator);
				// Only items still in state 1 are closed, and finished items keep their own
				// results and finish times.
				if (workitemData.getWorkitemState() == 1) {
					workitemData.setFinishTime(ts);
					workitemData.setAuditResult(-3);
					workitemData.setOperatorID(context.getCurUserID());
					workitemData.setWorkitemState(2);
					this.instance.getWorkitemData().deleteParticipatorData(workitemID);
				}
			}
			// The original user is restored before output, so output runs under the user who
			// submitted.
			context.getVE().getEnv().setUserID(curUserID);
			output(context);
			return;
		}
	}

	/**
	 * Counts one workitem per operator in the current round. total counts every item, and a
	 * returned item adds only to total. activeCount counts items in neither state 1 nor state 3,
	 * returnCount counts finished items with result 0 or 1, and passCount counts finished items
	 * with result 1. Returns false while the finish condition is unmet; otherwise it sets the node
	 * result and returns true. For example, with 5 items, all finished and 3 passing, and pass
	 * condition "60%", the threshold is ceil(3.0) = 3, so the node result is 1.
	 */
	protected boolean checkCountersignResult(BPMContext context) throws Throwable {

		int total = 0;
		int activeCount = 0;
		int returnCount = 0;
		int passCount = 0;

		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		existIDSet = this.filter(context, existIDSet);

		for (Long workitemID : existIDSet) {
			total++;
			RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
			if (workitemData.isAlreadyReturn()) {
				continue;
			}
			if (workitemData.getWorkitemState() != 1 && workitemData.getWorkitemState() != 3) {
				activeCount++;
			}
			if (workitemData.getWorkitemState() == 2) {
				// Other audit results, such as the automatic ones written elsewhere in this class,
				// add to neither count.
				switch (workitemData.getAuditResult()) {
				case 0:
					returnCount++;
					break;
				case 1:
					returnCount++;
					passCount++;
					break;
				}
			}
		}

		String finishCondition = countersign.getFinishCondition();
		if (finishCondition == null || finishCondition.length() == 0) {
			// Without a finish condition, the round finishes only when activeCount equals total.
			if (activeCount < total) {
				return false;
			}
		}
		else {
			if (!this.checkCondition(context, total, this.countersign.getFinishType(), this.countersign.getFinishCondition(), activeCount)) {
				return false;
			}
		}

		// The validity check fails first with result 2, so a pass count is only judged once enough
		// results are valid.
		if (!this.checkCondition(context, total, this.countersign.getValidType(), this.countersign.getValidCondition(), returnCount)) {
			nodeData.setResult(2);
			return true;
		}

		if (this.checkCondition(context, total, this.countersign.getPassType(), this.countersign.getPassCondition(), passCount)) {
			nodeData.setResult(1);
		}
		else {
			nodeData.setResult(0);
		}
		return true;
	}

	/**
	 * Reduces the round to one workitem per operator. The operator is the source operator when
	 * positive, otherwise the item's operator, and when that is 0 the first participator's source
	 * operator or operator is used instead. Because the IDs are visited in ascending order, items
	 * 10 (returned) and 12 (not returned) of one operator keep 12. Items 10 (not returned) and 12
	 * (returned) keep 10.
	 */
	private TreeSet<Long> filter(BPMContext context, TreeSet<Long> existIDSet) throws Throwable {
		Map<Long, Long> existOperators = new HashMap<Long, Long>();
		for (Long existID : existIDSet) {
			RWorkitem existWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, existID);
			Long existOperatorID = existWorkitemData.getSrcOperatorID() > 0 ? existWorkitemData.getSrcOperatorID() : existWorkitemData.getOperatorID();
			if (existOperatorID == 0) {
				Iterator<RParticipator> iter = this.instance.getWorkitemData().getParticipatorData(existID).iterator();
				if (iter.hasNext()) {
					RParticipator rp = iter.next();
					existOperatorID = rp.getSrcOperatorID() > 0 ? rp.getSrcOperatorID() : rp.getOperatorID();
				}
			}
			if (existOperators.containsKey(existOperatorID)) {
				// 可能回退到此节点，若这种情况，需要优先显示最后创建的工作项
				if (!existWorkitemData.isAlreadyReturn()) {
					existOperators.put(existOperatorID, existID);
				}
				continue;
			}
			existOperators.put(existOperatorID, existID);
		}
		// Only the surviving IDs are returned, re-sorted ascending.
		return new TreeSet<Long>(existOperators.values());
	}

	////////////////////////////////// 自动化计时器 ///////////////////////////////////////////

	/**
	 * 重写父类的方法,处理会签节点的自动化计时器
	 * 
	 * @param context BPM引擎上下文
	 * @param timer 自动化计时器的元对象
	 */
	@Override
	protected void doWorkitemAutoTimer(BPMContext context, AbstractWorkitemTimer timer) throws Throwable {
		// The timer type picks the audit result: abstain gives -2, deny 0, pass 1, and any other
		// timer -1.
		int auditResult = -1;
		if (timer instanceof MetaTimerAutoAbstain) {
			auditResult = -2;
		}
		else if (timer instanceof MetaTimerAutoDeny) {
			auditResult = 0;
		}
		else if (timer instanceof MetaTimerAutoPass) {
			auditResult = 1;
		}
		// With a workitem being updated, only that item takes the timer's result and goes through
		// updateWorkitem, so the normal finish, valid and pass checks decide.
		if (context.getUpdateWorkitem() != null) {
			Workitem updateWorkitem = context.getUpdateWorkitem();
			Long activeOperator = this.instance.getWorkitemData().searchAutoOpertor(context, updateWorkitem.getWorkItemID());
			context.getVE().getEnv().setUserID(activeOperator);
			updateWorkitem.setAuditResult(auditResult);
			updateWorkitem.setUserInfo(timer.getUserInfo());
			updateWorkitem.setWorkItemState(2);
			this.updateWorkitem(context);
			return;
		}
		// Without an updated workitem, the whole round is closed at once. The finish condition is
		// skipped, filter is not applied, and output always follows.
		int total = 0;
		int passCount = 0;
		int validCount = 0;
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		for (Long workitemID : existIDSet) {
			total++;
			RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
			Long activeOperator = this.instance.getWorkitemData().searchAutoOpertor(context, workitemID);
			context.getVE().getEnv().setUserID(activeOperator);
			if (workitemData.getWorkitemState() == 2 && workitemData.getAuditResult() == 1) {
				passCount++;
				validCount++;
			}
			if (workitemData.getWorkitemState() == 2 && workitemData.getAuditResult() == 0) {
				validCount++;
			}
			// Pending items add to passCount and validCount only when the timer's result is 1, and
			// each closed item runs the finish trigger script, if one is set.
			if (workitemData.getWorkitemState() == 1) {
				if (auditResult == 1) {
					passCount++;
					validCount++;
				}
				workitemData.setAuditResult(auditResult);
				workitemData.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
				workitemData.setUserInfo(timer.getUserInfo());
				workitemData.setOperatorID(context.getCurUserID());
				workitemData.setWorkitemState(2);
				this.instance.getWorkitemData().deleteParticipatorData(workitemID);
				String finishTrigger = this.countersign.getFinishTrigger();
				if (finishTrigger != null && finishTrigger.length() > 0) {
					context.getMidParser().eval(0, finishTrigger, null, null);
				}
			}
		}
		nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		// For example, with 4 items, 2 finished passes, 1 finished deny and 1 pending item under a
		// pass timer, passCount is 3 and validCount is 4.
		if (!this.checkCondition(context, total, this.countersign.getValidType(), this.countersign.getValidCondition(), validCount)) {
			nodeData.setResult(2);
			this.output(context);
			return;
		}
		if (this.checkCondition(context, total, this.countersign.getPassType(), this.countersign.getPassCondition(), passCount)) {
			nodeData.setResult(1);
		}
		else {
			nodeData.setResult(0);
		}
		this.output(context);
	}

	/**
	 * The delegated item's participators are always removed. If the delegate already operates an
	 * item in the current round, the delegated item is deleted so the delegate does not hold two.
	 * Otherwise the item is handed to the delegate with a new participator row. Always returns
	 * true.
	 */
	@Override
	public boolean reTreatDelegateWorkitem(BPMContext context, Long workitemID, Long userID, Long delegateID) throws Throwable {
		boolean isExist = false;
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		for (Long existID : existIDSet) {
			RWorkitem existWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, existID);
			if (Objects.equals(existWorkitemData.getOperatorID(), delegateID)) {
				isExist = true;
			}
		}
		RWorkitem newWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
		this.instance.getWorkitemData().deleteParticipatorData(workitemID);
		if (isExist) {
			newWorkitemData.setDeleted();
		}
		else {
			newWorkitemData.setOperatorID(delegateID);
			RParticipator participatorData = new RParticipator(workitemID, delegateID);
			participatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
			this.instance.getWorkitemData().addNewParticipatorData(participatorData);
		}
		return true;
	}

	@Override
	public boolean needModifyCheckerField() {
		return false;
	}

	/**
	 * 创建会签工具栏-提交工作项
	 * 
	 * @param context BPM引擎上下文
	 * @param operators 待分派的候选人列表
	 */
	private void createWorkitemForCommit(BPMContext context, ArrayList<ParticipatorData> operators) throws Throwable {
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		// Items still pending from the current round are marked deleted in both the workitem data
		// and the workitem info. Finished items stay, so their results are kept.
		if (!existIDSet.isEmpty()) {
			// 把此节点已创建过的会签工作项设为删除（保留会签结果）
			for (Long existID : existIDSet) {
				RWorkitem existWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, existID);
				if (existWorkitemData.getWorkitemState() == 1) {
					existWorkitemData.setDeleted();
					this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(existID).setDeleted();
				}
			}
		}
		// One new seed is applied once and passed to every workitem created in the loop, so all
		// operators' items share it.
		int workitemID = nodeData.applyNewSeed();
		for (ParticipatorData operator : operators) {
			// Each operator gets a single-element list, which yields a separate workitem per
			// operator rather than one shared item.
			ArrayList<ParticipatorData> newOperators = new ArrayList<ParticipatorData>();
			newOperators.add(operator);
			this.createWorkitem(context, newOperators, this, this.countersign.getCreateTrigger(), workitemID);
		}
	}

	/**
	 * 创建会签工具栏-回退工作项
	 * 
	 * @param context BPM引擎上下文
	 * @param operators 待分派的候选人列表
	 */
	private void createWorkitemForReturn(BPMContext context, ArrayList<ParticipatorData> operators) throws Throwable {
		boolean successFlag = false;
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		// The back site is checked against every workitem of the instance, not just this node's.
		// Error 27 is thrown when none has the back-site operator at the back-site node, or when
		// either back-site value is -1.
		TreeSet<Long> existIDSet = this.instance.getBPMInstance().getInstanceData().getWorkitemInfo().getAllIDSet();
		if (context.getBackSite() != -1 && context.getBackSiteOpt() != -1) {
			for (Long workitemID : existIDSet) {
				RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
				if (workitemData.getOperatorID().equals(context.getBackSiteOpt()) && workitemData.getNodeID() == context.getBackSite()) {
					successFlag = true;
					break;
				}
			}
		}
		if (!successFlag) {
			throw BPMError.getBPMError(context.getEnv(), 27, new Object[] {});
		}
		// The caller's list is cleared and refilled, so after this call it holds only the
		// back-site operator.
		operators.clear();
		operators.add(new ParticipatorData(context.getBackSiteOpt()));
		int workitemID = nodeData.applyNewSeed();
		this.createWorkitem(context, operators, this, this.countersign.getCreateTrigger(), workitemID);
	}

	/**
	 * 创建会签工具栏-转交工作项
	 * 
	 * @param context BPM引擎上下文
	 * @param operators 待分派的候选人列表
	 */
	private void createWorkitemForTransit(BPMContext context, ArrayList<ParticipatorData> operators) throws Throwable {
		boolean successFlag = false;
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		Map<Long, ParticipatorData> participatorDataMap = new HashMap<Long, ParticipatorData>();
		for (ParticipatorData operator : operators) {
			participatorDataMap.put(operator.getOperatorID(), operator);
		}
		// The workitem being transferred must belong to the current round, otherwise error 28 is
		// thrown.
		if (!existIDSet.isEmpty() && existIDSet.contains(context.getTransitData().getWorkitemID())) {
			successFlag = true;
			Long workitemID = context.getTransitData().getWorkitemID();
			RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
			// Marking the old item as returned removes it from the result counts, so the new item
			// stands in for it.
			workitemData.setAlreadyReturn(true);
			Long srcOperatorID = workitemData.getOperatorID();
			ParticipatorData operator = null;
			for (ParticipatorData tmp : operators) {
				// && binds tighter than ||, so a candidate matches on its operator ID, or on a
				// positive source operator ID equal to the old operator.
				if (tmp.getOperatorID().equals(srcOperatorID) || tmp.getSrcOperatorID() > 0 && tmp.getSrcOperatorID().equals(srcOperatorID)) {
					operator = tmp;
					break;
				}
			}
			if (operator == null) {
				throw BPMError.getBPMError(context.getEnv(), 35, new Object[] {});
			}
			ArrayList<ParticipatorData> newOperators = new ArrayList<ParticipatorData>();
			newOperators.add(operator);
			// The new item reuses the current count ID instead of a new seed, so it joins the same
			// round.
			this.createWorkitem(context, newOperators, this, this.countersign.getCreateTrigger(), countID);
		}
		if (!successFlag) {
			throw BPMError.getBPMError(context.getEnv(), 28, new Object[] {});
		}
	}

	/**
	 * Applies the manual transfer's result to every loadable item of the current round, updating
	 * only items not yet in state 2. Afterwards the node's tokens are replaced by one new active
	 * token at this node, and the node's workitem ID is reset to -1.
	 */
	@Override
	public void manualTransfer(BPMContext context, ManualTransferInfo manualTransferInfo) throws Throwable {
		RNode nodeData = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		int countID = nodeData.getCountSeed();
		TreeSet<Long> existIDSet = this.instance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(this.getID(), countID);
		if (existIDSet.isEmpty()) {
			// 未创建会签工作项
			return;
		}
		for (Long workitemID : existIDSet) {
			// 更新已生成的工作项
			Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
			// Items that cannot be loaded are skipped, and the remaining items are still
			// updated.
			if (workitem == null) {
				// 该会签工作项已受理
				continue;
			}
			workitem.setAuditResult(manualTransferInfo.getAuditResult());
			workitem.setUserInfo(manualTransferInfo.getUserInfo());
			workitem.setResultInfo(Result.parseToString(manualTransferInfo.getAuditResult()));
			RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);
			if (workitemData.getWorkitemState() != 2) {
				this.manualUpdateWorkitem(context, workitem);
			}
		}
		// 清除此节点的所有会签虚拟Token，并创建新的Token
		VTToken tokenTable = this.instance.getInstanceData().getToken();
		tokenTable.deleteTokenByNodeID(this.getID());
		int newTokenID = this.instance.applyNewTokenID();
		tokenTable.createNewToken(newTokenID, this.getID());
		context.setActiveTokenID(newTokenID);
		// 清空已生成的会签工作项
		this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(-1L);
	}

	/**
	 * Needs a workitem being updated in the context. A new token is created with node ID 0 rather
	 * than this node and made active, and the updated workitem's ID is stored on the node data.
	 */
	public void dealTokenInReturnBack(IExecutionContext ctxt) throws Throwable {
		BPMContext context = (BPMContext) ctxt;
		
		VTToken token = this.instance.getInstanceData().getToken();
		int newTokenID = this.instance.applyNewTokenID();
		token.createNewToken(newTokenID, 0);
		context.setActiveTokenID(newTokenID);
		this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(context.getUpdateWorkitem().getWorkItemID());
	}
}
