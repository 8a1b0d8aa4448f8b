package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IImplReportDataSource;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.template.ReportColumn;
import com.vellelia.yes.report.template.ReportGrid;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * @desc 数据填充策略
 * 
 */
public abstract class BaseFillPolicy {
	/*
	 * 元数据
	 */
	protected MetaReport metaReport = null;

	/*
	 * 数据源
	 */
	protected IImplReportDataSource dataSource = null;

	/*
	 * 报表模板
	 */
	protected ReportTemplate template = null;

	/*
	 * 报表模板轨迹
	 */
	protected FillTemplateTrace templateTrace = null;

	/*
	 * 报表页轨迹，记录了页的当前位置
	 */
	protected FillPageTrace pageTrace = null;

	/*
	 * 数据表达式解析器
	 */
	protected ReportParser parser = null;

	/*
	 * 数据上下文
	 */
	protected FillContext context = null;

	/*
	 * 占单位转换用
	 */
	protected BufferedImage measureImage = null;

	/*
	 * 占单位转换用
	 */
	protected Graphics g = null;

	/*
	 * 占单位转换用
	 */
	protected IUnitTrans unitTrans = null;

	/*
	 * 传输的扩展参数
	 */
	protected Paras extParas = null;

	/**
	 * 报表数据填充过程
	 * 
	 * @throws Throwable
	 */
	public void fill(OutputPageSet result) throws Throwable {
		// The page set and the data source must be ready before the template is read. The wrap
		// sections must be added to the grid before the trace is built over it.
		result.setPrintOrderType(metaReport.getPrintOrderType());
		OutputPageSet pageCatalog = new OutputPageSet();
		context.setPageSet(pageCatalog);

		dataSource.init(metaReport, template);

		// 读取模板
		readTemplate();

		// 设置页集合标题
		pageCatalog.setTitle(metaReport.getCaption());

		// 设置追加行模板区域
		prepareWrapSection();

		// 准备轨迹数据
		prepareTrace();

		prepareParser();

		// A row left over from the last page break is filled before the next template section, so
		// that split rows keep their order.
		while (templateTrace.hasMore() || context.hasSplitRow()) {
			if (context.hasSplitRow()) { // 填充拆分行
				fillSplitRow();
			} else {
				FillSectionTrace fillSectionTrace = templateTrace
						.getCurTrace();
				// Section type 1 is a paragraph and 2 is a table. Any other type stops the fill.
				switch (fillSectionTrace.getSection().getType()) {
				case 1: // 段落
					fillParagraph(fillSectionTrace);
					break;
				case 2: // 表格
					fillTable(fillSectionTrace);
					break;
				default:
					throw new Exception("当前section未设置段类型");
				}
			}
		}

		// 结束最后一页
		if (pageTrace.getPage() != null) {
			// The loop only closes pages when it needs a new one, so the last open page has to be
			// closed here.
			terminatePage(context);
		}

		// 设置页数
		context.getParser().getContext().setPageCount(context.getPageSet().size());

		// 分页
		splitPage(template, context, context.getPageSet());

		// 添加 填充的页集合
		result.addAll(pageCatalog);
		result.setTitle(pageCatalog.getTitle());

		// 更新总页数等信息
		updateSummaryInfo(result, this.template.isNeedPageCount());
	}

	/**
	 * 获取在当前宽度下可以顺带拆分出n块出来 以后的描述为块
	 *
	 * @param grid
	 * @param section
	 * @param insertIndex
	 * @param pageWidth
	 */
	private void addNextWrapSection(ReportGrid grid, ReportSection section,
			int insertIndex, int pageWidth) {
		// Adds up column widths from the left. The first column after some width has been added
		// that would go past pageWidth starts a new wrap section. For example, widths 100, 200, 300 with a page width of 350
		// give start = 2. If every column fits, the method returns and the recursion ends.
		int columnCount = section.getColumnCount();

		//判断section中的cell总长度是否已经溢出
		int preCurWidth = 0;//之前的数据宽度
		int start = -1;
		for (int i = 0; i < columnCount; i ++) {
			ReportColumn column = section.getColumn(i);

			if (preCurWidth > 0 && preCurWidth + column.getWidth() > pageWidth) {
				start = i;
				break;
			}else {
				preCurWidth += column.getWidth();
			}
		}
		if (start == -1) {
			return;
		}

		addNewWrapSection(grid, section, start, insertIndex, pageWidth);
	}

	/**
	 * 复制当前section，从start起的列移到插入在insertIndex处的新section中
	 *
	 * @param grid
	 * @param curSection
	 * @param start
	 * @param insertIndex
	 * @param pageWidth
	 */
	private void addNewWrapSection(ReportGrid grid, ReportSection curSection,
			int start, int insertIndex, int pageWidth) {
		// Splits the columns between two copies. The original keeps the columns before start
		// visible. The clone keeps only the columns from start onward, and its leading columns get
		// zero width so its visible part begins at the left edge.
		ReportSection newSection = curSection.clone();

		//遍历curSection，把需要独占的元素隐藏掉
		int columnCount = curSection.getColumnCount();
		for (int i = start; i < columnCount; i ++) {
			ReportColumn column = curSection.getColumn(i);
			column.setVisible("false");
		}

		//新section中留在当前section的元素隐藏、宽度置为0
		for (int i = 0; i < start; i ++) {
			ReportColumn column = newSection.getColumn(i);
			column.setWidth(0);
			column.setVisible("false");
		}

		grid.addSection(insertIndex, newSection);

		// The new section may still be too wide, so it is split again, each time inserted right
		// after the one before.
		addNextWrapSection(grid, newSection, insertIndex + 1, pageWidth);
	}

	/**
	 * 对含需要判断换行列的section，超出页宽时按section的粒度拆分换行
	 */
	private void prepareWrapSection() {
		ReportGrid grid = template.getGrid();
		ReportSection section = null;
		int sectionCount = grid.getSectionCount();

		// The sections are walked from last to first, so inserting new sections at i + 1 does not
		// move the indexes still to be visited.
		for (int i = sectionCount - 1; i >= 0; i --) {
			section = grid.getSection(i);

			int curIndex = 0;//将要影响到的index
			int curWidth = 0;//之前的数据宽度
			int columnCount = section.getColumnCount();

			//查找在当前页宽度下，会导致要判断是否换section的部分
			for(curIndex = 0; curIndex < columnCount; curIndex ++) {
				ReportColumn column = section.getColumn(curIndex);

				if (!column.isNeedDetermineRowWrap()) {
					//不需要判断换行的列，累计宽度
					curWidth += column.getWidth();
					continue;
				}else {
					// 已经是范围，不是定值了，说明需要确定能否延展的宽度了
					break;
				}
			}

			// 没有需要判断换行的列
			if (curIndex == columnCount) {
				continue;
			}

			//开始遍历剩余元素宽度，一次性判断是否影响书写
			int subTotalWidth = 0;
			for (int j = curIndex; j < columnCount; j++) {
				ReportColumn subColumn = section.getColumn(j);
				subTotalWidth += subColumn.getWidth();
			}
			// Orientation 1 is landscape, so the page height is used as the usable width.
			int pageWidth = (this.template.getPageOrientation() == 1) ?
					this.template.getPageHeight() : this.template.getPageWidth();
			if (curWidth + subTotalWidth > pageWidth) {
				// Splitting starts at the first column that needs a row-wrap check. The columns
				// before it always stay on the first line.
				addNewWrapSection(grid, section, curIndex, i + 1, pageWidth);
			}
		}
	}

	/**
	 * @desc 填充段落区域
	 * @param trace
	 *            段落section轨迹
	 */
	protected abstract void fillParagraph(FillSectionTrace trace);

	/**
	 * @desc 填充拆分行
	 */
	protected abstract void fillSplitRow();

	/**
	 * @desc 填充表格区域
	 * @param trace
	 *            表格section轨迹
	 * @throws Throwable
	 */
	protected abstract void fillTable(FillSectionTrace trace)
			throws Throwable;

	/**
	 * @desc 准备解析器
	 */
	protected abstract void prepareParser();

	/**
	 * @desc 读取报表模板
	 * @throws Throwable
	 */
	protected abstract void readTemplate() throws Throwable;

	/**
	 * @desc 准备轨迹
	 * @throws Throwable
	 */
	protected abstract void prepareTrace() throws Throwable;

	/**
	 * @desc 结束打印页
	 * @param context
	 */
	protected abstract void terminatePage(FillContext context);

	/**
	 * @desc 结束当前页并开始新页
	 * @param context
	 */
	protected abstract OutputPage terminatePage4Continue(FillContext context);

	/**
	 * @desc 页拆分
	 * @param template
	 * @param context
	 * @param pageCatalog
	 */
	protected abstract void splitPage(ReportTemplate template,
			FillContext context, OutputPageSet pageCatalog);

	/**
	 * @desc 刷新页集合的统计数据
	 * @param pageCatalog
	 * @param needPageCount
	 *            是否需要总页数
	 */
	protected abstract void updateSummaryInfo(OutputPageSet pageCatalog,
			boolean needPageCount);
}
