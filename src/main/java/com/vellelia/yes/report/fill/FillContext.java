/*
 * Mutable holder passed through a report fill, bundling the report definition, template, data
 * source, output page set, page and template trackers, formula parser, graphics, unit transform
 * and split state. The constructor leaves every reference null, so each one must be set before the
 * helpers that read it. fillNotDtlRow uses the parser, page trace, graphics and unit transform;
 * the page head and tail filler uses the template trace and data source; and the embed filler uses
 * the template.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.parser.ReportParser;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yes.report.template.ReportTemplate;
import com.vellelia.yigo.meta.report.MetaReport;

import java.awt.Graphics;

public class FillContext {
	private MetaReport metaReport;

	//数据提供方
	private IReportDataSource dataSource;
	//输出结果集
	private OutputPageSet pageSet;
	
	//报表模板
	private ReportTemplate template;
	//页跟踪对象
	private FillPageTrace pageTrace;
	//模板追踪对象
	private FillTemplateTrace templateTrace;
	//公式解释器
	private ReportParser parser;
	//画刷工具
	private Graphics g;
	//尺寸变换
	private IUnitTrans unitTrans;	
	
	//拆分后的模板section
	private ReportSection splitTemplateSection;	
	//记录输出Section本身拆分后的行
	private OutputRow splitRow;
	
	/**
	 * These explicit nulls match Java's field defaults, and nothing is usable until the setters
	 * run.
	 */
	public FillContext(){
		metaReport = null;
		dataSource = null;
		template = null;
		pageTrace = null;
		templateTrace = null;
		pageSet = null;		
		parser = null;
		g = null;		
		unitTrans = null;
		splitTemplateSection = null;
		splitRow = null;
	}
	
	public void setMetaReport(MetaReport metaReport) {
		this.metaReport = metaReport;
	}

	public MetaReport getMetaReport() {
		return metaReport;
	}
	
	public void setDataSource(IReportDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public IReportDataSource getDataSource() {
		return dataSource;
	}
	
	public void setTemplate(ReportTemplate template) {
		this.template = template;
	}
	
	public ReportTemplate getTemplate() {
		return template;
	}
	
	public void setPageTrace(FillPageTrace pageTrace) {
		this.pageTrace = pageTrace;
	}
	
	public FillPageTrace getPageTrace() {
		return pageTrace;
	}
	
	public void setTemplateTrace(FillTemplateTrace templateTrace) {
		this.templateTrace = templateTrace;
	}
	
	public FillTemplateTrace getTemplateTrace() {
		return templateTrace;
	}
	
	public void setPageSet(OutputPageSet pageSet) {
		this.pageSet = pageSet;
	}
	
	public OutputPageSet getPageSet() {
		return pageSet;
	}
	
	public void setParser(ReportParser parser) {
		this.parser = parser;
	}
	
	/**
	 * One parser and its eval context are shared, so state one cell sets on it carries over to the
	 * next evaluation.
	 */
	public ReportParser getParser() {
		return parser;
	}
	
	/**
	 * The graphics object is passed with the unit transform to RowMeasure when a row's height is
	 * measured or its content is shrunk.
	 */
	public void setGraphics(Graphics g) {
		this.g = g;
	}
	
	public Graphics getGraphics() {
		return g;
	}
	
	public void setUnitTrans(IUnitTrans unitTrans) {
		this.unitTrans = unitTrans;
	}
	
	public IUnitTrans getUnitTrans() {
		return unitTrans;
	}
	
	/**
	 * The split section stays in place until it is replaced, because nothing in this class clears
	 * it.
	 */
	public void setSplitTemplateSection(ReportSection section) {
		splitTemplateSection = section;
	}
	
	public ReportSection getSplitTemplateSection() {
		return splitTemplateSection;
	}
	
	public void setSplitRow(OutputRow splitRow) {
		this.splitRow = splitRow;
	}
	
	public OutputRow getSplitRow() {
		return splitRow;
	}
	
	/**
	 * Returns true after setSplitRow is called with a non-null row, and stays true until
	 * setSplitRow(null).
	 */
	public boolean hasSplitRow() {
		return (splitRow != null);
	}	
}
