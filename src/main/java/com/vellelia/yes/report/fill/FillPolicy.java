/*
 * Drives one report fill. It reads the template and prepares the template and page traces. It then
 * loops until no section rows or carried-over split row remain, filling paragraphs itself and
 * passing tables to FillTablePolicy. All helpers share one FillContext holding the data source,
 * parser, traces, temporary page set and a measuring Graphics. Finished pages are split
 * horizontally and copied into the caller's set. When the template needs a page count, the marked
 * cells get page-of-count text.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.fill.process.ColumnExpandProcess;
import com.vellelia.yes.report.i18n.StringTable;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.output.transform.PrintUnitTrans;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yes.report.template.ReportTemplateReader;
import com.vellelia.yigo.meta.report.MetaReport;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * 报表填充策略，根据模板和数据源生成输出页面
 *
 */
public class FillPolicy {
	private MetaReport metaReport = null;
	private IReportDataSource dataSource = null;
	private ReportTemplate template = null;
	private FillTemplateTrace templateTrace = null;
	private FillPageTrace pageTrace = null;
	private ReportParser parser = null;	
	private FillContext context = null;
	private BufferedImage measureImage = null;
	private Graphics g = null;
	private IUnitTrans unitTrans = null;

	/**
	 * The parameters are those the data source already holds; the fill reads them from there.
	 */
	public FillPolicy(MetaReport metaReport, IReportDataSource dataSource, Paras paras){
		this(metaReport, dataSource);
	}

	public FillPolicy(MetaReport metaReport, IReportDataSource dataSource){
		this.metaReport = metaReport;
		this.dataSource = dataSource;
		// The page trace starts with a valid height of 0 and is later handed to FillTraceUtil in
		// prepareTrace.
		this.pageTrace = new FillPageTrace(0);		
		parser = new ReportParser(dataSource);
		context = new FillContext();
		context.setMetaReport(metaReport);
		context.setDataSource(dataSource);
		context.setPageTrace(this.pageTrace);
		context.setParser(parser);
		// The 1×1 image only supplies a Graphics object, which RowSplit later receives from the
		// context.
		measureImage = new BufferedImage(1, 1,BufferedImage.TYPE_INT_ARGB_PRE);
		g = measureImage.getGraphics();
		unitTrans = new PrintUnitTrans();
		context.setGraphics(g);
		context.setUnitTrans(unitTrans);
	}

	public ReportParser getParser(){
		return this.parser;
	}
	
	
	/**
	 * 填充报表，构建临时页集合
	 * @param pageSet
	 * @throws Throwable 
	 */
	public void fill(OutputPageSet pageSet) throws Throwable{
		//临时页集合
		OutputPageSet tmpPageSet = new OutputPageSet();
		//放入上下文
		context.setPageSet(tmpPageSet);
		
		dataSource.init(metaReport, template);
		
		//读取模板信息
		this.readTemplate();
		tmpPageSet.setTitle(metaReport.getCaption());
		//准备装配页面信息
		this.prepareTrace();
		OutputPage oPage = null;
		// A pending split row is always handled before the next section, and continue re-checks
		// the loop condition. The loop ends only when the template trace has no more sections and
		// no split row is left.
		while(this.templateTrace.hasMore()||context.hasSplitRow()){
			oPage = this.pageTrace.getPage();
			//如果当前页为空，则新建一页
			if(oPage == null){
				oPage = PageUtil.terminatePage4Continue(context);
			}

			//先处理拆行的情况
			if(context.hasSplitRow()){
				this.fillSplitRow();
				continue;
			}
			
			//处理段落
			FillSectionTrace curTrace = this.templateTrace.getCurTrace();				
			switch (curTrace.getSection().getType()) {
			case 1:
				//段落：遍历处理段落数据，当前页面装不下时返回部分未处理的数据
				this.fillParagraph(curTrace);
				break;
			case 2:
				//表格
				this.fillTable(curTrace);
				break;
			default:
				break;
			}
		}

		// oPage stays null only if the loop never ran, so a last page is terminated only when
		// something was filled.
		if(oPage!=null){
			PageUtil.terminatePage(context);
		}
		// Horizontal splitting runs after every page is terminated, so widths are measured on
		// final columns.
		FillPageSplit split = new FillPageSplit(this.template);
		split.horzSplit(context.getPageSet());
		pageSet.addAll(tmpPageSet);
		pageSet.setTitle(tmpPageSet.getTitle());
		//调整页数累计的情况
		if(template.isNeedPageCount()) {
			this.updatePageInfo(pageSet);
		}
	}
	
	/**
	 * 如果有页数函数，则更新页数函数
	 * @param pageSet，已遍历完成数据
	 */
	private void updatePageInfo(OutputPageSet pageSet) {
		// Every page's grid sections are visited; pages without a grid are skipped.
		Iterator<OutputPage> it = pageSet.getPageArray().iterator();
		OutputPage page = null;
		OutputSection section = null;
		while(it.hasNext()) {
			page = it.next();
			OutputGrid grid = page.getGrid();
			if(grid != null) {
				for(int i=0,s_size=grid.size(); i<s_size; i++) {
					section = grid.get(i);
					updateSectionPageInfo(page, section);
				}
			}
		}
	}
	
	/**
	 * 更新section内的页数信息
	 * @param page
	 * @param section
	 */
	private void updateSectionPageInfo(OutputPage page, OutputSection section) {
		// Cells whose template cell has source type 3 and page number "PageOfCount" get the
		// localized PageNoPageOfCount text. In that text, PageIndex is replaced by the page's
		// index and PageCount by the page trace's count. Pages made by FillPageSplit keep their
		// source page's index and do not step the trace. If the localized text is empty, the cell
		// is left unchanged.
		int rowCount = section.getRowCount();
		OutputRow row = null;
		OutputCell cell = null;
		ReportCell tCell = null;
		int size = 0;
		for(int i=0;i<rowCount;i++) {
			row = section.getRow(i);
			size = row.size();
			for(int j=0;j<size;j++) {
				cell = row.get(j);
				tCell = (ReportCell) cell.getTemplateCell();
				if(tCell.getSourceType() == 3
						&& "PageOfCount".equalsIgnoreCase(tCell.getPageNo())) {
					
					String pageNoTemp = StringTable.getString(null, "", "PageNoPageOfCount");
					if(!pageNoTemp.isEmpty()) {
						String s = pageNoTemp.replaceAll("PageIndex", page.getPageIndex()+"");
						s = s.replaceAll("PageCount", context.getPageTrace().getPageCount()+"");
						cell.setText(s);
					}
				}
			}
		}
	}
	
	/**
	 * 需要对上次遗留下来拆分了的行进行处理
	 */
	private void fillSplitRow() {
		// Continues a row carried over from the previous page, in a section built from the
		// remembered template section's columns. If split reports true for the remaining height,
		// splitRow goes on this page, the piece from getSplitRow becomes the new pending row, and
		// the page is ended. Otherwise the whole row fits: its height is counted and both pending
		// fields are cleared.
		ReportSection tSection = this.context.getSplitTemplateSection();
		OutputSection oSection = new OutputSection();
		FillContentUtil.fillColumns(oSection, tSection);
		
		OutputRow splitRow = this.context.getSplitRow();
		RowSplit rowSplit = new RowSplit(this.context.getGraphics(), this.context.getUnitTrans(), 
				oSection, splitRow);
		int remainderHeight = this.pageTrace.calcRemainder();
		OutputPage oPage = this.pageTrace.getPage();
		if(rowSplit.split(remainderHeight)) {
			//把之前的数据放入段落中
			OutputRow newSplitRow = rowSplit.getSplitRow();
			this.context.setSplitRow(newSplitRow);
			oSection.addRow(splitRow);
			
			oPage.addSection(oSection);
			PageUtil.terminatePage4Continue(this.context);
		}
		//整行合并入页面
		else {
			oSection.addRow(splitRow);
			
			oPage.addSection(oSection);
			this.pageTrace.inc(splitRow.getHeight());
			this.context.setSplitTemplateSection(null);
			this.context.setSplitRow(null);
		}
	}
	
	/**
	 * 填充一次paragraph数据
	 * @param paragraph
	 */
	private void fillParagraph(FillSectionTrace paragraph) {
		//当前页面
		OutputPage oPage = this.pageTrace.getPage();
		// Rows are filled from the saved position. Each row that fits is added, its height counted
		// and the position advanced. The template trace steps once the paragraph is used up.
		ReportSection tSection = paragraph.getSection();
		//为当前段落构建对应的section
		OutputSection oSection = new OutputSection();
		FillContentUtil.fillColumns(oSection, tSection);
		//确定paragraph开始填充的位置
		int pos = paragraph.getPos();		
		//填充单行返回值
		OutputRow oRow = null;
		
		ReportRow tRow = null;
		int rowCount = tSection.getRowCount();
		for(int i=pos;i<rowCount;i++) {
			tRow = tSection.getRow(i);
			//处理内容行
			oRow = new OutputRow();
			FillContentUtil.fillNotDtlRow(this.context, oSection, oRow, tRow, this.dataSource, false);
			//检查是否可装入一页
		    if(this.pageTrace.hasEnoughSpace(oRow.getHeight(), 0)){					    	
		    	oSection.addRow(oRow);
		    	this.pageTrace.inc(oRow.getHeight());
		    	paragraph.step();
				if(!paragraph.hasMore()) {
					this.templateTrace.step();
				}
				continue;
			}
			//如果可拆分
			if(tRow.isLineBreak()) {
				// For a row that may break, the part fitting the remaining height stays here, and
				// the rest becomes the split row that the fill loop handles first. A row that may
				// not break keeps its position and is retried on the next page.
				RowSplit rowSplit = new RowSplit(this.context.getGraphics(), this.context.getUnitTrans(), 
						oSection, oRow);
				int remainderHeight = this.pageTrace.calcRemainder();
				rowSplit.split(remainderHeight);
				oSection.addRow(oRow);
				OutputRow splitRow = rowSplit.getSplitRow();
				this.context.setSplitRow(splitRow);
				this.context.setSplitTemplateSection(tSection);
				paragraph.step();
				if(!paragraph.hasMore()) {
					this.templateTrace.step();
				}
				
			}
			
			// The empty section created after this is never attached, because its row count stays
			// 0.
			if(oSection.getRowCount() > 0) {
				oPage.addSection(oSection);
			}
			PageUtil.terminatePage4Continue(this.context);
			//重新装配一个section对象，因为后面还有内容没有处理完
	    	oSection = new OutputSection();
	    	FillContentUtil.fillColumns(oSection, tSection);
	    	break;
		}
		
		if(oSection.getRowCount() > 0) {
			oPage.addSection(oSection);
		}		
	}
	
	/**
	 * 填充一个表格数据
	 * @param table 
	 * @throws Throwable 
	 */
	private void fillTable(FillSectionTrace table) throws Throwable {
		// Each table gets a new FillTablePolicy that shares this fill's context.
		FillTablePolicy fillTablePolicy = new FillTablePolicy(context);
		fillTablePolicy.fill(table);
	}
	
	
	/**
	 * 读取模板
	 * @throws Throwable 
	 */
	private void readTemplate() throws Throwable {
		// The template is stored in the context before ColumnExpandProcess is built from that
		// context.
		ReportTemplateReader reader = new ReportTemplateReader(this.metaReport);
		
		this.template = reader.read();
		
		context.setTemplate(this.template);
		
		// 处理列扩展的问题
		ColumnExpandProcess columnExpandProcess = new ColumnExpandProcess(context);
		columnExpandProcess.dealColumnExpand();
	}

	/**
	 * 确定模板报表元素位置和高度
	 * @throws Throwable 
	 */
	private void prepareTrace() throws Throwable {
		// The template trace is registered in the context only after prepare has run.
		this.templateTrace = new FillTemplateTrace();
		FillTraceUtil traceUtil = new FillTraceUtil(this.template,this.dataSource);
		traceUtil.setTemplateTrace(this.templateTrace);
		traceUtil.setPageTrace(this.pageTrace);
		traceUtil.prepare();
		this.context.setTemplateTrace(this.templateTrace);
	}


}
