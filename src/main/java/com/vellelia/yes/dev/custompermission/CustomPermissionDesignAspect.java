/*
 * Design panel for a custom permission definition, where a titled pane holds a grid of groups
 * above a grid of operations, each with key and caption columns. setMetaObject supplies the
 * MetaCustomPermission. load fills the group grid from it and keeps each MetaGroup as its row's
 * user data, and save writes the grids back into those same objects. Row interaction is handed to
 * GroupGridListener and OperationGridListener.
 */
package com.vellelia.yes.dev.custompermission;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.DesignAspect;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.custom.MetaGroup;
import com.vellelia.yigo.meta.permission.custom.MetaOperation;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CustomPermissionDesignAspect extends DesignAspect implements IAspect {
	IPlugin editor = null;
	EnGridEx groupGrid = null;
	EnGridEx operationGrid = null;
	
	private MetaCustomPermission metaCustomPermission = null;
	
	/**
	 * load appends each loaded group's key here.
	 */
	ArrayList<Object> groupKeys = new ArrayList<Object>();
	ArrayList<Object> operationKeys = new ArrayList<Object>();
	
	String GroupKeyTag = "group";
	String OperationKeyTag = "operation";

	public CustomPermissionDesignAspect(IPlugin editor) {
		this.editor = editor;

		EnGridPane pane = new EnGridPane();
		pane.setPadding(new Insets(10));
		pane.addColumn(new DefSize(1, 100));
		pane.setHgap(5);
		pane.setVgap(5);
		
		
		// Rows alternate label and grid: rows 0 and 2 hold labels sized by the shared rowSize, and
		// rows 1 and 3 hold the group and operation grids.
		DefSize rowSize = new DefSize(0, 30);
		pane.addRow(rowSize);
		pane.addNode(new Label(StringTable.getString("General", "CustomPermissionGroup")), 0, 0, 1, 1);
		
		// This must run before the grid is placed, since groupGrid is null until initGroups
		// creates it; the same holds for initOperation below.
		this.initGroups();
		
		pane.addRow(new DefSize(1, 50));
		pane.addNode(this.groupGrid, 0, 1, 1, 1);
		
		pane.addRow(rowSize);
		pane.addNode(new Label(StringTable.getString("General", "CustomPermissionOperation")), 0, 2, 1, 1);
		
		this.initOperation();
		
		pane.addRow(new DefSize(1, 50));
		pane.addNode(this.operationGrid, 0, 3, 1, 1);

		TitledPane titledPane = new TitledPane(StringTable.getString("General", "CustomPermission"), pane);
		titledPane.setExpanded(true);
		
		this.setMaxWidth(600);
		this.addChildren(titledPane);
	}

	private void initGroups() {
		EnGridModel newModel = new EnGridModel();

		// The key column uses TextFieldCellFactory(true), while the caption column uses the
		// no-argument factory. Widths are set after each column is added.
		EnGridColumn content = new EnGridColumn(newModel, "key", StringTable.getString("General", "Key"));
		content.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		newModel.addColumn(-1, content);
		content.setWidth(100);

		content = new EnGridColumn(newModel, "caption", StringTable.getString("General", "Caption"));
		content.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		newModel.addColumn(-1, content);
		content.setWidth(200);

		this.groupGrid = new EnGridEx(newModel);
		this.groupGrid.setListener(new GroupGridListener(this));
	}
	
	
	
	
	private void initOperation() {
		EnGridModel newModel = new EnGridModel();
		
		EnGridColumn content = new EnGridColumn(newModel, "key", StringTable.getString("General", "Key"));
		content.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		newModel.addColumn(-1, content);
		content.setWidth(100);
		
		content = new EnGridColumn(newModel, "caption", StringTable.getString("General", "Caption"));
		content.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		newModel.addColumn(-1, content);
		content.setWidth(200);
		
		this.operationGrid = new EnGridEx(newModel);
		this.operationGrid.setListener(new OperationGridListener(this));
		// Unlike the group grid, the operation grid starts read-only.
		this.operationGrid.setEditable(false);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// Without a meta object the grid is left untouched. Otherwise existing rows are cleared
		// and one row is added per group, with the key in column 0 and the caption in column 1.
		if (this.metaCustomPermission != null) {
			this.groupGrid.clearRow();
			for (Iterator<?> iterator = this.metaCustomPermission.iterator(); iterator.hasNext();) {
				MetaGroup group = (MetaGroup) iterator.next();
				int row = this.groupGrid.getModel().addRow(-1, null);
				this.groupGrid.getModel().setValue(row, 0, group.getKey(), false);
				this.groupGrid.getModel().setValue(row, 1, group.getCaption(), false);

				// Keeping the MetaGroup on the row lets save update the same object instead of
				// building a new one.
				this.groupGrid.getModel().getRow(row).setUserData(group);
				groupKeys.add(group.getKey());
			}
		}
	}
	
	public void save() {
		// When a group row has focus, that group's operations are first rebuilt from the operation
		// grid. Rows with a null or empty key are skipped, so three rows whose second key is blank
		// give two operations.
		int focusRow = this.groupGrid.getSelectionModel().getFocusRow();
		if (focusRow >= 0) {
			MetaGroup group = (MetaGroup)this.groupGrid.getModel().getRow(focusRow).getUserData();
			group.clear();
			int rowCount = this.operationGrid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++) {
				MetaOperation operation = new MetaOperation();
				String key = TypeConvertor.toString(this.operationGrid.getModel().getCell(i, 0).getValue());
				if(key == null || key.isEmpty()){
					continue;
				}
				operation.setKey(key);
				operation.setCaption(TypeConvertor.toString(this.operationGrid.getModel().getCell(i, 1).getValue()));
				group.add(operation);
			}
		}
		
		this.groupGrid.endEdit();
		this.operationGrid.endEdit();
		
		// The permission's group list is then rebuilt in grid order from the rows' MetaGroup
		// objects, with key and caption copied from the cells. Rows with a blank key are left out
		// of the permission.
		if (this.metaCustomPermission != null) {
			this.metaCustomPermission.clear();
			int rowCount = this.groupGrid.getModel().getRowCount();
			for (int i = 0; i < rowCount; i++) {
				String key = TypeConvertor.toString(this.groupGrid.getModel().getCell(i, 0).getValue());
				if(key == null || key.isEmpty()){
					continue;
				}
				// Each kept row must carry a MetaGroup as user data, as rows added by load do,
				// because it is used here without a check.
				MetaGroup group = (MetaGroup)this.groupGrid.getModel().getRow(i).getUserData();
				group.setKey(key);
				group.setCaption(TypeConvertor.toString(this.groupGrid.getModel().getCell(i, 1).getValue()));
				this.metaCustomPermission.add(group);
			}
		}
	}

	@Override
	public void copy() {

	}

	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void setMetaObject(Object rootMetaObject) {
		// This must be called before load, which does nothing while the permission is null.
		this.metaCustomPermission = (MetaCustomPermission) rootMetaObject;
	}
}
