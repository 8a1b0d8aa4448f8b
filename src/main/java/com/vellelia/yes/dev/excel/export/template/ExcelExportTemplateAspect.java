/*
 * Wraps an ExcelDesigner in a BorderPane and serves as the aspect for the Excel export template
 * editor. The editor sets the workbook and the linked form before calling load. load then resolves
 * the form's data object and status collection and passes them with the workbook to the designer.
 * save has the designer write its state back into that same workbook instance, which the editor
 * then serializes. The modified state comes from the designer, and commands go through DoCmd with
 * the editor and this aspect.
 */
package com.vellelia.yes.dev.excel.export.template;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.cmd.ICmdHandler;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.template.excel.ExcelDesigner;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.MetaUtil;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

public class ExcelExportTemplateAspect extends BorderPane implements ICmdHandler, IAspect {

	/**
	 * Set by the editor before load. save writes into this instance, not a copy.
	 */
	private MetaExcelWorkbook metaExcelWorkbook = null;
	private IWorkspace workspace = null;
	private ExcelExportTemplateEditor editor = null;
	private ExcelDesigner excelDesigner = null;
	/**
	 * May be null when the workbook's form key finds no form; load then passes only the workbook
	 * and a null status collection to the designer.
	 */
	private MetaForm linkedMetaForm = null;
	private CmdQueue cmdQueue = null;

	public ExcelExportTemplateAspect(IWorkspace workspace, ExcelExportTemplateEditor editor) {
		this.editor = editor;
		this.workspace = workspace;
		excelDesigner = new ExcelDesigner(this);
		setCenter(excelDesigner);
	}

	public boolean isModified() {
		return excelDesigner.isModified();
	}

	/**
	 * Sets the same field as setCmdQueue; the editor calls this one with the queue it owns.
	 */
	public void setCmd(CmdQueue cmdQueue) {
		this.cmdQueue = cmdQueue;
	}

	public IWorkspace getIWorkspace() {
		return workspace;
	}

	public ExcelExportTemplateEditor getEditor() {
		return editor;
	}

	public MetaExcelWorkbook getMetaExcel() {
		return metaExcelWorkbook;
	}

	@Override
	public Node getToolBar() {
		// Because this is null, the editor's getToolbar also returns null while this aspect is
		// active.
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void copy() {

	}

	@Override
	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}
	public void setCmdQueue(CmdQueue cmdQueue) {
		this.cmdQueue = cmdQueue;
	}

	public IPlugin getPlugin() {
		return editor;
	}

	public IAspect getAspect() {
		return this;
	}

	public void setExcelWorkbook(MetaExcelWorkbook metaExcelWorkbook) {
		this.metaExcelWorkbook = metaExcelWorkbook;
	}

	public void setLinkedForm(MetaForm linkedMetaForm) {
		this.linkedMetaForm = linkedMetaForm;
	}

	@Override
	public void load() throws Throwable {
		MetaDataObject metaDataObject = null;
		MetaStatusCollection metaEvent = null;
		// Without a linked form, metaDataObject and metaEvent stay null.
		if (this.linkedMetaForm != null) {
			metaDataObject = DataObjectDesignerUtil.getDataObject(this.linkedMetaForm.getDataSource());
			
			String resourceFullName = editor.getSolutionPath();
			String formKey = this.linkedMetaForm.getKey();
			// The project path is built as the solution path plus the separator plus the project;
			// for example, "/sol" and "proj" give "/sol/proj" on Unix.
			String filePath = resourceFullName + File.separator + editor.getProject();
			metaEvent = MetaUtil.getStatusCollection(resourceFullName, filePath, formKey, metaDataObject);			
		}
		this.excelDesigner.load(metaExcelWorkbook, this.linkedMetaForm,metaEvent);
	}

	public void save() throws Throwable {
		this.excelDesigner.save(this.metaExcelWorkbook);
	}

	@Override
	public void setMetaObject(Object metaObject) {

	}

	public void setDefaultContainer(IContainer defaultContainer) {

	}

	public void doCmd(ICmd cmd) {
		if (cmd == null) {
			System.out.println();
		}
		DoCmd.doCmd(this.editor, this, cmd);
	}
}
