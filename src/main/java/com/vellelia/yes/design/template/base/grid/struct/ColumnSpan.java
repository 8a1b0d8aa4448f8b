package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 对单元格X方向继承数据的封装
 *
 */
public class ColumnSpan {
	/**
	 * -1 in both fields marks a span that was built with the no-argument constructor and not yet
	 * set.
	 */
	private int x = -1;
	private int xSpan = -1;

	/**
	 * 构造函数
	 *
	 * @param x 当前x继承横跨信息
	 * @param xSpan 当前xSpan继承横跨行信息
	 */
	public ColumnSpan(int x, int xSpan) {
		this.x = x;
		this.xSpan = xSpan;
	}

	/**
	 * Leaves x and xSpan at -1 until the setters are called.
	 */
	public ColumnSpan(){
	}

	/**
	 * 设置x
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * 获取x
	 *
	 * @return
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * 设置xSpan
	 */
	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	/**
	 * 获取xSpan
	 *
	 * @return
	 */
	public int getXSpan() {
		return this.xSpan;
	}
}
