/*
 * Pairs a grid cell's meta object with its layout and display settings. Padding and the fill-empty
 * flag are stored on the cell itself. Every other setting is passed on to a DesignReportDisplay
 * that is created lazily: each setter and ensure method creates it on first use, and each getter
 * returns a default while it is still null. Those defaults equal a fresh DesignReportDisplay's
 * initial values, so reads give the same answer before and after the display exists.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yigo.meta.report.MetaReportGridCell;

public class DesignReportCell {
	private MetaReportGridCell metaObject; //单元格内容项
	private int  leftPadding, topPadding, rightPadding, bottomPadding; //内边距，用于显示
	private DesignReportDisplay display; //显示项
	/**
	 * Kept on the cell rather than on the display, so setting it never creates a display.
	 */
	private boolean fillEmptyContent = false;
	  
	/**
	 * Repeats the field defaults; metaObject stays null until setMetaObject is called.
	 */
	public DesignReportCell() {
		this.leftPadding = 0;
		this.topPadding = 0;
		this.rightPadding = 0;
		this.bottomPadding = 0;
		this.display = null;
		this.fillEmptyContent = false;
	}
	  
	/**
	 * Creates the display once and afterwards returns the same instance, so edits made through the
	 * returned object persist on this cell.
	 */
	public DesignReportDisplay ensureDisplay() {
		if (this.display == null) {
			this.display = new DesignReportDisplay();
		}
		return this.display;
	}
  
	public void setHAlign(int halign) {
		this.ensureDisplay().setHAlign(halign);
	}
  
	/**
	 * With no display this returns 1, the same value a new display starts with; getVAlign does the
	 * same.
	 */
	public int getHAlign() {
		if (this.display == null) {
			return 1;
		}
    
		return this.display.getHAlign();
	}
  
	public void setVAlign(int valign) {
		this.ensureDisplay().setVAlign(valign);
	}
  
	public int getVAlign() {
		if (this.display == null) {
			return 1;
		}
    
		return this.display.getVAlign();
	}
  
	/**
	 * Even a null font creates the display, because the setter goes through ensureDisplay.
	 */
	public void setFont(DesignReportFont font) {
		this.ensureDisplay().setFont(font);
	}
  
	/**
	 * Object-valued getters return null while no display exists, which matches the display's own
	 * unset state.
	 */
	public DesignReportFont getFont() {
		if (this.display == null) {
			return null;
		}
    
		return this.display.getFont();
	}
  
	public void setBorder(DesignReportBorder border) {
		this.ensureDisplay().setBorder(border);
	}
  
	public DesignReportBorder getBorder() {
		if (this.display == null) {
			return null;
		}
		
		return this.display.getBorder();
	}
  
	public void setImageStyle(DesignReportImageStyle style) {
		this.ensureDisplay().setImageStyle(style);
	}
  
	public DesignReportImageStyle getImageStyle() {
		if (this.display == null) {
			return null;
		}
		
		return this.display.getImageStyle();
	}
  
	public DesignReportFormat getFormat() {
		if (this.display == null) {
			return null;
		}
		
		return this.display.getFormat();
	}
  
	public void setFormat(DesignReportFormat format) {
		this.ensureDisplay().setFormat(format);
	}
  
	public void setForeColor(String forecolor) {
		this.ensureDisplay().setForeColor(forecolor);
	}
  
	/**
	 * String getters fall back to empty rather than null while no display exists, matching
	 * DesignReportDisplay's initial values.
	 */
	public String getForeColor() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getForeColor();
	}
  
	public void setBackColor(String backcolor) {
		this.ensureDisplay().setBackColor(backcolor);
	}
  
	public String getBackColor() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getBackColor();
	}
  
	/**
	 * Padding is stored directly on the cell, starts at 0, and never creates a display.
	 */
	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}
  
	public int getLeftPadding() {
		return this.leftPadding;
	}
  
	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}
  
	public int getTopPadding() {
		return this.topPadding;
	}
  
	public void setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
	}
  
	public int getRightPadding() {
		return this.rightPadding;
	}
  
	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}
  
	public int getBottomPadding() {
		return this.bottomPadding;
	}
  
	public void setMetaObject(MetaReportGridCell metaObject) {
		this.metaObject = metaObject;
	}
  
	public MetaReportGridCell getMetaObject() {
		return this.metaObject;
	}
  
	public void setShowType(String showType) {
		this.ensureDisplay().setShowType(showType);
	}
  
	public String getShowType() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getShowType();
	}
  
	public void setEncodingType(String encodingType) {
		this.ensureDisplay().setEncodingType(encodingType);
	}
  
	public String getEncodingType() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getEncodingType();
	}
  
	public void setErrorCorrectionLevel(String errorCorrectionLevel) {
		this.ensureDisplay().setErrorCorrectionLevel(errorCorrectionLevel);
	}
  
	public String getErrorCorrectionLevel() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getErrorCorrectionLevel();
	}
  
	public void setMargin(int margin) {
		this.ensureDisplay().setMargin(margin);
	}
  
	/**
	 * Returns 0 without a display, the same as a new display's margin.
	 */
	public int getMargin() {
		if (this.display == null) {
			return 0;
		}
		
		return this.display.getMargin();
	}
  
	public void setEnableZeroShow(boolean enableZeroShow) {
		this.ensureDisplay().setEnableZeroShow(enableZeroShow);
	}
  
	public boolean isEnableZeroShow() {
		if (this.display == null) {
			return false;
		}
		
		return this.display.isEnableZeroShow();
	}
  
	public void setZeroShowString(String zeroShowString) {
		this.ensureDisplay().setZeroShowString(zeroShowString);
	}
  
	public String getZeroShowString() {
		if (this.display == null) {
			return "";
		}
		
		return this.display.getZeroShowString();
	}
  
	/**
	 * Creates the display and its border if either is missing, so the returned border can be
	 * edited in place; the other ensure methods follow the same pattern.
	 */
	public DesignReportBorder ensureBorder() {
		return this.ensureDisplay().ensureBorder();
  	}
  
	public DesignReportFont ensureFont()
	{
		return this.ensureDisplay().ensureFont();
	}
	  
	public DesignReportFormat ensureFormat()
	{
		return this.ensureDisplay().ensureFormat();
	}
	  
	/**
	 * Unlike ensureDisplay, this returns null if no display-backed setter or ensure method has
	 * been called yet.
	 */
	public DesignReportDisplay getDisplay() {
		return this.display;
	}
	
	public DesignReportImageStyle ensureImageStyle()
	{
		return this.ensureDisplay().ensureImageStyle();
	}

	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}

	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}

}
