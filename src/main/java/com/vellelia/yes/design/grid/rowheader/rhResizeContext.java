package com.vellelia.yes.design.grid.rowheader;

/**
 * 调整的上下文
 */
public class rhResizeContext {

	/**
	 * 调整的行索引
	 */
	private int index = -1;

	/**
	 * 调整的动作
	 */
	private int action = -1;

	/**
	 * 构造函数
	 * 
	 * @param index  行索引
	 * @param action 调整的动作
	 */
	public rhResizeContext(int index, int action) {
		// The action holds Resize_Before or Resize; the index is the row that was hit, not the row
		// to resize.
		this.index = index;
		this.action = action;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}
}
