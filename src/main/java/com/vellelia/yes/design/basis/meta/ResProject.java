/*
 * Holds the root folders of one resource project, one field per resource kind, plus the entry file
 * and the path of the file the project was read from. Each setter stores the given reference as
 * is, and its getter hands back that same object, so changes made through a returned folder show
 * up in the project. No setter checks its argument, and none guards against replacing an earlier
 * root.
 */
package com.vellelia.yes.design.basis.meta;

/**
 * 资源项目类
 */
public class ResProject {

	// 表单文件根目录
	private ResFold formRootFold = null;

	// 数据对象根目录
	private ResFold dataObjectRootFold = null;

	// 数据映射根目录
	private ResFold dataMapRootFold = null;

	// 数据迁移根目录
	private ResFold dataMigrationRootFold = null;

	// 报表根目录
	private ResFold reportRootFold = null;

	/**
	 * Every root is null until set, so callers must check before use.
	 */
	private ResFold relationRootFold = null;
	
	//平面设计文件根目录
	private ResFold flatCanvasRootFold = null;

	// 业务流程定义文件根目录
	private ResBPM bpmFold = null;

	// excel快捷表导入模板根目录
	private ResFold excelRootFold = null;

	// 工程引导文件
	private ResItem entryFile = null;

	// 国际化目录
	private ResFold i18RootFold = null;

	// 业务图根目录
	private ResFold businessDiagramRootFold = null;

	// 差异文件根目录
	private ResFold diffRootFold = null;

	// 扩展资源根目录
	private ResFold customRootFold = null;

	// 所在文件的路径
	private String resource = null;

	/**
	 * Passing null clears the form root again; setting one root leaves every other root as it was.
	 */
	public void setFormRootFold(ResFold fold) {
		this.formRootFold = fold;
	}

	public ResFold getFormRootFold() {
		return this.formRootFold;
	}

	public void setDataObjectRootFold(ResFold fold) {
		this.dataObjectRootFold = fold;
	}

	public ResFold getDataObjectRootFold() {
		return this.dataObjectRootFold;
	}
	
	public void setDataMapRootFold(ResFold fold) {
		this.dataMapRootFold = fold;
	}

	public ResFold getDataMapRootFold() {
		return this.dataMapRootFold;
	}

	public void setDataMigrationRootFold(ResFold fold) {
		this.dataMigrationRootFold = fold;
	}

	public ResFold getDataMigrationRootFold() {
		return this.dataMigrationRootFold;
	}
	
	public void setReportRootFold(ResFold fold) {
		this.reportRootFold = fold;
	}

	public ResFold getReportRootFold() {
		return this.reportRootFold;
	}

	public void setRelationRootFold(ResFold relationRootFold) {
		this.relationRootFold = relationRootFold;
	}

	public ResFold getRelationRootFold() {
		return this.relationRootFold;
	}

	/**
	 * The workflow root is typed ResBPM rather than ResFold, so its accessors are named getBPMFold
	 * and setBPMFold.
	 */
	public void setBPMFold(ResBPM bpmFold) {
		this.bpmFold = bpmFold;
	}

	public ResBPM getBPMFold() {
		return this.bpmFold;
	}

	/**
	 * The entry file is a single ResItem, not a folder.
	 */
	public void setEntryFile(ResItem entryFile) {
		this.entryFile = entryFile;
	}

	public ResItem getEntryFile() {
		return this.entryFile;
	}

	public void setExcelRootFold(ResFold excelRootFold) {
		this.excelRootFold = excelRootFold;
	}

	public ResFold getExcelRootFold() {
		return this.excelRootFold;
	}

	public void setI18RootFold(ResFold i18RootFold) {
		this.i18RootFold = i18RootFold;
	}

	public ResFold getI18RootFold() {
		return this.i18RootFold;
	}

	/**
	 * The path is stored as given, with no normalising or existence check.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return this.resource;
	}
	
	public ResFold getFlatCanvasRootFold() {
		return flatCanvasRootFold;
	}

	public void setFlatCanvasRootFold(ResFold flatCanvasRootFold) {
		this.flatCanvasRootFold = flatCanvasRootFold;
	}

	/**
	 * The business diagram, diff and custom roots follow the same store-and-return pattern, with
	 * the getter declared before the setter.
	 */
	public ResFold getBusinessDiagramRootFold() {
		return businessDiagramRootFold;
	}

	public void setBusinessDiagramRootFold(ResFold businessDiagramRootFold) {
		this.businessDiagramRootFold = businessDiagramRootFold;
	}

	public ResFold getDiffRootFold() {
		return diffRootFold;
	}

	public void setDiffRootFold(ResFold diffRootFold) {
		this.diffRootFold = diffRootFold;
	}

	public ResFold getCustomRootFold() {
		return customRootFold;
	}

	public void setCustomRootFold(ResFold customRootFold) {
		this.customRootFold = customRootFold;
	}
}
