/*
 * Represents one output page: its margins, page size, grid of sections, optional embedded objects
 * and waterprint, and its index. The constructor creates the grid, so addSection works at once.
 * The embed and waterprint fields stay null until they are set, and all sizes and margins start at
 * 0.
 */
package com.vellelia.yes.report.output;

public class OutputPage {
	
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0; 
	
	private int pageWidth = 0;
	private int pageHeight = 0;
	
	private OutputGrid grid = null;
	private OutputEmbed embed = null;
	
	private OutputWaterprint waterprint = null;
	
	private int pageIndex = 0;
	
	public OutputPage() {
		this.grid = new OutputGrid();
	}
	
	/**
	 * Replacing the grid with null makes addSection throw a NullPointerException.
	 */
	public void setGrid(OutputGrid grid) {
		this.grid = grid;
	}
	
	public OutputGrid getGrid() {
		return this.grid;
	}
	
	public void setEmbed(OutputEmbed embed) {
		this.embed = embed;
	}
	
	public OutputEmbed getEmbed() {
		return this.embed;
	}
	
	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	public int getLeftMargin() {
		return this.leftMargin;
	}
	
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
	
	public int getTopMargin() {
		return this.topMargin;
	}
	
	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}
	
	public int getRightMargin() {
		return this.rightMargin;
	}
	
	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
	
	public int getBottomMargin() {
		return this.bottomMargin;
	}
	
	/**
	 * Appends to whatever grid is current, so sections added before a setGrid call stay with the
	 * old grid.
	 */
	public void addSection(OutputSection section) {
		this.grid.add(section);
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	
	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}
	
	public void setPageIndex( int pageIndex ) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageIndex() {
		return this.pageIndex;
	}
	
	public void setWaterprint(OutputWaterprint waterprint) {
		this.waterprint = waterprint;
	}
	
	public OutputWaterprint getWaterprint() {
		return this.waterprint;
	}
}
