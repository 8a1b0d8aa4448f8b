/*
 * Converts the grid designer's model into a form definition and its data tables, then serializes
 * the form to XML. save() loads a template form and renames it, then writes the grid's used
 * columns and rows into the form's grid. Along the way it builds head and detail tables from keyed
 * cells, dynamic rows and expanded columns, and binds the linked form's unbound components as
 * head-table columns. scanGrid must run first, because every later loop is bounded by maxRow and
 * maxColumn. headTable and detailTable are shared fields, created on first need by whichever step
 * reaches them first.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.grid.cmd.GridDataSourceUtil;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.persist.GridTemplateMetaUtil;
import com.vellelia.yes.design.persist.MetaGridTemplateSave;
import com.vellelia.yes.fxwd.util.FxColorUtil;
import com.vellelia.yigo.common.util.MacroStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.scene.paint.Color;

public class GridDesignerSave {
	
	private IGridDesigner designer = null;
	
	/**
	 * -1 means no used cell was found, so the column and row loops then add nothing.
	 */
	private int maxRow = -1;
	private int maxColumn = -1;
	
	/**
	 * Empty until save() succeeds, then holds the XML produced by MetaGridTemplateSave.
	 */
	private String xml = "";
	
	private VE ve = null;
	
	public GridDesignerSave(VE ve,IGridDesigner designer) {
		this.ve = ve;
		this.designer = designer;
	}
	
	/**
	 * Finds the highest row and column index of any cell with a non-empty key or text, scanning
	 * every cell. For example, with text at (0,3) and a key at (2,1), maxRow=2 and maxColumn=3, so
	 * rows 0..2 and columns 0..3 are saved. Trailing blank rows and columns are dropped. Cells
	 * need non-null key and text, since isEmpty is called on both.
	 */
	private void scanGrid(){
		this.maxRow = -1;
		this.maxColumn = -1;
		
		InDesignGridModel model = designer.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		for (int i = 0; i < rowCount; i++) {
			InDesignGridRow row = model.getRowAt(i);
			for (int j = 0; j < columnCount; j++) {
				InDesignGridCell cell = row.get(j);
				String key = cell.getKey();
				String text = cell.getText();
				if (!key.isEmpty() || !text.isEmpty()) {
					maxRow = Math.max(maxRow, i);
					maxColumn = Math.max(maxColumn, j);
				}
			}
		}
	}

	private MetaDataObject dataObject = null;
	private String headTableKey = "";
	private String detailTableKey = "";
	private MetaTable headTable = null;
	private MetaTable detailTable = null;
	/**
	 * The template's "Template" table, detached in save() so that createHeadTable can copy its
	 * columns into the new head table.
	 */
	private MetaTable templateHeadTable = null;
	
	private MetaForm metaForm = null;
	
	/**
	 * The order of steps matters. scanGrid sets the loop bounds, the table keys must exist before
	 * any table is created, and dataObject must be set before saveGrid, because createHeadTable
	 * and createDetailTable add to its table collection. dealHead runs last and relies on
	 * headTable being non-null, which the check after saveGrid guarantees.
	 */
	public void save(String formKey, String caption, String source) throws Throwable{
		scanGrid();
		this.metaForm = GridTemplateMetaUtil.loadTemplateMetaForm(ve);
		
		this.metaForm.setKey(formKey);
		this.metaForm.setCaption(caption);
		this.metaForm.setLinkedFormKey(source);
		this.headTableKey = GridDataSourceUtil.getHeadTableKey(formKey);
		this.detailTableKey = GridDataSourceUtil.getDetailTableKey(formKey);
		
		MetaDataBindingCollection dataBindingCollection = this.metaForm.getDataBindingCollection();
		
		if (dataBindingCollection != null) {
			Iterator<MetaTableBinding> itTableBinding = dataBindingCollection.iterator();
			MetaTableBinding tableBinding = null;
			while (itTableBinding.hasNext()) {
				tableBinding = itTableBinding.next();
				String tableKey = tableBinding.getKey();
				// Each binding key goes through MacroStringFormat with HeadTable mapped to the
				// head table key, so template bindings point at this form's head table.
				tableKey = MacroStringFormat.format(tableKey, new Object[][]{{"HeadTable",this.headTableKey}});
				tableBinding.setKey(tableKey);
			}
		}
		
		MetaDataSource dataSource = this.metaForm.getDataSource();
		if (dataSource == null) {
			dataSource = new MetaDataSource();
			this.metaForm.setDataSource(dataSource);
		}
		this.dataObject = dataSource.getDataObject();
		if (this.dataObject == null) {
			this.dataObject = new MetaDataObject();
			dataSource.setDataObject(this.dataObject);
		}
		this.dataObject.setKey(formKey);
		this.dataObject.setPrimaryType(0);
		this.dataObject.setSecondaryType(2);
		MetaTableCollection tableCollection = this.dataObject.getTableCollection();
		if (tableCollection == null) {
			tableCollection = new MetaTableCollection();
			this.dataObject.setTableCollection(tableCollection);
		}
		else{
			// The Template table is read before it is removed, so addHeadUserColumns can still
			// clone its columns.
			templateHeadTable = tableCollection.get("Template");
			tableCollection.remove("Template");
		}
		
		this.headTable = tableCollection.get(headTableKey);
		this.detailTable = tableCollection.get(detailTableKey);
		if (this.headTable != null) {
			this.headTable.clear();
		}
		if(this.detailTable!=null){
			this.detailTable.clear();
		}
		this.dataObject.setMainTableKey(headTableKey);
		tableCollection.clear();
		
		MetaGrid metaGrid = GridTemplateMetaUtil.findGrid(this.metaForm);
		saveGrid(metaGrid);
		// A grid with no keyed head row and no dynamic head row never creates the head table, so
		// it is created here for dealHead and createColumn.
		if (this.headTable==null) {
			createHeadTable();
		}
		dealHead(this.metaForm);
		
		MetaGridTemplateSave save = new MetaGridTemplateSave(this.metaForm);
		String resource = this.metaForm.getKey() + ".xml";
		save.save(null, resource);
		this.xml = save.getXml();
	}
	
	/**
	 * Loads the form named by the linked key set in save(). It gathers every component that has no
	 * data binding and whose control type is accepted by isTemplateSupportComponent, then gives
	 * each one a head-table column.
	 */
	private void dealHead(MetaForm metaForm) throws Throwable{
		// 处理表头
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaForm linkedForm = metaFactory.getMetaForm(metaForm.getLinkedFormKey());
		List<MetaComponent> list = new ArrayList<MetaComponent>();
		List<MetaComponent> allComps = linkedForm.getAllComponents();
		for (MetaComponent comp : allComps){
			if (!comp.hasDataBinding() && isTemplateSupportComponent(comp))
				list.add(comp);
		}
		for (MetaComponent comp : list){
			createColumn(comp);
		}
	}
	
	/**
	 * A column is added only when the key is absent from the head table and from the detail table
	 * (if that table exists), so grid cell keys win over component keys. The data type is picked
	 * from the control type, and any other type, including 246, gets the same fallback code as
	 * 215. The component is then bound to the head table column of the same key.
	 */
	private void createColumn(MetaComponent comp ){
		String key = comp.getKey();
		if ( !headTable.containsKey(key) && (detailTable==null || !detailTable.containsKey(key) )) {
			MetaColumn newColumn = new MetaColumn();
			newColumn.setKey(key);
			if (comp.getControlType() == 215) {
				newColumn.setDataType(1011);
			} else if (comp.getControlType() == 210) {
				newColumn.setDataType(1005);
			} else if (comp.getControlType() == 206) {
				newColumn.setDataType(1010);
			} else if (comp.getControlType() == 205) {
				newColumn.setDataType(1004);
			} else{
				newColumn.setDataType(1011);
			}
			newColumn.setPersist(true);
			MetaDataBinding bind = comp.ensureDataBinding();
			bind.setColumnKey(key);
			bind.setTableKey(headTable.getKey());
			headTable.add(newColumn);
		}
	}
	
	
	/**
	 * 获得最后一个已用行之后的行号，必要时追加一个行定义
	 */
	private int getLastRow(MetaGridLayoutPanel gridPanel) {
		
		// Takes the largest Y of all panel components, or -1 when there are none.
		MetaRowDefCollection rowDefCollection = gridPanel.getMetaRowDefCollection();
		// adjust the row count
		int maxRow = -1;
		for (MetaComponent comp : gridPanel.getComponentArray()) {
			if (maxRow < comp.getY()) {
				maxRow = comp.getY();
			}
		}
		// When the last used row is the last defined row, a clone of that row definition is
		// appended so the returned index has a definition. For example, with 5 definitions and a
		// maximum Y of 4, a sixth is added and 5 is returned.
		if (maxRow == rowDefCollection.size() - 1) {
			MetaRowDef lastRow = rowDefCollection.get(maxRow);
			rowDefCollection.add((MetaRowDef)lastRow.clone());
		}
		int index = maxRow + 1;
		return index;
	}
	
	/**
	 * The label key is the component key plus "_L" (for example "Amount" becomes "Amount_L"), and
	 * the component's buddy key is pointed at it.
	 */
	private MetaLabel createLabel(MetaComponent comp){
		MetaLabel label = new MetaLabel();
		label.setKey(comp.getKey()+"_L");
		label.setCaption(comp.getCaption());
		comp.setBuddyKey(label.getKey());
		return label;
	}
	
	private boolean isTemplateSupportComponent(MetaComponent baseComp) {
		return (baseComp.getControlType() == 205)
				|| (baseComp.getControlType() == 206)
				|| (baseComp.getControlType() == 210)
				|| (baseComp.getControlType() == 215)
				|| (baseComp.getControlType() == 246);
	}
	
	public String getXml(){
		return this.xml;
	}
	
	public MetaForm getMetaForm(){
		return this.metaForm;
	}
	
	/**
	 * Columns are written before rows, and saveRow may insert an extra grid column at index 0 for
	 * a dynamic row.
	 */
	private void saveGrid(MetaGrid metaGrid) {
		saveColumns(metaGrid);
		saveRows(metaGrid);
	}

	// ------------------------------------ saving columns -----------------------------
	private void saveColumns(MetaGrid metaGrid) {
		InDesignGridModel model = designer.getModel();
		MetaGridColumnCollection metaColumnCollection = metaGrid.getColumnCollection();
		if (metaColumnCollection == null) {
			metaColumnCollection = new MetaGridColumnCollection();
			metaGrid.setColumnCollection(metaColumnCollection);
		} else {
			metaColumnCollection.clear();
		}
		for (int i = 0; i <= this.maxColumn; i++) {
			InDesignGridColumn column = model.getColumnAt(i);
			MetaGridColumn metaColumn = column.getMetaObject();
			saveColumn(i, metaColumn, column);
			metaColumnCollection.add(metaColumn);
		}
	}
	
	/**
	 * A column with an expand source gets an expand item keyed by the source, with a value column
	 * named by getExpandColumnKey. A parent whose first child has an expand source gets an expand
	 * of type 0 instead. Children are written recursively into a fresh collection.
	 */
	private void saveColumn(int index, MetaGridColumn metaColumn, InDesignGridColumn column) {
		metaColumn.setKey(column.getKey());
		metaColumn.setCaption(column.getCaption());
		metaColumn.setAutoCaption(true);
		
		if (column.hasExpandSource()) {
			MetaColumnExpand metaExpand = new MetaColumnExpand();
			metaExpand.setExpandSourceType(2);
			metaExpand.setExpandType(1);
			metaExpand.setItemKey(column.getExpandSource());
			metaExpand.setColumnKey(getExpandColumnKey(column.getExpandSource()));
			metaColumn.setMetaColumnExpand(metaExpand);
		}
		else if (column.hasChild() && column.get(0).hasExpandSource()){
			MetaColumnExpand metaExpand = new MetaColumnExpand();
			metaExpand.setExpandType(0);
			metaColumn.setMetaColumnExpand(metaExpand);
		}
		
		if (column.hasChild()) {
			MetaGridColumnCollection metaColumnCollection = new MetaGridColumnCollection();
			metaColumn.setColumnCollection(metaColumnCollection);
			int size = column.size();
			for (int i = 0; i < size; i++) {
				InDesignGridColumn childColumn = column.get(i);
				MetaGridColumn metaChildColumn = childColumn.getMetaObject();
				saveColumn(i, metaChildColumn, childColumn);
				metaColumnCollection.add(metaChildColumn);
			}
		}
	}
	
	// ------------------------------------ saving rows -----------------------------
	private void saveRows(MetaGrid metaGrid) {
		InDesignGridModel model = designer.getModel();
		MetaGridRowCollection metaRowCollection = metaGrid.getRowCollection();
		if (metaRowCollection == null) {
			metaRowCollection = new MetaGridRowCollection();
			metaGrid.setRowCollection(metaRowCollection);
		} else {
			metaRowCollection.clear();
		}
		for (int i = 0; i <= this.maxRow; i++) {
			InDesignGridRow row = model.getRowAt(i);
			MetaGridRow metaRow = row.getMetaObject();
			metaRowCollection.add(metaRow);
			saveRow(metaGrid, metaRow, row);
		}
	}
	
	private void saveRow(MetaGrid metaGrid, MetaGridRow metaRow, InDesignGridRow row) {
		InDesignGridModel model = designer.getModel();
		metaRow.clear();
		metaRow.setRowType(row.getRowType());
		int rowType = metaRow.getRowType();
		
		for (int i = 0; i <= this.maxColumn; i++) {
			InDesignGridCell cell = row.get(i);
			
			MetaGridCell metaCell = cell.getMetaObject();
			
			String cellText = cell.getText();
			metaCell.setCaption(cellText);
			metaRow.add(metaCell);
			
			// Covered cells of a merge keep only their caption and merge flags; only the head cell
			// carries the key, binding, format and spans.
			if (cell.isMerged() && !cell.isMergedHead()) {
				metaCell.setKey("");
				metaCell.setIsMerged(true);
				metaCell.setIsMergedHead(false);
			}
			else {
				metaCell.setKey(cell.getKey());
				
				// ------------- binding -----
				String defaultValueFormula = cell.getDefaultValueFormula4Save();
				// The same string is stored either as a formula or as a plain default value,
				// depending on the cell's flag.
				if (cell.hasDefaultValueFormula()) {
					metaCell.ensureDataBinding().setDefaultFormulaValue(defaultValueFormula);
				}
				else{
					metaCell.ensureDataBinding().setDefaultValue(defaultValueFormula);
				}
				// --------------------
				boolean hasLeftBorder = cell.hasLeftFlag();
				boolean hasTopBorder = cell.hasTopFlag();
				boolean hasRightBorder = cell.hasRightFlag();
				boolean hasBottomBorder = cell.hasBottomFlag();
				int hAlign = cell.getHAlign();
				int vAlign = cell.getVAlign();
				
				// A format is created or updated only when a border is set or either alignment
				// differs from 1; otherwise any existing format is left unchanged.
				if (hasLeftBorder || hasTopBorder || hasRightBorder || hasBottomBorder || hAlign != 1 || vAlign != 1) {
					MetaGridCellFormat metaFormat = metaCell.getFormat();
					if (metaFormat == null) {
						metaFormat = new MetaGridCellFormat();
						metaCell.setFormat(metaFormat);
					}
					metaFormat.setLeftBorder(hasLeftBorder);
					metaFormat.setTopBorder(hasTopBorder);
					metaFormat.setRightBorder(hasRightBorder);
					metaFormat.setBottomBorder(hasBottomBorder);
					metaFormat.setHAlign(hAlign);
					metaFormat.setVAlign(vAlign);
				}
				
				Color backColor = cell.getBackColor();
				if (backColor != null) {
					metaCell.setBackColor(FxColorUtil.toString(backColor));
				}
				Color foreColor = cell.getForeColor();
				if (foreColor != null) {
					metaCell.setForeColor(FxColorUtil.toString(foreColor));
				}
				
				metaCell.setIsMerged(cell.isMerged());
				metaCell.setIsMergedHead(cell.isMergedHead());
				metaCell.setMergedRowSpan(cell.getRowFlag());
				metaCell.setMergedColumnSpan(cell.getColumnFlag());
				
				// save MetaColumns
				String cellKey = cell.getKey();
				// Only keyed cells whose cell type is not 209 produce table columns. Row type 0
				// binds to the head table and row type 2 to the detail table. For any other row
				// type, metaTable stays null and no table column is added.
				if (cellKey != null && !cellKey.isEmpty() && metaCell.getCellType() != 209) {
					MetaTable metaTable = null;
					if (rowType == 0) {
						// For row type 0, a missing head table is created on first use.
						if (this.headTable == null) {
							metaTable = createHeadTable();
						} else {
							metaTable = this.headTable;
						}
						MetaDataBinding dataBinding = metaCell.ensureDataBinding();
						dataBinding.setTableKey(metaTable.getKey());
						dataBinding.setColumnKey(cellKey);
					} else if (rowType == 2) {
						if(this.detailTable == null){
							createDetailTable();
							
							metaTable = this.detailTable;
						}
						else{
							metaTable = this.detailTable;
						}
						// Detail rows also record their table key on the row itself, not only on
						// each cell binding.
						metaRow.setTableKey(metaTable.getKey());
						MetaDataBinding dataBinding = metaCell.ensureDataBinding();
						dataBinding.setTableKey(metaTable.getKey());
						dataBinding.setColumnKey(cellKey);
					}
					MetaColumn metaColumn = new MetaColumn();
					metaColumn.setKey(cellKey);
					metaColumn.setCaption(cell.getText());
					// Stays -1 for cell types the switch does not list.
					int dataType = -1;
					
					// Old properties are discarded before the switch. For type 206,
					// initializeItemCell recreates them with the item key before ensureProperties
					// runs for every keyed cell.
					metaCell.setProperties(null);

					// cell type & cell properties
					switch (metaCell.getCellType()) {
						case 210:
							dataType = 1005;
							metaColumn.setPrecision(16);
							metaColumn.setScale(2);
							break;
						case 206:
							dataType = 1010;
							initializeItemCell(metaCell, cell.getItemKey());
							break;
						case 215:
							dataType = 1002;
							metaColumn.setLength(256);
							break;
						default:
							break;
					}
					metaCell.ensureProperties();
					metaColumn.setDataType(dataType);
					metaColumn.setPersist(true);
					// 是否骨干字段
					if (!model.getColumnAt(i).hasExpandSource()) {
						metaColumn.setIsPrimary(true);
					}
					
					// Still null for row types other than 0 and 2, so the column is built but
					// discarded.
					if (metaTable != null) {
						metaTable.add(metaColumn);
					}
				}
				
			}
		}
		
		// 动态行
		if (row.hasExpandSource()) {
			// Cell 0 is reused only when it already carries a row expand. Otherwise a new
			// dictionary cell is inserted at position 0, and a grid column with its key is
			// inserted at index 0 to keep cells and columns aligned.
			MetaGridCell cell0 = null;
			if (metaRow.size() > 0) {
				cell0 = metaRow.get(0);
			}
			String itemKey = row.getExpandSource();
			if (cell0 != null && cell0.getRowExpand() != null) {
				resetExpandRow(cell0, cell0.getRowExpand(), itemKey);
			} else {
				cell0 = new MetaGridCell();
				MetaRowExpand gridRowExpand = new MetaRowExpand();
				resetExpandRow(cell0, gridRowExpand, itemKey);
				metaRow.add(0, cell0);
				MetaGridColumn column = new MetaGridColumn();
				column.setKey(cell0.getDataBinding().getColumnKey());
				// 为新插入的动态行首单元格补一个对应的列
				metaGrid.getColumnCollection().add(0,column);
			}
			// resetExpandRow always ensures a data binding, so getDataBinding is non-null here.
			String expandColumnKey = cell0.getDataBinding().getColumnKey();
			MetaColumn expand = new MetaColumn();
			expand.setKey(expandColumnKey);
			expand.setDataType(1010);
			expand.setPersist(true);
			expand.setIsPrimary(true);
			
			// This step needs a table for the row type; it is created here if no keyed cell has
			// created it yet.
			if (row.getRowType() == 2) {
				if (this.detailTable == null) {
					createDetailTable();
				}
				// The containsKey check stops duplicates when several rows use the same expand
				// source.
				if (!detailTable.containsKey(expandColumnKey)) {
					detailTable.add(expand);
				}
			} else {
				if (this.headTable == null) {
					createHeadTable();
				}
				if (!headTable.containsKey(expandColumnKey)) {
					headTable.add(expand);
				}
			}
		}
	}
	
	/**
	 * The cell key and bound column key become the item key plus "_RowExpand" (for example "Dept"
	 * becomes "Dept_RowExpand"). The cell type is set before ensureProperties, and the cast
	 * assumes that ensureProperties yields dictionary properties for type 206.
	 */
	private void resetExpandRow(MetaGridCell cell0, MetaRowExpand gridRowExpand, String itemKey) {
		String key = itemKey + "_RowExpand";
		cell0.setKey(key);
		cell0.setCaption("");
		cell0.setCellType(206);
		cell0.ensureDataBinding().setColumnKey(key);
		cell0.ensureProperties();
		MetaDictProperties dictProperties = (MetaDictProperties) cell0.getProperties();
		dictProperties.setItemKey(itemKey);
		
		gridRowExpand.setExpandType(0);
		gridRowExpand.setItemKey(itemKey);
		cell0.setRowExpand(gridRowExpand);
	}
	
	/**
	 * The cell type must be set before ensureProperties so that the cast to MetaDictProperties
	 * holds.
	 */
	private void initializeItemCell(MetaGridCell metaItemCell, String itemKey) {
		metaItemCell.setCellType(206);
		metaItemCell.ensureProperties();
		
		MetaDictProperties dictProperties = (MetaDictProperties) metaItemCell.getProperties();
		dictProperties.setItemKey(itemKey);
	}
	
	/**
	 * Requires dataObject and headTableKey to be set by save(). System columns are added first,
	 * then clones of the template head table's columns.
	 */
	public MetaTable createHeadTable() {
		this.headTable = new MetaTable();
		this.headTable.setKey(this.headTableKey);
		this.headTable.setTableMode(0);
		this.headTable.setPersist(true);
		addSystemColumns(this.headTable);
		addHeadUserColumns(this.headTable);
		this.dataObject.getTableCollection().add(this.headTable);
		return this.headTable;
	}
	
	/**
	 * Table mode 1, with system columns plus one value column for each expanded column within
	 * 0..maxColumn, including nested children.
	 */
	private void createDetailTable() {
		this.detailTable = new MetaTable();
		this.detailTable.setKey(this.detailTableKey);
		this.detailTable.setTableMode(1);
		this.detailTable.setPersist(true);
		addSystemColumns(this.detailTable);
		addExpandColumns(this.detailTable);
		this.dataObject.getTableCollection().add(this.detailTable);
	}
	
	private void addExpandColumns(MetaTable table) {
		InDesignGridModel model = designer.getModel();
		for (int i = 0; i <= maxColumn; i++) {
			InDesignGridColumn column = model.getColumnAt(i);
			design2Column(table, column);
		}
	}
	
	/**
	 * Blank or whitespace-only expand sources add no column. Children are visited whether or not
	 * the parent is expanded.
	 */
	private void design2Column(MetaTable table, InDesignGridColumn column){
		if (column.hasExpandSource()) {
			/*
			 * 插入一个用来保存动态列Value的列
			 */
			MetaColumn expand = new MetaColumn();
			String expandSource = column.getExpandSource();
			if (expandSource != null && expandSource.trim().length() > 0) {
				expand.setKey(getExpandColumnKey(column.getExpandSource()));
				expand.setDataType(1010);
				expand.setPersist(true);
				table.add(expand);
			}
		}
		if(column.hasChild()){
			for(int i=0;i<column.size();i++){
				design2Column(table, column.get(i));
			}
		}
	}
	
	/**
	 * For example, "Region" becomes "Region_EX". saveColumn and design2Column both use this, so
	 * expand metadata and the table column agree.
	 */
	private String getExpandColumnKey(String expandSource){
		return expandSource + "_EX";
	}
	
	private void addHeadUserColumns(MetaTable metaTable){
		if (this.templateHeadTable!=null) {
			Iterator<Map.Entry<String, MetaColumn>> it = this.templateHeadTable.entryIterator();
			Map.Entry<String, MetaColumn> entry = null;
			while (it.hasNext()) {
				entry = it.next();
				MetaColumn templateColumn = entry.getValue();
				// Each template column is cloned rather than added directly, so the new table does
				// not hold the template table's objects.
				metaTable.add((MetaColumn)templateColumn.clone());
			}
		}
	}
	// 添加系统字段
	private void addSystemColumns(MetaTable metaTable){
		// OID, SOID and POID share one data type code, and VERID and DVERID share another.
		MetaColumn OID = new MetaColumn();
		OID.setKey("OID");
		OID.setDataType(1010);
		OID.setPersist(true);
		metaTable.add(OID);
		
		MetaColumn SOID = new MetaColumn();
		SOID.setKey("SOID");
		SOID.setDataType(1010);
		SOID.setPersist(true);
		metaTable.add(SOID);
		
		MetaColumn POID = new MetaColumn();
		POID.setKey("POID");
		POID.setDataType(1010);
		POID.setPersist(true);
		metaTable.add(POID);
		
		MetaColumn VERID = new MetaColumn();
		VERID.setKey("VERID");
		VERID.setDataType(1001);
		VERID.setPersist(true);
		metaTable.add(VERID);
		
		MetaColumn DVERID = new MetaColumn();
		DVERID.setKey("DVERID");
		DVERID.setDataType(1001);
		DVERID.setPersist(true);
		metaTable.add(DVERID);
	}
}
