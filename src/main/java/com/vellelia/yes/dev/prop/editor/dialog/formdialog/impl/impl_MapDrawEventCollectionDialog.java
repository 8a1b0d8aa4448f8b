/*
 * Edits a MetaMapEventCollection in a two-column grid of key and content. showContent appends one
 * row per event, sets its cells, stores the event object as the row's user data and records its
 * key in keys. getContent ends any edit in progress and builds a new collection from each row's
 * user data in grid order, not from the cell text, returning null when there are no rows. The grid
 * listener and the key filter are handler objects that receive this dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_MapDrawEventCollectionDialog extends Dialog<ButtonType> {
	
	private VBox content = null;
	EnGridModel model = null;
	private EnGridEx grid = null;
	IPropertyObject object=null;
	/**
	 * Filled with each event's key by showContent and emptied by getContent. It is
	 * package-visible, so it is shared with code outside this class.
	 */
	ArrayList<Object> keys=null;
	

	public impl_MapDrawEventCollectionDialog(IPropertyObject iPropertyObject) {
		this.object=iPropertyObject;
		this.initDialog();
		content = new VBox();
		content.setSpacing(10);
		keys=new ArrayList<Object>();
		layoutContent();
		// Lets the grid take the dialog's extra height when it is resized. It relies on
		// layoutContent having built the grid just before.
		VBox.setVgrow(grid, Priority.ALWAYS); 

		content.getChildren().addAll(grid);
		this.getDialogPane().setContent(content);
		this.setResizable(true);
	}
	

	/**
	 * The null check means the model, its columns and the grid are built only once.
	 */
	private void layoutContent() {
		if (grid == null) {
			model = new EnGridModel();
			addModelColumn();
			
			grid = new EnGridEx(model);
			grid.setPrefSize(600, 400);
			grid.setListener(new MapDrawEventGridListener(this));

		}
	}
	/**
	 * Column 0 holds the key in a text field and column 1 holds the content with a text-button
	 * cell. showContent writes to them by these indexes.
	 */
	protected void addModelColumn() {
		String title_1=StringTable.getString("General", "Key");
		EnGridColumn key = new EnGridColumn(model, "key", title_1);
		key.setWidth(100);
		key.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, key);
		String title_2=StringTable.getString("Form", "Content");
		EnGridColumn content = new EnGridColumn(model, "content", title_2);
		content.setWidth(200);
		content.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory(false)));	
		model.addColumn(-1, content);
	}

	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new MapDrawEventEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		ButtonType ok = ButtonType.OK;
		ButtonType cancel = ButtonType.CLOSE;
		this.getDialogPane().getButtonTypes().addAll(ok,cancel);
	}
	
	/**
	 * Returns true in every case. Before that, if the focused node implements IDevEscEventHandler,
	 * it passes the Escape press on to that node.
	 */
	protected boolean denyEscapeClose() {
		Node obj = getDialogPane().getScene().getFocusOwner();
		if (obj instanceof IDevEscEventHandler) {
			((IDevEscEventHandler) obj).fireEscPressed();// 退出编辑
		}
		return true;
	}
	
	
	/**
	 * A null value leaves the grid empty. keys is not cleared here, so calling this twice without
	 * getContent in between records the keys twice.
	 */
	public void showContent(Object value) {
		grid.clearRow();
		if(value!=null){
			MetaMapEventCollection col=(MetaMapEventCollection)value;
			for(int i=0;i<col.size();i++){
				int row=model.addRow(-1, null);
				keys.add(col.get(i).getKey());
				model.setValue(row, 0, col.get(i).getKey(), false);
				model.setValue(row, 1, col.get(i).getContent(), false);
				model.getRow(row).setUserData(col.get(i));
			}
		}
	}

	/**
	 * Calls endEdit first so that a cell still being edited is committed before the rows are read.
	 * A row without user data adds null to the collection.
	 */
	public MetaMapEventCollection getContent() {
		grid.endEdit();
		keys.clear();
		MetaMapEventCollection collection=new MetaMapEventCollection();
		int checkrow=model.getRowCount();
		for(int i=0;i<checkrow;i++){
			MetaMapEvent col=(MetaMapEvent)model.getRow(i).getUserData();
			collection.add(col);
		}
		if(collection.size()==0){
			return null;
		}
		return collection;
	}


	/**
	 * Only stores the object. The grid contents are left unchanged.
	 */
	public void updateDialogContent(IConfigEnv envProxy, IPropertyObject obj, Property preValue) {
		this.object=obj;
	}

}
