/*
 * Holds one project's resource roots: a folder per content category, an entry file and the
 * project's resource string. Every field starts null and is filled only through its setter, so
 * each getter returns null until the matching setter has run. Setters store the reference passed
 * in, so a fold added to after being set is seen through the getter.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

/**
 * 工程
 */
public class ResProject {
	private ResFold formRootFold = null;
	private ResFold dataObjectRootFold = null;
	private ResFold dataMapRootFold = null;
	private ResFold dataMigrationRootFold = null;
	private ResFold reportRootFold = null;
	private ResFold relationRootFold = null;

    /**
     * Unlike its siblings this field is capitalized; its accessors are getExcelTemplateRootFold
     * and setExcelTemplateRootFold.
     */
    private ResFold ExcelTemplateRootFold = null;
	private ResItem entryFile = null;
	private String resource = null;

	public void setFormRootFold(ResFold fold) {
		this.formRootFold = fold;
	}
	
	public ResFold getFormRootFold() {
		return formRootFold;
	}

	public void setDataObjectRootFold(ResFold fold) {
		this.dataObjectRootFold = fold;
	}
	
	public ResFold getDataObjectRootFold() {
		return dataObjectRootFold;
	}
	
	public void setDataMapRootFold(ResFold fold) {
		this.dataMapRootFold = fold;
	}
	
	public ResFold getDataMapRootFold() {
		return dataMapRootFold;
	}
	
	public void setDataMigrationRootFold(ResFold fold) {
		this.dataMigrationRootFold = fold;
	}
	
	public ResFold getDataMigrationRootFold() {
		return dataMigrationRootFold;
	}
	
	public void setReportRootFold(ResFold fold) {
		this.reportRootFold = fold;
	}
	
	public ResFold getReportRootFold() {
		return reportRootFold;
	}
	
	public void setRelationRootFold(ResFold relationRootFold) {
		this.relationRootFold = relationRootFold;
	}
	
	public ResFold getRelationRootFold() {
		return relationRootFold;
	}
	
	public void setEntryFile(ResItem entryFile) {
		this.entryFile = entryFile;
	}
	
	public ResItem getEntryFile() {
		return entryFile;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public String getResource() {
		return resource;
	}

	public ResFold getExcelTemplateRootFold() {
		return ExcelTemplateRootFold;
	}

	public void setExcelTemplateRootFold(ResFold excelTemplateRootFold) {
		ExcelTemplateRootFold = excelTemplateRootFold;
	}
}
