/*
 * Builds the output form of an embedded text box from its template: position and size, colors, and
 * a display with a font and a border. Unlike cell setup, every embedded text gets a border, using
 * ReportBorder's default when the template gives none. The caller sets the text afterwards.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.template.ReportBorder;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportEmbedText;
import com.vellelia.yes.report.template.ReportFont;
import com.vellelia.yes.report.util.ReportColorUtil;

public class EmbedUtil {
	public static void initOutText(ReportEmbedText tText, OutputEmbedText oText) {
		//基础属性
		oText.setX(tText.getX());
		oText.setY(tText.getY());
		oText.setWidth(tText.getWidth());
		oText.setHeight(tText.getHeight());
		
		OutputColor backColor = null;
		String sBackColor = tText.getBackColor();
		// The background is converted only for a non-empty string; otherwise the output back color
		// is set to null.
		if (sBackColor != null && !sBackColor.isEmpty()) {		
			backColor = ReportColorUtil.transOutputColor(tText.getBackColor());
		}
		oText.setBackColor(backColor);		
		// The fore color string is passed to the converter without that check.
		OutputColor foreColor = ReportColorUtil.transOutputColor(tText.getForeColor());
		oText.setForeColor(foreColor);
		
		//以下output是在操作或填充值时用的
		//使用对象(如果是空则创建)
		ReportDisplay tDisplay = tText.getDisplay();
		OutputDisplay oDisplay = new OutputDisplay();		
		
		//设置字体样式
		ReportFont tFont = (tDisplay == null) ? ReportFont.getDefaultReportFont() : tDisplay.getFont();
		// A missing display means ReportFont's default font is used, so a box with no display
		// still gets a font.
		OutputFont oFont = new OutputFont(tFont.getName(), tFont.getSize(), tFont.isBold(),
				                          tFont.isItalic(), tFont.getUnderlineStyle());
		oDisplay.setFont(oFont);
		
		//设置边框(无边框时使用默认边框)
		ReportBorder tBorder = (tDisplay != null && tDisplay.getBorder() != null) ? tDisplay.getBorder()
				: ReportBorder.getDefaultReportBorder();
		// All four sides are copied one by one: colors go through ReportColorUtil and styles pass
		// through unchanged.
		OutputBorder oBorder = new OutputBorder();
		
		oBorder.setLeftColor(ReportColorUtil.transOutputColor(tBorder.getLeftColor()));
		oBorder.setTopColor(ReportColorUtil.transOutputColor(tBorder.getTopColor()));
		oBorder.setRightColor(ReportColorUtil.transOutputColor(tBorder.getRightColor()));
		oBorder.setBottomColor(ReportColorUtil.transOutputColor(tBorder.getBottomColor()));
		oBorder.setLeftStyle(tBorder.getLeftStyle());
		oBorder.setTopStyle(tBorder.getTopStyle());
		oBorder.setRightStyle(tBorder.getRightStyle());
		oBorder.setBottomStyle(tBorder.getBottomStyle());

		oDisplay.setFont(oFont);
		oDisplay.setBorder(oBorder);
		oText.setDisplay(oDisplay);
	}
}
