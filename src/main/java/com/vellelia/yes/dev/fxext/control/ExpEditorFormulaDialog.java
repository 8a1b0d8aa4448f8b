/*
 * Shows a FormulaInputPane in a resizable OK/Cancel dialog for editing a script's content, type
 * and run type. Given a MetaBaseScript, the pane is preloaded from that script's content, type and
 * run type. Without a script, only the type is set. setShowText and getShowText work on the
 * formula string, while setText and getText work on the content text. The OK handler sets isOK,
 * which callers read after the dialog closes.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import com.vellelia.yes.dev.prop.editor.textbutton.AbstractDialog;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

public class ExpEditorFormulaDialog extends AbstractDialog {

	private MetaBaseScript script = null;
	private FormulaInputPane textPane = null;
	private String formKey=null;
	private boolean showDependence = false;
	/**
	 * Becomes true only through ExpEditorFormulaDialogOkHandler. Nothing shown resets it.
	 */
	boolean isOK = false;

	public ExpEditorFormulaDialog(String title, String formKey, boolean showDependence, MetaBaseScript script) {
		super(title);
		this.script = script;
		this.formKey=formKey;
		this.showDependence = showDependence;
		// Must follow the field assignments, because initDialog reads script, formKey and
		// showDependence.
		this.initDialog();
	}
	
	private void initDialog() {
		textPane = new FormulaInputPane(formKey, this.showDependence);		
        textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		textPane.prefHeightProperty().bind(this.heightProperty());
		textPane.prefWidthProperty().bind(this.widthProperty());
		if (this.script != null) {
			textPane.setContentText(this.script.getContent());
			textPane.setType(ScriptType.toString(this.script.getType()));
			// ScriptType is converted from script.getType(), ScriptRunType from script.getRunType().
			textPane.setRunType(ScriptRunType.toString(this.script.getRunType()));
		} else {
			// With no script, the type is ScriptType.toString(0), no content is loaded and no run
			// type is set.
			textPane.setType(ScriptType.toString(0));
		}
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button okButton = (Button)this.getDialogPane().lookupButton(ButtonType.OK);
		okButton.setOnAction(new ExpEditorFormulaDialogOkHandler(this));
		
		this.getDialogPane().setContent(textPane);
		
		//Resize自适应大小
		this.setResizable(true);
		this.setWidth(800);
		this.setHeight(500);
	}

	public void setShowText(String showText){
		textPane.setFormulaString(showText);
	}
	
	public String getShowText(){
		return textPane.getFormulaString();
	}
	
	@Override
	public void setText(String strValue) {
		textPane.setContentText(strValue);
	}
	
	@Override
	public String getText() {
		return this.textPane.getContentText();
	}

	/**
	 * Returns the script passed in or set later. It is not rebuilt from edits made in the pane.
	 */
	public MetaBaseScript getScript() {
		return this.script;
	}

	public String getType() {
	    return this.textPane.getType();
    }

	public void setType(String type) {
	    this.textPane.setType(type);
    }

	/**
	 * Only replaces the field. The pane keeps the content loaded by initDialog.
	 */
	public void setScript(MetaBaseScript script) {
		this.script = script;
	}

	@Override
	public boolean isOK() {
		return this.isOK;
	}

}
