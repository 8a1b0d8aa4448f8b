/*
 * Design-time state of one grid cell: text (kept as the caption), merge state, border flags,
 * alignment, font and colours, plus a cell type held in an observable integer property.
 * Construction ties the cell to its model and row and registers a fresh "cell" key on the
 * component's site. Changing the type pushes it to the cached component, if one is set. The
 * property list keeps its common part from the first call but rebuilds its cell-specific part from
 * the current meta object on every call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;

public class DesignGridCell2 extends KeyAndCaptionProperty implements IPropertyObject {
	private boolean isMerged = false;
	private boolean isMergedHead = false;
	private int rowFlag = 1;
	private int columnFlag = 1;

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

	/**
	 * Starts at -1, so getCellType reports -1 until setCellType is called.
	 */
	private SimpleIntegerProperty typeProperty = new SimpleIntegerProperty(-1);
	private PropertyList propertyList = null;
	/**
	 * Each cell starts with its own empty MetaGridCell; setMetaObject replaces it, and the next
	 * getPropertyList call picks the new one up.
	 */
	private AbstractMetaObject metaObject = new MetaGridCell();

	private DesignGridModel2 model = null;
	private DesignGridRow2 row = null;
	private boolean firstSetKey = true;

	public DesignGridCell2(DesignGridModel2 model, DesignGridRow2 row) {
		this.model = model;
		this.row = row;

		// A one-argument lambda is an InvalidationListener, which fires only when set() gives a
		// different value, so setting the same type again does nothing. resetCache reads the value
		// back through getCellType, which revalidates the property so the next change fires again.
		this.typeProperty.addListener((o) -> {
			this.resetCache();
		});

		// The key is scoped to the site of the component reached through the row's model, not
		// through the model argument.
		BaseDesignComponent2 component = row.getModel().getComponent();
		// The new key is added to the site's key set right away, so a later cell built on the same
		// site does not get the same "cell" key.
		String key = UniqueKeyUtil.getKey(component.getSite().getKeys(), "cell");
		component.getSite().getKeys().add(key);

		this.setKey(key);
	}

	private void resetCache() {
		// Before any cached component exists, a type change only updates typeProperty.
		if (this.cacheComponent != null) {
			this.cacheComponent.setType(this.getCellType());
		}
	}

	/**
	 * Text and caption are one value: setText and setCaption overwrite each other.
	 */
	public void setText(String text) {
		this.setCaption(text);
	}

	public String getText() {
		return this.getCaption();
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	public boolean isMerged() {
		return this.isMerged;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}

	public boolean isMergedHead() {
		return this.isMergedHead;
	}

	public void setRowFlag(int rowFlag) {
		this.rowFlag = rowFlag;
	}

	public int getRowFlag() {
		return this.rowFlag;
	}

	public void setColumnFlag(int columnFlag) {
		this.columnFlag = columnFlag;
	}

	public int getColumnFlag() {
		return this.columnFlag;
	}

	public void setLeftFlag(boolean leftFlag) {
		this.leftFlag = leftFlag;
	}

	public boolean hasLeftFlag() {
		return this.leftFlag;
	}

	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}

	public boolean hasTopFlag() {
		return this.topFlag;
	}

	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}

	public boolean hasRightFlag() {
		return this.rightFlag;
	}

	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}

	public boolean hasBottomFlag() {
		return this.bottomFlag;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public boolean isWrapText() {
		return this.wrapText;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getHAlign() {
		return this.hAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public int getVAlign() {
		return this.vAlign;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontFamily() {
		return this.fontFamily;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Integer getFontSize() {
		return this.fontSize;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	public Boolean isBold() {
		return this.bold;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public Boolean isItalic() {
		return this.italic;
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

	public BaseDesignComponent2 getComponent() {
		return this.model.getComponent();
	}

	@Override
	public PropertyList getPropertyList() {
		// The common properties are built once, from this cell and the component as they are on
		// the first call.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getCellCommonPropertyArray(this, this.model.getComponent()));
		}

		// Unlike the common part, the cell-group properties are rebuilt on every call, so they
		// follow whichever meta object setMetaObject installed last.
		this.propertyList.setSecondProperties(ControlPropertyListUtil.getCellPropertyArray(PropGroupType.Cell, this, this.metaObject, this.model.getComponent()));
		return this.propertyList;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}

	/**
	 * The row type is not stored on the cell; it is read from the owning row each time.
	 */
	public int getRowType() {
		return this.row.getType();
	}

	public DesignGridRow2 getGridRow() {
		return this.row;
	}

	public void setCellType(int cellType) {
		this.typeProperty.set(cellType);
	}

	public int getCellType() {
		return this.typeProperty.get();
	}

	/**
	 * The property name is not used here; newValue is written straight into the given property
	 * value.
	 */
	public void updatePropertyValue(IPropertyValue value, String name, Object newValue) {
		value.setValue(newValue);
	}

	public Object getPropertyValue(IPropertyValue value) {
		return value.getValue();
	}

	public boolean isFirstSetKey() {
		return this.firstSetKey;
	}

	public void setFirstSetKey(boolean firstSetKey) {
		this.firstSetKey = firstSetKey;
	}
}
