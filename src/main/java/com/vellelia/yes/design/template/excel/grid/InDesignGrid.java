/*
 * Serves as the JavaFX control for designing one Excel template sheet. It joins an
 * InDesignGridModel of rows, columns and cells, a selection model, and three views: the column
 * header, the row header and the content, which callers supply through setters after construction.
 * Each editing method changes the model first, then has the affected views insert or remove their
 * own views, mark themselves dirty and request layout. The header and content references are used
 * without null checks, so they must be set before any editing, scrolling or formatting call. It
 * also supplies a cached property list whose entries read and write the workbook metadata held by
 * the model's grid listener.
 */
package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.template.excel.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.template.excel.grid.content.InDesignGridContent;
import com.vellelia.yes.design.template.excel.grid.model.IInDesignGridModelListener;
import com.vellelia.yes.design.template.excel.grid.model.IInDesignGridSelectionModelListener;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridBorder;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.prop.base.BaseGridProperty;
import com.vellelia.yes.design.template.excel.grid.prop.description.GridDescriptor;
import com.vellelia.yes.design.template.excel.grid.prop.items.FormKeyProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.GridProvider;
import com.vellelia.yes.design.template.excel.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.template.excel.grid.skin.DesignGridBodySkin;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

public class InDesignGrid extends Control implements IInDesignGridSelectionModelListener, IInDesignGridModelListener, IPropertyObject {
	
	/**
	 * Scroll offsets are only stored here; the views pick them up when a caller follows with
	 * fireXScrollPosChanged or fireYScrollPosChanged.
	 */
	private int xScrollPos = 0;
	private int yScrollPos = 0;
	private InDesignGridModel model = null;
	private InDesignGridColumnHeader columnHeader = null;
	private InDesignGridRowHeader rowHeader = null;
	private InDesignGridContent content = null;
	private InDesignGridSelectionModel selectionModel = null;
	private String key="";
	private String caption="";
	private MetaExcelSheet metaObject = null;
	private String needData="";
	private ExcelTableTab tab = null;
	
	
	/**
	 * Registers this grid as the model's listener so model callbacks such as fireDataChanged reach
	 * it. It also builds the selection model on the same model and creates the skin at once, so
	 * createDefaultSkin later returns this same instance. The sheet metadata starts as an empty
	 * MetaExcelSheet until setMetaSheetObject replaces it.
	 */
	public InDesignGrid(ExcelTableTab tab, InDesignGridModel model) {
		this.tab = tab;
		this.model = model;
		this.model.setListener(this);
		this.selectionModel = new InDesignGridSelectionModel(model, this);
		this.skin = new DesignGridBodySkin(this);	
		this.metaObject = new MetaExcelSheet();
	}
	
	private DesignGridBodySkin skin = null;
	/**
	 * JavaFX asks for the skin lazily; the skin built in the constructor is returned, and a new
	 * one is made only if the field is still null.
	 */
	protected Skin<?> createDefaultSkin() {
		if(this.skin == null) {
			this.skin = new DesignGridBodySkin(this);
		}
		return this.skin;
	}

	/**
	 * Only the reference is replaced; the listener registration and the selection model made in
	 * the constructor stay bound to the model passed there.
	 */
	public void setModel(InDesignGridModel model) {
		this.model = model;
	}
	
	public InDesignGridModel getModel() {
		return this.model;
	}

	public ExcelTableTab getTab() {
		return tab;
	}

	public InDesignGridSelectionModel getSelectionModel() {
		return selectionModel;
	}
	
	public void setColumnHeader(InDesignGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;		
	}
	
	public InDesignGridColumnHeader getColumnHeader() {
		return this.columnHeader;
	}
	
	public void setRowHeader(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}
	
	public InDesignGridRowHeader getRowHeader() {
		return this.rowHeader;
	}

	public void setContent(InDesignGridContent content) {
		this.content = content;		
	}
	
	public InDesignGridContent getContent() {
		return this.content;
	}
	
	public void setXScrollPos(int xScrollPos) {
		this.xScrollPos = xScrollPos;
	}
	
	public int getXScrollPos() {
		return this.xScrollPos;
	}
	
	public void setYScrollPos(int yScrollPos) {
		this.yScrollPos = yScrollPos;
	}
	
	public int getYScrollPos() {
		return this.yScrollPos;
	}
	
	/**
	 * A horizontal scroll moves cells and column titles but not row titles, so only the content is
	 * refreshed and the column header laid out at once.
	 */
	public void fireXScrollPosChanged() {
		this.content.refresh();
		this.columnHeader.doLayout();
	}
	
	/**
	 * A vertical scroll can affect all three views, so each one is only asked for a layout pass
	 * rather than refreshed immediately.
	 */
	public void fireYScrollPosChanged() {
		this.content.requestLayout();
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
	}

	public void fireLeafColumnWidthChanged(int index) {
		this.columnHeader.doLayout();
		this.content.refresh();
	}
	
	public void fireRowHeightChanged(int index) {
		this.content.requestLayout();
		this.rowHeader.requestLayout();
	}
	
	/**
	 * addRow returns the index the model actually used, and that index, not the requested one,
	 * drives the view inserts. Content and row header are each marked dirty before requesting
	 * layout so the next pass rebuilds them. The selection model is not told of inserts, unlike
	 * removeRow.
	 */
	public void insertRow(int index) {
		int newRowIndex = this.model.addRow(index, new InDesignGridRow(this.model));
		this.content.insertRowView(newRowIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		this.rowHeader.insertRowView(newRowIndex);
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}
	
	/**
	 * Same sequence as insertRow(int), but with a caller-built row instead of a fresh empty one.
	 */
	public void insertRow(int index, InDesignGridRow row) {
		int newRowIndex = this.model.addRow(index, row);
		this.content.insertRowView(newRowIndex);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		this.rowHeader.insertRowView(newRowIndex);
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}
	
	/**
	 * The model, the selection model and both views all remove the same index, with the model
	 * changed first so the views lay out against the new row count.
	 */
	public void removeRow(int index) {
		this.model.removeRow(index);
		this.selectionModel.removeRow(index);
		this.content.removeRowView(index);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		this.rowHeader.removeRowView(index);
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}
	
	/**
	 * Row and column counts are read after addColumn, so they already include the new column. For
	 * example, inserting into a 5-row by 4-column grid calls createNewColumn(newIndex, 5, 5). Only
	 * the content and column header change; the row header is left as is.
	 */
	public void insertColumn(int index) {
		InDesignGridColumn column = new InDesignGridColumn(model);
		int newIndex = this.model.addColumn(index, column);
		this.content.insertColumnView(newIndex);
		int rowSize = this.model.getRowCount();
		int columnSize = this.model.getColumnCount();
		this.content.createNewColumn(newIndex,rowSize,columnSize);
		this.columnHeader.insertColumnView(newIndex);
		this.columnHeader.setContentDirty(true);
		this.columnHeader.requestLayout();
	}
	
	/**
	 * Same steps as insertColumn(int), using a caller-supplied column object.
	 */
	public void insertColumn(int index, InDesignGridColumn column) {
		int newIndex = this.model.addColumn(index, column);
		this.content.insertColumnView(newIndex);
		int rowSize = this.model.getRowCount();
		int columnSize = this.model.getColumnCount();
		this.content.createNewColumn(newIndex,rowSize,columnSize);
		this.columnHeader.insertColumnView(newIndex);
		this.columnHeader.setContentDirty(true);
		this.columnHeader.requestLayout();
	}
	
	/**
	 * Mirrors removeRow for columns: model, then selection model, then content and column header,
	 * each with the same index.
	 */
	public void removeColumn(int index) {
		this.model.removeColumn(index);
		this.selectionModel.removeColumn(index);
		this.content.removeColumnView(index);
		this.content.setContentDirty(true);
		this.content.requestLayout();
		this.columnHeader.removeColumnView(index);
		this.columnHeader.setContentDirty(true);
		this.columnHeader.requestLayout();
	}
	
	public int getFocusRow() {
		return this.selectionModel.getFocusRow();
	}
	
	public int getFocusColumn() {
		return this.selectionModel.getFocusColumn();
	}
	
	/**
	 * The rectangle bounds go straight to the model; the content is then refreshed so the merged
	 * span is redrawn.
	 */
	public void merge(int left, int top, int right, int bottom, String text) {
		this.model.merge(left, top, right, bottom, text);
		this.content.refresh();
	}
	
	public void split(int left, int top, int right, int bottom) {
		this.model.split(left, top, right, bottom);
		this.content.refresh();
	}
	
	/**
	 * Each side changes only when its flag is true, and within a side a style of -1 keeps the
	 * current style while a null color keeps the current color. For example, setLeft true with
	 * leftStyle -1 and a color changes only the left color. Nothing here tells the content to
	 * redraw, so the change shows after a later refresh.
	 */
	public void setBorder(int row, int column, boolean setLeft, int leftStyle, String leftColor,
						  boolean setTop,  int topStyle, String topColor, 
						  boolean setRight, int rightStyle, String rightColor, 
						  boolean setBottom, int bottomStyle, String bottomColor) {
		//获取单元格对象
		InDesignGridCell cell = this.model.getCell(row, column);
		//确保单元有详细的border
		InDesignGridBorder border = cell.ensureBorder();
		if(setLeft) {
			if(leftStyle != -1) {
				border.setLeftStyle(leftStyle);
			}
			if(leftColor != null) {
				border.setLeftColor(leftColor);
			}
		}
		if(setTop) {
			if(topStyle != -1) {
				border.setTopStyle(topStyle);
			}
			if(topColor != null) {
				border.setTopColor(topColor);
			}
		}
		if(setRight) {
			if(rightStyle != -1) {
				border.setRightStyle(rightStyle);
			}
			if(rightColor != null) {
				border.setRightColor(rightColor);
			}
		}
		if(setBottom) {
			if(bottomStyle != -1) {
				border.setBottomStyle(bottomStyle);
			}
			if(bottomColor != null) {
				border.setBottomColor(bottomColor);
			}
		}
	}
	
	/**
	 * Horizontal alignment updates just this cell's view, whereas setVAlign marks the whole
	 * content dirty and relays it out.
	 */
	public void setHAlign(int row, int column, int hAlign){
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.setHAlign(hAlign);
		this.content.updateAlign(row, column);
	}
	
	public void setVAlign(int row, int column, int vAlign){
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.setVAlign(vAlign);
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}
	
	/**
	 * ensureFont runs first so that getFont returns an object to set the family on.
	 */
	public void setFontFamily(int row, int column, String fontFamily) {
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.ensureFont();
		cell.getFont().setName(fontFamily);
		this.content.updateFont(row, column);
	}

	public void setFontSize(int row, int column, short fontSize) {
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.ensureFont();
		cell.getFont().setSize(fontSize);
		this.content.updateFont(row, column);
	}
	
	/**
	 * This works as a toggle: if the cell already has a bold font, bold is forced to false
	 * whatever was passed. For example, calling it with true on a bold cell clears bold. With no
	 * font yet, a font is created and the argument is used as given.
	 */
	public void setFontBold(int row, int column, boolean bold) {
		InDesignGridCell cell = this.model.getCell(row, column);
		if(cell.getFont() != null) {
			if(cell.getFont().isBold())
				bold = false;
		}
        else {
        	cell.ensureFont();
        }
		
		cell.setBold(bold);
		this.content.updateFont(row, column);
	}
	/**
	 * Also a toggle: a cell that already wraps text is set to not wrap, regardless of the
	 * argument.
	 */
	public void setWrapText(int row,int column,boolean wrapText){
		InDesignGridCell cell = this.model.getCell(row, column);
		if (cell.isWrapText()){
			wrapText = false;
		}
		cell.setWrapText(wrapText);
		this.content.setWrapText(row, column);
	}
	
	/**
	 * Toggles italic like setFontBold, but reads isItalic straight from the cell without calling
	 * ensureFont first.
	 */
	public void setFontItalic(int row, int column, boolean italic) {
		InDesignGridCell cell = this.model.getCell(row, column);
		if(cell.isItalic())
			italic = false;
		cell.setItalic(italic);
		this.content.updateFont(row, column);
	}
	
	/**
	 * The color string is stored on the cell and also passed to the content so only that cell's
	 * text color is updated.
	 */
	public void setForeColor(int row, int column, String foreColor) {
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.setForeColor(foreColor);
		this.content.updateFontColor(row, column, foreColor);
	}
	
	public void setBackColor(int row, int column, String backColor) {
		InDesignGridCell cell = this.model.getCell(row, column);
		cell.setBackColor(backColor);
		this.content.updateBackColor(row, column, backColor);
	}
	
	/**
	 * Only the view's text is updated here; the model cell is not written by this method.
	 */
	public void setText(int row, int column, String text) {
		this.content.updateText(row, column, text);
	}
	
	public void refresh() {
		this.content.refresh();
	}
	
	/**
	 * The range is inclusive, so top 2 and bottom 4 set the type on rows 2, 3 and 4. If top is
	 * greater than bottom, no row changes but the row header still relays out.
	 */
	public void setRowType(int top, int bottom, int rowType) {
		for(int i=top; i<= bottom; i++) {
			InDesignGridRow row = this.model.getRowAt(i);			
			row.getMetaObject().setType(rowType);
		}
		this.rowHeader.setContentDirty(true);
		this.rowHeader.requestLayout();
	}

	public void fireSelectionChanged(){
		this.model.getGridListener().fireSelectionChanged();
	}

	/**
	 * The column header swaps its own views, while the content is only marked dirty and rebuilt
	 * from the already swapped model.
	 */
	public void swapColumn(int sourceIndex, int targetIndex) {
		this.model.swapColumn(sourceIndex, targetIndex);	
		this.columnHeader.swap(sourceIndex, targetIndex);
		this.columnHeader.requestLayout();
		this.content.setContentDirty(true);
		this.content.requestLayout();
	}
	
	/**
	 * Rows are not swapped view by view; both row header and content mark their cells dirty and
	 * rebuild from the model on the next layout.
	 */
	public void swapRow(int sourceIndex, int targetIndex) {
		this.model.swapRow(sourceIndex, targetIndex);	
		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();
		this.content.setCellsDirty(true);
		this.content.requestLayout();
	}

	/**
	 * Editing state lives in the content; these methods only forward to it.
	 */
	public void editAt(int rowIndex, int columnIndex) {
		this.content.editAt(rowIndex, columnIndex);
	}
	
	public int getEditingRowIndex() {
		return this.content.getEditingRowIndex();
	}

	public int getEditingColumnIndex() {
		return this.content.getEditingColumnIndex();		
	}
	
	public boolean isEditing() {
		return this.content.isEditing();
	}
	
	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return this.content.isEditingCell(rowIndex,columnIndex);		
	}
	
	private boolean enable = true;
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public boolean isEnable() {
		return this.enable;
	}
	
	/**
	 * Being a JavaFX property, it lets code that listens to it react when ensureVisible marks a
	 * position to scroll to.
	 */
	public BooleanProperty positionInValidProperty() {
		return positionInValid;
	}
	
    public void setPositionInValid(boolean value) {
    	positionInValidProperty().set(value);
    }
    
	public boolean isPositionInValid() {
		return positionInValidProperty().get();
	}
	
	private BooleanProperty positionInValid = new SimpleBooleanProperty(this, "positionInValid", false);
	private int visibleRowIndex = -1;
	private int visibleColumnIndex = -1;
	
    public int getVisibleRowIndex() {
    	return this.visibleRowIndex;
    }
    
	public int getVisibleColumnIndex() {
		return this.visibleColumnIndex;
	}
	    
	/**
	 * Records the target cell and raises the flag; no scrolling happens here. A BooleanProperty
	 * notifies only on a change of value, so a second call while the flag is still true fires no
	 * event.
	 */
	public void ensureVisible(int rowIndex, int columnIndex) {
		this.visibleRowIndex = rowIndex;
		this.visibleColumnIndex = columnIndex;			
		setPositionInValid(true);	
	}

	/**
	 * Model callback; every cell's text in the content is updated from the model.
	 */
	public void fireDataChanged() {
		this.content.updateText();
	}
	
	public void fireRowInserted(int rowIndex) {
		if (this.content != null) {
		}
		if (this.rowHeader != null) {
		}
	}

	public void fireRowRemoved(int rowIndex){
		if (this.content != null) {
		}
		if (this.rowHeader != null) {
		}
	}
	
	public void fireColumnInserted(int columnIndex){
		if (this.content != null) {
		}
		if (this.columnHeader != null) {
		}
	}

	public void fireColumnRemoved(int columnIndex){
		if (this.content != null) {
		}
		if (this.columnHeader != null) {
		}
	}
	
	/**
	 * The skin is created in the constructor, so the null check passes unless the field was later
	 * cleared.
	 */
	public void createGridRowViews() {
		if(this.skin != null) {
			this.skin.createGridRowViews();
		}
	}

	/**
	 * All three views mark their cells dirty before any layout request, so each layout pass
	 * rebuilds from the changed schema.
	 */
	public void fireSchemaChanged() {
		this.rowHeader.setCellsDirty(true);
		this.columnHeader.setCellsDirty(true);
		this.content.setCellsDirty(true);
		
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
		this.content.requestLayout();		
	}
	

	
	/**
	 * Key and caption are kept on this grid only; the key and caption entries in the property list
	 * edit the workbook metadata instead.
	 */
	public void setKey(String key)
	{
		this.key = key;
	}
	public String getKey()
	{
		return key;
	}
	/**
	 * 设置Excel的标题
	 */
	public void setCaption(String caption)
	{
		
		if("A1".equals(caption)){
			
			System.out.println();
		}
		this.caption = caption;
	}
	/**
	 * The setter is protected, so only this class, subclasses or same-package code can change the
	 * flag.
	 */
	private boolean Default = true;
	protected void setDefault(boolean Default)
	{
		this.Default = Default;
	}
	public boolean getDefault(){
		return this.Default;
	}
	public void setMetaSheetObject(MetaExcelSheet metaObject) {
		this.metaObject = metaObject;
	}
	/**
	 * Returns the workbook held by the model's grid listener, not the sheet field; a listener of
	 * any type other than CxGridDesigner makes the cast throw ClassCastException.
	 */
	public AbstractMetaObject getMetaObject() {    
		return ((CxGridDesigner) this.model.getGridListener()).getExcel();
    }
	
	
	public MetaExcelSheet getMetaSheetObject() {    
		return metaObject;
    }
	/**
	 * With a null grid a fresh MetaExcelSheet is returned that nothing else holds, so writes to it
	 * are not kept.
	 */
	public MetaExcelSheet getMetaSheetObject(InDesignGrid designGrid) {
		if(designGrid==null)
		{
			return new MetaExcelSheet();
		}
		else return designGrid.getMetaSheetObject();
    }
	/**
	 * Returns the grid reported by the model's listener, which setName then uses instead of this
	 * instance.
	 */
	public InDesignGrid getGrid() {
		return this.model.getGridListener().getGrid();
	}
	/**
	 * Stores the argument as the cached value and returns it; the need-load-data property getter
	 * uses this to cache the workbook flag as a string.
	 */
	public String getNeedData(String needData) {
		this.needData=needData;
		return needData;
	}
	public void setNeedData(String needData) {
		this.needData=needData;
	}
	public void setName(String name) {
		this.getMetaSheetObject(this.getGrid()).setName(name);
	}
	/**
	 * A null color becomes an empty string; string2Color turns null or empty back into null and
	 * otherwise uses Color.web, which throws IllegalArgumentException on text it cannot parse.
	 */
	private String color2String(Color color)
	{
		if(color!=null)return color.toString();
		else return "";
	}
	private Color string2Color(String color)
	{
		if(color!=null&&!color.isEmpty())return Color.web(color);
		else return null;
	}
	
	public void reLayout() {
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
		this.content.requestLayout();
	}
	
	/**
	 * Built once on first request and then reused. Each entry captures this grid and the sheet
	 * held at that moment, so a later setMetaSheetObject does not reach entries already built.
	 * Key, caption and form key are read and written on the workbook through getMetaObject cast to
	 * MetaExcelWorkbook.
	 */
	private PropertyList properties = null;
	public PropertyList getPropertyList() {
        if (this.properties == null) {
            this.properties = new PropertyList();

            Property p = null;

            p = new Property(
                    GridDescriptor.excelKey(),
                    new BaseGridProperty(TextPropEditorFactory.getInstance(), this, metaObject) {
                        public void setValue(Object value) {
							((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).setKey(TypeConvertor.toString(value));
                        }

                        public Object getValue() {
							return ((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).getKey();
                        }
                    }
            );
            this.properties.addProperty(p);
            p = new Property(
                    GridDescriptor.excelCaption(),
                    new BaseGridProperty(TextPropEditorFactory.getInstance(), this, metaObject) {
                        // The key is read after the caption is stored, so the site receives the
                        // new caption together with the workbook's current key.
                        public void setValue(Object value) {
							((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).setCaption(TypeConvertor.toString(value));
							String key=((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).getKey();
					    	InDesignGrid.this.model.getGridListener().getSite().changeCaption(value.toString(), key);
                        }

                        public Object getValue() {
							return ((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).getCaption();
                        }
                    }
            );
            this.properties.addProperty(p);
			p = new Property(
					GridDescriptor.FormKey(),
					new BaseGridProperty(new ComboBoxPropEditorFactory(new FormKeyProvider()), this, metaObject) {
			            public void setValue(Object value) {
							((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).setFormKey(TypeConvertor.toString(value));
				        }
			
				        public Object getValue() {
							return ((MetaExcelWorkbook)InDesignGrid.this.getMetaObject()).getFormKey();
				        }
			        }
			);
			this.properties.addProperty(p);		
            p = new Property(
                    GridDescriptor.needLoadData(),
                    new BaseGridProperty(new ComboBoxPropEditorFactory(GridProvider.getInstance()), this, metaObject) {
                        // Boolean.parseBoolean gives true only for the text true in any letter
                        // case, so any other value clears the flag. The raw text is also cached in
                        // needData.
                        public void setValue(Object value) {
                        	InDesignGrid.this.model.getGridListener().getExcel().setNeedLoadData(Boolean.parseBoolean(value.toString()));
                        	InDesignGrid.this.setNeedData(TypeConvertor.toString(value));
                        }

                        // The workbook flag becomes the string true or false, which is cached
                        // through getNeedData and shown in the combo box.
                        public Object getValue() {
                        	boolean needLoadData = InDesignGrid.this.model.getGridListener().getExcel().isNeedLoadData();
                        	
                        	return InDesignGrid.this.getNeedData(String.valueOf(needLoadData));
                        }
                    }
            );
            this.properties.addProperty(p);
        }

        return this.properties;
    }
	/**
	 * The value is always written through the property object; for the Caption item key the model
	 * is also asked to fire a data-changed notification.
	 */
	@Override
	public void updatePropertyValue(IPropertyValue propertyValue,
			String itemKey, Object value) {
		propertyValue.setValue(value);
		if("Caption".equals(itemKey))
		{
			model.fireDataChanged();
		}
	}

	/**
	 * Reading defers to the property object, which for this grid's entries reads the workbook
	 * metadata.
	 */
	@Override
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}
}
