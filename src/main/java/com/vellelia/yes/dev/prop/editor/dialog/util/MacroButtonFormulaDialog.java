/*
 * Abstract dialog that shows a MetaMacro's content in a formula input pane and displays itself
 * non-modally as soon as it is constructed. Pressing OK runs MacroButtonFormulaHandler.
 * eventHandler() copies the edited text back into the macro and passes the macro to the subclass's
 * eventHandler(MetaMacro).
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.FormulaInputPane;
import com.vellelia.yigo.meta.common.MetaMacro;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public abstract class MacroButtonFormulaDialog extends Dialog<ButtonType> {
	
	private MetaMacro script = null;
	private FormulaInputPane textPane = null;
	private boolean showType = true;
	private ILiteForm form = null;
	
	public MacroButtonFormulaDialog(Object owner, String title, MetaMacro macro) {
		this(owner, null, title, macro);
	}
	
	public MacroButtonFormulaDialog(Object owner, ILiteForm form, String title, MetaMacro macro) {
		super();
		Window window = Utils.getWindow(owner);
		initOwner(window);
		setTitle(title);
		this.script = macro;
		this.form = form;
		this.initDialog();
	}
	
	/**
	 * contentLayout must run before the macro's content is set, because it creates textPane.
	 */
	private void initDialog() {
		VBox vbox = new VBox();
		DialogPane dialogPane = getDialogPane();
		dialogPane.setContent(vbox);
		contentLayout(vbox);
		if (this.script != null) {
			this.textPane.setContentText(this.script.getContent());
		}
		dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Button btnOk =  (Button)this.getDialogPane().lookupButton(ButtonType.OK);
		btnOk.setOnAction(new MacroButtonFormulaHandler(this));
		VBox.setVgrow(vbox, Priority.ALWAYS);
		this.getDialogPane().setContent(vbox);
		this.setResizable(true);
		this.setWidth(800);
		this.setHeight(500);
		this.show();
	}
	
	public void setShowText(String formula) {
		this.textPane.setFormulaString(formula);
	}

	public String getShowText() {
		return this.textPane.getFormulaString();
	}
	
	private void contentLayout(VBox vbox) {
		this.textPane = new FormulaInputPane(form, false, false);
		this.textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// Bound to the dialog's size, so the editor grows as the resizable dialog is enlarged.
		this.textPane.prefHeightProperty().bind(this.heightProperty());
		this.textPane.prefWidthProperty().bind(this.widthProperty());
		vbox.getChildren().addAll(this.textPane);
	}
	
	/**
	 * Does nothing when no macro was given. Otherwise it overwrites the macro's content before
	 * handing the macro to the subclass.
	 */
	public void eventHandler() {
		if (this.script == null) {
			return;
		}
		this.script.setContent(this.textPane.getContentText());
		this.eventHandler(this.script);
	}
	
	public abstract void eventHandler(MetaMacro macro);
}
