/*
 * Edits the BPM migration column list kept in a solution's setting.xml through an eight-column
 * grid. layoutContent builds the grid model once, showContent fills it from setting.xml plus any
 * "BPM_Migration" data object, and save rebuilds the table from the rows, writes the file, syncs
 * the cached solution and refreshes the owning dialog. The dialog is the grid's listener and also
 * the cell factory provider for the numeric columns, so data-type edits decide which numeric cells
 * become editable and what defaults they get. The owning dialog supplies the solution path, so
 * showContent and save need it in place.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.DesignSettingMetaResolver;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingSave;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.io.File;
import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * Dialog that edits the BPM migration table columns stored in the solution's setting.xml. It
 * supplies cell factories for the length, precision and scale columns and validates edits itself.
 */
public class impl_MigrationSettingDialog extends Dialog<ButtonType> implements ICellFactoryProvider, IEnGridListener{
	/**
	 * Created in the constructor before layoutContent runs, because layoutContent adds the grid to
	 * it.
	 */
	private VBox content = null;
	/**
	 * Single grid model shared by showContent, save, the cell factory logic and the listener
	 * callbacks, all of which address cells by fixed column index.
	 */
	protected EnGridModel model = null;
    protected EnGridEx grid = null;
    /**
     * Owning dialog: provides the solution path for loading and saving, and is asked to refresh
     * after a successful save.
     */
    private impl_DataMigrationTableDialog impl_DataMigrationTableDialog = null;
    
    /**
     * One shared instance of each factory is handed out by getCellFactory for every numeric cell:
     * the integer factory where the value is editable, the label factory where it is read-only.
     */
    IntegerFieldCellFactory integerCellFactory = new IntegerFieldCellFactory();
    LabelCellFactory labelCellFactory = new LabelCellFactory();
    
    
    /**
     * initDialog runs first so the buttons and key filter exist before content is set. The owner
     * is assigned last; nothing during construction reads it, but showContent and save dereference
     * it.
     */
    public impl_MigrationSettingDialog(impl_DataMigrationTableDialog dialog) {
    	initDialog();
        content = new VBox();
        content.setSpacing(10);
        content.setPrefSize(700, 500);
        // Must follow the VBox creation above, since layoutContent appends the grid to content.
        layoutContent();
        getDialogPane().setContent(content);
        setResizable(true);
        this.impl_DataMigrationTableDialog = dialog;
	}
    
    private void layoutContent(){
    	// A fresh model is built here, and columns are appended in the order that all index-based
    	// code relies on.
    	this.model = new EnGridModel();
    	
		String columnKey = "ColumnKey";
    	String columnName = DataObjectDesignerUtil.getString(columnKey);
		EnGridColumn column;
		// The model key of this column is "ColumnKey", and the DB column below uses
		// "DBColumnName". fireValueChanging matches these keys by name, so renaming them turns off
		// the duplicate and empty-key checks.
		column = new EnGridColumn(model, columnKey, columnName);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		column.setWidth(100);
		model.addColumn(-1, column);
		
		String columnCaptionkey = "ColumnCaption";
		String columnCaptioName = DataObjectDesignerUtil.getString(columnCaptionkey);
		EnGridColumn columnCaption = new EnGridColumn(model, columnCaptionkey, columnCaptioName);
		columnCaption.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		columnCaption.setWidth(100);
		model.addColumn(-1, columnCaption);
		
		String DataTypekey = "ColumnDataType";
		String DataTypeName = DataObjectDesignerUtil.getString(DataTypekey);
		EnGridColumn DataTypeColumn = new EnGridColumn(model, "DataType", DataTypeName);
		// The combo values are stored as Integer type codes, which getCellFactory,
		// fireValueChanging and fireValueChanged cast directly.
		DataTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(DataObjectDesignerUtil.getFieldTypeItems()))));
		DataTypeColumn.setWidth(100);
		model.addColumn(-1, DataTypeColumn);
		
		String columnDBColumnNamekey = "ColumnDBColumnName";
		String columnDBColumnNameName = DataObjectDesignerUtil.getString(columnDBColumnNamekey);
		EnGridColumn columnDBColumnName = new EnGridColumn(model, "DBColumnName", columnDBColumnNameName);
		columnDBColumnName.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		columnDBColumnName.setWidth(100);
		model.addColumn(-1, columnDBColumnName);
		
		String columnDefaultValuekey = "ColumnDefaultValue";
		String columnDefaultValueName = DataObjectDesignerUtil.getString(columnDefaultValuekey);
		
		EnGridColumn columnDefaultValue = new EnGridColumn(model, "DefaultValue", columnDefaultValueName);
		columnDefaultValue.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		columnDefaultValue.setWidth(90);
		model.addColumn(-1, columnDefaultValue);
		
		String columnLengthkey = "ColumnLength";
		String columnLengthName = DataObjectDesignerUtil.getString(columnLengthkey);
		EnGridColumn lengthColumn = new EnGridColumn(model, "Length", columnLengthName);
		// Length, precision and scale use this dialog as their provider, so each cell's editor is
		// chosen per row by getCellFactory from that row's data type.
		lengthColumn.setCellFactoryProvider(this);
		lengthColumn.setWidth(50);
		model.addColumn(-1, lengthColumn);
		
		String columnPrecisionkey = "ColumnPrecision";
		String columnPrecisionName = DataObjectDesignerUtil.getString(columnPrecisionkey);
		EnGridColumn precisionColumn = new EnGridColumn(model, "Precision", columnPrecisionName);
		precisionColumn.setCellFactoryProvider(this);
		precisionColumn.setWidth(50);
		model.addColumn(-1, precisionColumn);
		
		String columnScalekey = "ColumnScale";
		String columnScaleName = DataObjectDesignerUtil.getString(columnScalekey);
		EnGridColumn scaleColumn = new EnGridColumn(model, "Scale", columnScaleName);
		scaleColumn.setCellFactoryProvider(this);
		scaleColumn.setWidth(50);
		model.addColumn(-1, scaleColumn);
		
		grid = new EnGridEx(model);
        // Registering this dialog as listener routes every cell edit through fireValueChanging and
        // fireValueChanged.
        grid.setListener(this);
        VBox.setVgrow(this.grid, Priority.ALWAYS);
        content.getChildren().addAll(grid);
    }
    
    private void initDialog()
    {
        // The owner window comes from Utils.getWindow(null), not from the owning dialog object.
        initOwner(Utils.getWindow(null));
        setTitle(StringTable.getString("General", "Set"));
        
        setHeight(600);
        setWidth(600);
        
        // An event filter sees every key event on the dialog window before any control does, so
        // MigrationSettingKeyHandler can intercept keys such as Escape ahead of the grid editors.
        getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new MigrationSettingKeyHandler(this));
        getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
        // OK gets MigrationSettingSaveHandler as its action on the next line. CLOSE keeps the
        // standard dialog behaviour.
        getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
        
        ((Button)getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new MigrationSettingSaveHandler(this));
    }
    
    /**
     * Escape is forwarded to a focused editor that handles it. Returning true keeps the dialog
     * open.
     */
    protected boolean denyEscapeClose()
    {
        // The focus owner may be null. The instanceof test is then false, and nothing is
        // forwarded.
        Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
        if (focusOwner instanceof IDevEscEventHandler)
        {
            ((IDevEscEventHandler)focusOwner).fireEscPressed();
        }
        // The result is true whether or not an editor took the key, so Escape never closes the
        // dialog through this path.
        return true;
    }
    
    public void showContent() {
    	
    	// Rows are cleared first so that repeated calls replace the list rather than append to it.
    	// On any early return below, the grid is left empty.
    	grid.clearRow();
    	MetaSettingLoad load;
		String solutionPath = this.impl_DataMigrationTableDialog.getSolutionPath();
		DesignSettingMetaResolver resolver = new DesignSettingMetaResolver();
		// Both showContent and save reload setting.xml from disk instead of keeping a copy, so the
		// grid always starts from what the file currently holds.
		load = new MetaSettingLoad(2);
		String settingPath = solutionPath + File.separatorChar + "setting.xml"; 
		
		try {
			load.load(resolver, settingPath);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		MetaSetting setting =(MetaSetting) load.getRootMetaObject();
		MetaBPMSetting bp = setting.getBPMSetting();
		// A solution without a BPM setting or migration table simply shows an empty grid. save
		// creates both when it writes.
		if (bp == null) return ;
		MetaBPMMTable bpmmTable = bp.getBPMMTable();
		if (bpmmTable == null) return ;
		
		// If a "BPM_Migration" data object exists, its columns are merged into the table before
		// display. A load failure there is only printed, and the columns from setting.xml still
		// show.
		CacheDataObject cacheobj = Cache.getInstance().getDataObjectList().getBy("BPM_Migration");
		if (cacheobj != null) {
			cacheobj.getResource();
			MetaDataObjectLoad dataObj = new MetaDataObjectLoad(2);
			try {
				dataObj.load(resolver, cacheobj.getResource());
				MetaDataObject dobj = (MetaDataObject) dataObj.getRootMetaObject();
				bpmmTable.join(dobj);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}
		
		// The grid column order is fixed by layoutContent: 0 key, 1 caption, 2 data type, 3 DB
		// column name, 4 default, 5 length, 6 precision, 7 scale. The numeric indexes here, in
		// save and in getCellFactory depend on that order.
		for (Iterator iterator = bpmmTable.iterator(); iterator.hasNext(); ) {
			MetaBPMMColumn bpmColumn = (MetaBPMMColumn) iterator.next();
			// Each table column becomes one appended row, in the table's iteration order.
			int row = this.model.addRow(-1, null);
			this.model.setValue(row, 0, bpmColumn.getKey(), false);
			this.model.setValue(row, 1, bpmColumn.getCaption(), false);
			this.model.setValue(row, 2, bpmColumn.getDataType(), false);
			this.model.setValue(row, 3, bpmColumn.getDBColumnName(), false);
			this.model.setValue(row, 4, bpmColumn.getDefaultValue(), false);
			// Length is shown only for type 1002, and precision and scale only for type 1005. This
			// mirrors the editable cells in getCellFactory and the fields written by save.
			if (bpmColumn.getDataType() == 1002) {
				// Example: a column of type 1002 with length 255 fills cell 5, and cells 6 and 7
				// stay empty.
				this.model.setValue(row, 5, bpmColumn.getLength(), false);
			}
			if (bpmColumn.getDataType() == 1005) {
				this.model.setValue(row, 6, bpmColumn.getPrecision(), false);
				this.model.setValue(row, 7, bpmColumn.getScale(), false);
			}
		}
    }
    
    /**
     * Rewrites the whole migration table from the grid and saves setting.xml. It creates the BPM
     * setting and table when they are absent, so saving works on a solution that had none.
     */
    public void save() {
    	
        // Reads setting.xml afresh, so any other content of the file is kept, and only the
        // migration table is replaced by the grid rows.
        String solutionPath = this.impl_DataMigrationTableDialog.getSolutionPath();
		DesignSettingMetaResolver metaResolver = new DesignSettingMetaResolver();
		MetaSettingLoad load = new MetaSettingLoad(2);
		String settingPath = solutionPath + File.separatorChar + "setting.xml"; 
		
		try {
			load.load(metaResolver, settingPath);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		MetaSetting setting =(MetaSetting) load.getRootMetaObject();
		MetaBPMSetting bpmSetting = setting.getBPMSetting();
		if (bpmSetting == null){
			bpmSetting = new MetaBPMSetting();
			setting.setBPMSetting(bpmSetting);
		}
		MetaBPMMTable bpmmTable = bpmSetting.getBPMMTable();
		if (bpmmTable == null) {
			bpmmTable = new MetaBPMMTable();
			bpmSetting.setBPMMTable(bpmmTable);
		}
		
		// The table is cleared and rebuilt, so rows deleted in the grid disappear from the file.
		// Rows with an empty key, or with a data type that converts to 0, are dropped without
		// warning.
		bpmmTable.clear(); 
		
		// Example: a row with key "Amount", type 1005, precision 16 and scale 2 becomes a column
		// with those values. Any value left in its length cell is ignored because the type is not
		// 1002.
		for (int i = 0; i<model.getRowCount(); ++i) {
			String key = TypeConvertor.toString(model.getValue(i, 0));
			if (key.isEmpty()) {
				continue;
			}
			Integer type = TypeConvertor.toInteger(model.getValue(i, 2));
			if (type == 0) {
				continue;
			}
			MetaBPMMColumn column = new MetaBPMMColumn(); 
			column.setKey(key);  
			column.setCaption(TypeConvertor.toString(model.getValue(i, 1)));
			column.setDataType(type);
			column.setDBColumnName(TypeConvertor.toString(model.getValue(i, 3)));
			column.setDefaultValue(TypeConvertor.toString(model.getValue(i, 4)));
			if (type == 1002) {
				column.setLength(TypeConvertor.toInteger(model.getValue(i, 5)));
			}
			if (type == 1005) {
				column.setPrecision(TypeConvertor.toInteger(model.getValue(i, 6)));
				column.setScale(TypeConvertor.toInteger(model.getValue(i, 7)));
			}
			bpmmTable.add(column);
		}
		
		MetaSettingSave save = new MetaSettingSave(setting);
		// A save failure is only printed, and the cache sync and the owning dialog's refresh below
		// are skipped.
		try {
			save.save(metaResolver, settingPath);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The cached solution, looked up by the same path, is synced with the saved setting before
		// the owning dialog redraws, so its refresh sees the new columns.
		Cache.getInstance().getSolutionList().getByPath(this.impl_DataMigrationTableDialog.getSolutionPath()).syncColumn(setting);
		this.impl_DataMigrationTableDialog.showContent();
    }
    
	@Override
	public ICellFactory getCellFactory(int row, int column){
		// Only columns 5 to 7 use this provider, so column is 5, 6 or 7 here. With no data type
		// chosen yet, all three cells are read-only labels.
		Integer datatype = (Integer) this.model.getCell(row, 2).getValue();
		if (datatype == null) {
			return this.labelCellFactory;
		}
		if (datatype == 1002 && column == 5) { // 长度
			return this.integerCellFactory;
		}
		// Because only 6 and 7 exceed 5, this enables precision and scale for type 1005. Example:
		// type 1005 at column 5 falls through to the label factory.
		if (datatype == 1005 && column > 5) {// 精度、小数位
			return this.integerCellFactory;
		}
		return this.labelCellFactory;
	}


	@Override
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue, RefObject<String> errorMessage) {
		
		// Only the key and DB column name columns are validated. Edits to other columns skip
		// straight to the data-type check below.
		String key = this.model.getColumn(column).getKey();
		boolean checkKey = key.equalsIgnoreCase("ColumnKey");
		if (checkKey || key.equalsIgnoreCase("DBColumnName")) {
			String sValue = TypeConvertor.toString(newValue);
			String infoTitle = null;
			// An empty key is refused with the EmptyKey message. An empty DB column name is
			// accepted, since the row then falls back to its key as its database name.
			if (sValue.isEmpty()) {
				if (checkKey) {
					infoTitle = StringTable.getString("General", "EmptyKey");
				}
			}
			else {
				// The pending value is combined with the row's other stored field, and an empty DB
				// name falls back to the key, so both are checked as the row will look after the
				// edit.
				String key2 = checkKey? sValue : TypeConvertor.toString(this.model.getValue(row, 0));
				String dbColumnName = checkKey? TypeConvertor.toString(this.model.getValue(row, 3)): sValue;
				if (dbColumnName.isEmpty()) dbColumnName = key2;
				
				String key_, dbColumnName_;
				for (int i = 0; i<this.model.getRowCount(); ++i) {
					if (row == i) continue;
					key_ = TypeConvertor.toString(this.model.getValue(i, 0));
					dbColumnName_ = TypeConvertor.toString(this.model.getValue(i, 3));
					if (dbColumnName_.isEmpty()) {
						dbColumnName_ = key_;
					}
					// Matching is case-insensitive against every other row. Example: row 0 has key
					// "Code" and no DB name, so its effective name is "Code". Setting row 1's DB
					// name to "code" is refused with RepeatKey.
					if (key_.equalsIgnoreCase(key2) || dbColumnName_.equalsIgnoreCase(dbColumnName)) {
						infoTitle = StringTable.getString("General", "RepeatKey");
						break;
					}
				}
			}
			if (infoTitle != null) {
	            // A modal message owned by the same window as the dialog is shown, then false
	            // rejects the edit, and the cell keeps its old value.
	            Dialog<ButtonType> dialog = new Dialog<ButtonType>(); 
	            dialog.initOwner(Utils.getWindow(null)); 
	            dialog.setTitle(infoTitle);
	            dialog.getDialogPane().setContentText(infoTitle);
	            dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
	            dialog.showAndWait();	

				return false;
			}
		}
		if (column == 2){ // 数据类型列
			Integer oldDataType = (Integer) oldValue;
			// A first selection, or clearing the type, is always accepted.
			if (oldDataType == null) return true;
			Integer newDataType = (Integer) newValue;
			if (newDataType == null) return true;
			// Choosing the same type again is refused. This stops fireValueChanged from resetting
			// length, precision and scale to their defaults.
			if (newDataType.equals(oldDataType)) return false;
		}
		return true; 
	}

	
	@Override
	public void fireValueChanged(int row, int column) {
		// Runs after an accepted type change and resets the numeric cells so they match what
		// getCellFactory makes editable and what save writes.
		if (column == 2){ // 数据类型列
			Integer newDataType = (Integer) this.model.getCell(row, 2).getValue();
			if (newDataType == null) return ;
			
			if (newDataType == 1002) {
				// Type 1002 gets a default length of 255, and precision and scale are cleared.
				this.model.setValue(row, 5, 255, false);
				this.model.setValue(row, 6, null, false);
				this.model.setValue(row, 7, null, false);
				return;
			}
			if (newDataType == 1005) {
				this.model.setValue(row, 5, null, false);
				// Type 1005 defaults to precision 16 and scale 2, and length is cleared.
				this.model.setValue(row, 6, 16, false);
				this.model.setValue(row, 7, 2, false);
				return;
			}
			// Any other type clears all three numeric cells.
			this.model.setValue(row, 5, null, false);
			this.model.setValue(row, 6, null, false);
			this.model.setValue(row, 7, null, false);
		}
	}

	@Override
	public boolean fireRowChanging(int row, boolean add, boolean remove, boolean up, boolean down) {
		// Adding, removing and moving rows are always allowed. Row changes only reach the file
		// when save runs.
		return true;
	}

	@Override 
	public void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) { 
		
	}


	/**
	 * Has no effect. The dialog's content comes only from showContent.
	 */
	public void updateDialogContent(IConfigEnv environment, IPropertyObject propertyObject, Property property) {
	}

	/**
	 * Button clicks and focus changes need no handling in this dialog.
	 */
	@Override
	public void fireButtonClicked(int row, int column) {
	}


	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}
}
