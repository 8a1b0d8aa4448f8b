/*
 * Edits a grid row's UI check rules in a dialog whose grid has a description column, an error-info
 * column and a button column. The constructor takes the owning form from the property object, sets
 * up the window and then builds the grid with UICheckRuleGridListener attached. showContent adds
 * one row per MetaUICheckRule and keeps that rule as the row's user data. getContent collects
 * those objects back in row order, and returns null instead of an empty collection.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_UICheckRuleCollectionDialog extends Dialog<ButtonType> {

	private VBox content = null;
	private EnGridEx checkRuleGrid = null;
	/**
	 * Visible to the package. addColumn creates it and replaces any earlier model.
	 */
	EnGridModel checkRuleModel = null;
	/**
	 * Form that owns the edited grid row. updateDialogContent refreshes it.
	 */
	ILiteForm form = null;
	private IPropertyObject propObject = null;

	public impl_UICheckRuleCollectionDialog(IPropertyObject propObject) {
		this.propObject = propObject;
		// The cast requires the property object to be a DesignGridRow2.
		this.form = ((DesignGridRow2)propObject).getModel().getComponent().getForm();
		
		this.initDialog();
		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(600, 500);
        this.layoutContent();
		this.getDialogPane().setContent(content);
		this.setResizable(true);
	}
	
	//布局对话框内容
	private void layoutContent() {
		// addColumn creates checkRuleModel, so it has to run before the EnGridEx is built on that
		// model. Otherwise the grid would receive null.
		this.addColumn();
		checkRuleGrid = new EnGridEx(this.checkRuleModel);
		checkRuleGrid.setListener(new UICheckRuleGridListener(this));
		this.content.getChildren().add(checkRuleGrid);
		VBox.setVgrow(checkRuleGrid, Priority.ALWAYS);//设置表格占满全屏
	}
	
	//添加表格列
	private void addColumn() {
		this.checkRuleModel = new EnGridModel();
			
		String title = StringTable.getString("Form", "UICheckRuleDescription");
		EnGridColumn checkRule = new EnGridColumn(this.checkRuleModel, "description", title);
		checkRule.setWidth(150);
		checkRule.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.checkRuleModel.addColumn(-1, checkRule);
			
		title = StringTable.getString("Form", "UICheckRuleErrorInfo");
		EnGridColumn errorInfo = new EnGridColumn(this.checkRuleModel, "errorInfo", title);
		errorInfo.setWidth(150);
		errorInfo.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		this.checkRuleModel.addColumn(-1, errorInfo);
			
		title = StringTable.getString("Form", "Operation");
		EnGridColumn action = new EnGridColumn(this.checkRuleModel, "action", title);
		action.setWidth(150);
		String value = StringTable.getString("General", "Set");
		// The operation column shows a button captioned with the general "Set" text. showContent
		// fills only the two text columns.
		action.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(value)));
		this.checkRuleModel.addColumn(-1, action);
	}
	
	//初始化对话框
	private void initDialog() {
		this.initOwner(Utils.getWindow(null));//设置对话框的所有者，显示在界面的中间
		this.setTitle(StringTable.getString("General", "Set"));
		this.setHeight(600);
		this.setWidth(600);
		
		// Every key event on the dialog's window first passes through a UICheckRuleEscapeHandler
		// that holds this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new UICheckRuleEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';"	+ "-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * If the focused node implements IDevEscEventHandler, the Escape press is passed to it. The
	 * method returns true in every case.
	 */
	protected boolean denyEscapeClose() {
		Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler)focusOwner).fireEscPressed();
		}
		return true;
	}
	
	//显示内容
	public void showContent(Object content) {
		// The size is reset to 600 by 600 on every call, which undoes any resize from an earlier
		// showing.
		this.setHeight(600);
		this.setWidth(600);
		this.checkRuleGrid.clearRow();
		// A null collection leaves the grid with no rows.
		if (content != null) {
			MetaUICheckRuleCollection tempContent = (MetaUICheckRuleCollection) content;
			for (int i = 0; i < tempContent.size(); i++) {
				MetaUICheckRule tempUICR = tempContent.get(i);
				int rowIndex = this.checkRuleModel.addRow(-1, null);
				this.checkRuleModel.setValue(rowIndex, "description", tempUICR.getDescription(), false);
				this.checkRuleModel.setValue(rowIndex, "errorInfo", tempUICR.getErrorInfo(), false);
				// The row keeps the rule object itself, so getContent hands back the same
				// instances that were shown.
				this.checkRuleModel.getRow(rowIndex).setUserData(tempUICR);	
			}
		}
	}
	
	public MetaUICheckRuleCollection getContent() {
		MetaUICheckRuleCollection result = new MetaUICheckRuleCollection();
		for (int i = 0; i < this.checkRuleModel.getRowCount(); i++) {
			result.add((MetaUICheckRule) this.checkRuleModel.getRow(i).getUserData());
		}
		// When there are no rows, the method returns null rather than an empty collection, so
		// callers must handle null.
		if (result.size() == 0) {
			return null;
		}
		return result;
	}

	/**
	 * Only propObject and form are refreshed. The grid rows change only when showContent is
	 * called.
	 */
	public void updateDialogContent(IConfigEnv configEnv, IPropertyObject object, Property property) {
		this.propObject = object;
		this.form = ((DesignGridRow2)propObject).getModel().getComponent().getForm();
	}

}
