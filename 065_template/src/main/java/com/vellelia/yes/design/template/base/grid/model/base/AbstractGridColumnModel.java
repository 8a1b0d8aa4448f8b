/*
 * Models one grid column: its width, kept in the observable attribute map, plus left and right
 * positions, a height, a depth, and key, caption and metric strings. Width changes recompute right
 * from the current left, and calcLayout places the column at a given left and returns the new
 * right edge, so a caller can chain columns by passing each right edge on as the next left.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class AbstractGridColumnModel<T> extends BaseObservableModel<T> {
	private int deep = 1; // 深度

	private int left = -1; // 左边位置

	private int right = -1; // 右边位置

	private int height = 30; // 每个cell的高度

	private IColumnLocationHandler locHandler = null; // 定位接口

	private String key = "";

	private String caption = "";

	private String metric = "";

	/**
	 * With left still at -1, setting width 80 leaves right at 79 until calcLayout places the
	 * column.
	 */
	public AbstractGridColumnModel() {
		this.setWidth(80);
		this.setHeight(30);
	}

	public void setColumnLocHandler(IColumnLocationHandler handler) {
		this.locHandler = handler;
	}

	/**
	 * 返回列的索引，未设置定位接口时返回-1
	 */
	public int getColumnIndex() {
		if (this.locHandler == null)
			return -1;
		return this.locHandler.getColumnIndex(this);
	}

	/**
	 * 设置列的左边距离
	 * 
	 * @param left
	 */
	public void setLeft(int left) {
		this.left = left;
	}

	/**
	 * 得到列的左边距离
	 */
	public int getLeft() {
		return this.left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRight() {
		return this.right;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Shifts both edges by the same amount, so the width is unchanged.
	 */
	public void offsetPosition(int offset) {
		this.left += offset;
		this.setRight(this.right + offset);
	}

	/**
	 * Right is recomputed from the current left; setLeft alone does not move right.
	 */
	public void setWidth(int width) {
		this.set("Width", width);
		this.setRight(this.left + width);
	}

	public int getWidth() {
		return TypeConvertor.toInteger(this.get("Width"));
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getDeep() {
		return this.deep;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String value) {
		this.caption = value;
	}

	public String getCaption() {
		return this.caption;
	}

	/**
	 * 计算Layout，同时返回右边的位置
	 */
	public int calcLayout(int left) {
		// For example, left 100 with width 80 gives right 180; height is reset to 30 on every
		// call.
		this.left = left;
		this.height = 30;
		this.setRight(this.left + this.getWidth());
		return this.right;
	}

	public String getMetric() {
		return this.metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	@Override
	public boolean isUsed() {
		// A column counts as used only when its width differs from the constructor's default of
		// 80.
		if (this.getWidth() != 80)
			return true;
		else
			return false;
	}
}
