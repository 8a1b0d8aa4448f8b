/*
 * Display style of a cell: an optional font and border, horizontal and vertical alignment codes,
 * background and foreground color strings, and a wrap flag. change() reports whether any of these
 * differs from a newly built MetaExcelDisplay, and a changed font or border also counts.
 * ensureFont and ensureBorder create those parts on first use, so callers can edit them without
 * null checks.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

import java.util.Objects;

import javafx.scene.paint.Color;

/**
 * 显示风格
 */
public class InDesignGridDisplay {
	
	private InDesignGridFont font = null;
	private InDesignGridBorder border = null;
	private int hAlign = 1;
	private int vAlign = 1;
	private String backColor = "";
	private String foreColor = "";
	private boolean wrapText = false;
	private boolean change = false;
	
	/**
	 * A missing font or border counts as unchanged, and wrapText counts as a change whenever it is
	 * true, with no default compared. As with the border, the stored flag is never reset, so once
	 * true it stays true.
	 */
	public boolean change(){
		MetaExcelDisplay display = new MetaExcelDisplay();
		if(font!=null && font.change())
		{
			change = true;
		}
		if(border!=null && border.change())
		{
			change = true;
		}
		if(display.getHAlign()!=this.hAlign)
		{
			change = true;
		}
		if(display.getVAlign()!=this.vAlign)
		{
			change = true;
		}
		if(!Objects.equals(display.getBackColor(), this.backColor))
		{
			change = true;
		}
		if(!Objects.equals(display.getForeColor(), this.foreColor))
		{
			change = true;
		}
		if(this.wrapText)
		{
			change = true;
		}
		return change;
	}
	
	public InDesignGridFont getFont() {
		return font;
	}
	public void setFont(InDesignGridFont font) {
		this.font = font;
	}
	public InDesignGridBorder getBorder() {
		return border;
	}
	public void setBorder(InDesignGridBorder border) {
		this.border = border;
	}
	public int gethAlign() {
		return hAlign;
	}
	public void sethAlign(int hAlign) {
		this.hAlign = hAlign;
	}
	public int getvAlign() {
		return vAlign;
	}
	public void setvAlign(int vAlign) {
		this.vAlign = vAlign;
	}
	public String getBackColor() {
		return backColor;
	}
	public void setBackColor(String backColor){
		this.backColor = backColor;
	}
	public String getForeColor() {
		return foreColor;
	}
	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}
	public boolean isWrapText() {
		return wrapText;
	}
	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}
	
	public InDesignGridBorder ensureBorder(){
		if(border==null)
		{
			border = new InDesignGridBorder();
		}
		return border;
	}
	
	public InDesignGridFont ensureFont()
	{
		if(font==null)
		{
			font = new InDesignGridFont();
		}
		return font;
	}
	private String color2String(Color color){
		if(color != null){
			return color.toString();
		}
		return "";
	}
}
