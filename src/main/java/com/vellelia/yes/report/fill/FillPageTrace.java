/*
 * Tracks the page being filled: an index and count that only grow, plus the height used against a
 * valid height. reset clears only the used height.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputPage;

public class FillPageTrace {
	private int pageIndex = 0;//页号
	private int pageCount = 0;//总页数
	private OutputPage page = null;//页面
	//页面中的有效高度
	private int pageValidHeight = 0;
	private int curHeight = 0;
	

public FillPageTrace(int pageValidHeight){
	this.pageValidHeight = pageValidHeight;
}

public int getPageIndex() {
	return pageIndex;
}

public void stepPageIndex() {
	pageCount ++;
	pageIndex ++;
	
	
}

public int getPageCount(){
	return this.pageCount;
}

public void setPage(OutputPage page) {
	this.page = page;
}

public OutputPage getPage() {
	return page;
}

public void setPageValidHeight(int pageValidHeight) {
	this.pageValidHeight = pageValidHeight;
}

public int getPageValidHeight() {
	return pageValidHeight;
}

public void inc(int height) {
	curHeight += height;
}

/**
 * The offset is reserved space. With valid height 1000, used 900 and offset 30, a height of 80
 * fails because 980 > 970, and the values are printed.
 */
public boolean hasEnoughSpace(int height, int offset) {
	boolean result = (curHeight + height <= pageValidHeight - offset);
	if(!result){
		System.out.println("pageValidHeight="+pageValidHeight+";curHeight="+curHeight+";AddedHeight="+height);
	}
	return result;
}

public int calcRemainder() {
	return pageValidHeight - curHeight;
}

public void reset() {
	curHeight = 0;
}

}
