/*
 * Edits a MetaBaseScript in a resizable formula pane and returns it to a subclass. The
 * constructors store the owner, the optional form and the script, then build and show the dialog
 * straight away. The pane is filled from the script's content, type and run type. On OK, the
 * edited values are written back into the same script object before the abstract
 * eventHandler(MetaBaseScript) receives it. With a null script, the pane starts empty and OK does
 * nothing beyond closing.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.dev.prop2.editor1.util.FormulaInputPane;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public abstract class ButtonFormulaDialog extends Dialog<ButtonType> {
	private MetaBaseScript script = null;
	private FormulaInputPane textPane = null;
	private boolean showType = true;
	private ILiteForm form = null;

	/**
	 * Both shorter constructors pass showType as true; the first one also passes a null form.
	 */
	public ButtonFormulaDialog(Object owner, String title, MetaBaseScript script) {
		this(owner, null, title, script, true);
	}
	
	public ButtonFormulaDialog(Object owner, ILiteForm form, String title, MetaBaseScript script) {
		this(owner, form, title, script, true);
	}
	
	public ButtonFormulaDialog(Object owner, ILiteForm form, String title, MetaBaseScript script, boolean showType) {
		super();
		Window window = Utils.getWindow(owner);
		initOwner(window);
		
		setTitle(title);
		
		this.showType = showType;
		this.script = script;
		this.form = form;
		
		initDialog();
	}
	
	private void initDialog(){
		VBox content = new VBox();
		getDialogPane().setContent(content);
		
		// contentLayout must run before the script is loaded, because it creates the textPane that
		// the next lines fill.
		contentLayout(content);
		
		if (this.script != null) {
			this.textPane.setContentText(this.script.getContent());
			// The type and run type are turned into strings for the pane here. eventHandler parses
			// them back with the matching parse methods.
			this.textPane.setType(ScriptType.toString(this.script.getType()));
			this.textPane.setRunType(ScriptRunType.toString(this.script.getRunType()));
		}
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		
		Button okButton = (Button)getDialogPane().lookupButton(ButtonType.OK);
		okButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				eventHandler();
			}
		});
		
		VBox.setVgrow(content, Priority.ALWAYS);
		getDialogPane().setContent(content);
		
		setResizable(true);

		setWidth(800);
		setHeight(500);
		
		// show() does not block, so the edited script is delivered only through the OK handler.
		show();
	}
	
	public void setShowText(String text){
		this.textPane.setFormulaString(text);
	}
	
	public String getShowText(){
		return this.textPane.getFormulaString();
	}
	
	private void contentLayout(VBox content){
		this.textPane = new FormulaInputPane(this.form, false);
		
		this.textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// The pane's preferred size is bound to the dialog's size, so it grows and shrinks as the
		// dialog is resized.
		this.textPane.prefHeightProperty().bind(heightProperty());
		this.textPane.prefWidthProperty().bind(widthProperty());
		
		content.getChildren().addAll(new Node[]{ this.textPane });
	}
	
	/**
	 * The edits are applied to the existing script in place, not to a copy, and then passed to the
	 * subclass. A null script skips both steps.
	 */
	public void eventHandler(){
		if(this.script == null){
			return;
		}
		
		this.script.setType(ScriptType.parse(this.textPane.getType()));
		this.script.setRunType(ScriptRunType.parse(this.textPane.getRunType()));
		this.script.setContent(this.textPane.getContentText());
		
		eventHandler(script);
	}
	
	public abstract void eventHandler(MetaBaseScript script);
}
