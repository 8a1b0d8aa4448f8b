/*
 * Edits a script in a FormulaInputPane. getText and setText map to the pane's formula string,
 * while the formula, run type and type accessors reach separate parts of the same pane.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;

import javafx.scene.layout.Region;

public class TextButtonScriptDialog extends AbstractTextButtonDialog {
	private FormulaInputPane inputPane = null;
	private ILiteForm liteForm = null;
	private boolean showDependence = false;
	
	public TextButtonScriptDialog(String title, String text) {
		// The shorter constructors chain down to the four-argument one with no form and
		// showDependence false.
		this(title, text, null);		
	}
	
	public TextButtonScriptDialog(String title, String text, ILiteForm liteForm) {
		this(title, text, liteForm, false);
	}

	/**
	 * getContentNode is called by initDialog, so liteForm and showDependence must already hold
	 * their values.
	 */
	public TextButtonScriptDialog(String title, String text, ILiteForm liteForm, boolean showDependence) {
		super(title);
		// the content pane is built from these fields, so they must be set first
		this.liteForm = liteForm;
		this.showDependence = showDependence;
		this.initDialog();
		this.setText(text);
	}
	
	@Override
	public void setText(String text) {
		// inputPane stays null until getContentNode runs, so this and every other accessor work
		// only after initDialog, which the constructor calls first.
		this.inputPane.setFormulaString(text);
	}

	@Override
	public String getText() {
		return this.inputPane.getFormulaString();
	}
	
	public void setFormula(String formula) {
		this.inputPane.setContentText(formula);
	}
	
	public String getFormula() {
		return this.inputPane.getContentText();
	}
	
	public String getRunType() {
		return this.inputPane.getRunType();
	}

	public void setRunType(String runType) {
		this.inputPane.setRunType(runType);
	}

	public String getType() {
		return this.inputPane.getType();
	}
	
	public void setType(String type) {
		this.inputPane.setType(type);
	}

	@Override
	protected Region getContentNode() {
		// A new pane is created on each call and replaces the field, so the accessors always use
		// the most recently built pane.
		this.inputPane = new FormulaInputPane(this.liteForm, this.showDependence);
		return this.inputPane;
	}
}
