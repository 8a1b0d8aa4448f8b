/*
 * Presents a report data source for editing: a list of its tables on the left and, for the
 * selected table, its read-only properties above an editable grid of its fields. load fills the
 * list from the data source given to setDataSource and shows the first table. When the selection
 * moves or the aspect is saved, the field grid is written back into the selected
 * MetaReportDataTable, which is found by the key in list column 0. Toolbar buttons hand off to
 * handler classes that create, delete and modify tables or rebuild the data source; deletion runs
 * as a command through the editor.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.listview.DataNodeListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.cmd.DeleteTableCmd;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class ReportDataSourceAspect extends BorderPane implements  IAspect {
	/**
	 * The data source being edited. It stays null until setDataSource is called, and load,
	 * updateTableInfo and updateFieldList use it without a null check, so it must be set before
	 * any of them runs.
	 */
	MetaReportDataSource reportDataSource = null;
	/** 数据表列表 */
	ListViewEx tableList = null;
	/** 数据字段列表*/
	EnGridEx fieldGrid = null;
	/** 工具条 	 */
	private ToolBar toolBar = null;

	//表属性
	/** 数据表Key栏*/
	private ExTextField tableKeyField = null;
	/** 数据表标题栏*/
	private ExTextField tableCaptionField = null;
	/** 数据库表Key栏*/
	private ExTextField tableDBTableKeyField = null;
	/** 数据表描述栏*/
	private ExTextField tableDescription = null;
	/** 数据表来源方式*/
	private ExComboBox tableSourceTypeCmb = null;
	/** 数据表查询语句 */
	private ExTextArea statementArea = null;	
	/** 数据表过滤语句 */
	private ExTextArea filterArea = null;
	private IPlugin editor = null;
	/** 原先选择行 */
	int oldTableIndex = -1;		
	// -------------------- 数据字段列表索引 ------------------------
	private static final int FieldKeyIndex = 0;

	private static final int FieldCaptionIndex = 1;

	private static final int DBFieldKeyIndex = 2;

	private static final int FieldDescription = 3;

	public ListViewEx getTableList() {
		return tableList;
	}

	public ExTextField getTableKeyField() {
		return tableKeyField;
	}

	public ExTextField getTableCaptionField() {
		return tableCaptionField;
	}

	public ExTextField getTableDBTableKeyField() {
		return tableDBTableKeyField;
	}

	public ExTextField getTableDescription() {
		return tableDescription;
	}

	public ExComboBox getTableSourceTypeCmb() {
		return tableSourceTypeCmb;
	}

	public ExTextArea getTableStatementArea() {
		return statementArea;
	}

	public ExTextArea getTableFilterArea() {
		return filterArea;
	}
	
	/**
	 * Passed to every ReportTableProfileDialog opened from this aspect; it is set by
	 * setSourceForm.
	 */
	MetaForm sourceForm = null;

	public ReportDataSourceAspect(IPlugin editor) {
		this.editor = editor;
		initAspect();
	}

	/**
	 * The list, grid and text parts get setEditable, while the combo box and each toolbar button
	 * are disabled instead, so in read-only mode none of the table actions can be started. The
	 * property fields were disabled in initAspect, and this method does not change that, so they
	 * stay disabled either way.
	 */
	public void setEditable(boolean editable) {
		tableList.setEditable(editable);
		fieldGrid.setEditable(editable);
		tableKeyField.setEditable(editable);
		tableCaptionField.setEditable(editable);
		tableDBTableKeyField.setEditable(editable);
		statementArea.setEditable(editable);
		filterArea.setEditable(editable);
		
		tableSourceTypeCmb.setDisable(!editable);
		
		// Walks every toolbar item by index, so any button added to the toolbar later follows the
		// same editable state.
		int count = toolBar.getItems().size();
		Node node = null;
		for(int idx = 0; idx < count; idx++){
			node = toolBar.getItems().get(idx);
			node.setDisable(!editable);
		}
	}

	/**
	 * Builds the whole layout once, from the constructor: the toolbar on top, and a horizontal
	 * split with the table list on the left and the property panel plus field grid on the right.
	 */
	private void initAspect() {
		GridPane left = new GridPane();
		left.setPadding(new Insets(5, 5, 5, 5));
		left.setVgap(4);
		left.setHgap(4);
		
		//Init tool bar
		toolBar = new ToolBar();
		Button btn = new Button(StringTable.getString("Report", "NewTable"));
		btn.setGraphic(new ImageView(ImageTable.loadImageIcon("New.png")));
		toolBar.getItems().add(btn);
		// Each button's handler receives this aspect; what the button does is defined in that
		// handler class.
		btn.setOnAction(new NewTableHandler(this));
		
		btn = new Button(StringTable.getString("Report", "DeleteTable"));
		btn.setGraphic(new ImageView(ImageTable.loadImageIcon("Delete.png")));
		toolBar.getItems().add(btn);
		btn.setOnAction(new DeleteTableHandler(this));
		
		btn = new Button(StringTable.getString("Report", "ModifyTable"));
		btn.setGraphic(new ImageView(ImageTable.loadImageIcon("Edit.png")));
		toolBar.getItems().add(btn);
		btn.setOnAction(new ModifyTableHandler(this));
		
		//update datasource
		btn = new Button(StringTable.getString("Report", "RecreateDataSource"));
		toolBar.getItems().add(btn);
		btn.setOnAction(new RecreateDataSourceHandler(this));
		
		//Init table list		
		ListModel m = new ListModel();
		
		//Key column
		DataNodeListColumn c = new DataNodeListColumn("key", 209);
		c.setSortable(false);
		c.setText(StringTable.getString("Report", "TableKey"));
		c.setPrefWidth(120.0);		
		m.appendColumn(c);

		//caption column
		c = new DataNodeListColumn("caption", 209);
		c.setSortable(false);
		c.setText(StringTable.getString("Report", "TableCaption"));
		c.setPrefWidth(120.0);
		m.appendColumn(c);

		tableList = new ListViewEx(m);
		tableList.removeButtonBox();
		// Selection is handled on mouse click and, by the same handler, on key release, so
		// keyboard navigation also writes back the shown table and shows the newly selected one.
		TableSelectionHandler selectionHandler = new TableSelectionHandler(this);
		tableList.getTable().setOnMouseClicked(selectionHandler);
		// The key-release handler calls handle with a null event rather than the KeyEvent.
		tableList.getTable().setOnKeyReleased(e -> selectionHandler.handle(null));
		
		// ------------------ 初始化数据表字段列表 --------------------------
		EnGridModel gridModel = new EnGridModel();

		// key
		EnGridColumn col = new EnGridColumn(gridModel, "key", StringTable.getString("Report", "FieldKey"));

		StaticCellFactoryProvider p;

		p = new StaticCellFactoryProvider(new TextFieldCellFactory());
		col.setCellFactoryProvider(p);
		// The order of these four addColumn calls fixes the column indexes 0 to 3 that the index
		// constants and isKeyRepeat rely on when reading and writing cells.
		gridModel.addColumn(-1, col);
		col.setWidth(100);

		// caption
		col = new EnGridColumn(gridModel, "caption", StringTable.getString("Report", "FieldCaption"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, col);
		col.setWidth(200);
			
		// Database key
		col = new EnGridColumn(gridModel, "dbfieldkey", StringTable.getString("Report", "DBFieldKey"));

		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, col);
		col.setWidth(200);
		
		// description
		col = new EnGridColumn(gridModel, "description", StringTable.getString("Report", "FieldDescription"));
		col.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		gridModel.addColumn(-1, col);
		col.setWidth(200);
		
		// ---------------------- 初始化数据字段列表 --------------------------------------
		fieldGrid = new EnGridEx(gridModel);
		
		// Edits in the field grid are reported to FieldGridListener, which receives this aspect.
		fieldGrid.setListener(new FieldGridListener(this));
		fieldGrid.setEditable(true);
		
		//----------------- 初始化表属性面板 ---------------------------------
		BorderPane formInfoPanel = new BorderPane();
		
		GridPane gridPane = new GridPane();
		
		// 设置列宽
		ColumnConstraints column1 = new ColumnConstraints();
		ColumnConstraints column2 = new ColumnConstraints();
		ColumnConstraints column3 = new ColumnConstraints();
		ColumnConstraints column4 = new ColumnConstraints();
		// The label columns 0 and 2 keep a minimum width and never grow; the field columns 1 and 3
		// share any extra width.
		column1.setMinWidth(90);
		column1.setHgrow(Priority.NEVER);
		column2.setHgrow(Priority.ALWAYS);
		column3.setMinWidth(40);
		column3.setHgrow(Priority.NEVER);
		column4.setHgrow(Priority.ALWAYS);
		gridPane.getColumnConstraints().addAll(column1, column2, column3, column4);
		
		gridPane.setPadding(new Insets(5, 5, 5, 5));
		gridPane.setVgap(5);
		gridPane.setHgap(5);
		
		//数据表属性栏		
		//数据表Key栏
		gridPane.add(new Label(StringTable.getString("Report", "TableKey")), 0, 0);
		tableKeyField = new ExTextField();
		// The property fields only display the selected table; updateTableInfo and updateFieldList
		// fill them.
		tableKeyField.setDisable(true);
		gridPane.add(tableKeyField, 1, 0);
		
		//数据表Caption
		gridPane.add(new Label(StringTable.getString("Report", "TableCaption")), 2, 0);
		tableCaptionField = new ExTextField();
		tableCaptionField.setDisable(true);
		gridPane.add(tableCaptionField, 3, 0);
		
		gridPane.add(new Label(StringTable.getString("Report", "DBTableKey")), 0, 1);
		tableDBTableKeyField = new ExTextField();
		tableDBTableKeyField.setDisable(true);
		gridPane.add(tableDBTableKeyField, 1, 1);
		
		gridPane.add(new Label(StringTable.getString("Report", "Description")), 2, 1);
		tableDescription = new ExTextField();
		tableDescription.setDisable(true);
		gridPane.add(tableDescription, 3, 1);
		
		//搞一个comboBox
		gridPane.add(new Label(StringTable.getString("Report", "TableSourceType")), 0, 2);
		tableSourceTypeCmb = new ExComboBox();
		tableSourceTypeCmb.setDisable(true);
		tableSourceTypeCmb.setMaxWidth(Double.MAX_VALUE);		
		// Each item pairs an Integer from -1 to 3 with a label. updateTableInfo selects an item by
		// passing the table's getSourceType to setValueEx.
		tableSourceTypeCmb.getItems().addAll(
				new ComboItem(Integer.valueOf(-1), StringTable.getString("Report", "TableSourceTypeUnknown")),
				new ComboItem(Integer.valueOf(0), StringTable.getString("Report", "TableSourceTypeTable")),
				new ComboItem(Integer.valueOf(1), StringTable.getString("Report", "TableSourceTypeQuery")),
				new ComboItem(Integer.valueOf(2), StringTable.getString("Report", "TableSourceTypeCustom")),
				new ComboItem(Integer.valueOf(3), StringTable.getString("Report", "TableSourceTypeInterface")));		
		gridPane.add(tableSourceTypeCmb, 1, 2);
		
		gridPane.add(new Label(StringTable.getString("Report", "TableStatement")), 0, 3);
		statementArea = new ExTextArea();		
		statementArea.setDisable(true);
		gridPane.add(statementArea, 1, 3);
		
		gridPane.add(new Label(StringTable.getString("Report", "TableFilter")), 2, 3);
		filterArea = new ExTextArea();
		filterArea.setDisable(true);
		gridPane.add(filterArea, 3, 3);
		
		formInfoPanel.setTop(gridPane);	
		formInfoPanel.setCenter(fieldGrid);
		
		EnSplitPane splitPane = new EnSplitPane();
		splitPane.setOrientation(Orientation.HORIZONTAL);		
		splitPane.addItem(tableList, new DefSize(0, 250));
		splitPane.addItem(formInfoPanel, new DefSize(1, 100));		
		
		setTop(toolBar);
		setCenter(splitPane);
	}
	
	/**
	 * 新建数据表
	 */
	final void newTable() throws Throwable {	
		// If a table is selected, its grid edits are written back to it before the creation dialog
		// opens.
		int selIdx = tableList.getSelectionModel().getSelectedIndex();

		if (selIdx != -1) {
			updateFieldToTable(selIdx);
		}
		
		// Passes null as the last argument, where modifyTable passes the key of the table being
		// edited.
		ReportTableProfileDialog dialog = new ReportTableProfileDialog(StringTable.getString("Report", "NewTable"), sourceForm, reportDataSource,
				null);
		
		Button create = dialog.getConfirm();
		
		// The confirm button's action is replaced with CreateTableHandler, which receives both
		// this aspect and the dialog.
		create.setOnAction(new CreateTableHandler(this, dialog));
		
		dialog.show();		
	}
	
	/**
     * 执行命令
     */
    public void doCmd(ICmd cmd) {
    	// Runs the command through DoCmd with this aspect's editor and the aspect itself.
    	DoCmd.doCmd(editor, this, cmd);
    }

	/**
	 * Returns false when no table is selected. Otherwise it returns updateFieldToTable's result,
	 * which is true only if a duplicate field key stopped the write.
	 */
	final boolean updateCurrentTable() {
		int selIdx = tableList.getSelectionModel().getSelectedIndex();
		if (selIdx == -1) {
			return false;
		}
		return updateFieldToTable(selIdx);
	}
	
	/**
	 * 删除数据表
	 * 在命令中执行操作
	 */
	final void deleteTable() {
		// Writes the current fields back first, then reads the selection again to get the index
		// handed to DeleteTableCmd.
		updateCurrentTable();
		int selIdx = tableList.getSelectionModel().getSelectedIndex();
		Dialog dia = new Dialog();
		dia.initOwner(Utils.getWindow(null));
		dia.setTitle(StringTable.getString("General", "Delete"));
		dia.getDialogPane().setContentText(StringTable.getString("General", "DeleteConfirm"));
		dia.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		Optional<ButtonType> result = dia.showAndWait();

		if (result.isPresent()) {
			// Only OK leads to the delete command; Cancel, or a dialog closed without a choice,
			// leaves the data source untouched.
			if (result.isPresent() && result.get() == ButtonType.OK) {
				doCmd(new DeleteTableCmd(this, selIdx));				
				// Once the last table is gone, the field grid has no table behind it, so it is
				// made read-only.
				if(tableList.getModel().getRows().size() == 0){
					fieldGrid.setEditable(false);
				}
			}
		}
	}
	
	/**
     * 修改数据表的属性
     * 
     * @throws Throwable
     */
    final void modifyTable() throws Throwable {	
    	//记录修改前的tableIndex
    	int tableIndex = tableList.getSelectionModel().getSelectedIndex();
    	String strKey = tableList.getModel().getValue(tableIndex, 0).toString();
    	
    	if (tableIndex >= 0) {
    		// Looks the table up by the key shown in list column 0; if no table has that key, no
    		// dialog opens.
    		MetaReportDataTable table = reportDataSource.get(strKey);
    		if (table != null) {
    			ReportTableProfileDialog dialog = new ReportTableProfileDialog(StringTable.getString("Report", "ModifyTable"), sourceForm,
    					reportDataSource, strKey);
    			dialog.updateInfo(table);
    			Button confirm = dialog.getConfirm();
    			// The handler receives the index recorded before the dialog opened, so it refers
    			// to the list row being modified.
    			confirm.setOnAction(new TableProfileConfirmHandler(this, dialog, tableIndex));
    			
    			dialog.show();
    		}
    	}
    }
    
    /**
     * 更新表属性信息
     * @param index 表索引
     */
    public void updateTableInfo(int index){
    	// Index -1 clears all seven property fields and stops.
    	if(index == -1){
    		this.tableKeyField.setValueEx("");
        	this.tableCaptionField.setValueEx("");
        	this.tableSourceTypeCmb.setValueEx("");
        	this.filterArea.setValueEx("");
        	this.statementArea.setValueEx("");
        	this.tableDescription.setValueEx("");
        	this.tableDBTableKeyField.setValueEx("");
        	return;
    	}
    	// Walks the data source iterator counting positions, so index means position in iteration
    	// order, the same order load used to fill the list. For example, index 2 stops on the
    	// third table.
    	Iterator<MetaReportDataTable> iter = this.reportDataSource.iterator();
    	int itemIndex = 0;
    	MetaReportDataTable table = null;
    	while(iter.hasNext()){
    		table = iter.next();
    		if(itemIndex == index){
    			break;
    		}
    		itemIndex++;
    	}
    	// table stays null only when the data source has no tables.
    	if(table == null){
    		return;
    	}
    	
    	this.tableKeyField.setValueEx(table.getKey());
    	this.tableCaptionField.setValueEx(table.getCaption());
    	this.tableSourceTypeCmb.setValueEx(table.getSourceType());
    	this.filterArea.setValueEx(table.getFilter());
    	this.statementArea.setValueEx(table.getStateument());
    	this.tableDescription.setValueEx(table.getDescription());
    	this.tableDBTableKeyField.setValueEx(table.getDBTableKey());
    }

    /**
	 * 把字段列表写回数据表
	 * 
	 * @param index 表索引
	 * @return Key重复时返回true
	 */
	final boolean updateFieldToTable(int index) {
		//校验是否Key重复
		boolean keyRepeat = isKeyRepeat();
		if(keyRepeat) return true;
		
		String strKey = tableList.getModel().getValue(index, 0).toString();
		MetaReportDataTable table = reportDataSource.get(strKey);
		// The table's fields are cleared and rebuilt from the grid, so rows removed in the grid
		// drop out and the field order follows the grid rows.
		table.items().clear();

		EnGridModel gridModel = fieldGrid.getModel();
		
		int rowCount = gridModel.getRowCount();
        for (int r = 0; r < rowCount; r++) {
            EnGridCell cell = gridModel.getCell(r, 0);

            // Rows with no key cell, or a blank key, are skipped; this drops the trailing empty
            // row that updateFieldList adds for entry.
            if (cell == null) {
                continue;
            }
            String str = cell.getText();
            if (StringUtil.isBlankOrNull(str)) {
                continue;
            }

            MetaReportDataField field = new MetaReportDataField();

            // The other values come from the cells at the index constants. A row with a key but
            // empty other cells still yields a field, carrying whatever text those cells hold.
            field.setKey(cell.getText());
            field.setCaption(gridModel.getCell(r, FieldCaptionIndex).getText());
            field.setDBFieldKey(gridModel.getCell(r, DBFieldKeyIndex).getText());
            field.setDescription(gridModel.getCell(r, FieldDescription).getText());
            
            table.add(field);
        }
		return false;
	}

	/**
	 * The parameter shadows the field of the same name; the field is neither read nor changed
	 * here. The grid and property fields are always cleared, and a negative index leaves them
	 * empty.
	 */
	public void updateFieldList(int oldTableIndex) {
		EnGridModel gridModel = this.fieldGrid.getModel();

		fieldGrid.clearRow();
		tableKeyField.setValueEx("");
		tableCaptionField.setValueEx("");
		tableDBTableKeyField.setValueEx("");
		tableSourceTypeCmb.setValueEx(null);
		statementArea.setValueEx("");
		filterArea.setValueEx("");
		tableDescription.setValueEx("");

		if(oldTableIndex >= 0){
			this.updateTableInfo(oldTableIndex);
			// Uses the same positional walk as updateTableInfo, so both pick the same table for a
			// given index.
			Iterator<MetaReportDataTable> iter = this.reportDataSource.iterator();
			MetaReportDataTable table = null;
			int index = 0;
			while(iter.hasNext()){
				table = iter.next();
				if(oldTableIndex == index){
					break;
				}
				index++;
			}			
			if(table == null){
				return;
			}
			
			Iterator<MetaReportDataField> iterField = table.iterator();
			MetaReportDataField field = null;
			int row = 0;
			while(iterField.hasNext()){
				// addRow returns the index of the new row, which the setValue calls below then
				// fill.
				row = gridModel.addRow(-1, null);
				field = iterField.next();
				gridModel.setValue(row, 0, row+1, false);
				gridModel.setValue(row, FieldKeyIndex, field.getKey(), false);
				gridModel.setValue(row, FieldCaptionIndex, field.getCaption(), false);
				gridModel.setValue(row, DBFieldKeyIndex, field.getDBFieldKey(), false);
				gridModel.setValue(row, FieldDescription, field.getDescription(), false);
			}
			//最后一行
			gridModel.addRow(-1, null);

		}
	}
	
	/**检测是否有Key重覆的*/
	
	private boolean isKeyRepeat(){
		// Reads the column 0 text of every row, skipping null or empty keys, and compares with
		// List.contains, which is case-sensitive: "Id" and "ID" both pass. For keys A, B, A, the
		// third row shows the prompt and true is returned at once.
		boolean result = false;
		EnGridModel gridModel = this.fieldGrid.getModel();
		Object obj = null;
		List<String> listKey = new ArrayList<String>();
		int rowCount = gridModel.getRowCount();
		for(int rowIndex = 0; rowIndex <rowCount; rowIndex++ ){
			 EnGridCell cell = gridModel.getCell(rowIndex, 0);
			 obj = cell.getText();
			 if(obj == null || obj.toString().isEmpty()){
				 continue;
			 }
			 if(listKey.contains(obj.toString())){
				 result = true;
				 showPromptDialog(StringTable.getString("Report","PromptColumnKeyRepeat"));	
				 return result;
			 }
			 listKey.add(obj.toString());
		}
		return result;
	}
	
	/**
	 * Uses show rather than showAndWait, so this returns while the prompt is still open and the
	 * caller goes on without waiting for it to close.
	 */
	final void showPromptDialog(String text) {
		Dialog dia = new Dialog();
		dia.setTitle(StringTable.getString("General", "Prompt"));
		dia.initOwner(Utils.getWindow(null));
		dia.getDialogPane().setContentText(text);
		dia.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
		dia.show();
	}

	
	/**设置报表数据源*/
	
	public void setDataSource(MetaReportDataSource datasource){
		this.reportDataSource = datasource;
	}
	
	public void setSourceForm(MetaForm form) {
		this.sourceForm = form;
	}
	
	public MetaForm getSourceForm() {
		return sourceForm;
	}

	public void setDefaultContainer(IContainer defaultcontainer) {
	}

	@Override
	public void setMetaObject(Object metaObject) {
	}

	@Override
	public void showContainer() {
	}

	@Override
	public Node toNode() {
		// The aspect is itself the BorderPane built in initAspect.
		return this;
	}

	@Override
	public Node getToolBar() {
		// The toolbar is placed at the top of this pane in initAspect rather than handed out here.
		return null;
	}
	
	@Override
	public void copy() {
	}

	@Override
	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
	
	public IPlugin getEditor() {
		return editor;
	}

	@Override
	public void load() throws Throwable {
		// Rebuilds the list rows in the data source's iteration order, so list row i and
		// data-source position i refer to the same table; updateTableInfo and updateFieldList rely
		// on that link.
		ListModel listModel = tableList.getModel();		
		//初始化数据表列表
		int row = 0;
		oldTableIndex = -1;
		listModel.clearRows();
		
		int tableCount = 0;
		for (Iterator<MetaReportDataTable> iter = reportDataSource.iterator(); iter.hasNext();) {
			MetaReportDataTable dataTable = iter.next();
			row = listModel.insertRow(-1, true);
			listModel.setValue(row, 0, dataTable.getKey());
			listModel.setValue(row, 1, dataTable.getCaption());
			tableCount++;
		}
		// When there is at least one table, the first is selected and its fields and properties
		// are shown.
		if(tableCount > 0){
			tableList.getSelectionModel().select(0);
			updateFieldList(0);
		}
		
	}
	
	/**
	 * Returns true only when a duplicate field key stopped the selected table from being written.
	 * With no data source or no selection, nothing is written and false is returned.
	 */
	public boolean save() throws Exception {
		if(reportDataSource != null){
			int index = tableList.getSelectionModel().getSelectedIndex();
			if(index >= 0){
				//保存字段数据
				boolean result = updateFieldToTable(index);
				if(result){
					return true;
				}
			}
		}
		return false;
	}
	
	public MetaReportDataSource getDataSource(){
		return this.reportDataSource;
	}

	/**
	 * 设置原先索引
	 * 
	 * @param oldTableIndex
	 */
	public void setOldTableIndex(int oldTableIndex) {
		this.oldTableIndex = oldTableIndex;
	}
	
}
