/*
 * Edits the row and column definitions of a DesignGridLayoutPanel2 through two panels of number
 * editors, each above an editable grid. showContent must run first: it stores the panel and copies
 * its gaps, default row height, counts and per-row and per-column sizes into the editors and the
 * grid models. While the dialog is open, the count editors are linked to the grid row counts by
 * handler objects that receive this dialog, and the row-height editor can rewrite rows that still
 * carry the old default height. getContent turns the editors and grids into a LayoutInfo, fires it
 * through the panel's site listener and returns the same panel.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.LayoutInfo;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.IntegerFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.LabelCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

public class impl_LayoutDialog extends Dialog<ButtonType> {
	private VBox content = null;
	private EnGridEx rowGrid = null;
	private EnGridEx columnGrid = null;
	private EnGridModel rowModel = null;
	private EnGridModel columnModel = null;
	private NumberEditor rowGapNum = null;
	NumberEditor rowHeightNum = null;
	private NumberEditor rowCountNum = null;
	private NumberEditor columnGapNum = null;
	private NumberEditor columnWidthNum = null;
	private NumberEditor columnCountNum = null;
	private String style="-fx-border-width:1;-fx-border-color:#adadad;-fx-background-color:#eaeaea;";
	/**
	 * Only rows whose type is 0 and whose height equals this value are rewritten by
	 * rowHeightChangeHandler.
	 */
	int oldRowHeight=0;
	private DesignGridLayoutPanel2 panel = null;
	public impl_LayoutDialog() {
		this.initDialog();
		this.content= new VBox();
		content.setSpacing(10);		
		// The dialog cannot shrink below 800 by 550, but it has no upper limit once it is
		// resizable.
		this.getDialogPane().setMinSize(800, 550);
		this.getDialogPane().setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		layoutContent();
		
		this.getDialogPane().setContent(content);
		this.setResizable(true);
		
	}
	
	private void layoutContent() {
		forLayoutView(content);
	}
	private void forLayoutView(VBox box){
		
		
		// 行信息
		columnModel = new EnGridModel();
		rowModel = new EnGridModel();

		rowGapNum = new NumberEditor();
		rowHeightNum = new NumberEditor();
		rowCountNum = new NumberEditor();
		
		
		// The row panel fills all three editor rows (gap, height, count), and its grid sits in the
		// fourth, 300-high row, spanning both columns.
		EnGridPane rowPane = getGridPane(rowGapNum, rowHeightNum, rowCountNum, true);
		addHeightLayoutColumn(rowModel);
		this.rowGrid = new EnGridEx(rowModel);
		rowPane.addNode(rowGrid, 0, 3, 2, 1);
		Label rowInfoLabel = new Label();
		rowInfoLabel.setTextFill(Color.web("#adadad"));
		layoutEventHandler(rowCountNum, rowGrid, true);
		rowHeightEventHandler(rowModel);
		VBox rowInfoBox=new VBox();
		rowInfoLabel.setText(StringTable.getString("Form", "RowInfo"));
		rowInfoBox.getChildren().addAll(rowInfoLabel,rowPane);
		
		// 列信息
		columnGapNum = new NumberEditor();
		columnWidthNum = new NumberEditor();
		columnCountNum = new NumberEditor();
		// The column panel gets only the gap and count editors, so columnWidthNum is never placed
		// in it.
		EnGridPane columnPane = getGridPane(columnGapNum, columnWidthNum, columnCountNum, false);
		addWidthLayoutColumn(columnModel);
		this.columnGrid = new EnGridEx(columnModel);
		columnPane.addNode(columnGrid, 0, 3, 2, 1);

		Label columnInfoLabel = new Label();
		columnInfoLabel.setTextFill(Color.web("#adadad"));
		layoutEventHandler(columnCountNum, columnGrid, false);
		VBox columnInfoBox=new VBox();
		columnInfoLabel.setText(StringTable.getString("Form", "ColumnInfo"));
		columnInfoBox.getChildren().addAll(columnInfoLabel,columnPane);
		
		HBox infoBox=new HBox();
		infoBox.setSpacing(15);
		infoBox.setPadding(new Insets(0,10,0,10));
		infoBox.getChildren().addAll(rowInfoBox,columnInfoBox);
		box.getChildren().addAll(infoBox);

	}
	 /**
	  * Lays out a two-column form, 80 and 260 wide with size type 0, over four rows: three 30-high
	  * editor rows, then a 300-high row left free for the caller's grid.
	  */
	 private EnGridPane getGridPane(TextField gapField,TextField sizeField,TextField countField,boolean isRow) {
		 EnGridPane pane=new EnGridPane();
		 pane.addColumn(new DefSize(0, 80));
		 pane.addColumn(new DefSize(0, 260));
		 pane.addRow(new DefSize(0, 30));
		 pane.addRow(new DefSize(0, 30));
		 pane.addRow(new DefSize(0, 30));
		 pane.addRow(new DefSize(0, 300));
		 
		 pane.setVgap(10);
		 pane.setStyle(style);
		 pane.setPadding(new Insets(20));
		 String rowGap=StringTable.getString("Form", "RowGap");
		 String columnGap=StringTable.getString("Form", "ColumnGap");
		 String rowHeight=StringTable.getString("Form", "RowHeight");
		 String columnWidth=StringTable.getString("Form", "ColumnWidth");
		 String rowCount=StringTable.getString("Form", "RowCount");
		 String columnCount=StringTable.getString("Form", "ColumnCount");
		 pane.addNode(new Label(isRow?rowGap:columnGap), 0, 0);
		 pane.addNode(gapField, 1, 0);
		 if(isRow) {
			 pane.addNode(new Label(isRow?rowHeight:columnWidth), 0, 1);
			 pane.addNode(sizeField, 1, 1);
			 pane.addNode(new Label(isRow?rowCount:columnCount), 0, 2);
			 pane.addNode(countField, 1, 2);
		 }else{
			 pane.addNode(new Label(isRow?rowCount:columnCount), 0, 1);
			 pane.addNode(countField, 1, 1);
		 }
		return pane;
	}
	/**
	 * Gives the row grid two columns: index 0 holds an integer size, and index 1 holds a type code
	 * chosen from a combo (0 px, 1 %, 2 pref, 4 inherit). Other methods read these by index.
	 */
	private void addHeightLayoutColumn(EnGridModel enGridModel){
		String rowHeight=StringTable.getString("Form", "RowHeight");
		EnGridColumn sizeColumn = new EnGridColumn(enGridModel, "size", rowHeight);
		sizeColumn.setWidth(85);
		sizeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
		enGridModel.addColumn(-1, sizeColumn);
		
		String type=StringTable.getString("General", "Type");
		EnGridColumn numberColumn = new EnGridColumn(enGridModel, "sizetype", type);
		numberColumn.setWidth(85);
		
		numberColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(	
				FXCollections.observableArrayList(
						new ComboItem(0, "px"),
						new ComboItem(1, "%"),
						new ComboItem(2, "pref"),
						new ComboItem(4, "inherit")                  
						)))));
		
		enGridModel.addColumn(-1, numberColumn);
		
	}
/**
 * Gives the column grid four columns: size (0), a type combo offering 0 px, 1 % and 6 auto (1), an
 * integer minimum width (2), and a read-only label for the minimum's unit (3).
 */
private void addWidthLayoutColumn(EnGridModel enGridModel){
	String columnWidth=StringTable.getString("Form", "ColumnWidth");
	EnGridColumn sizeColumn = new EnGridColumn(enGridModel, "size", columnWidth);
	sizeColumn.setWidth(85);
	sizeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
	enGridModel.addColumn(-1, sizeColumn);
	
	String type=StringTable.getString("General", "Type");
	EnGridColumn numberColumn = new EnGridColumn(enGridModel, "sizetype", type);
	numberColumn.setWidth(60);
	
	numberColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(	
			FXCollections.observableArrayList(
					new ComboItem(0, "px"),
					new ComboItem(1, "%"),
					new ComboItem(6, "auto")                  
					)))));
	enGridModel.addColumn(-1, numberColumn);
	String minColumnWidth=StringTable.getString("Form", "MinColumnWidth");
	EnGridColumn minColumnSizeColumn = new EnGridColumn(enGridModel, "minSize", minColumnWidth);
	minColumnSizeColumn.setWidth(85);
	minColumnSizeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new IntegerFieldCellFactory(false)));
	enGridModel.addColumn(-1, minColumnSizeColumn);
	
	String minColumnSizeType=StringTable.getString("General", "Type");
	EnGridColumn minColumnSizeTypeColumn = new EnGridColumn(enGridModel, "minsizetype", minColumnSizeType);
	minColumnSizeTypeColumn.setWidth(60);
	minColumnSizeTypeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new LabelCellFactory()));
	enGridModel.addColumn(-1, minColumnSizeTypeColumn);
	
}
	/**
	 * 数量编辑框与表格行数的联动事件
	 * 
	 */
	private void layoutEventHandler(NumberEditor num,final EnGridEx grid,final boolean isRow) {
		num.setOnAction(new LayoutRowChangeHandler(this, num, grid,isRow));
		num.focusedProperty().addListener(new LayoutRowFocusListener(this,num, grid,isRow));
		grid.setListener(new LayoutGridListener(this,grid,isRow,num));

	}
	
	/**
	 * Matches the grid's row count to the editor value. With a value of 5 over 3 rows, it appends
	 * 2 new rows. With a value of 2 over 5 rows, it removes index 2 three times, because each
	 * removal shifts the later rows up. When the counts are equal, neither loop runs.
	 */
	final void changeListViewRow(NumberEditor num,EnGridEx grid,boolean isRow) {
		int preCnt = num.getValue();
		int orgCnt = grid.getModel().getRowCount();
		int diff = preCnt - orgCnt;
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				insertListRow(grid, -1,isRow);
			}

		} else {
			for (int i = 0; i < orgCnt - preCnt; i++) {
				grid.removeRow(preCnt);
			}
		}

	}
	/**
	 * Passing -1 appends the row, and the returned index is used to fill it. A new layout row gets
	 * the height editor's value, or 30 if that is 0, with type 0. A new column row gets only type
	 * 6 and an empty size.
	 */
	private void insertListRow(EnGridEx grid, int index, boolean isRow) {
		
		int i = grid.insertRow(index, null);
		if(isRow) {
			int newRowHeight=rowHeightNum.getValue();
			int rowHeightTmp = newRowHeight == 0 ? 30 : newRowHeight;
			grid.getModel().setValue(i,0,rowHeightTmp,false);
			grid.getModel().setValue(i,1,0,false);
		}else {
			grid.getModel().setValue(i,1,6,false);
		}

	}
	private void rowHeightEventHandler(EnGridModel model){
		rowHeightNum.setOnAction(new RowHeightActionHandler(this,model));
		rowHeightNum.focusedProperty().addListener(new RowHeightFocusListener(this,model));
	}
	/**
	 * With oldRowHeight 30 and a new height of 40, a row (30, type 0) becomes 40, while (30, type
	 * 1) and (25, type 0) stay as they are. Both cells of every row must hold integers, as
	 * insertListRow and setLayoutRowValue set them.
	 */
	final void rowHeightChangeHandler(EnGridModel model){
		for(int i=0;i<model.getRowCount();i++) {
			Object value1 = model.getCell(i,0).getValue();
			Object value2 = model.getCell(i,1).getValue();
			 int v1 = Integer.parseInt(value1.toString());
			 int v2 = Integer.parseInt(value2.toString());
			 int newRowHeight=rowHeightNum.getValue();
			 if(v2==0&&v1==oldRowHeight){
				 model.setValue(i, 0, newRowHeight, false);
			 }
		}
		
	}
	
	/**
	 * Runs first in the constructor. It sets the owner window, installs a filter for every key
	 * event on the dialog window, and adds the OK and CLOSE buttons.
	 */
	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		this.getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new LayoutEscapeHandler(this));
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
	// 数据初始化
	public void showContent(Object value) {
		rowGrid.clearRow();
		columnGrid.clearRow();
		this.panel=(DesignGridLayoutPanel2)value;
		rowGapNum.setValue((int)panel.getVgap());
		rowHeightNum.setValue((int)panel.getRowHeight());
		rowCountNum.setValue(panel.getRowCount());
		// The panel's horizontal gap feeds the column gap and its vertical gap feeds the row gap.
		// columnWidthNum is not filled here.
		columnGapNum.setValue((int)panel.getHgap());
		columnCountNum.setValue(panel.getColumnCount());
		setLayoutRowValue(rowModel,panel);
		setLayoutColumnValue(columnModel,panel);
	}
	/**
	 * Uses i as the model row index. This matches the appended row only because the grid was
	 * cleared first. A size type below 0 falls back to the panel's row height with type 0: for
	 * example, type -1 with a row height of 30 gives (30, 0).
	 */
	private void setLayoutRowValue(final EnGridModel model, final DesignGridLayoutPanel2 panel) {
		int rowCount = model.getRowCount();
		for (int i = 0; i < panel.getRowCount(); i++) {
			int row = model.addRow(-1, null);
			DefSize sz = panel.getRow(i);
			if(sz.getSizeType()>=0){
				model.setValue(i, 0, sz.getSize(), false);
				model.setValue(i, 1, sz.getSizeType(), false);
			}else{
						model.setValue(i, 0, (int)panel.getRowHeight(), false);
						model.setValue(i, 1, 0, false);
				
				
			}
			
			
		}
		
	}
	
	/**
	 * A null column definition leaves its row blank. The minimum width, together with the fixed
	 * "px" label, is written only when both the column and its minimum exist.
	 */
	private void setLayoutColumnValue(final EnGridModel model, final DesignGridLayoutPanel2 panel) {
		int rowCount = model.getRowCount();
		for (int i = 0; i < panel.getColumnCount(); i++) {
			int row = model.addRow(-1, null);
			DefSize sz = panel.getColumn(i);
			DefSize minColumnSz=panel.getMinColumnWidth(i);
			if(sz != null){
				model.setValue(i, 0, sz.getSize(), false);
				model.setValue(i, 1, sz.getSizeType(), false);
				if(minColumnSz!=null) {
					model.setValue(i, 2, minColumnSz.getSize(), false);
					model.setValue(i, 3, "px", false);
				}
				
			}
			
		}
		
	}

	/**
	 * Needs a panel set by showContent. An empty editor text counts as 0. Rows and column pairs
	 * are copied in grid order, and a column's minimum may be added as null.
	 */
	public DesignGridLayoutPanel2 getContent() {
		LayoutInfo layoutInfo=new LayoutInfo();
		layoutInfo.setRowHeight(Double.parseDouble(rowHeightNum.getText().equals("")?"0":rowHeightNum.getText()));
		layoutInfo.setRowGap(Double.parseDouble(rowGapNum.getText().equals("")?"0":rowGapNum.getText()));
		layoutInfo.setColumnWidth(Double.parseDouble(columnWidthNum.getText().equals("")?"0":columnWidthNum.getText()));
		layoutInfo.setColumnGap(Double.parseDouble(columnGapNum.getText().equals("")?"0":columnGapNum.getText()));
		
		ObservableList<DefSize> rows=getRows();
		for(int i=0;i<rows.size();i++){
			DefSize size=rows.get(i);
			layoutInfo.getRowDefs().add(size);
		}
		ObservableList<DefSize[]> columns=getColumns();
		for(int i=0;i<columns.size();i++){
			DefSize[] array=columns.get(i);
			DefSize col=array[0];
			DefSize colMin=array[1];
			layoutInfo.getColumnDefs().add(col);
			layoutInfo.getColumnMinDefs().add(colMin);
		}
		
		panel.getSite().getListener().fireGridLayoutPanelModifyLayout(panel, layoutInfo);
		return panel;
	}
	
	/**
	 * Each grid row yields DefSize(type, size). A missing type becomes -1 and a missing size
	 * becomes 0, so size 40 with no type gives DefSize(-1, 40). A row with both cells empty adds
	 * null, which keeps the list the same length as the grid.
	 */
	private ObservableList<DefSize> getRows(){
		ObservableList<DefSize> rowList=FXCollections.observableArrayList();
	for(int i=0;i<rowModel.getRowCount();i++){
		Object value1=rowModel.getCell(i, 0).getValue();
		Object value2=rowModel.getCell(i, 1).getValue();
		int v1=0;
		int v2=-1;
		boolean b=false;
		if(value2!=null&&!value2.equals("")){
			v2=Integer.parseInt(value2.toString());
			b=true;
		}
		if(value1!=null&&!value1.equals("")){
			v1=Integer.parseInt(value1.toString());
			b=true;
		}
		if(b){
			DefSize sz=new DefSize(v2,v1);
			rowList.add(sz);
		}else{
			rowList.add(null);
		}
		
	}
	return rowList;
	}
	/**
	 * Each grid row yields a pair. The first element is always built, with the same defaults as
	 * getRows. The second is DefSize(0, width) when a minimum width is entered, and null
	 * otherwise. The unit label in column 3 is not read.
	 */
	private ObservableList<DefSize[]> getColumns(){
		ObservableList<DefSize[]> columnList=FXCollections.observableArrayList();
	for(int i=0;i<columnModel.getRowCount();i++){
		Object value1=columnModel.getCell(i, 0).getValue();
		Object value2=columnModel.getCell(i, 1).getValue();
		Object minColumnWidth=columnModel.getCell(i, 2).getValue();
		// minsize 暂时不做单位匹配。
		
		
		int v1=0;
		int v2=-1;
		int mw=0;
		if(value2!=null&&!value2.equals("")){
			v2=Integer.parseInt(value2.toString());
		}
		if(value1!=null&&!value1.equals("")){
			v1=Integer.parseInt(value1.toString());
		}
		DefSize[] sz=new DefSize[2];
		sz[0]=new DefSize(v2,v1);
		if(minColumnWidth!=null &&  !minColumnWidth.equals("")) {
			mw=Integer.parseInt(minColumnWidth.toString());
			sz[1]=new DefSize(0, mw);
		}else {
			sz[1]=null;
		}
		
		columnList.add(sz);
	}
	return columnList;
	}
	
	

	public void updateDialogContent(IConfigEnv envProxy, IPropertyObject obj, Property preValue) {
		
	}
}
