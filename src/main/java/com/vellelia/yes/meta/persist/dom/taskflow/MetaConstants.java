/*
 * Holds the XML attribute names used by taskflow elements, grouped by the kind of element that
 * carries them.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

public class MetaConstants {
	/** 工作流属性 **/
	public static final String COMMON_KEY 					= "Key";
	public static final String COMMON_CAPTION 				= "Caption";

	/** Fork节点属性**/
	public static final String FORK_CONDITION				= "Condition";
	
	/** Join节点属性**/
	public static final String JOIN_JOINCOUNT				= "JoinCount";

	/** Task节点属性 **/
	public static final String TASK_NAME					= "TaskName";
	public static final String TASK_IMPL					= "Impl";

	/** Compensation节点属性 **/
	public static final String COMPENSATION_NAME			= "TaskName";
	/**
	 * These hold the same strings as TASK_NAME and TASK_IMPL, and match the literals that
	 * MetaCompensationAction uses directly.
	 */
	public static final String COMPENSATION_IMPL			= "Impl";
	
	/** State节点属性 **/
	public static final String STATE_STATUS					= "Status";
	
	/** Style节点属性 **/
	public static final String STYLE_WIDTH 					= "Width";
	public static final String STYLE_HEIGHT 				= "Height";
	public static final String STYLE_X 						= "X";
	public static final String STYLE_Y 						= "Y";
	
	/** Para节点属性 **/
	public static final String PARA_KEY 					= "Key";
	/**
	 * PARA_KEY has the same value, "Key", as COMMON_KEY.
	 */
	public static final String PARA_VALUE 					= "Value";
	public static final String PARA_TYPE 					= "Type";

	/** SequenceFlow节点属性 **/
	public static final String SEQUENCEFLOW_CAPTION 		= "Caption";
	/**
	 * SEQUENCEFLOW_CAPTION repeats COMMON_CAPTION's value "Caption".
	 */
	public static final String SEQUENCEFLOW_TARGETREF 		= "TargetRef";
}
