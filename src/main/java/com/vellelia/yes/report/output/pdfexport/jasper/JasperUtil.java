/*
 * Turns report output cells into JasperReports print objects. getStyle reads a cell's font,
 * border, colors and alignment and maps them to Jasper byte codes and PDF font settings. It hands
 * them to getJRDesignStyle, which builds the JRDesignStyle. getJRPrintText places a text element
 * with a style, and measureTextElement then trims its text to what the measurer reports fits and
 * sets its text height. getJRPrintImage builds an image element from a stream's bytes, while the
 * font table and styled-text parser are static and filled once when the class loads.
 */
package com.vellelia.yes.report.output.pdfexport.jasper;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.transform.PrinterColor;

import java.awt.Color;
import java.io.InputStream;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDefaultStyleProvider;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JRStyledTextAttributeSelector;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintImage;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.fill.JRMeasuredText;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.VerticalAlignEnum;
import net.sf.jasperreports.engine.fill.JRTextMeasurer;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;
import net.sf.jasperreports.engine.util.JRTextMeasurerUtil;

public class JasperUtil {

	/**
	 * Keys are lower-case font names and values are TrueType file names. getStyle uses the file
	 * name as the PDF font when the cell's lower-cased font name is a key here.
	 */
	private static Map<String, String> FONTS = new HashMap<String, String>();

	/**
	 * One parser is shared by measureTextElement, both to build the styled text that gets measured
	 * and to write trimmed styled markup back out.
	 */
	private static JRStyledTextParser STYLED_TEXT_PARSER;

	static {
		FONTS.put("simfang", "simfang.ttf");
		FONTS.put("simhei", "simhei.ttf");
		FONTS.put("simkai", "simkai.ttf");
		FONTS.put("simli", "simli.ttf");
		FONTS.put("simyou", "simyou.ttf");
		FONTS.put("arial", "arial.ttf");
		FONTS.put("calibri", "calibri.ttf");
		FONTS.put("times", "times.ttf");
		FONTS.put("symbol", "symbol.ttf");

		STYLED_TEXT_PARSER = JRStyledTextParser.getInstance();
	}

	// 边框样式 -> Jasper线宽
	private static byte getBorderWidth(int style) {
		byte jasperWidth = 0;
		// Styles 1 and 2 both give width 1 and style 3 gives 2. Style 0 and any unlisted style,
		// such as 5, give 0.
		switch (style) {
			case 0:
				jasperWidth = 0;
				break;
			case 1:
				jasperWidth = 1;
				break;
			case 2:
				jasperWidth = 1;
				break;
			case 3:
				jasperWidth = 2;
				break;
		}
		return jasperWidth;
	}

	// 边框样式 -> Jasper线型
	private static byte getBorderStyle(int style) {
		byte jasperStyle = 0;
		// Styles 0 and 1 both map to 0, while 2 and 3 keep their value, and unlisted styles fall
		// back to 0. Width and line style come separately from the same code, so style 1 yields
		// width 1 with line style 0.
		switch (style) {
			case 0:
				jasperStyle = 0;
				break;
			case 1:
				jasperStyle = 0;
				break;
			case 2:
				jasperStyle = 2;
				break;
			case 3:
				jasperStyle = 3;
				break;
		}
		return jasperStyle;
	}

	/**
	 * Builds a new style for one cell. When fillPrint is true the cell's border is ignored and
	 * every side gets width 0, line style 0 and white. The display and its font are dereferenced
	 * before any null check, so both have to be present.
	 */
	public static JRDesignStyle getStyle(OutputCell oCell, boolean fillPrint) {
		OutputDisplay display = oCell.getDisplay();

		// font
		OutputFont oFont = display.getFont();
		int fontSize = oFont.getSize();
		String fontName = oFont.getName();
		// This fallback PDF font and encoding stay in place when the font name is null, empty or
		// not a key of FONTS. For example, "SimHei" lower-cases to "simhei", so the PDF font
		// becomes simhei.ttf with Identity-H.
		String pdfFontName = "STSong-Light";
		String pdfEncoding = "UniGB-UCS2-H";

		if (fontName != null && !fontName.isEmpty() && FONTS.containsKey(fontName.toLowerCase())) {
			pdfFontName = FONTS.get(fontName.toLowerCase());
			pdfEncoding = "Identity-H";
		}
		// Embedding is requested for every style, whichever PDF font was picked.
		boolean pdfEmbedded = true;

		// border
		OutputBorder outputBorder = display.getBorder();
		// border,padding: [left,top,right,bottom]
		byte[] border = new byte[4];
		int[] padding = new int[4];
		byte[] borderStyle = new byte[4];
		Color[] borderColor = new Color[4];

		if (outputBorder != null && !fillPrint) {
			border[0] = getBorderWidth(outputBorder.getLeftStyle());
			border[1] = getBorderWidth(outputBorder.getTopStyle());
			border[2] = getBorderWidth(outputBorder.getRightStyle());
			border[3] = getBorderWidth(outputBorder.getBottomStyle());

			borderStyle[0] = getBorderStyle(outputBorder.getLeftStyle());
			borderStyle[1] = getBorderStyle(outputBorder.getTopStyle());
			borderStyle[2] = getBorderStyle(outputBorder.getRightStyle());
			borderStyle[3] = getBorderStyle(outputBorder.getBottomStyle());

			// A side with no color gets white rather than null, so each pen still receives a
			// color.
			borderColor[0] = outputBorder.getLeftColor() == null ? Color.WHITE : new PrinterColor(outputBorder.getLeftColor());
			borderColor[1] = outputBorder.getTopColor() == null ? Color.WHITE : new PrinterColor(outputBorder.getTopColor());
			borderColor[2] = outputBorder.getRightColor() == null ? Color.WHITE : new PrinterColor(outputBorder.getRightColor());
			borderColor[3] = outputBorder.getBottomColor() == null ? Color.WHITE : new PrinterColor(outputBorder.getBottomColor());
		} else {
			border[0] = 0;
			border[1] = 0;
			border[2] = 0;
			border[3] = 0;

			borderStyle[0] = 0;
			borderStyle[1] = 0;
			borderStyle[2] = 0;
			borderStyle[3] = 0;

			borderColor[0] = Color.WHITE;
			borderColor[1] = Color.WHITE;
			borderColor[2] = Color.WHITE;
			borderColor[3] = Color.WHITE;
		}

		// Padding is zero on all four sides for every cell.
		padding[0] = 0;
		padding[1] = 0;
		padding[2] = 0;
		padding[3] = 0;

		// backColor
		OutputColor oBackColor = oCell.getBackColor();
		// Null colors stay null, and getJRDesignStyle then leaves that color unset on the style.
		Color backColor = null;
		if (oBackColor != null) {
			backColor = new PrinterColor(oBackColor);
		}

		// forecolor
		OutputColor oForeColor = oCell.getForeColor();
		Color foreColor = null;
		if (oForeColor != null) {
			foreColor = new PrinterColor(oForeColor);
		}

		// bold
		boolean bold = false;
		if (oFont != null) {
			bold = oFont.isBold();
		}
		// strikethrough
		boolean strikethrough = false;
		// underline
		boolean underline = false;
		// italic
		boolean italic = false;
		if (oFont != null) {
			italic = oFont.isItalic();
			// Any underline style other than -1 turns underline on. Strikethrough is never set in
			// this method and stays false.
			underline = oFont.getUnderlineStyle() != -1;
		}
		// halign
		byte halign = 1;
		// Display codes 0, 1 and 2 map to 1, 2 and 3. Any other code, such as 3, keeps the default
		// 1.
		if (display != null) {
			switch (display.getHorizontalAlignment()) {
				case 0:
					halign = 1;
					break;
				case 1:
					halign = 2;
					break;
				case 2:
					halign = 3;
					break;
			}
		}
		// valign
		byte valign = 2;
		if (display != null) {
			// Code 2 has no case, so like any unlisted code it keeps the default 2, the same value
			// code 1 gives. Code 0 becomes 1 and 3 becomes 3.
			switch (display.getVerticalAlignment()) {
				case 0:
					valign = 1;
					break;
				case 1:
					valign = 2;
					break;
				case 3:
					valign = 3;
					break;
			}
		}

		// The name is "style" followed by a Math.random() value, so each call builds its own
		// separately named style.
		JRDesignStyle style = getJRDesignStyle("style" + Math.random(), fontName, fontSize, pdfFontName, pdfEncoding,
				pdfEmbedded, border, borderStyle, borderColor, halign, valign, italic, underline, strikethrough, bold,
				padding, backColor, foreColor);

		return style;
	}

	/**
	 * The border, borderStyle, borderColor and padding arrays are read in left, top, right, bottom
	 * order and need four entries each. The alignment and line-style bytes are converted with the
	 * enums' getByValue.
	 */
	public static JRDesignStyle getJRDesignStyle(String name, String fontName, int fontSize, String pdfFontName,
											   String pdfEncoding, boolean pdfEmbedded, byte[] border,
											   byte[] borderStyle, Color[] borderColor, byte horizontalAlignment,
											   byte verticalAlignment, boolean italic, boolean underline,
											   boolean strikeThrough, boolean bold, int[] padding, Color backColor,
											   Color foreColor) {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(name);
		style.setFontName(fontName);
		style.setFontSize(fontSize);
		style.setPdfFontName(pdfFontName);
		style.setPdfEncoding(pdfEncoding);
		style.setPdfEmbedded(pdfEmbedded);
		style.setItalic(italic);
		style.setUnderline(underline);
		style.setStrikeThrough(strikeThrough);
		style.setBold(bold);
		// Forecolor and backcolor are set only when given, so a null argument leaves that color
		// unset on the style.
		if (foreColor != null) {
			style.setForecolor(foreColor);
		}
		if (backColor != null) {
			style.setBackcolor(backColor);
		}
		style.setVerticalAlignment(VerticalAlignEnum.getByValue(verticalAlignment));
		style.setHorizontalAlignment(HorizontalAlignEnum.getByValue(horizontalAlignment));

		// Pens are filled left, right, top, bottom, which reads the arrays at indexes 0, 2, 1, 3
		// to match the input order of left, top, right, bottom.
		JRLineBox lineBox = style.getLineBox();
		// padding
		lineBox.setLeftPadding(padding[0]);
		lineBox.setTopPadding(padding[1]);
		lineBox.setRightPadding(padding[2]);
		lineBox.setBottomPadding(padding[3]);
		// border
		lineBox.getLeftPen().setLineWidth(border[0]);
		lineBox.getLeftPen().setLineStyle(LineStyleEnum.getByValue(borderStyle[0]));
		lineBox.getLeftPen().setLineColor(borderColor[0]);
		lineBox.getRightPen().setLineWidth(border[2]);
		lineBox.getRightPen().setLineStyle(LineStyleEnum.getByValue(borderStyle[2]));
		lineBox.getRightPen().setLineColor(borderColor[2]);
		lineBox.getTopPen().setLineWidth(border[1]);
		lineBox.getTopPen().setLineStyle(LineStyleEnum.getByValue(borderStyle[1]));
		lineBox.getTopPen().setLineColor(borderColor[1]);
		lineBox.getBottomPen().setLineWidth(border[3]);
		lineBox.getBottomPen().setLineStyle(LineStyleEnum.getByValue(borderStyle[3]));
		lineBox.getBottomPen().setLineColor(borderColor[3]);

		return style;
	}

	/**
	 * Sets position, size, style and text first, because measureTextElement reads the element's
	 * height and style to cap the text height and trim the text.
	 */
	public static JRPrintText getJRPrintText(JRDefaultStyleProvider provide, int x, int y, int width, int height,
											 JRDesignStyle style, String text) {
		JRPrintText jrText = new JRBasePrintText(provide);
		jrText.setX(x);
		jrText.setY(y);
		jrText.setWidth(width);
		jrText.setStyle(style);
		jrText.setText(text);
		jrText.setHeight(height);

		measureTextElement(jrText, text);

		return jrText;
	}

	/**
	 * A null text is measured as empty. The element's markup picks the path: with "styled" the
	 * text is parsed as styled markup and written back by the parser, otherwise it is treated as
	 * plain text.
	 */
	public static void measureTextElement(JRPrintText printText, String text) {
		JRTextMeasurer textMeasurer = JRTextMeasurerUtil.getInstance(DefaultJasperReportsContext.getInstance()).createTextMeasurer(printText);

		if (text == null) {
			text = "";
		}

		Map<Attribute, Object> attributes = JRStyledTextAttributeSelector.getNoBackcolorSelector(DefaultJasperReportsContext.getInstance()).getStyledTextAttributes(printText);
		JRStyledText styledText = STYLED_TEXT_PARSER.getStyledText(attributes, text,
				"styled".equals(printText.getMarkup()), JRStyledTextAttributeSelector.getTextLocale(printText));

		JRMeasuredText measuredText = textMeasurer.measure(styledText, 0, 0, false);
		float measuredTextHeight = measuredText.getTextHeight();
		float textHeight = printText.getHeight();
		// A measured height of zero keeps the element height, otherwise the smaller value wins.
		// With an element height of 20, a measured 30 gives 20 and a measured 12 gives 12.
		if (measuredTextHeight != 0) {
			textHeight = measuredTextHeight < textHeight ? measuredTextHeight : textHeight;
		}
		printText.setTextHeight(textHeight);
		printText.setLeadingOffset(measuredText.getLeadingOffset());
		printText.setLineSpacingFactor(measuredText.getLineSpacingFactor());

		// The text offset marks where measuring stopped, and everything after it is dropped. For
		// plain text "abcdef" with offset 4, the element keeps "abcd".
		int textEnd = measuredText.getTextOffset();
		String printedText = "";
		if ("styled".equals(printText.getMarkup())) {
			printedText = STYLED_TEXT_PARSER.write(styledText, 0, textEnd);
		} else {
			printedText = text.substring(0, textEnd);
		}
		printText.setText(printedText);
	}

	/**
	 * Delegates to the full overload with 1 as both the horizontal and the vertical alignment
	 * byte.
	 */
	public static JRPrintImage getJRPrintImage(JasperPrint jasperPrint, int x, int y, int width, int height,
											   JRStyle style, byte scaleImage, InputStream is) throws Throwable {
		return getJRPrintImage(jasperPrint, x, y, width, height, style, scaleImage, (byte) 1, (byte) 1, is);
	}

	/**
	 * The scale and alignment bytes are converted with the enums' getByValue. The whole stream is
	 * read into bytes for the renderer before it is closed.
	 */
	public static JRPrintImage getJRPrintImage(JasperPrint jasperPrint, int x, int y, int width, int height,
											   JRStyle style, byte scaleImage, byte hAlignment, byte vAlignment,
											   InputStream is) throws Throwable {
		JRPrintImage image = new JRBasePrintImage(jasperPrint.getDefaultStyleProvider());
		image.setX(x);
		image.setY(y);
		image.setWidth(width);
		image.setHeight(height);
		image.setScaleImage(ScaleImageEnum.getByValue(scaleImage));
		image.setHorizontalAlignment(HorizontalAlignEnum.getByValue(hAlignment));
		image.setVerticalAlignment(VerticalAlignEnum.getByValue(vAlignment));
		image.setStyle(style);
		image.setRenderer(JRImageRenderer.getInstance(JRLoader.loadBytes(is)));
		// The stream is closed here once its bytes are loaded, so callers should not read from it
		// afterwards.
		is.close();
		return image;
	}

}
