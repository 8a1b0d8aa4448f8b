/*
 * Copies a template cell's static settings onto a fresh output cell before any content is filled:
 * image source, colors, overflow mode, display, merge spans and the empty-content flag. Display
 * data is rebuilt as new output objects instead of being shared, and a default font is used when
 * the template has no display. Callers such as fillNotDtlRow run this first and then set the text
 * or image URL.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputImageStyle;
import com.vellelia.yes.report.template.ReportBorder;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFont;
import com.vellelia.yes.report.template.ReportImageStyle;
import com.vellelia.yes.report.util.ReportColorUtil;

public class CellUtil {
	/**
	 * 初始化输出cell对象属性
	 * @param oCell
	 * @param tCell
	 */
	public static void initOutCell(OutputCell oCell, ReportCell tCell) {
		//如果是图片，输出需要先置类型，以判断是否忽略文字、公式等
		if (tCell.getContentType() == 1) {
			// The template path is only a first value here, and fillNotDtlRow may overwrite the
			// URL with a field or formula result.
			oCell.setType(1);
			oCell.setImageSourceType(tCell.getImageSourceType());
			oCell.setImageURL(tCell.getPath());
			oCell.setImageScaleType(tCell.getImageScaleType());
		}
		
		// A null or blank color string goes to ReportColorUtil unchecked here, whereas EmbedUtil
		// skips the background conversion in that case.
		OutputColor backColor = ReportColorUtil.transOutputColor(tCell.getBackColor());
		oCell.setBackColor(backColor);		
		OutputColor foreColor = ReportColorUtil.transOutputColor(tCell.getForeColor());
		oCell.setForeColor(foreColor);
		
		oCell.setOverflowType(tCell.getOverflow());
		
		oCell.setTemplateCell(tCell);
		
		//以下output是在操作或填充值时用的
		//使用对象(如果是空则创建)
		ReportDisplay display = tCell.getDisplay();
		// The display is created even when the template has none, so the output cell always ends
		// up with a display and a font.
		OutputDisplay oDisplay = new OutputDisplay();		
		if (display != null) {
			oDisplay.setShowType(display.getShowType());
			oDisplay.setEncodingType(display.getEnCodingType());		
			oDisplay.setErrorCorrectionLevel(display.getErrorCorrectionLevel());
			oDisplay.setMargin(display.getMargin());
		}
		
		//设置字体样式
		ReportFont tFont = (display == null) ? ReportFont.getDefaultReportFont() : display.getFont();
		OutputFont oFont = new OutputFont(tFont.getName(), tFont.getSize(), tFont.isBold(),
				                          tFont.isItalic(), tFont.getUnderlineStyle());
		oDisplay.setFont(oFont);
		
		if (display != null) {
			//水平对齐：左、中、右
			switch (display.getHAlign()) {
			// In this switch and the vertical one, a template value outside 0 to 2 matches no case
			// and leaves OutputDisplay's own default alignment.
			case 0:
				oDisplay.setHorizontalAlignment(0);
				break;
			case 1:
				oDisplay.setHorizontalAlignment(1);
				break;
			case 2:
				oDisplay.setHorizontalAlignment(2);
				break;
			}
			
			//垂直对齐：上、中、下（输出的下对齐值为3）
			switch (display.getVAlign()) {
			case 0:
				oDisplay.setVerticalAlignment(0);
				break;
			case 1:
				oDisplay.setVerticalAlignment(1);
				break;
			case 2:
				oDisplay.setVerticalAlignment(3);
				break;
			}
		}		
		
		//设置边框
		ReportBorder tBorder = null;
		// No border object is set when the template lacks one, unlike EmbedUtil, which falls back
		// to a default border.
		if (display != null)
			if (display.getBorder() != null)
				tBorder = display.getBorder();
		if (tBorder != null) {
			OutputBorder oBorder = new OutputBorder();

			oBorder.setLeftColor(ReportColorUtil.transOutputColor(tBorder.getLeftColor()));
			oBorder.setTopColor(ReportColorUtil.transOutputColor(tBorder.getTopColor()));
			oBorder.setRightColor(ReportColorUtil.transOutputColor(tBorder.getRightColor()));
			oBorder.setBottomColor(ReportColorUtil.transOutputColor(tBorder.getBottomColor()));
			oBorder.setLeftStyle(tBorder.getLeftStyle());
			oBorder.setTopStyle(tBorder.getTopStyle());
			oBorder.setRightStyle(tBorder.getRightStyle());
			oBorder.setBottomStyle(tBorder.getBottomStyle());
			
			oDisplay.setBorder(oBorder);
		}
		
		//设置图片样式
  		ReportImageStyle tImageStyle = null;
		if (display != null)
			if (display.getImageStyle() != null)
				tImageStyle = display.getImageStyle();		
  		// Only the scale type is carried over into the output image style.
  		if (tImageStyle != null) {
  			OutputImageStyle oImageStyle = new OutputImageStyle();
  			oImageStyle.setImageScaleType(tImageStyle.getImageScaleType());
  			
  			oDisplay.setImageStyle(oImageStyle);
  		}
		oDisplay.setFont(oFont);
		oCell.setDisplay(oDisplay);
		
		// Merge flags and spans are copied unchanged, so the head flag and the row and column
		// spans stay consistent with the template.
		oCell.setMerged(tCell.isMerged());
		oCell.setMergedHead(tCell.isMergedHead());
		oCell.setMergedRowSpan(tCell.getMergedRowSpan());
		oCell.setMergedColumnSpan(tCell.getMergedColumnSpan());
		
		oCell.setFillEmptyContent(tCell.isFillEmptyContent());
	}
}
