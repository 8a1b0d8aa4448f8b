/*
 * Resizable 800 by 500 dialog wrapping an expression editor built from the key and caption info of
 * the given form key, with OK and Cancel buttons. The OK button's action runs OkActionHandler,
 * which sets the package-visible isOK flag, and isOK() reports that flag rather than the dialog
 * result. Text and dependence reads and writes go straight to the editor, which exists once the
 * constructor has run initDialog.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.editor.DevExpEditor;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ExpEditorDialog extends AbstractDialog {

	private DevExpEditor textPane = null;				// 文本显示面板
	private boolean showDependence = false;				// 是否显示依赖
	private String formKey = null;						// 模板编码
	
	/**
	 * Set only by OkActionHandler and cleared by reset; closing any other way leaves it false.
	 */
	boolean isOK = false;								// 点击OK按钮
	
	/** 构造器	 */
	public ExpEditorDialog(String title, String formKey, boolean showDependence) {
		super(title);
		
		this.formKey = formKey;
		this.showDependence = showDependence;
		
		initDialog();
	}
	
	public void initDialog() {
		VBox content = new VBox();
		content.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		content.setSpacing(10);
		
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button)getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new OkActionHandler(this));
		
		// 布局内容面板
		contentLayout(content);
		
		VBox.setVgrow(content, Priority.ALWAYS);
		getDialogPane().setContent(content);	
		
		setResizable(true);
		setWidth(800);
		setHeight(500);
	}
	
	// 布局内容面板
	private void contentLayout(VBox content) {	
		textPane = new DevExpEditor(ExpEditorUtil.getKeyAndCaptionInfos(formKey), showDependence);
		textPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// The editor's preferred size follows the dialog's own size, so resizing the window
		// resizes the editor.
		textPane.prefHeightProperty().bind(heightProperty());
		textPane.prefWidthProperty().bind(widthProperty());
		content.getChildren().addAll(textPane);
	}
	
	public void setShowText(String text) {
		textPane.setText(text);
	}
	
	public String getShowText( ) { 
		return textPane.getText();
	}
	
	/** 判断点击的OK按钮    */
	public boolean isOK() {
		return isOK;
	}
	
	/**
	 * Lets the same instance be shown again without a stale OK flag or old text.
	 */
	public void reset() {
		isOK = false;
		textPane.setText("");
	}
	
	public void setText(String text) {
		textPane.setText(text);
	}
	
	public String getText() { 
		return textPane.getText();
	}
	
	public String getDependence() {
		return textPane.getDependence();
	}
	
	public void setDependence(String dependence) {
		textPane.setDependence(dependence);
	}
	
}
