package com.vellelia.yes.fxwd.engrid;

/**
 * Start column and column count. Both fields stay -1 until they are set.
 */
public class ColumnSpan {
	private int x = -1;
	private int xSpan = -1;
	
	public ColumnSpan(int x,int xSpan){
		this.x = x;
		this.xSpan = xSpan;
}
	public ColumnSpan(){
		
}
	public void setX(int x){
		this.x = x;
	}
	public int getX(){
		return x;
	}
	public void setXSpan(int xSpan){
		this.xSpan = xSpan;}
	public int getXSpan(){
		return xSpan;
	}
}
