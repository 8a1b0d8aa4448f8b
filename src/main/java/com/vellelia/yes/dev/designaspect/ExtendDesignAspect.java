/*
 * Edits the extend-class list of a form or data object in a two-column grid of class name and
 * alias. setMetaObject picks the object's extend collection based on its tag name. load copies
 * each MetaExtend into a grid row and keeps the object as that row's user data. save rebuilds a
 * collection from the rows' user data and writes it back to the object. The pane itself is the UI
 * placed in a parent accordion, and its command queue belongs to the parent aspect.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class ExtendDesignAspect extends TitledPane implements IAspect {

	private AbstractMetaObject metaObject = null;

	private MetaExtendCollection extendCollection = null;

	/**
	 * 扩展类编辑表格
	 */
	EnGridEx extendGrid = null;

	/**
	 * 解决cmd问题
	 */
	private IAspect aspect = null;

	protected IPlugin editor = null;

	/**
	 * Shared container set by the parent. showContainer clears it, since this aspect's content
	 * lives in its own pane.
	 */
	IContainer container = null;

	public ExtendDesignAspect(IPlugin _editor, IAspect aspect) {
		this.editor = _editor;
		this.aspect = aspect;
		EnGridModel extendGridModel = new EnGridModel();
		EnGridColumn classNameCol = new EnGridColumn(extendGridModel, "className",
				StringTable.getString("Form", "ExtendClassName"));
		classNameCol.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		// Column order sets the indices that load writes to: class name is 0 and alias is 1.
		extendGridModel.addColumn(-1, classNameCol);
		EnGridColumn aliasCol = new EnGridColumn(extendGridModel, "alias",
				StringTable.getString("Form", "ExtendAlias"));
		aliasCol.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		extendGridModel.addColumn(-1, aliasCol);
		BorderPane paneExtend = new BorderPane();
		extendGrid = new EnGridEx(extendGridModel);
		extendGrid.setListener(new ExtendGridListener(this, extendGridModel, editor));
		paneExtend.setCenter(extendGrid);
		this.setText(StringTable.getString("Form", "ExtendList"));//扩展类
		this.setContent(paneExtend);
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
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		if (this.container != null) {
			this.container.setContent(null);
		}
	}

	@Override
	public void load() {
		EnGridModel extendGridModel = this.extendGrid.getModel();
		// Rows are rebuilt from the stored collection on every call, so grid rows that were not
		// yet saved are dropped. A null or empty collection leaves the grid empty.
		extendGrid.clearRow();
		if (extendCollection != null && extendCollection.size() > 0) {
			for (int i = 0, size = extendCollection.size(); i < size; i++) {
				MetaExtend extend = extendCollection.get(i);
				int rowNum = extendGridModel.addRow(-1, null);
				extendGridModel.getRow(rowNum).setUserData(extend);
				extendGridModel.setValue(rowNum, 0, extend.getClassName(), false);
				extendGridModel.setValue(rowNum, 1, extend.getAlias(), false);
			}
		}
	}

	public void save() {
		// Ends any open cell edit before the rows are read, even when no object is set.
		extendGrid.endEdit();
		if (metaObject == null) {
			return;
		}
		// With no rows, collection stays null and the object's extend collection is set to null.
		// If the grid has rows but all are blank in both class name and alias, an empty collection
		// is written instead.
		MetaExtendCollection collection = null;
		if (extendGrid.getModel().getRowCount() > 0) {
			collection = new MetaExtendCollection();
			for (int i = 0; i < extendGrid.getModel().getRowCount(); i++) {
				MetaExtend extend = (MetaExtend) this.extendGrid.getModel().getRow(i).getUserData();
				if (!extend.getClassName().isEmpty() || !extend.getAlias().isEmpty()) {
					collection.add(extend);
				}
			}
		}
		// Only the Form and DataObject tags are written; any other tag leaves the object
		// untouched.
		switch (this.metaObject.getTagName()) {
		case "Form":
			((MetaForm) this.metaObject).setExtendCollection(collection);
			break;
		case "DataObject":
			((MetaDataObject) this.metaObject).setExtendCollection(collection);
			break;
		default:
			break;
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = (AbstractMetaObject) metaObject;
		// A null object clears the collection, so the next load leaves the grid empty.
		if (metaObject == null) {
			this.extendCollection = null;
			return;
		}
		// Any other tag leaves extendCollection as it was for the previous object.
		switch (this.metaObject.getTagName()) {
		case "Form":
			this.extendCollection = ((MetaForm) metaObject).getExtendCollection();
			break;
		case "DataObject":
			this.extendCollection = ((MetaDataObject) metaObject).getExtendCollection();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the grid when not editable and then reloads it, which discards unsaved grid rows. A
	 * load failure is printed rather than thrown.
	 */
	public void setEditable(boolean isEditable) {
		extendGrid.setDisable(!isEditable);
		try {
			load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Delegates to the parent aspect given to the constructor, so commands from this pane go
		// into the parent's queue.
		return this.aspect.getCmdQueue();
	}

	public void setChildDisable(boolean disable) {
		extendGrid.setDisable(disable);
	}
}
