/*
 * Holds one fixed int code and one string name for each process element kind, from flows and start
 * and end points to tasks, gateways, subprocesses and swimlanes. Each int constant is followed by
 * its STR_ partner, and the codes run from 0 to 24 with no gaps or repeats, one per kind.
 */
package com.vellelia.yes.dev.bpm.node.util;

public class NodeType {
	/**
	 * Codes 0 to 2 cover the connecting flow kinds, and the node kinds begin at 3.
	 */
	public static final int SEQUENCEFLOW = 0;// 顺序分支
	public static final String STR_SEQUENCEFLOW = "SequenceFlow";
	public static final int ASSOCIATION = 1;// 关联分支
	public static final String STR_ASSOCIATION = "Association";
	public static final int EXCEPTIONFLOW = 2;// 异常分支
	public static final String STR_EXCEPTIONFLOW = "ExceptionFlow";
	public static final int BEGIN = 3;// 开始节点
	public static final String STR_BEGIN = "Begin";
	public static final int END = 4;// 结束节点
	public static final String STR_END = "End";
	public static final int BRANCHEND = 5;// 分支的结束
	public static final String STR_BRANCHEND = "BranchEnd";
	public static final int USERTASK = 6;// 用户任务
	public static final String STR_USERTASK = "UserTask";
	public static final int SERVICETASK = 7;// 服务任务
	public static final String STR_SERVICETASK = "ServiceTask";
	public static final int MANUALTASK = 8;// 手工任务
	public static final String STR_MANUALTASK = "ManualTask";
	public static final int AUDIT = 9;// 传阅节点
	public static final String STR_AUDIT = "Audit";
	public static final int DECISION = 10;//决策节点
	public static final String STR_DECISION = "Decision";
	public static final int STATE = 11;// 状态节点
	public static final String STR_STATE = "State";
	public static final int JOIN = 12;//并行聚合节点
	public static final String STR_JOIN = "Join";
	public static final int FORK = 13;//并行排他网关
	public static final String STR_FORK = "Fork";
	public static final int EXCLUSIVEFORK = 14;//排他网关
	public static final String STR_EXCLUSIVEFORK = "ExclusiveFork";
	public static final int COMPLEXJOIN = 15;//排他聚合网关
	public static final String STR_COMPLEXJOIN = "ComplexJoin";
	public static final int DATAMAP = 16;//数据映射节点
	public static final String STR_DATAMAP = "DataMap";
	public static final int SUBPROCESS = 17;//子流程节点
	public static final String STR_SUBPROCESS = "SubProcess";
	/**
	 * The string name here is "Inline", not the longer constant name, so a match by name must use
	 * "Inline".
	 */
	public static final int INLINEPROCESS = 18;//内联流程节点
	public static final String STR_INLINEPROCESS = "Inline";
	public static final int COUNTERSIGN = 19;//会签节点
	public static final String STR_COUNTERSIGN = "Countersign";
	public static final int SWIMLINE = 20;//分组泳道
	public static final String STR_SWIMLINE = "Swimline";
	public static final int STATEACTION = 21;// 状态动作节点
	public static final String STR_STATEACTION = "StateAction";
	/**
	 * The string keeps the capital W in "GateWay", so a case-sensitive comparison with "Gateway"
	 * would not match.
	 */
	public static final int GATEWAY = 22;// 网关节点
	public static final String STR_GATEWAY = "GateWay";
	/**
	 * The last two int constants use mixed-case names, while their string partners keep the STR_
	 * upper-case style.
	 */
	public static final int MultiUserTask = 23;// 多人任务
	public static final String STR_MULTIUSERTASK = "MultiUserTask";
	public static final int MultiAudit = 24;// 多人传阅
	public static final String STR_MULTIAUDIT = "MultiAudit";
}
