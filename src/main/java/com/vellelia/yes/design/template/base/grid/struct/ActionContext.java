/*
 * Pairs an action id string with an arbitrary data object; both are set once in the constructor
 * and have no setters.
 */
package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 对SheetControl的上下文环境封装
 */
public class ActionContext {
	/**
	 * 操作ID, 操作数据
	 */
	private String actionID = null;
	private Object actionData = null;

	/**
	 * 构造函数
	 */
	public ActionContext(String actionID, Object actionData) {
		this.actionID = actionID;
		this.actionData = actionData;
	}

	/**
	 * @return actionID
	 */
	public String getAction() {
		return this.actionID;
	}

	/**
	 * @return actionData
	 */
	public Object getData() {
		// The caller casts this to the type the action expects.
		return this.actionData;
	}
}
