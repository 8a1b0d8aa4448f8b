/*
 * Contract for a single cell of a grid row. It links back to its parent row and its column, and
 * holds its value and the caption and unit data it shows. It carries display state (colors, error,
 * required, enable, merge), row and column flags, tree type, and a type-def key. The unit behavior
 * that governs editing can be the cell's own or a dynamic one looked up by key.
 */
package com.vellelia.yigo.view.model.component.grid;

import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import java.util.Map;

/**
 * A cell of a grid row: its value and state.
 */
public interface IGridCell {
	public void addValue(IRowBkmk bkmk, Object value);
	public boolean alwaysShowing();
	public void deleteValue(IRowBkmk bkmk);
	public String getBackColor();
	public String getCaption();
	public int getCellType();
	public int getColumnFlag();
	/**
	 * The matching column method looks behaviors up by type-def key, and the cell keeps its own
	 * type-def key through getTypeDefKey and setTypeDefKey.
	 */
	public IUnitBehavior getDynamicBehavior(String behaviorKey);
	public String getErrorMsg();
	public String getForeColor();
	public IGridColumn getGridColumn();
	public String getKey();
	public Object getMetaObject();
	public IGridRow getParentRow();
	/**
	 * Returns Object while setRowBkmk takes an IRowBkmk, so a caller must cast what it reads.
	 */
	public Object getRowBkmk();
	public int getRowFlag();
	public int getTreeType();
	public String getTypeDefKey();
	public IUnitBehavior getUnitBehavior();
	public IUnitData getUnitData();
	public Object getValue();
	public Map<String, Object> getValueMap();
	public boolean isEnable();
	public boolean isError();
	public boolean isMerged();
	public boolean isMergedHead();
	public boolean isNullValue();
	public boolean isRequired();
	public void setBackColor(String backColor);
	public void setCaption(String caption);
	public void setCellType(int cellType);
	public void setColumnFlag(int columnFlag);
	public void setEnable(boolean enable);
	/**
	 * The flag and the message are set together; isError and getErrorMsg read them back.
	 */
	public void setError(boolean flag, String message);
	public void setForeColor(String foreColor);
	public void setKey(String key);
	/**
	 * Kept apart from setMergedHead: a merged cell may or may not be the head of its merge.
	 */
	public void setMerged(boolean isMerged);
	public void setMergedHead(boolean isMergedHead);
	public void setMetaObject(Object metaCell);
	public void setRequiredMark(boolean required);
	public void setRowBkmk(IRowBkmk detailRow);
	public void setRowFlag(int rowFlag);
	public void setSingleSelect(boolean singleSelect);
	public void setTreeType(int treeType);
	public void setTypeDefKey(String typeDefKey);
	/**
	 * Unlike the other setters, this one returns a boolean result.
	 */
	public boolean setUnitBehavior(IUnitBehavior unitBehavior);
	public void setUnitData(IUnitData data);
	public boolean singleSelect();
}
