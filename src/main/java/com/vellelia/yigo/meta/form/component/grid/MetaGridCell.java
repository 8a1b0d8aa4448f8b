package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.def.GroupType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCustomData;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaToggleButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUploadButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * One cell of a grid row: its key, caption, cell type and merge and group settings, its data
 * binding, format, font and scripts, and a properties object that matches the cell type (a dict
 * cell holds MetaDictProperties, a combo box cell MetaComboBoxProperties, and so on).
 */
public class MetaGridCell extends MetaComponent {
	public static final String TAG_NAME = "GridCell";
	private int columnArea = -1;
	private boolean accessControl = false;
	private MultiDimValue dimValue = null;
	private MetaGridCell detailRefCell = null;
	private MetaRowExpand rowExpand = null;
	private MetaTreeDef tree = null;
	private MetaRowGroup rowGroup = null;

	/**
	 * A new cell is a label cell that sorts ascending and is in no group. ensureProperties builds
	 * from whatever cellType holds at the time it is called.
	 */
	private int cellType = CellType.parse("Label");
	/**
	 * The merge and select flags are Boolean objects, so a setter given null makes the matching
	 * getter return null.
	 */
	private Boolean merged = false;
	private Boolean mergedHead = false;
	private int mergedRowSpan = 1;
	private int mergedColumnSpan = 1;
	private int cellGroupType = GroupType.parse("None");
	private String keywords = "";
	private Boolean merge = false;
	private Boolean mergeGroup = false;
	private Boolean select = false;
	private Boolean singleSelect = false;
	private String foreColor = "";
	private String backColor = "";
	private int cellSortType = SortType.parse("Asc");
	private String cellGroupItemKey = "";
	private AbstractMetaObject properties = null;
	private MetaGridCellFormat cellFormat = null;
	private MetaBaseScript dblClick = null;
	private MetaColumnExpand columnExpand = null;

	// runtime position, set by the grid after loading
	private int cellIndex = -1;
	/**
	 * MetaGridRow sets this when it creates or clones the cell. While it is null, getTableKey,
	 * getTreeType and isExpand look only at the cell's own binding and tree.
	 */
	private MetaGridRow gridRow = null;

	public Integer getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public Boolean isMerged() {
		return merged;
	}

	/**
	 * Same effect as setMerged; clone uses this name.
	 */
	public void setIsMerged(Boolean merged) {
		this.merged = merged;
	}

	public void setMerged(Boolean merged) {
		this.merged = merged;
	}

	public Boolean isMergedHead() {
		return mergedHead;
	}

	/**
	 * Same effect as setMergedHead; clone uses this name.
	 */
	public void setIsMergedHead(Boolean mergedHead) {
		this.mergedHead = mergedHead;
	}

	public void setMergedHead(Boolean mergedHead) {
		this.mergedHead = mergedHead;
	}

	public int getMergedRowSpan() {
		return mergedRowSpan;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public int getMergedColumnSpan() {
		return mergedColumnSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public int getCellGroupType() {
		return cellGroupType;
	}

	public void setCellGroupType(int cellGroupType) {
		this.cellGroupType = cellGroupType;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public Boolean isMerge() {
		return merge;
	}

	public void setMerge(Boolean merge) {
		this.merge = merge;
	}

	public Boolean isMergeGroup() {
		return mergeGroup;
	}

	public void setMergeGroup(Boolean mergeGroup) {
		this.mergeGroup = mergeGroup;
	}

	public Boolean isSelect() {
		return select;
	}

	public void setSelect(Boolean select) {
		this.select = select;
	}

	public Boolean isSingleSelect() {
		return singleSelect;
	}

	/**
	 * Returns the same field as isSingleSelect.
	 */
	public Boolean singleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(Boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	@Override
	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	@Override
	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public int getCellSortType() {
		return cellSortType;
	}

	public void setCellSortType(int cellSortType) {
		this.cellSortType = cellSortType;
	}

	public String getCellGroupItemKey() {
		return cellGroupItemKey;
	}

	public void setCellGroupItemKey(String cellGroupItemKey) {
		this.cellGroupItemKey = cellGroupItemKey;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	/**
	 * Creates the properties object that matches the cell type when none is held yet; cell types
	 * without settings of their own keep null.
	 */
	public AbstractMetaObject ensureProperties() {
		// Properties are made once, from the cell type at the first call. Setting another cell
		// type afterwards keeps the old properties object, so set the type before calling this.
		if (properties == null) {
			properties = newProperties(cellType);
		}
		return properties;
	}

	/**
	 * A new properties object for the given cell type, or null for a type that has none.
	 */
	public static AbstractMetaObject newProperties(int cellType) {
		// Any value not listed here gives null. Cases 242 and 241 both give dict properties; one
		// sets the compDict flag and the other sets the dynamic flag.
		switch (cellType) {
		case 209:
			return new MetaLabelProperties();
		case 200:
			return new MetaButtonProperties();
		case 215:
			return new MetaTextEditorProperties();
		case 214:
			return new MetaTextButtonProperties();
		case 210:
			return new MetaNumberEditorProperties();
		case 201:
			return new MetaCheckBoxProperties();
		case 206:
			return new MetaDictProperties();
		case 242: {
			MetaDictProperties properties = new MetaDictProperties();
			properties.setCompDict(true);
			return properties;
		}
		case 241: {
			MetaDictProperties properties = new MetaDictProperties();
			properties.setDynamic(true);
			return properties;
		}
		case 205:
			return new MetaDatePickerProperties();
		case 254:
			return new MetaUTCDatePickerProperties();
		case 204:
			return new MetaComboBoxProperties();
		case 202:
			return new MetaCheckListBoxProperties();
		case 211:
			return new MetaImageProperties();
		case 208:
			return new MetaHyperLinkProperties();
		case 10000:
			return new MetaCustomProperties();
		case 20001:
			return new MetaDynamicProperties();
		case 246:
			return new MetaTextAreaProperties();
		case 284:
			return new MetaMonthPickerProperties();
		case 285:
			return new MetaTimePickerProperties();
		case 270:
			return new MetaIconProperties();
		case 218:
			return new MetaImageListProperties();
		case 265:
			return new MetaStepEditorProperties();
		case 240:
			return new MetaUploadButtonProperties();
		case 267:
			return new MetaWizardListProperties();
		case 232:
			return new MetaToggleButtonProperties();
		case 301:
			return new MetaMultiStateButtonProperties();
		default:
			return null;
		}
	}

	/**
	 * A cell's control type is its cell type.
	 */
	public int getColumnArea() {
		return columnArea;
	}

	public void setColumnArea(int columnArea) {
		this.columnArea = columnArea;
	}

	public boolean isAccessControl() {
		return accessControl;
	}

	public void setAccessControl(boolean accessControl) {
		this.accessControl = accessControl;
	}

	public MultiDimValue getDimValue() {
		return dimValue;
	}

	public void setDimValue(MultiDimValue dimValue) {
		this.dimValue = dimValue;
	}

	public MetaGridCell getDetailRefCell() {
		return detailRefCell;
	}

	public void setDetailRefCell(MetaGridCell detailRefCell) {
		this.detailRefCell = detailRefCell;
	}

	public MetaRowExpand getRowExpand() {
		return rowExpand;
	}

	public void setRowExpand(MetaRowExpand rowExpand) {
		this.rowExpand = rowExpand;
	}

	public MetaTreeDef getTree() {
		return tree;
	}

	public void setTree(MetaTreeDef tree) {
		this.tree = tree;
	}

	// runtime values of a cell made by a column expansion
	private MultiKey crossValue = null;
	private LinkedHashMap<String, MultiKeyNode> crossValueMap = null;
	private int expandLevel = -1;
	private boolean expandLeaf = false;

	/**
	 * The expansion values that place this cell, in the order they were added; null for a cell
	 * no column expansion made.
	 */
	public MultiKey getCrossValue() {
		return crossValue;
	}

	/**
	 * The expansion values by expansion key, in the order they were added; null for a cell no
	 * column expansion made.
	 */
	public LinkedHashMap<String, MultiKeyNode> getCrossValueMap() {
		return crossValueMap;
	}

	/**
	 * The expansion value of this cell under the given expansion key, or null.
	 */
	public MultiKeyNode getCrossValue(String key) {
		// A key that was never added gives null, and so does any key while nothing has been added.
		return crossValueMap == null ? null : crossValueMap.get(key);
	}

	/**
	 * Records one expansion value of this cell under the key of its expansion.
	 */
	public void addCrossValue(String key, MultiKeyNode value) {
		// Both collections are created together on the first add, so crossValue and crossValueMap
		// are either both null or both set.
		if (crossValue == null) {
			crossValue = new MultiKey();
			crossValueMap = new LinkedHashMap<String, MultiKeyNode>();
		}
		crossValue.addValue(value);
		// A repeated key replaces its map entry and keeps its first position in the map. addValue
		// is still called on crossValue for that repeated key.
		crossValueMap.put(key, value);
	}

	public int getExpandLevel() {
		return expandLevel;
	}

	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}

	public boolean isExpandLeaf() {
		return expandLeaf;
	}

	public void setExpandLeaf(boolean expandLeaf) {
		this.expandLeaf = expandLeaf;
	}

	/**
	 * Gives the cell a data binding (made when it has none) or takes its binding away.
	 */
	public void setHasDataBinding(boolean hasDataBinding) {
		if (hasDataBinding) {
			ensureDataBinding();
		} else {
			setDataBinding(null);
		}
	}

	/**
	 * The tree type of the cell's own tree, else of its row's tree, else -1.
	 */
	public int getTreeType() {
		if (tree != null) {
			return tree.getTreeType();
		}
		if (gridRow != null && gridRow.getRowTree() != null) {
			return gridRow.getRowTree().getTreeType();
		}
		return -1;
	}

	/**
	 * Whether the cell's tree (its own, else its row's) opens expanded.
	 */
	public boolean isExpand() {
		if (tree != null) {
			return tree.isExpand();
		}
		return gridRow != null && gridRow.getRowTree() != null && gridRow.getRowTree().isExpand();
	}

	/**
	 * Whether cells of the given type show their editor at all times (button, check box,
	 * hyper link, label and image cells).
	 */
	public static boolean isAlwaysShow(int cellType) {
		return cellType == 200 || cellType == 201 || cellType == 208 || cellType == 209 || cellType == 211;
	}

	private MetaCustomData customData = null;

	/**
	 * The cell's CustomData child (designer-defined key/value items), or null.
	 */
	public MetaCustomData getCustomData() {
		return customData;
	}

	public void setCustomData(MetaCustomData customData) {
		this.customData = customData;
	}

	public MetaRowGroup getRowGroup() {
		return rowGroup;
	}

	public void setRowGroup(MetaRowGroup rowGroup) {
		this.rowGroup = rowGroup;
	}

	@Override
	public int getControlType() {
		return cellType;
	}

	/**
	 * The bound column key, or "" when the cell is not bound.
	 */
	@Override
	public String getColumnKey() {
		return dataBinding == null ? "" : dataBinding.getColumnKey();
	}

	/**
	 * The bound table key, or "" when the cell is not bound.
	 */
	/**
	 * Binds the cell to the given table, creating the binding when there is none.
	 */
	public void setTableKey(String tableKey) {
		// The binding is created even when the key is empty or null.
		ensureDataBinding().setTableKey(tableKey);
	}

	public MetaRowExpand ensureRowExpand() {
		if (rowExpand == null) {
			rowExpand = new MetaRowExpand();
		}
		return rowExpand;
	}

	@Override
	public String getTableKey() {
		// Example: a cell bound only to a column, with no table key of its own, on a row whose
		// table key is "T1" reports "T1". With no row, a null table key from the binding is
		// returned as null.
		String tableKey = dataBinding == null ? "" : dataBinding.getTableKey();
		// A detail row's cell binds only its column; its table is the row's.
		if ((tableKey == null || tableKey.isEmpty()) && gridRow != null) {
			return gridRow.getTableKey();
		}
		return tableKey;
	}

	/**
	 * A cell's format is its cell format (CellFormat child).
	 */
	@Override
	public MetaGridCellFormat getFormat() {
		return cellFormat;
	}

	/**
	 * A cell format becomes the cell's format; any other format stays the component format.
	 */
	@Override
	public void setFormat(MetaFormat format) {
		if (format instanceof MetaGridCellFormat) {
			cellFormat = (MetaGridCellFormat) format;
		} else {
			super.setFormat(format);
		}
	}

	@Override
	public MetaGridCellFormat ensureFormat() {
		// Always yields the cell format, made if needed, and never a plain component format.
		return ensureCellFormat();
	}

	public MetaGridCellFormat getCellFormat() {
		return cellFormat;
	}

	public void setCellFormat(MetaGridCellFormat cellFormat) {
		this.cellFormat = cellFormat;
	}

	public MetaGridCellFormat ensureCellFormat() {
		if (cellFormat == null) {
			cellFormat = new MetaGridCellFormat();
		}
		return cellFormat;
	}

	public MetaFont ensureFont() {
		if (getFont() == null) {
			setFont(new MetaFont());
		}
		return getFont();
	}

	public MetaBaseScript getDblClick() {
		return dblClick;
	}

	public void setDblClick(MetaBaseScript dblClick) {
		this.dblClick = dblClick;
	}

	public MetaColumnExpand getColumnExpand() {
		return columnExpand;
	}

	public void setColumnExpand(MetaColumnExpand columnExpand) {
		this.columnExpand = columnExpand;
	}

	private boolean expandedByColumn = false;

	/**
	 * Marks a cell made by a column expansion.
	 */
	public void setColumnExpand(boolean expandedByColumn) {
		// This boolean overload is separate from setColumnExpand(MetaColumnExpand). Each of the
		// two feeds isColumnExpand on its own.
		this.expandedByColumn = expandedByColumn;
	}

	/**
	 * Whether the cell carries a column expansion or was made by one.
	 */
	public boolean isColumnExpand() {
		return columnExpand != null || expandedByColumn;
	}

	public int getCellIndex() {
		return cellIndex;
	}

	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}

	public MetaGridRow getGridRow() {
		return gridRow;
	}

	public void setGridRow(MetaGridRow gridRow) {
		this.gridRow = gridRow;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, rowExpand, tree, rowGroup);
		super.getChildMetaObjects(list);
		addAll2(list, cellFormat, dblClick, columnExpand, customData);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Builds the cell format, expansion and double-click script; the common component children
	 * (binding, format, font, scripts) and the children of the cell type's properties (items,
	 * filters) go to MetaComponent.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated tag replaces the earlier child. RowExpand, TreeDef, RowGroup and CustomData
		// children are returned without preProcessMetaObject being called here. CellFormat,
		// ColumnExpand and DblClick children are pre-processed before they are returned.
		if ("RowExpand".equals(tagName)) {
			rowExpand = new MetaRowExpand();
			return rowExpand;
		}
		if ("TreeDef".equals(tagName)) {
			tree = new MetaTreeDef();
			return tree;
		}
		if ("RowGroup".equals(tagName)) {
			rowGroup = new MetaRowGroup();
			return rowGroup;
		}
		AbstractMetaObject metaObject = null;
		if (MetaCustomData.TAG_NAME.equals(tagName)) {
			customData = new MetaCustomData();
			return customData;
		}
		if (MetaGridCellFormat.TAG_NAME.equals(tagName)) {
			cellFormat = new MetaGridCellFormat();
			metaObject = cellFormat;
		} else if (MetaColumnExpand.TAG_NAME.equals(tagName)) {
			columnExpand = new MetaColumnExpand();
			metaObject = columnExpand;
		} else if ("DblClick".equals(tagName)) {
			dblClick = new MetaBaseScript(tagName);
			metaObject = dblClick;
		} else {
			// Uses the cellType held at this point. A cell whose type changes after its children
			// are built keeps properties made for the earlier type.
			ensureProperties();
			return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		}
		metaObject.preProcessMetaObject(env, doc, node, flag, runType);
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// Every field of this class is set after super.clone. Properties and child meta objects
		// are cloned, while dimValue and detailRefCell stay shared with this cell.
		// MetaGridRow.clone ties each cloned cell to the new row.
		MetaGridCell newObject = (MetaGridCell) super.clone();
		// This is the boolean overload and carries only the made-by-expansion mark. The column
		// expansion object itself is cloned further down.
		newObject.setColumnExpand(expandedByColumn);
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setCellType(cellType);
		newObject.setIsMerged(merged);
		newObject.setIsMergedHead(mergedHead);
		newObject.setMergedRowSpan(mergedRowSpan);
		newObject.setMergedColumnSpan(mergedColumnSpan);
		newObject.setCellGroupType(cellGroupType);
		newObject.setKeywords(keywords);
		newObject.setMerge(merge);
		newObject.setMergeGroup(mergeGroup);
		newObject.setSelect(select);
		newObject.setSingleSelect(singleSelect);
		newObject.setForeColor(foreColor);
		newObject.setBackColor(backColor);
		newObject.setCellSortType(cellSortType);
		newObject.setCellGroupItemKey(cellGroupItemKey);
		newObject.setCellFormat(cellFormat == null ? null : (MetaGridCellFormat) cellFormat.clone());
		newObject.setDblClick(dblClick == null ? null : (MetaBaseScript) dblClick.clone());
		newObject.setColumnExpand(columnExpand == null ? null : (MetaColumnExpand) columnExpand.clone());
		newObject.setCellIndex(cellIndex);
		newObject.setColumnArea(columnArea);
		newObject.setAccessControl(accessControl);
		newObject.setDimValue(dimValue);
		newObject.setDetailRefCell(detailRefCell);
		newObject.setRowExpand(rowExpand == null ? null : (MetaRowExpand) rowExpand.clone());
		newObject.setTree(tree == null ? null : (MetaTreeDef) tree.clone());
		newObject.setRowGroup(rowGroup == null ? null : (MetaRowGroup) rowGroup.clone());
		newObject.setCustomData(customData == null ? null : (MetaCustomData) customData.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridCell();
	}
}
