/*
 * Draws a captioned text box from its own key, caption, alignment, font and border settings. draw
 * first frames the inherited left, top, right and bottom bounds, then places the caption using the
 * two alignment codes and a font merged with the drawing parameter's font. The mouse handlers have
 * empty bodies.
 */
package com.vellelia.yes.dev.report.body.embed;

import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.ReportDrawParameter;
import com.vellelia.yes.dev.report.body.ReportDrawUtil;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;

import javafx.geometry.VPos;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

public class DesignReportText extends BaseReportElement {
	private String key = "", caption = "";
	/**
	 * Codes as draw maps them: 0 means left or top edge, 1 means midpoint, 2 means right or bottom
	 * edge.
	 */
	private int hAlign = 1, vAlign = 1;
	/**
	 * Null makes draw use the drawing parameter's font unchanged.
	 */
	private DesignReportFont font = null;
	/**
	 * Null makes draw stroke a one-pixel light gray rectangle instead of styled edges.
	 */
	private DesignReportBorder border = null;
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}
	
	public int getHAlign() {
		return this.hAlign;
	}
	
	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}
	
	public int getVAlign() {
		return this.vAlign;
	}
	
	public void setFont(DesignReportFont font) {
		this.font = font;
	}
	
	public DesignReportFont getFont() {
		return this.font;
	}
	  
	public void setBorder(DesignReportBorder border) {
		this.border = border;
	}
	
	public DesignReportBorder getBorder() {
		return this.border;
	}
	
	@Override
	public void mousePressed(MouseEvent e, Object cnt) {
	}

	@Override
	public void mouseReleased(MouseEvent e, Object cnt) {
	}

	@Override
	public void mouseDragged(MouseEvent e, Object cnt) {
	}

	@Override
	public void draw(GraphicsContext g, ReportDrawParameter drp) {
		DesignReportBorder db = this.getBorder();
		// Each side uses its own style, and a side whose color string is null is drawn light gray.
		if (db != null) {
			ReportDrawUtil.drawBorder(g, db.getLeftStyle(), left, top, left, bottom, db.getLeftColor() == null ? Color.LIGHTGRAY : this.toColor(db.getLeftColor()));
			ReportDrawUtil.drawBorder(g, db.getTopStyle(), left, top, right, top, db.getTopColor() == null ? Color.LIGHTGRAY : this.toColor(db.getTopColor()));
			ReportDrawUtil.drawBorder(g, db.getRightStyle(), right, top, right, bottom, db.getRightColor() == null ? Color.LIGHTGRAY : this.toColor(db.getRightColor()));
			ReportDrawUtil.drawBorder(g, db.getBottomStyle(), left, bottom, right, bottom, db.getBottomColor() == null ? Color.LIGHTGRAY : this.toColor(db.getBottomColor()));
		}
		else {
			// 未设置边框时绘制浅灰色外框
			g.setStroke(Color.LIGHTGRAY);
			g.setLineWidth(1);
			g.strokeLine(left, top, right, top);
			g.strokeLine(right, top, right, bottom);
			g.strokeLine(right, bottom, left, bottom);
			g.strokeLine(left, bottom, left, top);
		}
		
		String cap;
		// A null or empty caption skips all text drawing, leaving only the frame.
		if ((cap = this.caption) != null && !cap.isEmpty()) {
			g.setFill(Color.BLACK);
			TextAlignment ta = null;
			VPos vp = null;
			int x = 0, y = 0;
			// The shift halves the sum, rounding down for non-negative sums: left 10 and right 31
			// give x = 20. Codes other than 0, 1 or 2 leave x at 0 and ta null.
			switch (this.getHAlign()) {
			case 0:
				x = left;
				ta = TextAlignment.LEFT;
				break;
			case 1:
				x = (left + right) >> 1;
				ta = TextAlignment.CENTER;
				break;
			case 2:
				x = right;
				ta = TextAlignment.RIGHT;
				break;
			}
			
			// The vertical mapping works the same way: top 5 and bottom 25 give y = 15 with a
			// centered baseline.
			switch (this.getVAlign()) {
			case 0:
				y = top;
				vp = VPos.TOP;
				break;
			case 1:
				y = (top + bottom) >> 1;
				vp = VPos.CENTER;
				break;
			case 2:
				y = bottom;
				vp = VPos.BOTTOM;
				break;
			}
			
			g.setTextAlign(ta);
			g.setTextBaseline(vp);
			
			// An element font with a null or empty name keeps the base family, and size -1 keeps
			// the base size. Bold and italic always come from the element font, so an empty name,
			// size -1 and bold over a 12-point base give bold 12-point text in the same family.
			Font f = drp.getFont();
			DesignReportFont rf = this.getFont();
			if (rf != null) {
				String fName = rf.getName();
				int fSize = rf.getSize();
				f = Font.font(fName == null || fName.isEmpty() ? f.getName() : fName, rf.isBold() ? FontWeight.BOLD : FontWeight.NORMAL, rf.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR, fSize == -1 ? f.getSize() : fSize);
			}
			g.setFont(f);
			
			g.fillText(cap, x, y);
		}
	}
	
	/**
	 * Color.web throws IllegalArgumentException on text it cannot parse. Null or empty input
	 * returns null.
	 */
	private Color toColor(String forecolor) {
		Color color = null;
		if (forecolor != null && !forecolor.isEmpty()) {
			color = Color.web(forecolor);
		}
		return color;
	}

}
