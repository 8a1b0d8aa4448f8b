/*
 * Fills the fixed, non-detail parts of a section: column widths and visibility, and rows whose
 * cells take text or image content from data-source fields, formulas, page numbers or captions.
 * Each cell is first set up by CellUtil, then given content by content type and source type, then
 * added to the row. Once all cells are in, the row is re-measured or shrunk according to the
 * overflow modes found, which needs the graphics and unit transform held in the FillContext.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.parser.ReportEvalContext;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.i18n.StringTable;
import com.vellelia.yes.report.measure.RowMeasure;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.awt.Font;

public class FillContentUtil {
	/**
	 * 填充非明细section的column集合信息
	 * @param oSection
	 * @param tSection
	 */
	public static void fillColumns(OutputSection oSection, ReportSection tSection) {
		// Boolean.parseBoolean treats only "true", in any case, as true, so a visible value such
		// as "yes" or "1" hides the column and sets its width to 0. A null or empty value leaves
		// the default visibility and the template width.
		int columnCount = tSection.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			ReportColumn tColumn = tSection.getColumn(i);			
			OutputColumn oColumn = new OutputColumn();
			
			oColumn.setWidth(tColumn.getWidth());
			oColumn.setLock(tColumn.isLock());	
			String visible = tColumn.getVisible();
			if (visible != null && !visible.isEmpty()) {
				boolean b = Boolean.parseBoolean(visible);
				oColumn.setVisible(b);
				if (!b) {
					oColumn.setWidth(0);
				}
			}
			oSection.addColumn(oColumn);
		}
	}
	
	/**
	 * 填充非明细单行模板(表头区、表尾区、分组汇总)
	 * @param context
	 * @param oSection
	 * @param oRow
	 * @param tRow
	 * @param dataSource
	 * @param fixRowHeight
	 */
	public static void fillNotDtlRow(FillContext context, OutputSection oSection, OutputRow oRow,
			                         ReportRow tRow, IReportDataSource dataSource, boolean fixRowHeight) {
		/*计算整行的行高信息*/
		oRow.setHeight(tRow.getHeight());
				
		/*标识列溢出模式信息*/
		//行中是否有cell需按内容重新计算行高
		boolean fitToContent = false;
		//行中是否有cell需按尺寸缩小内容
		boolean fitToSize = false;		
				
		int cellCount = tRow.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			ReportCell tCell = tRow.getCell(i);			
			OutputCell oCell = new OutputCell();
			
			// 判断溢出类型
			int overflow = tCell.getOverflow();
			// Overflow 1 marks the row for shrinking and 2 marks it for height re-measure; only
			// these two values set a flag.
			switch(overflow) {
				case 1:
					fitToSize = true;
					break;
				case 2:
					fitToContent = true;
					break;
			}
			
			//输出对象初始化
			CellUtil.initOutCell(oCell, tCell);
			
			//填充(非数据区)内容
			//处理内容
			switch (tCell.getContentType()) {
				case 0:
					switch (tCell.getSourceType()) {
						case 0: {
							Object value = dataSource.getFieldValue(tCell.getTableKey(), tCell.getFieldKey());
							IDataTransformer transformer = dataSource.getTransformer(tCell);
							if (transformer != null)
								value = transformer.transform(tCell, value);
							if (value != null)
								oCell.setText(value.toString());
							break;
						}
						case 1: {
							String formula = tCell.getFormula();
							if (formula == null || formula.isEmpty())
								break;							
							Object value = null;
							try {
								ReportParser parser = context.getParser();
								ReportEvalContext evalContext = parser.getContext();
								// The data row is cleared so the formula cannot see a row left on
								// the shared eval context by an earlier evaluation.
								evalContext.setDataRow(null);
								evalContext.setColumnExpandIndex(tCell.getColumnExpandIndex());
								value = parser.eval(0, formula, null, null);
							} catch (Throwable e) {
								// A failing formula is only printed and its value stays null, so
								// the cell gets no text unless the transformer returns something.
								e.printStackTrace();
							}
							IDataTransformer transformer = dataSource.getTransformer(tCell);
							if (transformer != null)
								value = transformer.transform(tCell, value);
							if (value != null)
								oCell.setText(value.toString());							
							break;
						}
						case 2:
							break;						
						case 3: {
							String pageNo = tCell.getPageNo();
							String pageNoTemp = "";
							// Only a page-number setting of "Page", in any case, picks the
							// string-table pattern; any other setting leaves the cell text unset.
							if ("Page".equalsIgnoreCase(pageNo)) {
								pageNoTemp = StringTable.getString(null, "", "PageNoPage");
							}
							if (!pageNoTemp.isEmpty()) {
								// Every occurrence of PageIndex in the pattern is replaced by the
								// current page index from the page trace, so on page index 3 each
								// PageIndex becomes "3".
								String s = pageNoTemp.replaceAll("PageIndex", "" + context.getPageTrace().getPageIndex());
								oCell.setText(s);
							}
							break;
						}
						default:
							oCell.setText(tCell.getCaption());
					}
					break;
				case 1:
					oCell.setImageSourceType(tCell.getImageSourceType());
					oCell.setImageScaleType(tCell.getImageScaleType());
					switch (tCell.getSourceType()) {
						case 0: {
							// The field value serves as both the image URL and the cell text,
							// converted to a string by TypeConvertor.
							Object value = dataSource.getFieldValue(tCell.getTableKey(), tCell.getFieldKey());
							oCell.setImageURL(TypeConvertor.toString(value));							
							oCell.setText(TypeConvertor.toString(value));
							break;
						}
						case 1: {
							String formula = tCell.getFormula();
							if (formula == null || formula.isEmpty())
								break;
							Object value = null;
							try {
								ReportParser parser = context.getParser();
								ReportEvalContext evalContext = parser.getContext();
								evalContext.setColumnExpandIndex(tCell.getColumnExpandIndex());
								value = parser.eval(0, formula, null, null);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							oCell.setImageURL(TypeConvertor.toString(value));
							oCell.setText(TypeConvertor.toString(value));
							break;
						}
						// Source 4 takes the fixed template path, and any other source type keeps
						// the URL that initOutCell set.
						case 4:
							oCell.setImageURL(tCell.getPath());
							oCell.setText(tCell.getPath());
							break;
					}
					break;
				default:
					oCell.setText(tCell.getCaption());					
			}
			oRow.add(oCell);
		}
		
		//计算换行行高(依赖于oCell内容)
		if (fitToContent) {
			// The row is measured only after every cell is in it, because the height depends on
			// the cells' content; the result replaces the template height.
			int measureRowHeight = RowMeasure.measureHeight(context.getGraphics(), context.getUnitTrans(),
					                                        oSection, oRow);
			oRow.setHeight(measureRowHeight);
		}
		
		if (fitToSize) {
			// Shrinking runs after any re-measure, so it works against the row's final height.
			RowMeasure.shrinkToSize(context.getGraphics(), context.getUnitTrans(), oSection, oRow);
		}
	}
	
	/**
	 * 获取字体风格
	 * @param outputFont
	 * @return
	 */
	public static int getFontStyle(OutputFont outputFont) {
		int fontStyle = Font.PLAIN;
		if (outputFont.isBold() && outputFont.isItalic()) {
			// Font.BOLD + Font.ITALIC is 1 + 2 = 3, the same as BOLD | ITALIC; with neither flag
			// set the style stays Font.PLAIN (0).
			fontStyle = Font.BOLD + Font.ITALIC;
		} else if (outputFont.isBold()) {
			fontStyle = Font.BOLD;
		} else if (outputFont.isItalic()) {
			fontStyle = Font.ITALIC;
		}
		return fontStyle;
	}
}
