/*
 * Shows a dialog that maps each column of a solution's cached column list to a data-migration
 * field, edited in a grid of field label, type, source value and action. showContent builds one
 * row per solution column. It also adds one extra row, marked for deletion, for each MetaDMTable
 * field whose key matches no such column. Each row carries a MetaDMField as user data. The dialog
 * is its own grid listener and action-column factory provider, so value edits are written into the
 * row's MetaDMField, and getContent later gathers those objects. Columns are addressed by index 0
 * to 3 as well as by key, so their order in layoutContent must stay as built.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.setting.CacheColumn;
import com.vellelia.yes.design.basis.cache.setting.CacheColumnList;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree.ItemsUtil;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_DataMigrationTableDialog extends Dialog<ButtonType> implements ICellFactoryProvider, IEnGridListener {
	
	private VBox content = null;

	protected EnGridModel model = null;

	protected EnGrid grid = null;

	private IPropertyObject object;

	private MetaProcess process = null;
	
	private String solutionPath = null;
	
	/**
	 * Table last passed to showContent; the no-argument showContent reloads from it.
	 */
	private MetaDMTable dmTable = null;

	/**
	 * Shared cell factories: btnDelete serves rows whose action value is "Delete", and lab serves
	 * every other action cell.
	 */
	ButtonCellFactory btnDelete = new ButtonCellFactory(StringTable.getString("General", "Delete"));
	LabelCellFactory lab = new LabelCellFactory();
	
	public impl_DataMigrationTableDialog(IPropertyObject object,String solutionPath) {
		this.object = object;
		this.solutionPath = solutionPath;
		// The object must be a DesignProcessDefinition, or this cast throws; its MetaProcess
		// supplies the form key used by getItems.
		this.process = ((DesignProcessDefinition) this.object).getMetaObject();

		this.initDialog();

		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(800, 500);

		this.layoutContent();

		this.getDialogPane().setContent(this.content);

		this.setResizable(true);
	}
	
	private void layoutContent() {
		// Columns and grid are built only while grid is null, but the grid is added to content on
		// every call.
		if(this.grid == null) {
			this.model = new EnGridModel();
			EnGridColumn column = null;
			String caption;
			//DMFieldKey
			caption = StringTable.getString("BPM", "DMFieldKey");
			column = new EnGridColumn(this.model, "dmfieldkey", caption);
			column.setWidth(270);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
			this.model.addColumn(-1, column);
			//DMFieldType
			caption = StringTable.getString("BPM", "DMFieldType");
			column = new EnGridColumn(this.model, "dmfieldType", caption);
			column.setWidth(100);
			// The type combo offers 0 for a source field and 2 for a constant, and the rest of the
			// class tests exactly these two numbers.
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(getFieldTypeItems()))));
			this.model.addColumn(-1, column);
			//SourceField
			caption = StringTable.getString("BPM", "SourceField");
			column = new EnGridColumn(this.model, "dynamicColumn", caption );
			column.setWidth(220);
			// Source cells come from DataMigrationCellFactoryProvider, which is given this dialog.
			column.setCellFactoryProvider(new DataMigrationCellFactoryProvider(this));
			this.model.addColumn(-1, column);
			//Action
			caption = StringTable.getString("General", "ActionTitle");
			column = new EnGridColumn(this.model, "action", caption );
			column.setWidth(50);
			// The action column asks this dialog's getCellFactory for each cell.
			column.setCellFactoryProvider(this);
			this.model.addColumn(-1, column);
			this.grid = new EnGrid(this.model);
			this.grid.setListener(this);
		}
		VBox.setVgrow(this.grid, Priority.ALWAYS);
		this.content.getChildren().addAll(this.grid);
	}


	private void initDialog() {
		this.initOwner(Utils.getWindow(null));
        this.setTitle(StringTable.getString("General", "Set"));
        // Key events are caught by a filter on the dialog window before they reach the controls.
        this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new DataMigrationKeyHandler(this));
        this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        String title = StringTable.getString("BPM", "SetMigratioinTable");
		// An extra button with ButtonData.OTHER opens migration settings through
		// MigrationSettingOpenHandler; DialogResultFilter is given this button type along with the
		// dialog for handling close requests.
		ButtonType btnType = new ButtonType(title,ButtonData.OTHER);
        this.getDialogPane().getButtonTypes().addAll(btnType,ButtonType.OK,ButtonType.CLOSE);
        Button btnGroup = (Button)getDialogPane().lookupButton(btnType);
        btnGroup.setOnAction(new MigrationSettingOpenHandler(this));
        this.setOnCloseRequest(new DialogResultFilter(this,btnType));
    }
	
    /**
     * Forwards Esc to the focused node if it implements IDevEscEventHandler, then returns true
     * regardless.
     */
    protected boolean denyEscapeClose() {
        Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
        
        if (focusOwner instanceof IDevEscEventHandler) {
            ((IDevEscEventHandler) focusOwner).fireEscPressed();
        }

        return true;
    }

	/**
	 * Clears the grid and, for a non-null MetaDMTable, rebuilds all rows; the suppressed warnings
	 * cover the raw ArrayList cast of the cached columns.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void showContent(Object data) {
		this.grid.clearRow();
		if(data!=null) {
			this.dmTable = (MetaDMTable)data;
			// Column list for the solution at solutionPath. When it is null, no solution rows are
			// added and only the rows for unmatched stored fields appear.
			CacheColumnList list = Cache.getInstance().getSolutionList().getByPath(this.solutionPath).getColumnList();//解决方案的所有列信息
			HashSet<String> dmKeys = new HashSet<>();
			if(list != null) {
				CacheColumn column = null;
				ArrayList<CacheColumn> columns = (ArrayList<CacheColumn>) (ArrayList) list.getColumns();
				MetaDMField dmField = null;
				for(int i=0;i<columns.size();i++) {
					column = columns.get(i);
					
					int row = model.addRow(-1, null);
					// Column 0 joins key and caption with a space, so key NAME with caption Name
					// shows "NAME Name". Column 1 starts at 0 (source field) unless a stored field
					// sets another type.
					model.setValue(row, 0, column.getKey() + " " + column.getCaption(), false);
					model.setValue(row, 1, 0, false);
					
					// When the table holds a field for this column, its type fills column 1, and
					// its source key (type 0) or constant (any other type) fills column 2. Its key
					// also goes into dmKeys. Otherwise a new field with only the key set is
					// attached.
					dmField = this.dmTable.get(column.getKey());
					if(dmField != null) {
						int type = dmField.getType();
						model.setValue(row, 1, type, false);
						model.setValue(row, 2, (type==0 ? dmField.getSourceFieldKey() : dmField.getConstValue()), false);
						dmKeys.add(column.getKey());
					} else {
						dmField = new MetaDMField();
						dmField.setKey(column.getKey());
					}
					// Each row carries its MetaDMField; fireValueChanged edits that object and
					// getContent collects it.
					model.getRow(row).setUserData(dmField);
				}
			}
			
			//dmTable中SourceField可能会不存在
			Iterator<MetaDMField> it = this.dmTable.iterator();
			while(it.hasNext()) {
				MetaDMField field = it.next();
				// A stored field whose key matched no solution column gets a row labelled with the
				// key plus a localized notice. Its action value is "Delete", which makes
				// getCellFactory return the delete button.
				if(! dmKeys.contains(field.getKey())) {
					//show them, 这些字段已经从依赖的参数表中删掉了，直接显示出来，提供“删除”操作。
					int row = model.addRow(-1, null);
					String caption = StringTable.getString("BPM", "DependFieldNotExist");
					model.setValue(row, 0, field.getKey() + "("+ caption + ")", false);
					int type = field.getType();
					model.setValue(row, 1, type, false);
					model.setValue(row, 2, (type==0 ? field.getSourceFieldKey() : field.getConstValue()), false);
					model.setValue(row, 3, "Delete", false);
					model.getRow(row).setUserData(field);
				}
			}
		}
	}

	/**
	 * Gathers each row's MetaDMField in row order and keeps only those whose type-matching value
	 * is non-empty: sourceFieldKey for type 0, constValue for type 2. For example, a type 2 field
	 * with constant X is kept, and a type 0 field without a source key is dropped. Any other type
	 * is dropped because its value stays empty.
	 */
	public MetaDMTable getContent() {
		MetaDMTable table = new MetaDMTable(); 
		int rowCount = model.getRowCount();
		for(int i=0;i<rowCount;i++) {
			MetaDMField dmField = (MetaDMField)model.getRow(i).getUserData();
			int type = dmField.getType();
			String _key = "";
			if(type == 0) {
				_key = dmField.getSourceFieldKey();	
			} else if (type == 2){
				_key = dmField.getConstValue();
			}
			if(_key != null && !_key.isEmpty()) {
				table.add(dmField);
			}
		}
		return table;
	}
	
	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, Property newProp) {
	}
	
	/**
	 * Column key items for the form key of the process read in the constructor.
	 */
	final ObservableList<ComboItem> getItems() {
		return ItemsUtil.getDBColumnKeyItems(this.process.getFormKey());
	}
	
	private ObservableList<ComboItem> getFieldTypeItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, StringTable.getString("BPM", "FieldTypeField")));
		items.add(new ComboItem(2, StringTable.getString("BPM", "FieldTypeConst")));
		return items;
	}
	
	
	@Override
	public ICellFactory getCellFactory(int row, int column) {
		// Only a cell whose action value is "Delete" gets the button; every other row shows a
		// label.
		Object obj = model.getCell(row, "action").getValue();
		if(obj != null) {
			if(obj.toString().equals("Delete")) {
				return btnDelete;
			}
		}
		return lab;
	}

	/**
	 * Every edit is accepted; no validation happens here.
	 */
	@Override
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	/**
	 * A type change is stored in the row's field, and column 2 is refilled with that field's value
	 * for the new type. Switching from 0 to 2 and back therefore shows the value kept earlier for
	 * each type. An edit in column 2 is stored as source key or constant according to column 1's
	 * type; for other types nothing is stored.
	 */
	@Override
	public void fireValueChanged(int row, int column) {
		String key = model.getColumn(column).getKey();
		if(key.equals("dmfieldType")) {
			int type = TypeConvertor.toInteger(model.getValue(row, column));
			MetaDMField dmField = (MetaDMField)model.getRow(row).getUserData();
			dmField.setType(type);
			if(type == 0) {
				model.setValue(row, 2, dmField.getSourceFieldKey(), false);
			} else if(type == 2){
				model.setValue(row, 2, dmField.getConstValue(), false);
			}
		} else if(key.equals("dynamicColumn")) {
			int type = TypeConvertor.toInteger(model.getValue(row, 1));
			MetaDMField dmField = (MetaDMField)model.getRow(row).getUserData();
			Object val = model.getValue(row, column);
			if(type == 0) {
				dmField.setSourceFieldKey(TypeConvertor.toString(val));
			} else if(type == 2) {
				dmField.setConstValue(TypeConvertor.toString(val));
			}
		}
	}

	/**
	 * Removes the row, so its field is left out of the next getContent.
	 */
	@Override
	public void fireButtonClicked(int row, int column) {
		this.grid.removeRow(row);
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean movingUp, boolean movingDown) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean inserted, boolean deleted, boolean movedUp, boolean movedDown) {
		
	}

	/**
	 * Reloads the grid from the table last given to showContent(Object); if none was given yet,
	 * the grid is only cleared.
	 */
	public void showContent() {
		showContent(this.dmTable);
	}

	/**
	 * Path given to the constructor and used for the cached column lookup in showContent.
	 */
	public String getSolutionPath() {
		return solutionPath;
	}

}
