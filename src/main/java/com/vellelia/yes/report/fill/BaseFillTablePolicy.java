package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IImplReportDataSource;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.template.ReportSection;

/**
 * @desc 表格区域填充策略
 * 
 */
public abstract class BaseFillTablePolicy {
	/**
	 * 填充上下文
	 */
	protected FillContext context = null;

	/*
	 * 表格区域轨迹
	 */
	protected FillTableTrace tableTrace = null;

	/**
	 * 数据源
	 */
	protected IImplReportDataSource dataSource = null;

	/**
	 * 报表模板轨迹
	 */
	protected FillTemplateTrace templateTrace = null;

	/**
	 * 报表页轨迹
	 */
	protected FillPageTrace pageTrace = null;

	/**
	 * 填充
	 * 
	 * @param trace
	 * @throws Throwable
	 */
	public void fill(FillSectionTrace trace) throws Throwable {
		ReportSection section = trace.getSection();
		this.tableTrace = trace.getTableTrace();
		// The page-break policy is copied onto the trace before the data is prepared, so the
		// prepare step can read it.
		tableTrace.setPageBreakPolicy(section.getPageBreakPolicy());
		prepareTableData(context, tableTrace);

		// A table with no data rows adds no output and starts no page, but the template trace
		// still advances.
		if (tableTrace.getData().getCount() > 0) {
			// 当前无页或强制换页时开始新页
			if (pageTrace.getPage() == null || trace.isForcedBreak()) {
				terminatePage4Continue(context);
			}

			OutputSection outputSection;
			// Goes through the parts from TitleHead to TitleTail. Each fill method has to move the
			// part index forward, or the loop never ends. If a page breaks partway, the stored
			// output section carries over to the next pass.
			do {
				outputSection = tableTrace.getOutputSection();
				if (outputSection == null) {
					outputSection = new OutputSection();
					fillColumns(outputSection, section);
					tableTrace.setOutputSection(outputSection);
				}

				switch (tableTrace.getCurPartIndex()) {
				case FillTableRowsTrace.TitleHead: // 表格头
					fillTitleHead(section);
					break;
				case FillTableRowsTrace.DetailHead: // 明细头
					fillDetailHead(section);
					break;
				case FillTableRowsTrace.TopTableParagraph: // 顶部段落
					fillTopParagraph(section);
					break;
				case FillTableRowsTrace.Body: // 正文
					fillBody(section);
					break;
				case FillTableRowsTrace.BottomTableParagraph: // 底部段落
					fillBottomParagraph(section);
					break;
				case FillTableRowsTrace.DetailTail: // 明细尾
					fillDetailTail(section);
					break;
				case FillTableRowsTrace.TitleTail: // 表格尾
					fillTitleTail(section);
					break;
				}
			} while (hasMore());
			// An empty output section is not added to the page.
			if (outputSection.getRowCount() > 0) {
				context.getPageTrace().getPage().addSection(outputSection);
			}
		}

		templateTrace.step();
	}

	private boolean hasMore() {
		// The loop ends once the part index moves past TitleTail. That part is filled in the last
		// pass, because hasMore is checked after the body runs.
		if (tableTrace.getCurPartIndex() <= FillTableRowsTrace.TitleTail) {
			return true;
		}
		return false;
	}

	/**
	 * 准备表格数据, 构造表格轨迹
	 * 
	 * @throws Throwable
	 */
	protected abstract void prepareTableData(FillContext context,
			FillTableTrace tableTrace) throws Throwable;

	/**
	 * 填充列信息
	 * 
	 * @param section
	 */
	protected abstract void fillColumns(OutputSection outputSection,
			ReportSection section);

	/**
	 * 填充表格头
	 * 
	 * @param section
	 */
	protected abstract void fillTitleHead(ReportSection section);

	/**
	 * 填充表格明细头
	 * 
	 * @param section
	 */
	protected abstract void fillDetailHead(ReportSection section);

	/**
	 * 填充表格上面的段落
	 * 
	 * @param section
	 */
	protected abstract void fillTopParagraph(ReportSection section);

	/**
	 * 填充表格链接
	 * 
	 * @param section
	 */
	protected abstract void fillLinkPrev(ReportSection section);

	/**
	 * 填充表格下面的段落
	 * 
	 * @param section
	 */
	protected abstract void fillBottomParagraph(ReportSection section);

	/**
	 * 填充表格正文
	 * 
	 * @param section
	 */
	protected abstract void fillBody(ReportSection section);

	/**
	 * 填充表格明细尾
	 * 
	 * @param section
	 */
	protected abstract void fillDetailTail(ReportSection section);

	/**
	 * 填充表格尾
	 * 
	 * @param section
	 */
	protected abstract void fillTitleTail(ReportSection section);

	/**
	 * @desc 结束当前页并开始新页
	 * @param context
	 */
	protected abstract OutputPage terminatePage4Continue(FillContext context);
}
