/*
 * Models one report definition: its identity (key, caption, form key, group, project key), page
 * and paper settings, margins, orientations and print order, plus up to four child parts: data
 * source, grid, embed and waterprint. While a report is read, createChildMetaObject turns each
 * recognised child tag into a new part, stores it in the matching field and returns it; an
 * unrecognised tag stops reading with a MetaException. getChildMetaObjects hands the four parts to
 * addAll2, and clone produces a copy with its own parts. Settings are plain fields with setters
 * and getters and no checks on their values.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;

import java.util.LinkedList;

public class MetaReport extends AbstractMetaObject{
	public static final String TAG_NAME = "Report";
	
	private String key = "";
	private String caption = "";
	private String formKey = "";
	private String group = "";
	private String projectKey = "";
	/**
	 * A report counts as default until setDefault(false) is called.
	 */
	private boolean isDefault = true;
	private boolean isVirtualPage = false;
	/**
	 * Page and paper are tracked separately, each with its own ID, width, height and orientation;
	 * both IDs start as "A4" and every size starts at 0.
	 */
	private String pageID = "A4";
	private int pageWidth = 0;
	private int pageHeight = 0;
	private String paperID = "A4";
	private int paperWidth = 0;
	private int paperHeight = 0;
	/**
	 * Margins start at 0 and are stored as given; nothing here checks them against the page or
	 * paper size.
	 */
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	private int pageOrientation = 0;
	private int paperOrientation = 0;
	private int printOrderType = 0;
	
	/**
	 * The four child parts stay null until their tag is read or a setter supplies one.
	 */
	private MetaReportDataSource reportDataSource = null;
	private MetaReportGrid grid = null;
	private MetaReportEmbed embed = null;
	private MetaReportWaterprint waterprint = null;
	
	
	public void setKey(String key) {
		this.key = key;
	}
	/** The project the report was loaded from (set by the factory); "" when not known. */
	public String getProjectKey() {
		return this.projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	public String getKey() {
		return key;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getCaption() {
		return caption;
	}
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	public String getFormKey() {
		return formKey;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setVirtualPage(boolean isVirtualPage) {
		this.isVirtualPage = isVirtualPage;
	}
	public boolean isVirtualPage() {
		return isVirtualPage;
	}
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}
	public String getPageID() {
		return pageID;
	}
	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	public int getPageWidth() {
		return pageWidth;
	}
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}
	public int getPageHeight() {
		return pageHeight;
	}
	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}
	public String getPaperID() {
		return paperID;
	}
	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}
	public int getPaperWidth() {
		return paperWidth;
	}
	public void setPaperHeight(int paperHeight) {
		this.paperHeight = paperHeight;
	}
	public int getPaperHeight() {
		return paperHeight;
	}
	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	public int getLeftMargin() {
		return leftMargin;
	}
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
	public int getTopMargin() {
		return topMargin;
	}
	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}
	public int getRightMargin() {
		return rightMargin;
	}
	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}
	public int getBottomMargin() {
		return bottomMargin;
	}
	public void setPageOrientation(int pageOrientation) {
		this.pageOrientation = pageOrientation;
	}
	public int getPageOrientation() {
		return pageOrientation;
	}
	public void setPaperOrientation(int paperOrientation) {
		this.paperOrientation = paperOrientation;
	}
	public int getPaperOrientation() {
		return paperOrientation;
	}
	public void setDataSource(MetaReportDataSource dataSource) {
		this.reportDataSource = dataSource;
	}
	public MetaReportDataSource getDataSource() {
		return reportDataSource;
	}
	public void setGrid(MetaReportGrid grid) {
		this.grid = grid;
	}
	public MetaReportGrid getGrid() {
		return grid;
	}
	
	public void setEmbed(MetaReportEmbed embed) {
		this.embed = embed;
	}
	public MetaReportEmbed getEmbed() {
		return this.embed;
	}
	
	public void setWaterprint(MetaReportWaterprint waterprint) {
		this.waterprint = waterprint;
	}
	public MetaReportWaterprint getWaterprint() {
		return this.waterprint;
	}
	
	public void setPrintOrderType(int printOrderType) {
		this.printOrderType = printOrderType;
	}
	public int getPrintOrderType() {
		return printOrderType;
	}
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object ele, String tag, Object parent, int level) throws MetaException {

		// The data source tag is matched through MetaReportDataSource.TAG_NAME ("DataSource"), the
		// other three through literal strings.
		if(MetaReportDataSource.TAG_NAME.equals(tag)) {
			// Each recognised tag creates a new part and overwrites the field, so if the same tag
			// occurs twice only the second part is kept here.
			reportDataSource = new MetaReportDataSource();
			return reportDataSource;
		}
		else if("Grid".equals(tag)) {
			grid = new MetaReportGrid();
			return grid;
		}
		else if("Embed".equals(tag)) {
			embed = new MetaReportEmbed();
			return embed;
		}
		else if("Waterprint".equals(tag)) {
			waterprint = new MetaReportWaterprint();
			return waterprint;
		}
		else {
			// Any other tag, including null, fails with UNSUPPORTED_TAG_NAME; the message is the
			// "UnsupportedTagName" string from StringTable with the tag substituted, so a "Footer"
			// tag yields that text formatted with "Footer".
			throw new MetaException(MetaException.UNSUPPORTED_TAG_NAME,
					SimpleStringFormat.format(StringTable.getString(null, "",
							"UnsupportedTagName"), new Object[]{tag}));
		}
	}
	
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Passes all four parts in the order data source, grid, embed, waterprint; addAll2 decides
		// what is done with any that are null.
		addAll2(list, reportDataSource, grid, embed, waterprint);
	}
	
	/**
	 * Scalar settings are copied through the setters. Data source, grid, embed and waterprint are
	 * cloned when present, so the copy does not share them. A null child stays null.
	 */
	@Override
	public AbstractMetaObject clone() {
		// The copy is built with new MetaReport() rather than through newInstance, so it is always
		// exactly a MetaReport.
		MetaReport newReport = new MetaReport();
		newReport.setKey(key);
		newReport.setCaption(caption);
		newReport.setFormKey(formKey);
		newReport.setGroup(group);
		newReport.setDefault(isDefault);
		newReport.setVirtualPage(isVirtualPage);
		newReport.setPageID(pageID);
		newReport.setPageWidth(pageWidth);
		newReport.setPageHeight(pageHeight);
		newReport.setPaperID(paperID);
		newReport.setPaperWidth(paperWidth);
		newReport.setPaperHeight(paperHeight);
		newReport.setLeftMargin(leftMargin);
		newReport.setTopMargin(topMargin);
		newReport.setRightMargin(rightMargin);
		newReport.setBottomMargin(bottomMargin);
		newReport.setPageOrientation(pageOrientation);
		newReport.setPaperOrientation(paperOrientation);
		newReport.setPrintOrderType(printOrderType);
		// projectKey is copied too, so the clone keeps the project the original came from.
		newReport.setProjectKey(this.projectKey);
		newReport.setDataSource(reportDataSource == null ? null : (MetaReportDataSource)reportDataSource.clone());
		newReport.setGrid(grid == null ? null : (MetaReportGrid)grid.clone());
		newReport.setEmbed(embed == null ? null : (MetaReportEmbed)embed.clone());
		newReport.setWaterprint(waterprint == null ? null : (MetaReportWaterprint)waterprint.clone());
		
		return newReport;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReport();
	}

}
