/*
 * Shows a property value in a text field with a "…" button on its right, and the button opens a
 * modal property dialog built for the stored environment, object and property. The dialog is
 * seeded with the owning editor's current result. Only an OK_DONE answer writes the dialog's
 * result, its dependency flag and an optional flush back to that editor. The setters replace the
 * dialog and context, and the next button press uses the new ones.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.TextButtonEditor;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_TextButtonEditor extends Pane {
	// 编辑器组件1 : 文本框
	private TextField text = new TextField();

	// 编辑器组件2 : 按钮
	private Button btn = new Button();
	
	// 属性编辑器
	private TextButtonEditor editor = null;

	// 配置环境
	private IConfigEnv env = null;
	private IPropertyObject object = null;
	private Property property = null;
	
	// 弹出对话框
	private AbstractPropDialog propDialog = null;
	
	// 构造函数
	public impl_TextButtonEditor (TextButtonEditor editor,AbstractPropDialog propDialog,
								  IConfigEnv env,IPropertyObject object,Property property) {
		this.editor = editor;
		this.propDialog = propDialog;
		this.env = env;
		this.object = object;
		this.property = property;
		// 构造按钮
		btn.setText("…");
		// A 1x1 rectangle is scaled to the control's size, so the button and the text field get
		// plain square corners.
		btn.setShape(new Rectangle(1, 1));
		
		// 构造文本
		text.setShape(new Rectangle(1, 1));
		
		// 添加组件
		getChildren().addAll(text, btn);
		
		// 按钮事件
		btnEventHandler();
	
	}
	
	// 按钮事件
	private void btnEventHandler () {
		// The dialog is built before showInDialog seeds it with the current result. showAndWait
		// blocks until the user closes it, so the returned button and result are read only
		// afterwards.
		btn.setOnAction(new EventHandler<ActionEvent> () {
			@Override
			public void handle(ActionEvent event) {
				// 弹出对话框
				Dialog<ButtonType> dialog = propDialog.getDialog(env,object,property);
				propDialog.showInDialog(editor.getResult());
				dialog.showAndWait();
				
				// 处理对话框返回按钮信息
				if (dialog.getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					editor.showInEditor(propDialog.getResult());
					editor.setDependencyChanged(propDialog.isDependencyChanged());
					// 是否刷新
					if (propDialog.isFlush()) {
						editor.flush();
					}
				}
			}
		});
	}

	// 布局
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double insetsL = insets.getLeft();
		double insetsR = insets.getRight();
		double w = getWidth();
		double h = getHeight();
		// The button takes the rightmost 25 px of the width left after the side insets. With width
		// 200 and insets 5 and 5, w is 190, the text spans 0 to 165 and the button 165 to 190.
		w -= insetsL + insetsR;
		// 设置编辑器的位置及尺寸
		text.resizeRelocate(0, 0, w - 25, h);
		btn.resizeRelocate(w - 25, 0, 25, h);
	}
	
	// 设置编辑器显示值
	public void setShowText (Object text) {
		// The value is formatted with the dialog's toString, so the field and the dialog render
		// values the same way.
		this.text.setText(propDialog.toString(text));
	}
	    
	// 返回编辑器对象实例
	public TextField getEditor(){
		return this.text;
	}
	
	// 返回按钮事件
	public Button getButton(){
		return this.btn;
	}
	
	// 设置编辑器弹出对话框
	public void setPropDialog(AbstractPropDialog propDialog) {
		this.propDialog = propDialog;
	}

	// 设置编辑器属性
	public void setEditorProperty(IConfigEnv env, IPropertyObject object, Property property) {
		this.env = env;
		this.object = object;
		this.property = property;
	}
}
