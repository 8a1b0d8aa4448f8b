package com.vellelia.yes.dev.graph.base.type;

/**
 * 元素状态
 *
 * 
 *
 */
public enum EElementStatus {
	
	/**
	 * None means no status has been set yet.
	 */
	None, // 无状态
	
	Designing, // 设计中
	
	Finished; // 已完成

	
}
