/*
 * Start column and number of merged columns for a horizontal merge; the no-argument constructor
 * leaves both at -1, meaning unset.
 */
package com.vellelia.yes.design.template.excel.grid.model;

/**
 * 列合并相关信息
 */
public class ColumnSpan {
	private int x = -1;		// 合并起始列
	private int xSpan = -1;	// 合并列数量
	
	public ColumnSpan(int x, int xSpan) {
		this.x = x;
		this.xSpan = xSpan;
	}
	
	public ColumnSpan() {
		
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public int getX() {
		return x;
	}
	
	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}
	
	public int getXSpan() {
		return xSpan;
	}
}
