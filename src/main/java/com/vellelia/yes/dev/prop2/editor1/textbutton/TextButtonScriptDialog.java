/*
 * Dialog for editing a script, whose content node is a FormulaInputPane that every accessor
 * delegates to. setText and getText go through the pane's combined "Type:...,RunType:...,Content:"
 * string. setFormula and getFormula touch only the script body, and the type and run type can be
 * set or read on their own.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop2.editor1.util.FormulaInputPane;

import javafx.scene.layout.Region;

/**
 * 公式输入对话框
 *
 */
public class TextButtonScriptDialog extends AbstractTextButtonDialog {

	private FormulaInputPane inputPane = null;
	private ILiteForm liteForm = null;
	private boolean showDependence = false;//是否显示依赖关系

	public TextButtonScriptDialog(String title, String tagName) {
		this(title, tagName, null);
	}

	public TextButtonScriptDialog(String title, String tagName, ILiteForm liteForm) {
		this(title, tagName, liteForm, false);
	}

	/**
	 * The shorter constructors chain here with no form and with dependence display off.
	 */
	public TextButtonScriptDialog(String title, String tagName, ILiteForm liteForm, boolean showDependence) {
		super(title);
		initDialog();
		this.liteForm = liteForm;
		this.showDependence = showDependence;
	}

	@Override
	public void setText(String sText) {
		inputPane.setFormulaString(sText);
	}

	@Override
	public String getText() {
		return inputPane.getFormulaString();
	}

	public void setFormula(String sFormula) {
		inputPane.setContentText(sFormula);
	}

	public String getFormula() {
		return inputPane.getContentText();
	}

	public String getRunType() {
		return inputPane.getRunType();
	}

	public void setRunType(String runType) {
		inputPane.setRunType(runType);
	}

	public String getType() {
		return inputPane.getType();
	}

	public void setType(String type) {
		inputPane.setType(type);
	}

	/**
	 * Each call builds a new pane from the form and the dependence flag, and that pane becomes the
	 * target of every accessor.
	 */
	@Override
	protected Region getContentNode() {
		inputPane = new FormulaInputPane(this.liteForm, this.showDependence);
		return inputPane;
	}

}
