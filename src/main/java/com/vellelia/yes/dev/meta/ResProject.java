/*
 * Holds the resource roots of one project: separate folder trees for forms, data objects, data
 * maps, data migration, reports, relations and flat canvases, a BPM tree kept as ResBPM, an entry
 * file and the project's resource path. Every field starts null and is only filled by its setter,
 * so each getter returns null until that setter has run.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResBPM;

public class ResProject {
	private ResFold formRootFold = null;
	private ResFold dataObjectRootFold = null;
	private ResFold dataMapRootFold = null;
	private ResFold dataMigrationRootFold = null;
	private ResFold reportRootFold = null;
	private ResFold relationRootFold = null;
	private ResFold flatCanvasRootFold = null;
	/**
	 * Unlike the other roots this is a ResBPM, the tree whose root group ResBPMReferenceScanLoad
	 * fills with process folders and files.
	 */
	private ResBPM bpmFold = null;
	/**
	 * A single leaf item, not a folder; it stays null for a project that never calls setEntryFile.
	 */
	private ResItem entryFile = null;
	
	private String resource = null;

	public ResProject() {
	}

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
	
	public void setBPMFold(ResBPM bpmFold) {
		this.bpmFold = bpmFold;
	}

	public ResBPM getBPMFold() {
		return this.bpmFold;
	}
	
	public void setFlatCanvasRootFold(ResFold fold){
		this.flatCanvasRootFold = fold;
	}
	
	public ResFold getFlatCanvasRootFold(){
		return this.flatCanvasRootFold;
	}
	
	public void setEntryFile(ResItem entryFile) {
		this.entryFile = entryFile;
	}

	public ResItem getEntryFile() {
		return this.entryFile;
	}
	
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public String getResource() {
		return this.resource;
	}
}
