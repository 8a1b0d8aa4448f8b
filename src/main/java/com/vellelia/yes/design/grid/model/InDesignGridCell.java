/*
 * Design-time model of one grid cell: it keeps display state (text, merge and border flags,
 * alignment, font, colours), the linked MetaGridCell and the owning InDesignGridModel. Its key can
 * be generated automatically from the column key and the 1-based row number, and it is regenerated
 * on later text or type changes while it still matches that pattern. Edits arrive through
 * updateValue on the cached property list, which writes both this object and the meta cell. Text
 * starting with "=" is written to the data binding as a default formula instead of a default
 * value.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.grid.prop.impl.CellTypeItemsProvider;
import com.vellelia.yes.design.grid.prop.impl.DictItemsProvider;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yes.design.property.factory.ComboPropEditorFactory;
import com.vellelia.yes.design.property.factory.TextPropEditorFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.paint.Color;

public class InDesignGridCell implements IConfigObject {
	private String key = "";
	private String text = "";
	private MetaGridCell metaObject = null;
	private boolean isMerged = false;
	/**
	 * Defaults to true, so a cell counts as the head of its merge area until told otherwise.
	 */
	private boolean isMergedHead = true;
	private int rowFlag = -1;
	private int columnFlag = -1;
	private boolean leftFlag = false;
	private boolean topFlag = false;
	private boolean rightFlag = false;
	private boolean bottomFlag = false;
	private boolean wrapText = false;
	private int hAlign = 1;
	private int vAlign = 1;
	private String fontFamily = "System";
	private Integer fontSize = 12;
	private Boolean bold = false;
	private Boolean italic = false;
	private Color foreColor = null;
	private Color backColor = null;
	
	private InDesignGridModel model = null;
	
	/**
	 * Initial type 209 is also the type for which plain text is written as the binding's default
	 * value in setCellDefaultValue.
	 */
	private int cellType = 209;
	private String itemKey = null;
	
	/**
	 * True while the key follows the auto-created pattern; updateKey regenerates the key only in
	 * that case or when the key is blank.
	 */
	private boolean isAutoCreateKey = false;
	private String defaultValueFormula = "";
	
	public InDesignGridCell(InDesignGridModel model, MetaGridCell metaObject) {
		this.model = model;
		this.metaObject = metaObject;
	}
	
	public InDesignGridModel getModel() {
		return model;
	}
	
	public void setKey(String key) {
		// The comparison ignores case, so a user typing "a3" for the cell whose auto key is "A3"
		// keeps the key in auto mode.
		this.key = key;
		
		String autoKey = getAutoCreateKey();
		isAutoCreateKey = autoKey.equalsIgnoreCase(key);
	}
	
	public String getKey() {
		return key;
	}
	
	public void setText(String text) {
		this.text = text;
		
		// Runs before updateKey and uses the current cell type, so it decides between formula and
		// plain default from the type set so far.
		this.setCellDefaultValue(metaObject, text);
		
		updateKey();
	}

	public void updateKey() {
		// When the model cannot locate this cell, getAutoCreateKey returns "", so the key becomes
		// "" and still counts as automatic.
		if (StringUtil.isBlankOrNull(key) || isAutoCreateKey) {
			key = getAutoCreateKey();
			isAutoCreateKey = true;
		}
	}
	
	private String getAutoCreateKey() {
		String autoKey = "";
		
		// The position comes from the model on every call, so the key follows moves. For example,
		// column key "B" at row index 4 gives "B5".
		CellID cellID = model.getCellID(this);
		if (cellID != null) {
			InDesignGridColumn column = model.getColumnAt(cellID.getColumnIndex());
			autoKey = column.getKey() + (cellID.getRowIndex() + 1);
		}
		
		return autoKey;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setCellType(int cellType) {
		this.cellType = cellType;
		
		// key 按照规则自动创建
		updateKey();
	}

	public int getCellType() {
		return cellType;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public String getItemKey() {
		return itemKey;
	}
	
	public void setMetaObject(MetaGridCell metaObject) {
		this.metaObject = metaObject;
	}
	
	public MetaGridCell getMetaObject() {
		return metaObject;
	}
	
	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}
	
	public boolean isMerged() {
		return isMerged;
	}
	
	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}
	
	public boolean isMergedHead() {
		return isMergedHead;
	}
	
	public void setRowFlag(int rowFlag) {
		this.rowFlag = rowFlag;
	}
	
	public int getRowFlag() {
		return rowFlag;
	}
	
	public void setColumnFlag(int columnFlag) {
		this.columnFlag = columnFlag;
	}
	
	public int getColumnFlag() {
		return columnFlag;
	}
	
	public void setLeftFlag(boolean leftFlag) {
		this.leftFlag = leftFlag;
	}
	
	public boolean hasLeftFlag() {
		return leftFlag;
	}
	
	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}
	
	public boolean hasTopFlag() {
		return topFlag;
	}
	
	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}
	
	public boolean hasRightFlag() {
		return rightFlag;
	}
	
	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}
	
	public boolean hasBottomFlag() {
		return bottomFlag;
	}
	
	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}
	
	public boolean isWrapText() {
		return wrapText;
	}
	
	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}
	
	public int getHAlign() {
		return hAlign;
	}
	
	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}
	
	public int getVAlign() {
		return vAlign;
	}
	
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	
	public String getFontFamily() {
		return fontFamily;
	}
	
	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}
	
	public Integer getFontSize() {
		return fontSize;
	}
	
	public void setBold(Boolean bold) {
		this.bold = bold;
	}
	
	public Boolean isBold() {
		return bold;
	}
	
	public void setItalic(Boolean italic) {
		this.italic = italic;
	}
	
	public Boolean isItalic() {
		return italic;
	}
	
	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}
	
	public Color getForeColor() {
		return this.foreColor;
	}
	
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}
	
	public Color getBackColor() {
		return this.backColor;
	}
	
	/**
	 * Built once on the first getPrimaryProperties call and reused afterwards; the meta object and
	 * the model's custom property list are read only at that moment.
	 */
	private ArrayList<IProperty> properties = null;
	
	public ArrayList<IProperty> getPrimaryProperties() {
		if (this.properties == null) {
			this.properties = ConfigObjectUtil.newProperties(
					new IProperty[] {
							new BaseCellProperty(GridDescriptor.key(), TextPropEditorFactory.getInstance(), this, this.metaObject) {
								@Override
								public Object getValue() {
									// A blank stored key is shown as the auto-created key without
									// being stored.
									String key = this.o.getKey();
									if (StringUtil.isBlankOrNull(key)) 
										key = this.o.getAutoCreateKey();
									
									return key;
								}

								@Override
								public Object setValue(Object value) {
									this.o.setKey(value.toString());
									return value;
								}
								
							}, 
							new BaseCellProperty(GridDescriptor.content(), TextPropEditorFactory.getInstance(), this, this.metaObject) {
								@Override
								public Object getValue() {
									return this.o.getText();
								}

								@Override
								public Object setValue(Object value) {
									// A null value becomes "", and the text goes both to this cell
									// (which updates its default value and key) and to the meta
									// cell's caption.
									String text = value != null ? value.toString() : "";
									this.o.setText(text);
									this.m.setCaption(text);
									return value;
								}
							}, 
							new BaseCellProperty(GridDescriptor.cellType(), new ComboPropEditorFactory(CellTypeItemsProvider.getInstance()), this, this.metaObject) {
								@Override
								public Object getValue() {
									return this.o.getCellType();
								}

								@Override
								public Object setValue(Object value) {
									// The value must be an Integer; both this cell and the meta
									// cell receive it, and this cell's setter also refreshes the
									// key.
									this.o.setCellType((Integer)value);
									this.m.setCellType((Integer)value);
									return value;
								}
							}, 
							new BaseCellProperty(GridDescriptor.itemKey(), new ComboPropEditorFactory(DictItemsProvider.getInstance()), this, this.metaObject) {
								@Override
								public Object getValue() {
									return this.o.getItemKey();
								}

								@Override
								public Object setValue(Object value) {
									// Only this design cell keeps the item key; the meta cell is
									// not written here.
									this.o.setItemKey((String)value);
									return value;
								}
							}, 
							new BaseCellProperty(GridDescriptor.cellTableKey(), TextPropEditorFactory.getInstance(), this, this.metaObject) {
								@Override
								public Object getValue() {
									MetaDataBinding dataBinding = this.m.getDataBinding();
									// Null when the meta cell has no data binding.
									return dataBinding != null ? dataBinding.getTableKey() : null;
								}

								@Override
								public Object setValue(Object value) {
									// Nothing is stored and null is returned, so this property
									// only shows the binding's table key.
									return null;
								}
							}, 
							new BaseCellProperty(GridDescriptor.cellColumnKey(), TextPropEditorFactory.getInstance(), this, this.metaObject) {
								@Override
								public Object getValue() {
									MetaDataBinding dataBinding = this.m.getDataBinding();
									return dataBinding != null ? dataBinding.getColumnKey() : null;
								}

								@Override
								public Object setValue(Object value) {
									// Likewise discards the value, so the column key is shown from
									// the binding only.
									return null;
								}
							}, 
					});
			
			ArrayList<CustomPropertyInfo> propInfoList = this.model.getCustomPropInfoList();
			if (propInfoList != null) {
				Iterator<CustomPropertyInfo> it = propInfoList.iterator();
				CustomPropertyInfo info = null;
				while (it.hasNext()) {
					info = it.next();
					
					PropertyDescriptor desc = info.getDescriptor();
					// The descriptor's key doubles as the custom-data key under which the value is
					// stored on the meta cell.
					CellCustomProperty p = new CellCustomProperty(desc, info.getEditorFactory(), this, this.metaObject, desc.getKey());
					
					this.properties.add(p);
				}
			}
		}
		
		return this.properties;
	}
	
	private void setCellDefaultValue(MetaGridCell m, String text) {
		// ensureDataBinding guarantees a binding exists before either branch writes to it.
		MetaDataBinding dataBind = m.ensureDataBinding();
		// Formula text clears the plain default and stores StringUtil.mid of the trimmed text from
		// position 1 on both the binding and this cell; non-formula text changes the binding only
		// for type 209, and other types leave it as it was.
		if (text.trim().startsWith("=")) {
			dataBind.setDefaultValue("");
			
			String formula = StringUtil.mid(text.trim(), 1);
			dataBind.setDefaultFormulaValue(formula);
			setDefaultValueFormula(formula);
		} else if (209 == this.getCellType()) {
			dataBind.setDefaultValue(text);
			dataBind.setDefaultFormulaValue("");
			setDefaultValueFormula(text);
		}
	}
	
	public void setDefaultValueFormula(String defaultValueFormula) {
		this.defaultValueFormula = defaultValueFormula;
	}
	
	public String getDefaultValueFormula() {
		return this.defaultValueFormula;
	}
	
	public boolean hasDefaultValueFormula() {
		// Checks the stored formula, not the text, after trimming surrounding spaces.
		return this.defaultValueFormula.trim().startsWith("=");
	}
	
	public String getDefaultValueFormula4Save() {
		if (hasDefaultValueFormula()) {
			// When the stored formula starts with "=", the saved form is StringUtil.mid of it from
			// position 1; otherwise it is returned as stored.
			return StringUtil.mid(this.defaultValueFormula, 1);
		} 
		
		return this.defaultValueFormula;
	}

	@Override
	public ArrayList<IProperty> getSecondaryProperties() {
		// Cells offer only a primary property list.
		return null;
	}

	/**
	 * Only a change to the "Content" property notifies the model's listeners.
	 */
	@Override
	public void updateValue(IProperty property, Object value) {
		// The value is written before any notification, so listeners of the model see the new
		// content.
		property.setValue(value);
		
		PropertyDescriptor d = property.getDescriptor();
		String key = d.getKey();
		if ("Content".equals(key)) {
			this.model.fireDataChanged();
		}
	}
	
	@Override
	public List<IConfigObject> getLinkedConfigObjects() {
		// Null means this cell is not found in the model, and then no linked objects are given.
		CellID position = model.getCellID(this);
		if (position == null) {
			return null;
		}
		
		InDesignGridRow linkedRow = model.getRowAt(position.getRowIndex());
		InDesignGridColumn linkedColumn = model.getColumnAt(position.getColumnIndex());
		
		// The list holds the cell's row first and its column second.
		List<IConfigObject> linkedConfigObjects = new ArrayList<>();
		linkedConfigObjects.add(linkedRow);
		linkedConfigObjects.add(linkedColumn);
		
		return linkedConfigObjects;
	}
}
