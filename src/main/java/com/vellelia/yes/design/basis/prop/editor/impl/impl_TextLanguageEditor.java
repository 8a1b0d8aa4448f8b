/*
 * Combines a text field, filtered to letters, digits and underscores, with a small "LNG" hyperlink
 * at its right edge. Activating the link asks the stored dialog object for a dialog built from the
 * current environment, object and property. Callers attach focus and key handling to the inner
 * field through the two hook methods. setEditorProperty and setDialog change the context that the
 * next link action uses.
 */
package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.design.basis.prop.editor.util.TextFieldEx;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;

public class impl_TextLanguageEditor extends Pane {
	// 编辑器组件1 : 文本框
	private TextFieldEx text = new TextFieldEx();

	// 编辑器组件2 : 按钮
	private Hyperlink languages = new Hyperlink("LNG");

	// 弹出对话框
	private AbstractPropDialog dialog = null;
	
	// 配置环境
	private IConfigEnv env = null;
	private IPropertyObject object = null;
	private Property property = null;
	
	// 构造函数
	public impl_TextLanguageEditor (IConfigEnv env, AbstractPropDialog dialog,
									IPropertyObject object,Property property) {
		this.dialog = dialog;
		this.env = env;
		this.object = object;
		this.property = property;
		
		// 构造文本
		text.setCheckInvalid(true);
		
		// The link gets a small font and no padding because it is laid out in a fixed 25 px
		// column.
		languages.setAlignment(Pos.CENTER);
		languages.setFont(Font.font(10));
		languages.setPadding(new Insets(0, 0, 0, 0));
		
		// 添加组件
		getChildren().addAll(text, languages);
		
		// 语言编辑事件
		setLauguageHandler();
	
	}
	
	// 设置语言编辑事件
	private void setLauguageHandler () {
		languages.setOnAction(new EventHandler<ActionEvent> () {
			@Override
			public void handle(ActionEvent event) {
				// 弹出对话框
				dialog.getDialog(env, object, property);
			}
		});
	}
	
	// 布局
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double insetsL = insets.getLeft();
		double insetsR = insets.getRight();
		double insetsT = insets.getTop();
		double insetsB = insets.getBottom();
		double w = getWidth();
		double h = getHeight();
		w -= insetsL + insetsR;
		// Both dimensions lose their insets. With width 200, height 30 and all insets 2, the field
		// spans 0 to 171 and the link 171 to 196, each 26 px tall.
		h -= insetsT + insetsB;
		// 设置编辑器的位置及尺寸
		text.resizeRelocate(0, 0, w - 25, h);
		languages.resizeRelocate(w - 25, 0, 25, h);
	}
	
	// 设置编辑器显示值
	public void setShowText (Object text) {
		this.text.setText(TypeConvertor.toString(text));
	}
	
	// 返回编辑器对象实例
	public TextField getEditor(){
		return this.text;
	}
	
	// 设置编辑器弹出对话框
	public void setDialog(AbstractPropDialog dialog) {
		this.dialog = dialog;
	}
	
	// 文本框获取焦点事件添加
	public void addTextFocusedListener(ChangeListener<Boolean> listener) {
		// Adds to the field's existing focus listeners rather than replacing them.
		text.focusedProperty().addListener(listener);
	}
	
	// 文本框键盘事件
	public void setTextKeyPressed(EventHandler<? super KeyEvent> value) {
		// Replaces any earlier handler, since onKeyPressed holds a single handler.
		text.setOnKeyPressed(value);
	}

	// 设置编辑器属性
	public void setEditorProperty(IConfigEnv env, IPropertyObject object, Property property) {
		this.env = env;
		this.object = object;
		this.property = property;
	}
	    
	
}
