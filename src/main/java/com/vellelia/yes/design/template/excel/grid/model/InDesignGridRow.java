/*
 * Models one row of an Excel-template grid designer. The row holds a list of cell objects and a
 * MetaExcelRow, along with its vertical position, height, key, expand source and back colour.
 * Column edits (tail insert, insert, remove, block swap) change the cell list in place. The row is
 * also an IPropertyObject: it builds a cached list of four editable properties (height, type,
 * parent grid key, table key), and each setter writes to the row metadata and refreshes the grid,
 * its row positions or its row header.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.template.excel.grid.CxGridDesigner;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.prop.base.BaseRowProperty;
import com.vellelia.yes.design.template.excel.grid.prop.description.GridDescriptor;
import com.vellelia.yes.design.template.excel.grid.prop.items.GridKeyProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.RowTypeItemsProvider;
import com.vellelia.yes.design.template.excel.grid.prop.items.TableKeyProvider;
import com.vellelia.yes.design.template.excel.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateRowType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;

public class InDesignGridRow implements IPropertyObject {
    
    private InDesignGridModel model = null;
    private int rowType = 5;
    /**
     * top and bottom are -1 until the row is positioned; setHeight keeps bottom equal to top plus
     * height, and offsetPosition moves both together.
     */
    private int top = -1;
    private int bottom = -1;
    private int height = 35;
    /**
     * One entry per column, in column order; the column-editing methods below index straight into
     * this list.
     */
    private ArrayList<InDesignGridCell> cellArray = null;
    private boolean touched = false;
    private String expandSource = "";
    private String key = "";
    private boolean isAutoCreateKey = false;
    private MetaExcelRow metaObject = null;
    private String backColor = null;
    private int rowIndex = -1;
    
    public InDesignGridRow(InDesignGridModel m) {
        this.model = m;
        this.cellArray = new ArrayList<InDesignGridCell>();
        this.metaObject = new MetaExcelRow();
    }
    
    public void setMetaObject(MetaExcelRow obj) {
        this.metaObject = obj;
    }
    
    public MetaExcelRow getMetaObject() {
        return this.metaObject;
    }
    
    public void setRowType(int rType) {
        this.rowType = rType;
    }
    
    public int getRowType() {
        return this.rowType;
    }
    
    /**
     * Appends one new cell per model column to whatever cells are already there, so it gives a
     * full row only when called on a row with no cells.
     */
    public void ensureCells() {
        int size = this.model.getColumnCount();
        for (int i = 0; i < size; ++i) {
            InDesignGridCell cell = new InDesignGridCell(this.model);
            cell.setMetaObject(new MetaExcelCell());
            this.cellArray.add(cell);
        }
    }
    
    public void setTop(int top) {
        this.top = top;
    }
    
    public int getTop() {
        return this.top;
    }
    
    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
    
    public int getBottom() {
        return this.bottom;
    }
    
    /**
     * Shifts the row without changing its height, for example when a row above it is inserted,
     * removed or resized.
     */
    public void offsetPosition(int offset) {
        this.top += offset;
        this.bottom += offset;
    }
    
    /**
     * Returns the change in height so the caller can shift the rows below; e.g. top 70, height 35
     * set to 50 gives bottom 120 and returns 15.
     */
    public int setHeight(int height) {
        int oldHeight = this.height;
        this.height = height;
        this.bottom = this.top + height;
        return this.height - oldHeight;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public void add(int index, InDesignGridCell cell) {
        this.cellArray.add(index, cell);
    }
    
    public void add(InDesignGridCell cell) {
        this.cellArray.add(cell);
    }
    
    public int size() {
        return this.cellArray.size();
    }
    
    public void remove(int index) {
        this.cellArray.remove(index);
    }
    
    public InDesignGridCell getCell(int index) {
        return this.cellArray.get(index);
    }
    
    /**
     * Each new cell's MetaExcelCell is appended both to this row's cell list and to the row
     * metadata, so the two stay the same length.
     */
    public void insertTail(int count) {
        for (int i = 0; i < count; ++i) {
            InDesignGridCell cell = new InDesignGridCell(this.model);
            MetaExcelCell cellMetaObject = new MetaExcelCell();
            cell.setMetaObject(cellMetaObject);
            this.cellArray.add(cell);
            this.metaObject.add(cellMetaObject);
        }
    }
    
    public void insertAt(int index, int count) {
        for (int i = 0; i < count; ++i) {
            InDesignGridCell cell = new InDesignGridCell(this.model);
            MetaExcelCell cellMetaObject = new MetaExcelCell();
            cell.setMetaObject(cellMetaObject);
            // Adding at index + i keeps the new cells in order; with index 2 and count 3 they land
            // at 2, 3 and 4.
            this.cellArray.add(index + i, cell);
        }
    }
    
    public void removeAt(int index, int count) {
        for (int i = 0; i < count; ++i) {
            // The same index is removed count times, because each removal shifts the following
            // cells left into that slot.
            this.cellArray.remove(index);
        }
    }
    
    /**
     * Swaps two cell blocks, which must not overlap; cells between them keep their place. Example:
     * cells A B C D E F, swap(1, 2, 4, 1): E is cut out (A B C D F), then B C (A D F), E goes in
     * at 1 (A E D F), then B C go in at 3, giving A E D B C F.
     */
    public void swap(int oIndex, int oCount, int nIndex, int nCount) {
        
        int fIndex = -1, fCount = -1, sIndex = -1, sCount = -1;
        
        if (oIndex > nIndex) {
            fIndex = nIndex;
            fCount = nCount;
            sIndex = oIndex;
            sCount = oCount;
        }
        else {
            fIndex = oIndex;
            fCount = oCount;
            sIndex = nIndex;
            sCount = nCount;
        }

        // The later block is removed first, so removing it does not shift the earlier block's
        // index.
        InDesignGridCell[] sv = new InDesignGridCell[sCount];
        for (int i = 0; i < sCount; ++i) {
            sv[i] = this.cellArray.get(sIndex);
            this.cellArray.remove(sIndex);
        }
        
        InDesignGridCell[] fv = new InDesignGridCell[fCount];
        for (int i = 0; i < fCount; ++i) {
            fv[i] = this.cellArray.get(fIndex);
            this.cellArray.remove(fIndex);
        }

        for(int i = 0; i < sCount; ++i) {
            this.cellArray.add(fIndex + i, sv[i]);
        }
        
        // The first block must go where the second block started, shifted by the difference in
        // block sizes now that the first slot holds sCount cells instead of fCount.
        int sn = sIndex + (sCount - fCount);
        
        for(int i =0; i < fCount; ++i) {
            this.cellArray.add(sn + i, fv[i]);
        }
        
    }
    
    public void setTouched(boolean touched) {
        this.touched = touched;
    }
    
    public boolean isTouched() {
        return this.touched;
    }
    
    public String getExpandSource() {
        return this.expandSource;
    }
    
    public void setExpandSource(String source) {
        this.expandSource = source;
    }
    
    /**
     * Null, empty and blank sources all count as having no expand source.
     */
    public boolean hasExpandSource() {
        return !StringUtil.isBlankOrNull(this.expandSource);
    }
    
    public int indexOf(InDesignGridCell cell) {
        return this.cellArray.indexOf(cell);
    }
    
    public String getKey() {
        return this.key;
    }
    
    public void setKey(String key) {
        this.key = key;
        String autoKey = this.getAutoCreateKey();
        if (autoKey.equalsIgnoreCase(key)) {
            this.isAutoCreateKey = true;
        }
    }
    
    private MetaGridCell object = null;
    private String getAutoCreateKey() {
        String autoKey = "";
        return autoKey;
    }
    
    public String getBackColor() {
        return backColor;
    }
    
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public ArrayList<InDesignGridCell> getCellArray() {
        return cellArray;
    }

    public void setCellArray(ArrayList<InDesignGridCell> cellArray) {
        this.cellArray = cellArray;
    }
    
    /**
     * Needs the model's grid listener to be a CxGridDesigner, or the cast throws
     * ClassCastException; the result is the workbook metadata that the row-type setter reads.
     */
    public AbstractMetaObject getMetaExcelObject() {
        return ((CxGridDesigner) this.model.getGridListener()).getExcel();
    }
    
    /**
     * Reads the index from the model's CellID for the first cell, not from the rowIndex field, and
     * gives 0 if the model has no CellID for it; a row with no cells throws
     * IndexOutOfBoundsException at getCell(0).
     */
    public int getRowIndex(){
        int rowIndex = 0;
        CellID cellID = this.model.getCellID(this.getCell(0));
        if(cellID != null){
            rowIndex =cellID.getRowIndex();
        }
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public InDesignGridModel getModel() {
        return model;
    }

    public void setModel(InDesignGridModel model) {
        this.model = model;
    }
    
    private PropertyList properties = null;

	/**
	 * Built on the first call and reused afterwards, so each property stays bound to the metadata
	 * object present at that first call.
	 */
	public PropertyList getPropertyList() {
		if (properties == null) {
			properties = new PropertyList();
			Property p = null;
			
			// 高度
			p = new Property(GridDescriptor.rowHight(), new BaseRowProperty(new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE,
					1.0), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					// A null value becomes 0; a non-numeric string makes Integer.parseInt throw
					// NumberFormatException before anything changes.
					this.m.setHeight(value == null ? 0 : Integer.parseInt(value.toString()));
					this.o.setHeight(value == null ? 0 : Integer.parseInt(value.toString()));
					// Row positions are recalculated before reLayout, so the layout sees the new
					// bottoms of this row and every row below it.
					this.o.getModel().updateRowPosition();
					this.o.getModel().getGridListener().getGrid().reLayout();
				}
				
				@Override
				public Object getValue() {
					return this.m.getHeight();
				}
			});
			
			properties.addProperty(p);
			
			// 类型
			p = new Property(GridDescriptor.rowType(), new BaseRowProperty(new ComboBoxPropEditorFactory(
					RowTypeItemsProvider.getInstance()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					this.m.setType(ExcelTemplateRowType.parse(TypeConvertor.toString(value)));			
					// Choosing Detail also sets the table key to the workbook's form key,
					// replacing any table key set earlier.
					if(TypeConvertor.toString(value).equals("Detail")){
						MetaExcelWorkbook metaDesignExcelWorkbook = (MetaExcelWorkbook)InDesignGridRow.this.getMetaExcelObject();
						String key = metaDesignExcelWorkbook.getFormKey();
						this.m.setTableKey(key);
					}
					InDesignGrid grid = this.o.getModel().getGridListener().getGrid();
					InDesignGridRowHeader rowHeader = grid.getRowHeader();
					// The header is marked dirty before updateRowType so it redraws the row-type
					// labels with the new value.
					rowHeader.setContentDirty(true);
					rowHeader.updateRowType();
				}
				
				@Override
				public Object getValue() {
					return ExcelTemplateRowType.toString(this.m.getType());
				}
			});
			properties.addProperty(p);
			
			// 上级Key
			p = new Property(GridDescriptor.rowGridKey(), new BaseRowProperty(new ComboBoxPropEditorFactory(
					new GridKeyProvider()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					this.m.setGridKey(TypeConvertor.toString(value));
				}
				
				@Override
				public Object getValue() {
					return this.m.getGridKey();
				}
			});
			properties.addProperty(p);
			
			// 表格Key
			p = new Property(GridDescriptor.rowTableKey(), new BaseRowProperty(new ComboBoxPropEditorFactory(
					new TableKeyProvider()), this, this.metaObject) {
				@Override
				public void setValue(Object value) {
					this.m.setTableKey(TypeConvertor.toString(value));
				}
				
				@Override
				public Object getValue() {
					return this.m.getTableKey();
				}
			});
			properties.addProperty(p);

		}
		return properties;
	}

	@Override
	public void updatePropertyValue(IPropertyValue propertyValue, String name,
			Object value) {
		// Every property is written through its own setter; only a property named Caption also
		// fires a model data-changed event.
		propertyValue.setValue(value);
		if ("Caption".equals(name)) {
			this.model.fireDataChanged();
		}
	}

	@Override
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}
}
