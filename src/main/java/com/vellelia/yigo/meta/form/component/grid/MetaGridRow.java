/*
 * Models one grid row as an ordered list of cells plus row-level settings, and is the leaf of the
 * row-object tree that groups and areas are built from. While loading, createChildMetaObject
 * appends each cell and ties it to this row at its position. It also installs the expand, tree,
 * row check-rule script and check-rule collection children. After loading, doPostProcess visits
 * the cells first, then the children listed by getChildMetaObjects. clone copies the settings, the
 * cells and those children, but not the layout fields.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * One row of a grid: its key, row type (0 fix, 1 group, 2 detail, 3 total ...), height, table and
 * group keys, sub-detail link, and its cells in column order. A detail row may carry a row
 * expansion and a row tree.
 */
public class MetaGridRow extends GenericNoKeyCollectionWithKey<MetaGridCell> implements IMetaGridRowObject, IDimValueAware {
	public static final String TAG_NAME = "GridRow";
	private int recycleMode = 0;
	/**
	 * The three area flags are copied by clone, unlike the layout fields further down.
	 */
	private boolean areaHead = false;
	private boolean areaTail = false;
	private boolean areaExpand = false;
	/**
	 * Stays null until a UICheckRuleCollection child tag is read or setCheckRuleCollection
	 * supplies one.
	 */
	private MetaUICheckRuleCollection checkRuleCollection = null;

	private String key = "";
	/**
	 * New rows take the Detail row type until loading or setRowType changes it.
	 */
	private int rowType = RowType.parse("Detail");
	private int rowHeight = 32;
	private String tableKey = "";
	private String groupKey = "";
	private String detailKey = "";
	private int defaultLayer = -1;
	/**
	 * The sub-detail link type defaults to the Parent link.
	 */
	private int linkType = SubDetailLinkType.parse("Parent");
	/**
	 * Source and target hold comma-separated field lists, which getSourceFields and
	 * getTargetFields split into lists.
	 */
	private String source = "";
	private String target = "";
	private String backColor = "";
	private String visible = "";
	/**
	 * Boxed, so setFrozen can store null and isFrozen returns it as stored.
	 */
	private Boolean frozen = false;
	private String keywords = "";
	private String refKey = "";
	private String rowTreeImg = "";
	/**
	 * These three stay null until read from their child tags. The expansion and the tree can also
	 * be created through ensureRowExpand and ensureTree.
	 */
	private MetaRowExpand rowExpand = null;
	private MetaRowTree rowTree = null;
	private MetaBaseScript rowCheckRule = null;
	/**
	 * clone passes this reference to the copy, so the original and the copy share one dimension
	 * value.
	 */
	private MultiDimValue dimValue = null;

	// runtime layout, set by the grid after loading
	private int rowGroupLevel = -1;
	/**
	 * clone does not copy the layout fields. A copy starts with a group level, area index and
	 * detail index of -1 and all head and tail flags false.
	 */
	private boolean groupHead = false;
	private boolean groupTail = false;
	private int areaIndex = -1;
	private boolean detailHead = false;
	private boolean detailTail = false;
	private int detailIndex = -1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getRowType() {
		return rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getDetailKey() {
		return detailKey;
	}

	public void setDetailKey(String detailKey) {
		this.detailKey = detailKey;
	}

	public int getDefaultLayer() {
		return defaultLayer;
	}

	public void setDefaultLayer(int defaultLayer) {
		this.defaultLayer = defaultLayer;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public Boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(Boolean frozen) {
		this.frozen = frozen;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public String getRowTreeImg() {
		return rowTreeImg;
	}

	public void setRowTreeImg(String rowTreeImg) {
		this.rowTreeImg = rowTreeImg;
	}
	public MetaRowExpand getRowExpand() {
		return rowExpand;
	}

	public void setRowExpand(MetaRowExpand rowExpand) {
		this.rowExpand = rowExpand;
	}

	public MetaRowTree getRowTree() {
		return rowTree;
	}

	public void setRowTree(MetaRowTree rowTree) {
		this.rowTree = rowTree;
	}

	public MetaBaseScript getRowCheckRule() {
		return rowCheckRule;
	}

	public void setRowCheckRule(MetaBaseScript rowCheckRule) {
		this.rowCheckRule = rowCheckRule;
	}

	public MultiDimValue getDimValue() {
		return dimValue;
	}

	public void setDimValue(MultiDimValue dimValue) {
		this.dimValue = dimValue;
	}

	public int getRowGroupLevel() {
		return rowGroupLevel;
	}

	public void setRowGroupLevel(int rowGroupLevel) {
		this.rowGroupLevel = rowGroupLevel;
	}

	public boolean isGroupHead() {
		return groupHead;
	}

	public void setGroupHead(boolean groupHead) {
		this.groupHead = groupHead;
	}

	public boolean isGroupTail() {
		return groupTail;
	}

	public void setGroupTail(boolean groupTail) {
		this.groupTail = groupTail;
	}

	public int getAreaIndex() {
		return areaIndex;
	}

	public void setAreaIndex(int areaIndex) {
		this.areaIndex = areaIndex;
	}

	public boolean isDetailHead() {
		return detailHead;
	}

	public void setDetailHead(boolean detailHead) {
		this.detailHead = detailHead;
	}

	public boolean isDetailTail() {
		return detailTail;
	}

	public void setDetailTail(boolean detailTail) {
		this.detailTail = detailTail;
	}

	public int getDetailIndex() {
		return detailIndex;
	}

	public void setDetailIndex(int detailIndex) {
		this.detailIndex = detailIndex;
	}

	/**
	 * The cell with the given key, or null.
	 */
	public MetaGridCell getCellByKey(String cellKey) {
		// Scans cells in column order and returns the first whose key equals cellKey. With
		// duplicate keys, the later cells are never found.
		for (MetaGridCell cell : this) {
			if (cell.getKey().equals(cellKey)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * The position of the cell with the given key, or -1.
	 */
	public int indexOf(String cellKey) {
		// Counts positions while walking the cells. For keys A, B, C, indexOf("C") returns 2, and
		// with duplicates the first match wins.
		int index = 0;
		for (MetaGridCell cell : this) {
			if (cell.getKey().equals(cellKey)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Removes the cells from position start to position end, both included.
	 */
	public void remove(int start, int end) {
		// Walks from end down to start, so each removal leaves the lower positions still to be
		// removed in place. remove(1, 3) on cells A to E takes out D, C, then B and leaves A and
		// E. When start is greater than end, nothing is removed.
		for (int i = end; i >= start; i--) {
			elementList.remove(i);
		}
	}

	/**
	 * Inserts the cells at the given position, in their order.
	 */
	public void addAll(int index, Collection<? extends MetaGridCell> cells) {
		// Cells at and after index move right by the number inserted. No row link or cell index is
		// set on the inserted cells here.
		elementList.addAll(index, cells);
	}

	/**
	 * The row tree, made when there is none.
	 */
	public MetaRowTree ensureTree() {
		// Creates the tree lazily, so callers can add to it without a null check. Later calls
		// return the same instance.
		if (rowTree == null) {
			rowTree = new MetaRowTree();
		}
		return rowTree;
	}

	/**
	 * Whether any cell of the row is bound to data.
	 */
	public boolean hasDataBinding() {
		for (MetaGridCell cell : this) {
			// Stops at the first bound cell. Boolean.TRUE.equals counts anything but true as
			// unbound, so a row with no cells gives false.
			if (Boolean.TRUE.equals(cell.hasDataBinding())) {
				return true;
			}
		}
		return false;
	}

	public MetaRowExpand ensureRowExpand() {
		// Same lazy pattern as ensureTree: the expansion is made once and that instance is
		// returned from then on.
		if (rowExpand == null) {
			rowExpand = new MetaRowExpand();
		}
		return rowExpand;
	}

	/**
	 * The fields of the source, split at commas; empty when no source is set.
	 */
	public List<String> getSourceFields() {
		return splitFields(source);
	}

	/**
	 * The fields of the target, split at commas; empty when no target is set.
	 */
	public List<String> getTargetFields() {
		return splitFields(target);
	}

	/**
	 * Splits at commas and trims each piece: " A , B" gives [A, B]. "A,,B" keeps an empty middle
	 * entry, while "A,B," gives [A, B] because String.split drops trailing empty strings. Null and
	 * "" both give a new, empty list.
	 */
	private static List<String> splitFields(String fields) {
		List<String> list = new ArrayList<String>();
		if (fields != null && !fields.isEmpty()) {
			for (String field : fields.split(",")) {
				list.add(field.trim());
			}
		}
		return list;
	}

	public boolean isFix() {
		// Both checks compare the raw type code, so a group row (1) or a total row (3) makes both
		// false.
		return rowType == 0;
	}

	public boolean isDetail() {
		return rowType == 2;
	}

	@Override
	public int getObjectType() {
		// As a leaf, a row reports a count of 0 and null from getObject. getAll adds only the row
		// itself, and only when rows are asked for.
		return IMetaGridRowObject.Row;
	}

	@Override
	public int getObjectCount() {
		return 0;
	}

	@Override
	public IMetaGridRowObject getObject(int index) {
		return null;
	}

	@Override
	public void printDebugInfo(int depth) {
		// Indents with one tab per depth level on standard output, so a row at depth 2 prints two
		// tabs, then "Row " and its key.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			sb.append('\t');
		}
		System.out.println(sb.append("Row ").append(key));
	}

	@Override
	public void getAll(int objectType, ArrayList<IMetaGridRowObject> list) {
		if (objectType == IMetaGridRowObject.Row) {
			list.add(this);
		}
	}

	public int getRecycleMode() {
		return recycleMode;
	}

	public void setRecycleMode(int recycleMode) {
		this.recycleMode = recycleMode;
	}

	public boolean isAreaHead() {
		return areaHead;
	}

	public void setAreaHead(boolean areaHead) {
		this.areaHead = areaHead;
	}

	public boolean isAreaTail() {
		return areaTail;
	}

	public void setAreaTail(boolean areaTail) {
		this.areaTail = areaTail;
	}

	public boolean isAreaExpand() {
		return areaExpand;
	}

	public void setAreaExpand(boolean areaExpand) {
		this.areaExpand = areaExpand;
	}

	public MetaUICheckRuleCollection getCheckRuleCollection() {
		return checkRuleCollection;
	}

	public void setCheckRuleCollection(MetaUICheckRuleCollection checkRuleCollection) {
		this.checkRuleCollection = checkRuleCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Cells are left out here because doPostProcess walks them separately. The non-cell
		// children come in the order check-rule collection, expansion, tree, row check rule.
		addAll2(list, checkRuleCollection);
		addAll2(list, rowExpand, rowTree, rowCheckRule);
	}

	/**
	 * Post-processes every cell in order, then the other children.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		for (MetaGridCell item : this) {
			item.doPostProcess(flag, callback);
		}
		// The children are gathered again on each call, so the list reflects whatever children the
		// row holds at that moment.
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object child : children) {
			((AbstractMetaObject) child).doPostProcess(flag, callback);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A GridCell tag appends a cell and ties it to this row; RowExpand, RowTree and RowCheckRule
	 * replace the earlier child. Other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The check-rule collection replaces any earlier one and is returned directly from this
		// branch.
		if ("UICheckRuleCollection".equals(tagName)) {
			checkRuleCollection = new MetaUICheckRuleCollection();
			return checkRuleCollection;
		}
		AbstractMetaObject metaObject = null;
		if (MetaGridCell.TAG_NAME.equals(tagName)) {
			MetaGridCell cell = new MetaGridCell();
			cell.setGridRow(this);
			// The index is taken before add, so it equals the cell's position: the first cell gets
			// 0 and the third gets 2.
			cell.setCellIndex(size());
			add(cell);
			metaObject = cell;
		} else if (MetaRowExpand.TAG_NAME.equals(tagName)) {
			rowExpand = new MetaRowExpand();
			metaObject = rowExpand;
		} else if (MetaRowTree.TAG_NAME.equals(tagName)) {
			rowTree = new MetaRowTree();
			metaObject = rowTree;
		} else if ("RowCheckRule".equals(tagName)) {
			rowCheckRule = new MetaBaseScript(tagName);
			metaObject = rowCheckRule;
		}
		// Only a recognised tag reaches preprocessing. Any other tag leaves metaObject null, and
		// null is returned.
		if (metaObject != null) {
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridRow newObject = new MetaGridRow();
		newObject.setKey(key);
		newObject.setRowType(rowType);
		newObject.setRowHeight(rowHeight);
		newObject.setTableKey(tableKey);
		newObject.setGroupKey(groupKey);
		newObject.setDetailKey(detailKey);
		newObject.setDefaultLayer(defaultLayer);
		newObject.setLinkType(linkType);
		newObject.setSource(source);
		newObject.setTarget(target);
		newObject.setBackColor(backColor);
		newObject.setVisible(visible);
		newObject.setFrozen(frozen);
		newObject.setKeywords(keywords);
		newObject.setRefKey(refKey);
		// Each cell is deep-copied and re-pointed at the new row, so the copied cells never link
		// back to the original row.
		newObject.setRowTreeImg(rowTreeImg);		for (MetaGridCell cell : this) {
			MetaGridCell newCell = (MetaGridCell) cell.clone();
			newCell.setGridRow(newObject);
			newObject.add(newCell);
		}
		// The expansion, the tree and both check-rule objects are cloned when present and stay
		// null otherwise.
		newObject.setRowExpand(rowExpand == null ? null : (MetaRowExpand) rowExpand.clone());
		newObject.setRowTree(rowTree == null ? null : (MetaRowTree) rowTree.clone());
		newObject.setRowCheckRule(rowCheckRule == null ? null : (MetaBaseScript) rowCheckRule.clone());
		newObject.setDimValue(dimValue);
		newObject.setRecycleMode(recycleMode);
		newObject.setAreaHead(areaHead);
		newObject.setAreaTail(areaTail);
		newObject.setAreaExpand(areaExpand);
		newObject.setCheckRuleCollection(checkRuleCollection == null ? null : (MetaUICheckRuleCollection) checkRuleCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRow();
	}
}
