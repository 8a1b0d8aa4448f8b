/*
 * Manages a form's parameter list in a titled pane holding a five-column grid: key, source type,
 * formula, data type and dependency. setMetaObject picks up the form's parameter collection, load
 * fills one grid row per parameter and stores the MetaFormPara as that row's user data, and save
 * writes those objects back to the form. Keys already seen are tracked so that createParaKey can
 * hand out unused default keys. Editing is handled through the grid listener and cell factory
 * providers built in the constructor.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormParaCollection;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

/**
 * 单据的参数管理
 *
 */
public class FormParaDesignAspect extends TitledPane implements IAspect {

	MetaForm metaForm = null;
	private MetaFormParaCollection formParaCollection = null;
	private EnGridEx formParaGrid = null;
	private IPlugin editor = null;
	private IAspect aspect = null;
	/**
	 * Holds each key added by load plus each key handed out by createParaKey; createParaKey avoids
	 * these when it builds a new key.
	 */
	List<String> keys = new ArrayList<String>();

	IContainer container = null;

	public FormParaDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;
		
		// load writes cells by indices 0 to 4, which assumes the columns are added in exactly this
		// order.
		EnGridModel gridModel = new EnGridModel();
		
		//define key column
		EnGridColumn column = new EnGridColumn(gridModel, "key", StringTable.getString("Form", "FormParaKey"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		gridModel.addColumn(-1, column);
		
		//define type column
		column = new EnGridColumn(gridModel, "type", StringTable.getString("Form", "ParameterSourceType"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getParameterTypeItems()))));
		gridModel.addColumn(-1, column);
		
		//define Formula column
		column = new EnGridColumn(gridModel, "formula", StringTable.getString("Form", "FormParaFormula"));
		// Unlike the other columns, the formula cell editor comes from a provider that receives
		// this aspect and the model, so the editor can differ from row to row.
		column.setCellFactoryProvider(new FormParaCellFactoryProvider(this, gridModel));
		gridModel.addColumn(-1, column);
		
		//define DataType column
		column = new EnGridColumn(gridModel, "dataType", StringTable.getString("Form", "FormParaDataType"));
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		gridModel.addColumn(-1, column);

		//define Dependency column
		column = new EnGridColumn(gridModel, "dependency", StringTable.getString("Form", "FormParaDependency"));
		column.setCellFactoryProvider(new FormParaTextFieldCellFactoryProvider(this));
		gridModel.addColumn(-1, column);
				
		this.formParaGrid = new EnGridEx(gridModel);
		formParaGrid.setListener(new FormParaGridListener(this, gridModel, editor));
		
		BorderPane pane = new BorderPane();
		pane.setCenter(formParaGrid);
		this.setText(StringTable.getString("Form", "FormParaList"));
		this.setContent(pane);
	}
	
	@Override
	public Node getToolBar() {
		return null;
	}

	/**
	 * The grid is shown through this TitledPane's own content, not through toNode.
	 */
	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		// Rows are rebuilt from scratch. With no collection set, the grid is left empty.
		formParaGrid.clearRow();
		EnGridModel gridModel = formParaGrid.getModel();
		if (formParaCollection != null) {
			for (int idx = 0; idx < formParaCollection.size(); idx++) {
				MetaFormPara para = formParaCollection.get(idx);
				int row = gridModel.addRow(-1, null);
				keys.add(para.getKey());
				EnGridRow gridRow = gridModel.getRow(row);
				gridRow.setUserData(para);
				gridModel.setValue(row, 0 , para.getKey(), false);
				gridModel.setValue(row, 1, para.getType(), false);
				// The third column shows the formula for type 1 and the fixed value for type 0.
				// Any other type shows an empty string.
				String formula = "";
				switch (para.getType()) {
				case 1:
					formula = para.getFormula();
					break;
				case 0:
					formula = para.getValue();
					break;
				default:
					break;
				}
				gridModel.setValue(row, 2, formula, false);
				gridModel.setValue(row, 3, para.getDataType(), false);
				gridModel.setValue(row, 4, para.getDependency(), false);
			}
		}
	}

	/**
	 * 创建一个paraKey
	 */
	final String createParaKey() {
		// Tries paraKey1, paraKey2 and so on until one is not in keys. For example, if keys holds
		// paraKey1 and paraKey2, it returns paraKey3 and records it, so the next call gives
		// paraKey4.
		String paraKey = "paraKey"; //NLS
		int index = 1;

		paraKey += "1"; //NLS
		while (keys.contains(paraKey)) {
			index++;
			paraKey = "paraKey";//NLS
			paraKey += index;
		}
		keys.add(paraKey);
		return paraKey;
	}
	
	public void save() {
		// The pending cell edit is ended before the rows are read. If no form is set, nothing is
		// written.
		formParaGrid.endEdit();
		if (this.metaForm == null) return;
		
		EnGridModel gridModel = formParaGrid.getModel();
		MetaFormParaCollection newParaCollection = null;
		
		// Cell values are not read back. The MetaFormPara objects kept as row user data are
		// collected instead, in grid row order.
		int lenth = gridModel.getRowCount();
		if (lenth > 0) {
			newParaCollection = new MetaFormParaCollection();
			for (int index = 0; index < gridModel.getRowCount(); index++) {
				newParaCollection.add((MetaFormPara) gridModel.getRow(index).getUserData());
			}
		}
		
		// With zero rows, the form receives null rather than an empty collection.
		this.metaForm.setFormParaCollection(newParaCollection);
	}

	@Override
	public void setMetaObject(Object metaObj) {
		// A null argument clears the collection, so the next load shows an empty grid.
		metaForm = (MetaForm) metaObj;
		
		if (metaObj == null) {
			this.formParaCollection = null;
		} else {
			formParaCollection = metaForm.getFormParaCollection();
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

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * Parameters have no property pane, so selecting this aspect blanks the shared container.
	 */
	@Override
	public void showContainer() {
		if (container != null) {
			container.setContent(null);
		}
	}

	/**
	 * Delegates to the parent aspect, so parameter edits use the parent's command queue.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}
}
