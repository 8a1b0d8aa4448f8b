package com.vellelia.yigo.view.model.component.grid;

/**
 * The page a paged grid shows: the index of the current page and the rows of a page.
 */
public class PageRange {

	/**
	 * No range is enforced; the constructor and setters keep any int as given.
	 */
	private int curPageIndex = 0;

	private int pageRowcount = 0;

	public PageRange(int curPageIndex, int pageRowcount) {
		this.curPageIndex = curPageIndex;
		this.pageRowcount = pageRowcount;
	}

	public int getCurPageIndex() {
		return curPageIndex;
	}

	public void setCurPageIndex(int curPageIndex) {
		this.curPageIndex = curPageIndex;
	}

	public int getPageRowcount() {
		return pageRowcount;
	}

	public void setPageRowcount(int pageRowcount) {
		this.pageRowcount = pageRowcount;
	}
}
