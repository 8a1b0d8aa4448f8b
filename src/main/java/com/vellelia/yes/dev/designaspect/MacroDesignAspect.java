/*
 * Edits the macro list of a common definition, a form or a data object in a titled pane with a
 * key, arguments and content grid. The selected macro's details appear in a MacroPropertyPane
 * placed in the shared container. Each grid row keeps its MetaMacro as user data, and both saving
 * and the property pane work on those objects. save first pushes the open property pane into the
 * selected macro, then rebuilds the owner's collection, choosing the owner type from the meta
 * object's tag name.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.dev.propertypane.MacroPropertyPane;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class MacroDesignAspect extends TitledPane implements IAspect {

	private AbstractMetaObject metaObject = null;
	private MetaMacroCollection macroCollection = null;
	EnGridEx macroGrid = null;
	IPlugin editor = null;
	private ILiteForm liteForm = null;
	private IAspect aspect = null;
	/**
	 * Keys seen by load plus keys generated by createMacroKey; it is only added to, never pruned.
	 */
	List<String> keys = new ArrayList<String>();
	/**
	 * One callback object is installed on whichever property pane showProperty uses.
	 */
	private IPaneValueChange valueChange = new MacroPropertyValueChange(this);

	IContainer container = null;

	public MacroDesignAspect(ILiteForm liteForm, IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.liteForm = liteForm;
		this.aspect = aspect;

		EnGridModel gridModel = new EnGridModel();

		
		// define key column
		EnGridColumn column = new EnGridColumn(gridModel, "key", StringTable.getString("Common", "MacroKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		gridModel.addColumn(-1, column);
		
		// define args column
		column = new EnGridColumn(gridModel, "args", StringTable.getString("Common", "MacroArgs"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, column);
		
		// define content column
		column = new EnGridColumn(gridModel, "content", StringTable.getString("Common", "MacroContent"));
		// The content column displays a button rather than text. load stores the whole MetaMacro
		// in this cell.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script"))));
		gridModel.addColumn(-1, column);

		BorderPane pane = new BorderPane();
		this.macroGrid = new EnGridEx(gridModel);
		macroGrid.setListener(new MacroGridListener(this, gridModel, editor, liteForm));
		// Expanding or collapsing this pane notifies a listener that is given this aspect.
		this.expandedProperty().addListener(new MacroSelectionChangeListener(this));
		
		pane.setCenter(macroGrid);
		setText(StringTable.getString("Common", "MacroList"));
		setContent(pane);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void load() {
		// Rebuilds all rows from macroCollection. When it is null, the grid is left empty.
		macroGrid.clearRow();
		EnGridModel gridModel = macroGrid.getModel();
		if (macroCollection != null) {
			for (Iterator ite = macroCollection.iterator(); ite.hasNext();) {
				MetaMacro macro = (MetaMacro) ite.next();
				int row = gridModel.addRow(-1, null);
				keys.add(macro.getKey());
				EnGridRow gridRow = gridModel.getRow(row);
				gridRow.setUserData(macro);
				gridModel.setValue(row, 0 , macro.getKey(), false);
				gridModel.setValue(row, 1 , macro.getArgs(), false);
				gridModel.setValue(row, 2 , macro, false);
			}
		}
	}

	/**
	 * Example: if keys holds macroKey1, the loop moves on to macroKey2 and returns it. Adding the
	 * result to keys keeps consecutive calls from returning the same key.
	 */
	public String createMacroKey() {
		String macroKey = "macroKey"; //NLS
		int index = 1;

		macroKey += "1"; //NLS
		while (keys.contains(macroKey)) {
			index++;
			macroKey = "macroKey";//NLS
			macroKey += index;
		}
		keys.add(macroKey);
		return macroKey;
	}
	
	public void save(AbstractMetaObject metaObj) {
		
		// While the pane is expanded, the selected macro is first updated from the property pane,
		// so edits made there are not lost. The pending grid edit is then ended.
		if (this.isExpanded()) {
			this.saveProperty(macroGrid.getSelectionModel().getSelectionRow());
		}
		
		macroGrid.endEdit();
		
		MetaMacroCollection newMCollection = null;
		if (macroGrid.getModel().getRowCount() > 0) {
			newMCollection = new MetaMacroCollection();
			for (int i = 0; i < macroGrid.getModel().getRowCount(); i++) {
				MetaMacro metaMacro = (MetaMacro) macroGrid.getModel().getRow(i).getUserData();
				newMCollection.add(metaMacro);
			}
		}
		// With zero rows the owner receives null. An unrecognised tag name leaves the owner
		// unchanged, although the property pane and grid edits have already been applied to the
		// row objects.
		switch (metaObj.getTagName()) {
		case "CommonDef":
			((MetaCommonDef) metaObj).setMacroCollection(newMCollection);
			break;
		case "Form":
			((MetaForm) metaObj).setMacroCollection(newMCollection);
			break;
		case "DataObject":
			((MetaDataObject) metaObj).setMacroCollection(newMCollection);
			break;
		default:
			break;
		}
	}

	@Override
	public void setMetaObject(Object metaObj) {
		this.metaObject = (AbstractMetaObject) metaObj;
		if (metaObj == null) {
			this.macroCollection = null;
		} else {
			// Only the three tags CommonDef, Form and DataObject are read. Any other tag leaves
			// macroCollection as it was.
			String tagName = ((AbstractMetaObject)metaObj).getTagName();
			if (tagName.equals("CommonDef")) {
				macroCollection = ((MetaCommonDef)metaObj).getMacroCollection();
			} else if (tagName.equals("Form")) {
				macroCollection = ((MetaForm)metaObj).getMacroCollection();
			} else if (tagName.equals("DataObject")) {
				macroCollection = ((MetaDataObject)metaObj).getMacroCollection();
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

	/**
	 * Writes only when the shared container currently holds a MacroPropertyPane. If another aspect
	 * has replaced its content, nothing is saved.
	 */
	final void saveProperty(EnGridRow lastSelectRow) {
		if (container == null) {
			return;
		}
		if (lastSelectRow == null) {
			return;
		}
		Node node = null;
		node = container.getContent();
		if (node instanceof MacroPropertyPane) {
			MetaMacro macro = (MetaMacro) lastSelectRow.getUserData();
			((MacroPropertyPane) node).saveProperty(macro);
		}
	}

	final void showProperty(EnGridRow selectRow) {
		if (container == null) {
			return;
		}
		if (selectRow == null)
			return;

		MetaMacro macro = (MetaMacro) selectRow.getUserData();
		Node node = container.getContent();
		MacroPropertyPane p = null;
		// An existing MacroPropertyPane is reused and its callback set again. Any other content in
		// the shared container is replaced by a new pane.
		if (node instanceof MacroPropertyPane) {
			p = (MacroPropertyPane) node;
			p.setValueChangeCallback(valueChange);
		} else {
			p = new MacroPropertyPane();
			p.setValueChangeCallback(valueChange);
			container.setContent(p);
		}
		p.showProperty(macro);
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		if (container == null)
			return;

		// With no selected row, the shared container is blanked instead of keeping another
		// aspect's content.
		EnGridRow selectRow = macroGrid.getSelectionModel().getSelectionRow();
		if (selectRow == null) {
			container.setContent(null);
			return;
		}
		this.showProperty(selectRow);
	}

	public void setChildDisable(boolean disable) {
		macroGrid.setDisable(disable);
	}

	/**
	 * A non-editable state disables the grid, and the rows are then reloaded from macroCollection;
	 * any failure during the reload is only printed.
	 */
	public void setEditable(boolean editable) {
		macroGrid.setDisable(!editable);
		try {
			load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}

}
