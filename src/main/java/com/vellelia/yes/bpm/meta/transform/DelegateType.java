/*
 * Integer constants in two groups that share values. AUTHORIZE and DELEGATE use 1 and 2, and
 * OPERATOR through CUSTOM use 1 to 5.
 */
package com.vellelia.yes.bpm.meta.transform;

public class DelegateType {

	/**
	 * 授权
	 */
	public final static int AUTHORIZE = 1;

	/**
	 * 委托
	 */
	public final static int DELEGATE = 2;

	/**
	 * 操作
	 */
	public final static int OPERATOR = 1;

	/**
	 * 流程
	 */
	public final static int PROCESS = 2;

	/**
	 * 流程节点
	 */
	public final static int PROCESS_NODE = 3;

	/**
	 * 对象
	 */
	public final static int OBJECT = 4;

	/**
	 * 自定义
	 */
	public final static int CUSTOM = 5;

}
