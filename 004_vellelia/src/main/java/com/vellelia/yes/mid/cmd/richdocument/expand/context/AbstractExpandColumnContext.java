/*
 * Builds a header tree of ExpandColumn objects from the metadata children a subclass supplies,
 * then gives each column a row, column and span for a multi-level grid header. A column whose
 * config expands is copied once per ExpandItem read from the current DataTable, so the header's
 * shape depends on the data. The constructor collects primary keys at once, but the tree, the
 * expanded meta table and the cross-key map exist only after init runs. Subclasses supply the root
 * children, the config wrapper for each meta object and the setup of leaf columns.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.context;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.richdocument.expand.ExpandMetaTableBuilder;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.meta.IColumnConfig;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.processor.ExpandItemProcessorFactory;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.dict.IDictCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExpandColumnContext<T extends KeyPairMetaObject, C extends BaseContext> {

	private ExpandColumn expandRoot = null;
	protected DataTable curDataTable;
	protected C context = null;
	protected IDictCache curDictCache = null;
	private MetaTable metaTable = null;
	private MetaTable expandMetaTable = null;
	private Set<String> primaryKeys = new HashSet<>();
	protected StringHashMap<List<ExpandItem>> mapExpandItems = new StringHashMap<>();
	private HashMap<String, Set<String>> crossKeys = new HashMap<>();

	/**
	 * Primary keys come only from the static MetaTable, so they can be read before init.
	 */
	public AbstractExpandColumnContext(MetaTable metaTable) {
		this.metaTable = metaTable;
		initPrimaryKeys();
	}

	private void initPrimaryKeys() {
		primaryKeys.clear();
		for (Iterator<MetaColumn> iter = this.metaTable.iterator(); iter.hasNext();) {
			MetaColumn column = iter.next();
			if (column.getIsPrimary()) {
				this.primaryKeys.add(column.getKey());
			}
		}
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public Set<String> getPrimaryKeys() {
		return this.primaryKeys;
	}

	public Set<String> getCrossKeys(String key) {
		return this.crossKeys.get(key);
	}

	/**
	 * The order matters: the tree must be complete before layout, because spans use leaf counts
	 * and depth, and before initCrossKeys, which walks the leaf columns. Until this runs,
	 * expandRoot is null and getRootColumns, getLeafColumns and getLevelCount will throw.
	 */
	public void init(DataTable curDataTable, C context) throws Throwable {
		this.curDataTable = curDataTable;
		this.context = context;
		this.curDictCache = this.context.getVE().getDictCache();
		this.expandRoot = new ExpandColumn();
		addColumns(this.expandRoot, this.getRootMetaChildren());
		layoutColumns(this.expandRoot.getChildColumns(), 0, 0);
		// build ExpandMetaTable
		this.expandMetaTable = new ExpandMetaTableBuilder(this).buildExpandMetaTable();
		// init crossKeys
		this.initCrossKeys();
	}

	public C getContext() {
		return this.context;
	}

	public Object eval(String formula) throws Throwable {
		return this.context.getMidParser().eval(0, formula);
	}

	public MetaTable getExpandMetaTable() {
		return expandMetaTable;
	}

	/**
	 * Maps each expanded leaf's source DB column key to the DB column keys of its cross items.
	 * When several leaves share a source key, only the first leaf met adds its items.
	 */
	private void initCrossKeys() {
		this.crossKeys.clear();
		for (ExpandColumn column : this.getLeafColumns()) {
			if (column.isExpandItem()) {
				String key = column.getSourceDBColumneKey();
				if (!this.crossKeys.containsKey(key)) {
					List<ExpandItem> crossItems = column.getCrossItems();
					Set<String> columnKeys = new HashSet<>();
					for (ExpandItem item : crossItems) {
						columnKeys.add(item.getDBColumnKey());
					}
					this.crossKeys.put(key, columnKeys);
				}
			}
		}
	}

	/**
	 * Null children add nothing. A plain config adds one column. An expanding config adds one
	 * sibling column per item and records the item list under the meta key. If the list is empty,
	 * the column is dropped from the header.
	 */
	@SuppressWarnings("unchecked")
	private void addColumns(ExpandColumn parentColumn, Iterable<T> children) throws Throwable {
		if (children == null) {
			return;
		}
		for (KeyPairMetaObject metaColumn : children) {
			IColumnConfig<T> columnConfig = createColumnConfig((T) metaColumn);
			if (!columnConfig.isColumnExpand()) {
				addColumn(parentColumn, columnConfig, null);
			} else {
				List<ExpandItem> expandItems = this.processExpand(columnConfig.getExpandSourceType(), columnConfig.getExpandFormulaType(), columnConfig.getExpandContent(), columnConfig.getExpandColumnKey(), columnConfig.getItemKey());
				this.mapExpandItems.put(metaColumn.getKey(), expandItems);
				for (ExpandItem item : expandItems) {
					addColumn(parentColumn, columnConfig, item);
				}
			}
		}
	}

	public List<ExpandColumn> getRootColumns() {
		return this.expandRoot.getChildColumns();
	}

	public List<ExpandColumn> getLeafColumns() {
		return this.expandRoot.getLeafColumns();
	}

	public boolean isExpandColumn(String key) {
		return this.crossKeys.containsKey(key);
	}

	/**
	 * A missing or empty DataTable yields no items, so expanding columns vanish. The source
	 * column's data type comes from the table's own metadata.
	 */
	protected List<ExpandItem> processExpand(int expandSourceType, int expandFormulaType, String content, String columnKey, String itemKey) throws Throwable {
		if (curDataTable == null || curDataTable.size() == 0) {
			return Collections.emptyList();
		}
		return ExpandItemProcessorFactory.create(expandSourceType, expandFormulaType, content, curDataTable, curDictCache, context.getMidParser())
				.processExpandItems(this.curDataTable.getMetaData().getColumnInfo(columnKey).getDataType(), columnKey, itemKey);
	}

	/**
	 * Only the column created for an expanding config carries the item. Its nested children are
	 * built from their own configs and work out their own expansions.
	 */
	private ExpandColumn addColumn(ExpandColumn parentColumn, IColumnConfig<T> columnConfig, ExpandItem expandItem) throws Throwable {
		ExpandColumn childColumn = parentColumn.addChildColumn(columnConfig);
		if (expandItem != null) {
			childColumn.setSourceDBColumnKey(expandItem.getDBColumnKey());
			childColumn.setCurExpandItem(expandItem);
		}
		if (!columnConfig.hasChildren()) {
			initExpandColumn(childColumn, (T) columnConfig.getMeta());
		} else {
			addColumns(childColumn, columnConfig.getMetaChildren());
		}
		return childColumn;
	}

	public StringHashMap<List<ExpandItem>> getMapExpandItems() {
		return this.mapExpandItems;
	}

	/**
	 * Returns the longest item list among the expanded columns, or 0 when none expanded.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int getMaxExpandItemCount() {
		int maxCount = 0;
		for (Map.Entry entry : (Set<Map.Entry>) (Set) this.mapExpandItems.entrySet()) {
			maxCount = Math.max(((List) entry.getValue()).size(), maxCount);
		}
		return maxCount;
	}

	/** Abstract Method **/
	protected abstract Iterable<T> getRootMetaChildren();

	protected abstract void initExpandColumn(ExpandColumn childColumn, T metaColumn) throws Throwable;

	protected abstract IColumnConfig<T> createColumnConfig(T metaColumn);

	public abstract String getTableKey();

	/** ColumnsLayout **/
	private int maxRow = 0, maxCol = 0;

	/**
	 * Subtracts one because the root made in init is a bare ExpandColumn with no header cell of
	 * its own.
	 */
	public int getLevelCount() {
		return this.expandRoot.getDeep() - 1;
	}

	/**
	 * Each sibling starts right after the columns its previous sibling covers. Example: siblings
	 * with colSpans 2 and 1, starting at col 0, get cols 0 and 2.
	 */
	private void layoutColumns(List<ExpandColumn> children, int row, int col) {
		ExpandColumn prevColumn = null;
		for (ExpandColumn child : children) {
			layoutColumn(child, row, prevColumn == null ? col : prevColumn.getCol() + prevColumn.getColSpan());
			prevColumn = child;
		}
	}

	/**
	 * A group spans one row and all its leaves, and its children start on the next row at the same
	 * column. A leaf stretches to the bottom of the header. Example: with 3 levels, a leaf on row
	 * 1 gets rowSpan 3 - 1 = 2.
	 */
	private void layoutColumn(ExpandColumn column, int row, int col) {
		maxRow = Math.max(row, maxRow);
		maxCol = Math.max(col, maxCol);
		column.setCol(col);
		column.setRow(row);
		if (column.hasChildColumn()) {
			column.setRowSpan(1);
			column.setColSpan(column.getLeafCount());
			layoutColumns(column.getChildColumns(), row + 1, col);
		} else {
			column.setRowSpan(this.getLevelCount() - column.getRow());
			column.setColSpan(1);
		}
	}
}
