/*
 * Builds JasperReports styles and print elements for PDF export. getStyle turns an OutputDisplay
 * and its colors into a JRDesignStyle. It maps font names through the FONTS table to PDF font
 * names and encodings, and border codes through getBorderWidth and getBorderStyle, then hands
 * everything to getJRDesignStyle; getEmptyStyle feeds that same builder fixed defaults.
 * getJRPrintText places a text element and lets measureTextElement cut its text to what fits.
 * getJRPrintImage places an image element whose pixels are read from a stream.
 */
package com.vellelia.yes.report.print.pdfexport.jasper;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.print.transform.PrinterColor;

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
import net.sf.jasperreports.engine.fill.JRTextMeasurer;
import net.sf.jasperreports.engine.type.HorizontalImageAlignEnum;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.LineStyleEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.VerticalImageAlignEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;
import net.sf.jasperreports.engine.util.JRTextMeasurerUtil;

public class JasperUtil {
	/**
	 * Keys are lower-case font names, matched after toLowerCase; values are the PDF font names
	 * that are used with Identity-H encoding. Two keys map to MSYH and two to Times New Roman.
	 */
	private static Map<String, String> FONTS = new HashMap<String, String>();
	static {
		FONTS.put("simfang", "SimFang");
		FONTS.put("simhei", "SimHei");
		FONTS.put("simkai", "SimKai");
		FONTS.put("simli", "SimLi");
		FONTS.put("simyou", "SimYou");
		FONTS.put("simsun", "SimSun");
		FONTS.put("msyh", "MSYH");
		FONTS.put("microsoft yahei", "MSYH");
		FONTS.put("arial", "Arial");
		FONTS.put("calibri", "Calibri");
		FONTS.put("times", "Times New Roman");
		FONTS.put("times new roman", "Times New Roman");
	}

	/*
	 * 类型：OutputBorder.STYLE_NONE（无） 0 类型：OutputBorder.STYLE_THIN（单线） 1
	 * 类型：OutputBorder.STYLE_DOTTED（点虚线） 2 类型：OutputBorder.STYLE_DOUBLE（双实线）
	 * 3
	 */
	private static float getBorderWidth(int borderStyle) {
		// Any code other than 0 to 3 falls through with width 0, so that side draws no line.
		// Example: double (3) gives 2f, while thin (1) and dotted (2) both give 1f.
		float width = 0F;
		switch (borderStyle) {
		case 0:
			width = 0f;
			break;
		case 1:
			width = 1f;
			break;
		case 2:
			width = 1f;
			break;
		case 3:
			width = 2f;
			break;
		}
		return width;
	}

	/*
	 * 类型：OutputBorder.STYLE_NONE（无） 0 类型：OutputBorder.STYLE_THIN（单线） 1
	 * 类型：OutputBorder.STYLE_DOTTED（点虚线） 2 类型：OutputBorder.STYLE_DOUBLE（双实线）
	 * 3
	 */
	private static LineStyleEnum getBorderStyle(int borderStyle) {
		// Unknown codes keep SOLID. Code 0 is SOLID as well, which has no visible effect because
		// getBorderWidth gives it width 0.
		LineStyleEnum lineStyle = LineStyleEnum.SOLID;
		switch (borderStyle) {
		case 0:
			lineStyle = LineStyleEnum.SOLID;
			break;
		case 1:
			lineStyle = LineStyleEnum.SOLID;
			break;
		case 2:
			lineStyle = LineStyleEnum.DOTTED;
			break;
		case 3:
			lineStyle = LineStyleEnum.DOUBLE;
			break;
		}
		return lineStyle;
	}

	// 获取打印样式
	public static JRDesignStyle getStyle(OutputDisplay display, OutputColor backColor, OutputColor foreColor,
			boolean plain) {
		// A null display gets the fixed defaults of getEmptyStyle, and both colors and plain are
		// ignored.
		if (display == null) {
			return getEmptyStyle();
		}

		OutputFont font = display.getFont();
		int size = font.getSize();
		String name = font.getName();
		String pdfFontName = "SimSun"; // 字体名称
		String pdfEncoding = "UniGB-UCS2-H"; // 字体编码
		// A name found in FONTS gets the mapped name and Identity-H. Any other non-empty name
		// passes through lower-cased with UniGB-UCS2-H, and a null or empty name keeps SimSun.
		// Example: "Microsoft YaHei" becomes "microsoft yahei", which is found, giving MSYH with
		// Identity-H; "Courier" stays "courier" with UniGB-UCS2-H.
		if (name != null && !name.isEmpty()) {
			pdfFontName = name.toLowerCase();
			if (FONTS.containsKey(name.toLowerCase())) {
				pdfFontName = FONTS.get(name.toLowerCase());
				pdfEncoding = "Identity-H";
			}
		}

		// 边框样式
		OutputBorder border = display.getBorder();
		// All four arrays share one index order, 0 left, 1 top, 2 right, 3 bottom, and
		// getJRDesignStyle reads them back in that order.
		float[] borderWidths = new float[4];
		int[] paddings = new int[4];
		LineStyleEnum[] borderStyles = new LineStyleEnum[4];
		Color[] borderColors = new Color[4];
		// With plain set or no border, every side gets a zero-width, white, solid line.
		if (border == null || plain) {
			borderWidths[0] = 0f;
			borderWidths[1] = 0f;
			borderWidths[2] = 0f;
			borderWidths[3] = 0f;
			borderStyles[0] = LineStyleEnum.SOLID;
			borderStyles[1] = LineStyleEnum.SOLID;
			borderStyles[2] = LineStyleEnum.SOLID;
			borderStyles[3] = LineStyleEnum.SOLID;
			borderColors[0] = Color.WHITE;
			borderColors[1] = Color.WHITE;
			borderColors[2] = Color.WHITE;
			borderColors[3] = Color.WHITE;
		} else {
			borderWidths[0] = getBorderWidth(border.getLeftStyle());
			borderWidths[1] = getBorderWidth(border.getTopStyle());
			borderWidths[2] = getBorderWidth(border.getRightStyle());
			borderWidths[3] = getBorderWidth(border.getBottomStyle());

			borderStyles[0] = getBorderStyle(border.getLeftStyle());
			borderStyles[1] = getBorderStyle(border.getTopStyle());
			borderStyles[2] = getBorderStyle(border.getRightStyle());
			borderStyles[3] = getBorderStyle(border.getBottomStyle());
			
			// A side with no color is white; otherwise the OutputColor is wrapped in a
			// PrinterColor, which fills a Color slot.
			borderColors[0] = border.getLeftColor() == null ? Color.WHITE : new PrinterColor(border.getLeftColor());
			borderColors[1] = border.getTopColor() == null ? Color.WHITE : new PrinterColor(border.getTopColor());
			borderColors[2] = border.getRightColor() == null ? Color.WHITE : new PrinterColor(border.getRightColor());
			borderColors[3] = border.getBottomColor() == null ? Color.WHITE : new PrinterColor(border.getBottomColor());
		}
		// Padding is zero on every side in both branches.
		paddings[0] = 0;
		paddings[1] = 0;
		paddings[2] = 0;
		paddings[3] = 0;

		// 背景色
		PrinterColor backPrinterColor = null;
		// plain drops the background but keeps the foreground. A null background reaches
		// getJRDesignStyle as null, so the style's backcolor is left unset.
		if (backColor != null && !plain) {
			backPrinterColor = new PrinterColor(backColor);
		}

		// 前景色
		PrinterColor forePrinterColor = null;
		if (foreColor != null) {
			forePrinterColor = new PrinterColor(foreColor);
		}

		// 加粗
		boolean bold = false;
		if (font != null) {
			bold = font.isBold();
		}

		// 字体样式
		boolean underline = false;
		boolean italic = false;
		if (font != null) {
			italic = font.isItalic();
			// An underline style of -1 means no underline; any other value turns underline on.
			underline = font.getUnderlineStyle() != -1;
		}

		// 水平对齐方式
		HorizontalTextAlignEnum htae = HorizontalTextAlignEnum.LEFT;
		if (display != null) {
			// Only 0, 1 and 2 are mapped; 3 and any other code keep LEFT.
			switch (display.getHorizontalAlignment()) {
			case 0: {
				htae = HorizontalTextAlignEnum.LEFT;
				break;
			}
			case 1: {
				htae = HorizontalTextAlignEnum.CENTER;
				break;
			}
			case 2: {
				htae = HorizontalTextAlignEnum.RIGHT;
				break;
			}
			}
		}

		// 垂直对齐方式
		VerticalTextAlignEnum vtae = VerticalTextAlignEnum.MIDDLE;
		if (display != null) {
			// Only 0, 1 and 3 are mapped; code 2 and any other code keep the MIDDLE default.
			switch (display.getVerticalAlignment()) {
			case 0: {
				vtae = VerticalTextAlignEnum.TOP;
				break;
			}
			case 1: {
				vtae = VerticalTextAlignEnum.MIDDLE;
				break;
			}
			case 3: {
				vtae = VerticalTextAlignEnum.BOTTOM;
				break;
			}
			}
		}

		// Each call gets a random style name. The original name, not the lower-cased PDF name, is
		// the display font. PDF embedding is passed as true and strike-through as false.
		return getJRDesignStyle("style" + Math.random(), name, size, pdfFontName, pdfEncoding, true, borderWidths,
				borderStyles, borderColors, htae, vtae, italic, underline, false, bold, paddings, backPrinterColor,
				forePrinterColor);
	}

	public static JRDesignStyle getEmptyStyle() {
		String fontName = "Arial";
		int size = 8;
		String pdfFontName = "SimSun"; // 字体名称
		String pdfEncoding = "UniGB-UCS2-H"; // 字体编码
        // Arial is a key of FONTS, so this branch sets pdfFontName to Arial with Identity-H.
        if (!fontName.isEmpty() && FONTS.containsKey(fontName.toLowerCase())) {
            pdfFontName = FONTS.get(fontName.toLowerCase());
            pdfEncoding = "Identity-H";
        }

		float[] borderWidths = new float[4];
		int[] paddings = new int[4];
		LineStyleEnum[] borderStyles = new LineStyleEnum[4];
		Color[] borderColors = new Color[4];
		borderWidths[0] = 0f;
		borderWidths[1] = 0f;
		borderWidths[2] = 0f;
		borderWidths[3] = 0f;
		borderStyles[0] = LineStyleEnum.SOLID;
		borderStyles[1] = LineStyleEnum.SOLID;
		borderStyles[2] = LineStyleEnum.SOLID;
		borderStyles[3] = LineStyleEnum.SOLID;
		borderColors[0] = Color.WHITE;
		borderColors[1] = Color.WHITE;
		borderColors[2] = Color.WHITE;
		borderColors[3] = Color.WHITE;
		paddings[0] = 0;
		paddings[1] = 0;
		paddings[2] = 0;
		paddings[3] = 0;

		// 背景色
		Color backColor = Color.WHITE;

		// 前景色
		Color foreColor = Color.BLACK;

		// 加粗
		boolean bold = false;

		// 字体样式
		boolean underline = false;
		boolean italic = false;

		// 水平对齐方式
		HorizontalTextAlignEnum htae = HorizontalTextAlignEnum.LEFT;

		// 垂直对齐方式
		VerticalTextAlignEnum vtae = VerticalTextAlignEnum.MIDDLE;
		// Unlike getStyle, the background is an explicit white and the foreground black, so both
		// colors are set on the style.
		return getJRDesignStyle("style" + Math.random(), fontName, size, pdfFontName, pdfEncoding, true, borderWidths,
				borderStyles, borderColors, htae, vtae, italic, underline, false, bold, paddings, backColor,
				foreColor);
	}

	/**
	 * Each array needs at least four entries, read as left, top, right, bottom. A null foreground
	 * or background leaves that color of the style unset instead of overriding it.
	 */
	public static JRDesignStyle getJRDesignStyle(String styleName, String fontName, float fontSize, String pdfFontName,
			String pdfEncoding, boolean pdfEmbedded, float[] borderWidths, LineStyleEnum[] borderStyles,
			Color[] borderColors, HorizontalTextAlignEnum htae, VerticalTextAlignEnum vtae, boolean italic,
			boolean underline, boolean strikeThrough, boolean bold, int[] paddings, Color backColor, Color foreColor) {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(styleName);

		// 设置页面字体大小和字体名称
		style.setFontName(fontName); // 页面显示字体名称
		style.setFontSize(fontSize); // 页面显示字体大小

		// 设置PDF导出字体名称和编码（为了解决中文显示问题）
		style.setPdfFontName(pdfFontName); // 字体名称
		style.setPdfEncoding(pdfEncoding); // 字体编码
		style.setPdfEmbedded(pdfEmbedded);

		// 字体样式
		style.setItalic(italic);
		style.setUnderline(underline);
		style.setStrikeThrough(strikeThrough);
		style.setBold(bold);

		if (foreColor != null) {
			// 静态文本(标签)前景色
			style.setForecolor(foreColor);
		}

		if (backColor != null) {
			// 设置背景色
			style.setBackcolor(backColor);
		}

		// 设置组件垂直和水平对齐方式
		style.setVerticalTextAlign(vtae);
		style.setHorizontalTextAlign(htae);

		// 设置边框
		JRLineBox lineBox = style.getLineBox();

		// 设置边框和边距
		lineBox.setLeftPadding(paddings[0]);
		lineBox.setTopPadding(paddings[1]);
		lineBox.setRightPadding(paddings[2]);
		lineBox.setBottomPadding(paddings[3]);

		lineBox.getLeftPen().setLineWidth(borderWidths[0]); // 线的左边宽度;
		lineBox.getLeftPen().setLineStyle(borderStyles[0]); // 线的左边样式;
		lineBox.getLeftPen().setLineColor(borderColors[0]); // 线的左边颜色;

		lineBox.getRightPen().setLineWidth(borderWidths[2]); // 线的右边宽度;
		lineBox.getRightPen().setLineStyle(borderStyles[2]); // 线的右边样式;
		lineBox.getRightPen().setLineColor(borderColors[2]);// 线的右边颜色;

		lineBox.getTopPen().setLineWidth(borderWidths[1]); // 线的上边宽度;
		lineBox.getTopPen().setLineStyle(borderStyles[1]); // 线的上边样式;
		lineBox.getTopPen().setLineColor(borderColors[1]);// 线的上边颜色;

		lineBox.getBottomPen().setLineWidth(borderWidths[3]); // 线的底边宽度;
		lineBox.getBottomPen().setLineStyle(borderStyles[3]); // 线的底边样式;
		lineBox.getBottomPen().setLineColor(borderColors[3]);// 线的底边颜色;

		return style;
	}

	// 获取文本元素
	public static JRPrintText getJRPrintText(JRDefaultStyleProvider styleProvider, int x, int y, int width, int height,
			JRDesignStyle style, String text) {
		JRPrintText printText = new JRBasePrintText(styleProvider);
		printText.setX(x);
		printText.setY(y);
		printText.setWidth(width);
		printText.setStyle(style);
		printText.setText(text);
		// Width, height and style are all set before measuring, because the measurer reads them
		// and the height caps the text height.
		printText.setHeight(height);

		// 调整大小
		measureTextElement(printText, text);
		return printText;
	}

	// 调整大小
	public static void measureTextElement(JRPrintText printElement, String text) {
		// A null text is measured as an empty string.
		DefaultJasperReportsContext jasperContext = DefaultJasperReportsContext.getInstance();
		JRTextMeasurerUtil textMeasurerUtil = JRTextMeasurerUtil.getInstance(jasperContext);
		JRTextMeasurer textMeasurer = textMeasurerUtil.createTextMeasurer(printElement);
		if (text == null) {
			text = "";
		}
		Map<Attribute, Object> attributes = JRStyledTextAttributeSelector
				.getNoBackcolorSelector(jasperContext).getStyledTextAttributes(printElement);
		// With "styled" markup the text is parsed for style tags; otherwise it is taken as plain
		// text with the element's attributes.
		JRStyledText styledText = JRStyledTextParser.getInstance().getStyledText(attributes, text,
				"styled".equals(printElement.getMarkup()), null);
		JRMeasuredText measuredText;
		measuredText = textMeasurer.measure(styledText, 0, 0, false);
		float textHeight = measuredText.getTextHeight();
		float height = printElement.getHeight();
		// The text height becomes the smaller of the measured and element heights, but a measured
		// height of 0 keeps the element height. Example: measured 30 in a 20-high box gives 20;
		// measured 12 gives 12.
		if (textHeight != 0) {
			height = textHeight < height ? textHeight : height;
		}
		printElement.setTextHeight(height);
		printElement.setLeadingOffset(measuredText.getLeadingOffset()); // 前导距离
		printElement.setLineSpacingFactor(measuredText.getLineSpacingFactor()); // 行间距因子

		// 截取文本
		int textLength = measuredText.getTextOffset();
		String measuredString;
		if ("styled".equals(printElement.getMarkup()))
			measuredString = JRStyledTextParser.getInstance().write(styledText, 0, textLength);
		else
			measuredString = text.substring(0, textLength);
		printElement.setText(measuredString);
	}

	// 获取一个图片元素<默认居左靠上对齐方式>
	public static JRPrintImage getJRPrintImage(JasperPrint print, int x, int y, int width, int height, JRStyle style,
			ScaleImageEnum scaleImage, InputStream inputStream) throws Throwable {
		// Delegates with left and top image alignment.
		return getJRPrintImage(print, x, y, width, height, style, scaleImage, HorizontalImageAlignEnum.LEFT,
				VerticalImageAlignEnum.TOP, inputStream);
	}

	// 获取一个图片元素
	public static JRPrintImage getJRPrintImage(JasperPrint print, int x, int y, int width, int height, JRStyle style,
			ScaleImageEnum scaleImage, HorizontalImageAlignEnum hiae, VerticalImageAlignEnum viae,
			InputStream inputStream) throws Throwable {
		JRPrintImage printImage = new JRBasePrintImage(print.getDefaultStyleProvider());
		printImage.setX(x);
		printImage.setY(y);
		printImage.setWidth(width); // 设置打印图片的宽度
		printImage.setHeight(height); // 设置打印图片的高度
		printImage.setScaleImage(scaleImage);
		printImage.setHorizontalImageAlign(hiae);
		printImage.setVerticalImageAlign(viae);

		// 设置样式
		printImage.setStyle(style);

		// With a null stream the image gets no renderer. Otherwise the whole stream is read into
		// bytes, turned into an image renderer and then closed here, so the caller should not
		// reuse it.
		if (inputStream != null) {
			printImage.setRenderer(JRImageRenderer.getInstance(JRLoader.loadBytes(inputStream)));
			inputStream.close();
		}
		return printImage;
	}
}
