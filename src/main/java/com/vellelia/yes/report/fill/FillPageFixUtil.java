/*
 * Fills the page head and page tail sections of one page. For each template section held by the
 * template trace, in order, it creates an output section, copies its columns, fills every row
 * through fillNotDtlRow, and adds the section to the page.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;

public class FillPageFixUtil {
	/**
	 * 填充一页的表头区
	 * @param context
	 * @param oPage
	 */
	public void fillPageHead(FillContext context, OutputPage oPage) {
		//获取templateTrace
		FillTemplateTrace templateTrace = context.getTemplateTrace();
		//获取数据源
		IReportDataSource dataSource = context.getDataSource();
		
		//填充pageHead区域
		int count = templateTrace.getPageHeadCount();
		// The head count and the sections come from the template trace, not straight from the
		// template.
		for (int i = 0; i < count; i++) {
			//获取当前模板section
			ReportSection tPageHeadSection = templateTrace.getPageHead(i);
			
			//建立输出section对象
			OutputSection oSection = new OutputSection();
			
			//填充列属性
			FillContentUtil.fillColumns(oSection, tPageHeadSection);
			
			//先逐行构建out，利用fillNotDtlRow方法填充每一个cell
			int rowCount = tPageHeadSection.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				//构建作用域(入参)
				ReportRow tRow = tPageHeadSection.getRow(j);					
				// Each row is filled completely before it joins the section, so measuring sees the
				// section holding only the earlier rows.
				OutputRow oRow = new OutputRow();
				// The template height is set here and again inside fillNotDtlRow, which may then
				// replace it with a measured height.
				oRow.setHeight(tRow.getHeight());

				//填充当前行
				FillContentUtil.fillNotDtlRow(context, oSection, oRow, tRow, dataSource, true);
				
				//oRow添加到oSection中				
				oSection.addRow(oRow);
			}

			//oSection添加到oPage中
			oPage.addSection(oSection);
		}		
	}
	
	/**
	 * 填充一页的表尾区
	 * @param context
	 * @param oPage
	 */
	public void fillPageTail(FillContext context, OutputPage oPage) {
		//获取templateTrace
		FillTemplateTrace templateTrace = context.getTemplateTrace();
		//获取数据源
		IReportDataSource dataSource = context.getDataSource();
		
		//填充pageTail区域
		int count = templateTrace.getPageTailCount();
		for (int i = 0; i < count; i++) {
			//获取当前模板section
			ReportSection tPageTailSection = templateTrace.getPageTail(i);
			
			//建立输出section对象
			OutputSection oSection = new OutputSection();	
			// Tail sections have flow top turned off, while head sections keep OutputSection's
			// default.
			oSection.setFlowTop(false);
			
			//填充列属性
			FillContentUtil.fillColumns(oSection, tPageTailSection);
			
			//先逐行构造oRow填充
			int rowCount = tPageTailSection.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				//构建作用域(入参)
				ReportRow tRow = tPageTailSection.getRow(j);
				OutputRow oRow = new OutputRow();
				oRow.setHeight(tRow.getHeight());

				//填充当前行
				FillContentUtil.fillNotDtlRow(context, oSection, oRow, tRow, dataSource, true);
				
				//oRow添加到oSection中
				oSection.addRow(oRow);
			}

			//oSection添加到oPage中
			oPage.addSection(oSection);
		}		
	}
}
