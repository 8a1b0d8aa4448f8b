/*
 * Finds the operators who will take part in the node after a workitem's current node and returns
 * their IDs and operator names as a table. The workitem and its node ID come from the constructor
 * or dealArguments, and either must run before doCmd. doCmd uses the process definition that the
 * workitem's running instance uses, or the deployed definition for processkey when no instance is
 * found. cacl then follows the node's outgoing transitions to a user task, makes that task the
 * active node and turns its participator collection, which a template may replace, into operator
 * IDs.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yes.gop.bpm.condition.ExternalConditionUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取下一节点的参与者
 */
public class GetNextNodeParticipatorCmd extends BPMServiceCmd {

	public static final String TAG = "GetNextNodeParticipator";

	/**
	 * The node whose outgoing transitions are followed; it is copied from the loaded workitem, and
	 * setNodeid can replace it afterwards.
	 */
	private int nodeid = -1;
	private Workitem workitem;
	/**
	 * Used only when no running instance exists for the workitem.
	 */
	private String processkey = "";

	public GetNextNodeParticipatorCmd() {
	}

	/**
	 * Loads the workitem at once, so a command built this way needs no dealArguments call before
	 * doCmd.
	 */
	public GetNextNodeParticipatorCmd(DefaultContext context, Long workitemID, String processkey) throws Throwable {
		this.workitem = WorkitemUtil.loadWorkitem(context, workitemID);
		this.nodeid = workitem.getNodeID();
		this.processkey = processkey;
	}

	/**
	 * Returns an empty command; dealArguments must fill it before doCmd, which dereferences the
	 * workitem.
	 */
	public IServiceCmd<BPMContext> newInstance() {
		return new GetNextNodeParticipatorCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		Long workitemID = TypeConvertor.toLong(args.get("workitemID"));
		// The workitem must be loaded before its node ID is read two lines below.
		this.workitem = WorkitemUtil.loadWorkitem(context, workitemID);
		this.processkey = (String) args.get("processKey");
		this.nodeid = this.workitem.getNodeID();
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// Binds a context to the workitem's instance; the same instance ID is then used to look up
		// the running instance.
		BPMContext bpmcontext = BPMContext.getBPMContext(context, this.workitem.getInstanceID());

		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmcontext, this.workitem.getInstanceID());

		MetaProcess metaProcess = null;

		if (instance != null) {
			metaProcess = BPMUtil.getProcessByInstance(bpmcontext, instance);
		} else {
			metaProcess = BPMUtil.getProcessDefinationByDeployKey(bpmcontext.getVE(), this.processkey);
		}

		return cacl(bpmcontext, metaProcess);
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public void setProcesskey(String processkey) {
		this.processkey = processkey;
	}

	/**
	 * Returns null when the node has no outgoing transitions, or when it has several and is not an
	 * audit node; otherwise returns a table that may have no rows, for example when no user task
	 * is reached.
	 */
	@SuppressWarnings("rawtypes")
	private DataTable cacl(BPMContext context, MetaProcess metaProcess) throws Throwable {

		// 下个节点的参与者
		ArrayList<Long> partiList = new ArrayList<Long>();

		MetaNode metaNode = metaProcess.getNodeByID(this.nodeid);
		MetaTransitionCollection metaTransitionCollection = metaNode.getTransitionCollection();

		MetaParticipatorCollection collection = new MetaParticipatorCollection();
		MetaNode dstmetanode = null;

		if (metaTransitionCollection.isEmpty()) {
			return null;
		}

		if (metaTransitionCollection.size() == 1) {
			// A single outgoing transition is cast to a sequence flow, and its target is handled
			// as a decision, a user task or a state.
			MetaSequenceFlow metaSequenceFlow = (MetaSequenceFlow) metaTransitionCollection.get(0);
			MetaNode tmpMetaNode = metaSequenceFlow.getTargetNode();
			if (tmpMetaNode instanceof MetaDecision) {
				MetaDecision decision = (MetaDecision) tmpMetaNode;
				String conditionstr = decision.getCondition();

				// A non-empty externally linked condition takes the place of the decision's own
				// condition.
				String exterCondition = ExternalConditionUtil.calculate(context, decision.getConditonExternalLink());
				if (exterCondition != null && exterCondition.length() > 0) {
					conditionstr = exterCondition;
				}

				// The decision value is evaluated once and compared with each branch's value. The
				// first branch that matches and leads to a user task is taken; for example, with
				// decision value 2 and branch values 1 and 2, the second branch is chosen.
				Object confile = context.getMidParser().eval(0, conditionstr, null, null);

				Iterator metaTransitionIterator = decision.getTransitionCollection().iterator();
				while (metaTransitionIterator.hasNext()) {
					MetaTransition metatrans = (MetaTransition) metaTransitionIterator.next();

					if ((metatrans instanceof MetaTransition)) {
						MetaSequenceFlow metaseq = (MetaSequenceFlow) metatrans;
						String conditionstr1 = metaseq.getCondition();

						Object appfil = context.getMidParser().eval(0, conditionstr1, null, null);
						if (this.equals(confile, appfil)) {
							MetaNode target = metaseq.getTargetNode();
							if ((target instanceof MetaUserTask)) {
								// The chosen target becomes the context's active node before its
								// participators are computed below.
								context.setActiveNode(new ExecNode(null, target));
								dstmetanode = target;
								collection = ((MetaUserTask) target).getParticipatorCollection();
								break;
							}
						}
					}
				}
			} else if ((tmpMetaNode instanceof MetaUserTask)) {
				context.setActiveNode(new ExecNode(null, tmpMetaNode));

				dstmetanode = tmpMetaNode;
				MetaUserTask nextNode = (MetaUserTask) tmpMetaNode;
				collection = nextNode.getParticipatorCollection();
			} else if ((tmpMetaNode instanceof MetaState)) {
				// A state is passed through only when it has exactly one outgoing transition;
				// dstmetanode is set even if the node beyond is not a user task, and then the
				// collection stays empty.
				if (((MetaState) tmpMetaNode).getTransitionCollection().size() == 1) {
					MetaTransition _metaTransition = ((MetaState) tmpMetaNode).getTransitionCollection().get(0);
					tmpMetaNode = _metaTransition.getTargetNode();
					dstmetanode = tmpMetaNode;

					if ((tmpMetaNode instanceof MetaUserTask)) {
						context.setActiveNode(new ExecNode(null, tmpMetaNode));
						MetaUserTask nextNode = (MetaUserTask) tmpMetaNode;
						collection = nextNode.getParticipatorCollection();
					}
				}

			}

		}
		else if ((metaNode instanceof MetaAudit)) {
			// Every branch of an audit node is evaluated, and each condition must yield a Boolean.
			// Every true branch that leads to a user task overwrites the previous result, so the
			// last match wins.
			Iterator metaSqIterator = metaNode.getTransitionCollection().iterator();
			while (metaSqIterator.hasNext()) {
				MetaTransition sq = (MetaTransition) metaSqIterator.next();
				MetaSequenceFlow metaSequenceFlow = (MetaSequenceFlow) sq;
				String conditionstr = metaSequenceFlow.getCondition();

				Object conResult = context.getMidParser().eval(0, conditionstr, null, null);

				if ((Boolean) conResult) {
					MetaNode tmpMetaNode = metaSequenceFlow.getTargetNode();
					if ((tmpMetaNode instanceof MetaUserTask)) {
						context.setActiveNode(new ExecNode(null, tmpMetaNode));
						dstmetanode = tmpMetaNode;

						MetaUserTask nextNode = (MetaUserTask) tmpMetaNode;
						collection = nextNode.getParticipatorCollection();
					}
				}
			}
		} else {
			return null;
		}

		// The template's list replaces the collection only when it marks the spoon. The list is
		// built against the definition matching the active instance's process key and version.
		Template tmp = BPMUtil.getTemplate(context.getVE());
		if (tmp != null) {
			Spoon spoon = new Spoon();
			RInstance rInstance = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), rInstance.getProcessKey(), rInstance.getVerID());
			List<Participator> list = tmp.getParticipatorList(context, process, dstmetanode, metaNode, spoon);
			if (spoon.isMarked()) {
				collection = new MetaParticipatorCollection();
				for (Participator participator : list) {
					collection.add(participator);
				}
			}
		}

		// Each participator adds its operator ID in the returned order, and duplicates are kept.
		List<ParticipatorData> aParticpators = PPUtil.calculateParticpator(collection, context);
		Iterator participatorIterator = aParticpators.iterator();
		while (participatorIterator.hasNext()) {
			ParticipatorData pData = (ParticipatorData) participatorIterator.next();
			partiList.add(pData.getOperatorID());
		}

		return creatDataTable(context, partiList);
	}

	/**
	 * Makes one row per operator ID in list order: the ID goes in column 0, and column 1 holds the
	 * Name value looked up in the Operator dictionary.
	 */
	private DataTable creatDataTable(BPMContext context, ArrayList<Long> partiList) throws Throwable {
		String dictField = "Name";
		DataTable dt = new DataTable();
		dt.addColumn(new ColumnInfo("OID", 1010));
		dt.addColumn(new ColumnInfo(dictField, 1002));
		for (Long operatorId : partiList) {
			dt.append();
			dt.setLong(0, operatorId);
			dt.setString(1, (String) DictCacheUtil.getDictValue(context.getVE(), "Operator", operatorId.longValue(), dictField));
		}
		return dt;
	}

	/**
	 * A null branch value matches only a null decision value. Otherwise the branch value is
	 * converted to the decision value's type and compared, so if "1" converts to Integer 1 it
	 * matches a decision value of 1. An unknown type or a failed conversion gives false.
	 */
	public boolean equals(Object correspond, Object followup) {
		if (followup == null) {
			if (correspond == null) {
				return true;
			}
			return false;
		}

		Integer type = BaseTypeUtil.getType(correspond);
		if (type.intValue() > 0) {
			try {
				Object followupValue = TypeConvertor.toJavaType(type, followup);
				return followupValue.equals(correspond);
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}
}
