package com.vellelia.yes.dev.bpm.node.util;

/**
 * Which edge or corner of a node a resize handle sits on; begin and end mark the two ends of a
 * line rather than a box edge.
 */
public enum Direction {
	/**
	 * 左
	 */
	left,
	/**
	 * 上
	 */
	top,
	/**
	 * 右
	 */
	right,
	/**
	 * 下
	 */
	bottom,
	/**
	 * 左上
	 */
	leftTop,
	/**
	 * 右上
	 */
	rightTop,
	/**
	 * 左下
	 */
	leftBottom,
	/**
	 * 右下
	 */
	rightBottom,
	/**
	 * 节点的开始位置
	 */
	begin,
	/**
	 * 节点的结束位置
	 */
	end,
	/**
	 * 不确定的位置
	 */
	undefined;
}
