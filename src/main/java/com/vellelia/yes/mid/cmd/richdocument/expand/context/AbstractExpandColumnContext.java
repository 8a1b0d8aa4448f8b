/*
 * Turns a hierarchy of column definitions for one table into an expanded column tree. The init
 * method stores the data table, evaluator and dictionary cache. It then builds the tree under an
 * empty root, lays out header cells, builds the expanded meta table, and records cross keys per
 * source field. An expanding definition is resolved into items by a processor chosen from its
 * source and formula types, and each item yields its own copy of the column subtree. Subclasses
 * supply the root definitions, the config wrappers and leaf initialisation. The tree, the expanded
 * table and the cross keys are only available after init.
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
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.dict.IDictCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExpandColumnContext<T extends KeyPairMetaObject> {

	private ExpandColumn rootColumn = null;
	protected DataTable curDataTable;
	protected IEval<BaseContext> curEval = null;
	protected IDictCache curDictCache = null;
	private MetaTable metaTable = null;

	private MetaTable expandMetaTable = null;

	/**
	 * Keys of the columns flagged as primary in the source table, collected once at construction.
	 */
	private Set<String> primaryKeys = new HashSet<>();

	/**
	 * Expand items per column definition key, filled while building the tree.
	 */
	protected StringHashMap<List<ExpandItem>> mapExpandItems = new StringHashMap<>();

	/**
	 * Maps a leaf's source database column key to the database column keys of its cross items.
	 */
	private HashMap<String, Set<String>> crossKeys = new HashMap<>();

	public AbstractExpandColumnContext(MetaTable metaTable) {
		this.metaTable = metaTable;
		collectPrimaryKeys();
	}
	
	private void collectPrimaryKeys() {
		primaryKeys.clear();
		for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn mc = (MetaColumn) iterator.next();
			if (mc.getIsPrimary()) {
				primaryKeys.add(mc.getKey());
			}
		}
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public Set<String> getPrimaryKeys() {
		return primaryKeys;
	}

	/**
	 * 获取交叉Key
	 */
	public Set<String> getCrossKeys(String columnKey) {
		return crossKeys.get(columnKey);
	}

	/**
	 * 初始化 列扩展的信息
	 * 
	 * @param curDataTable
	 * @param curEval
	 * @param curDictCache
	 * @throws Throwable
	 */
	public void init(DataTable curDataTable, IEval<BaseContext> curEval, IDictCache curDictCache) throws Throwable {
		this.curDataTable = curDataTable;
		this.curEval = curEval;
		this.curDictCache = curDictCache;
		this.rootColumn = new ExpandColumn();

		// The whole tree must exist before layout, because each leaf's row span depends on the
		// depth of the tree.
		buildColumns(rootColumn, getRootMetaChildren());
		layoutColumns(rootColumn.getChildColumns(), 0, 0);

		// The builder receives this context and reads the tree built above, so this step must run
		// after the tree is built.
		expandMetaTable = new ExpandMetaTableBuilder(this).buildExpandMetaTable();

		buildCrossKeys();
	}

	public MetaTable getExpandMetaTable() {
		return expandMetaTable;
	}

	/**
	 * 构建交叉项
	 */
	private void buildCrossKeys() {
		crossKeys.clear();
		List<ExpandColumn> leafColumns = getLeafColumns();
		for (ExpandColumn column : leafColumns) {
			if (!column.isExpandItem())
				continue;

			String fieldKey = column.getSourceDBColumneKey();
			// Only the first expanded leaf for a source field contributes keys; later leaves with
			// the same field key are skipped, not merged.
			if (!crossKeys.containsKey(fieldKey)) {
				List<ExpandItem> crossItems = column.getCrossItems();
				Set<String> keys = new HashSet<>();
				for (ExpandItem item : crossItems) {
					keys.add(item.getDBColumnKey());
				}
				crossKeys.put(fieldKey, keys);
			}
		}
	}

	/**
	 * 构建表格类列
	 * 
	 * @param parent
	 * @param metaChildren
	 * @throws Throwable
	 */
	private void buildColumns(ExpandColumn parent, Iterable<T> metaChildren) throws Throwable {
		if (metaChildren == null)
			return;

		for (T c : metaChildren) {
			IColumnConfig<T> columnMeta = createColumnConfig(c);

			// A plain definition gives one column. An expanding one gives one sibling per item,
			// each with its own copy of any child definitions.
			if (!columnMeta.isColumnExpand()) {
				// 不扩展
				addColumn(parent, columnMeta, null);
			} else {
				// 扩展
				List<ExpandItem> items = processExpand(columnMeta.getExpandSourceType(), columnMeta.getExpandFormulaType(), columnMeta.getExpandContent(),
						columnMeta.getExpandColumnKey(), columnMeta.getItemKey());
				// An empty item list adds no columns at all for this definition.
				mapExpandItems.put(c.getKey(), items);
				for (ExpandItem item : items) {
					addColumn(parent, columnMeta, item);
				}
			}
		}
	}

	public List<ExpandColumn> getRootColumns() {
		return rootColumn.getChildColumns();
	}

	public List<ExpandColumn> getLeafColumns() {
		return rootColumn.getLeafColumns();
	}

	/**
	 * 是否是扩展列
	 * 
	 * @param fieldKey
	 * @return
	 */
	public boolean isExpandColumn(String fieldKey) {
		return crossKeys.containsKey(fieldKey);
	}

	/**
	 * 处理扩展项
	 * 
	 * @param sourceType
	 * @param formulaType
	 * @param formula
	 * @param columnKey
	 * @param expandKey
	 * @return
	 * @throws Throwable
	 */
	protected List<ExpandItem> processExpand(int sourceType, int formulaType, String formula, String columnKey, String expandKey) throws Throwable {
		// The data type passed to the processor comes from columnKey in the current data table, so
		// that column must exist there.
		return ExpandItemProcessorFactory.create(sourceType, formulaType, formula, curDataTable, curDictCache, curEval)
				.processExpandItems(curDataTable.getMetaData().getColumnInfo(columnKey).getDataType(), columnKey, expandKey);
	}

	/**
	 * 添加表格子列
	 * 
	 * @param parent
	 * @param columnMeta
	 * @param item
	 * @return
	 * @throws Throwable
	 */
	private ExpandColumn addColumn(ExpandColumn parent, IColumnConfig<T> columnMeta, ExpandItem item) throws Throwable {
		ExpandColumn childColumn = parent.addChildColumn(columnMeta);
		if (item != null) {
			// The item's key becomes this column's source key before setCurExpandItem stamps the
			// suffixed key back onto the item.
			childColumn.setSourceDBColumnKey(item.getDBColumnKey());
			childColumn.setCurExpandItem(item);
		}

		// Leaves are filled in by the subclass, and branches recurse into their child definitions.
		if (!columnMeta.hasChildren()) {
			initExpandColumn(childColumn, columnMeta.getMeta());
		} else {
			buildColumns(childColumn, columnMeta.getMetaChildren());
		}

		return childColumn;
	}

	public StringHashMap<List<ExpandItem>> getMapExpandItems() {
		return mapExpandItems;
	}

	/**
	 * 获取最大扩展项数量
	 */
	public int getMaxExpandItemCount() {
		// Returns 0 when no column expanded.
		int count = 0;
		for (Map.Entry<String, List<ExpandItem>> en : mapExpandItems.entrySet()) {
			count = Math.max(en.getValue().size(), count);
		}
		return count;
	}

	protected abstract Iterable<T> getRootMetaChildren();

	protected abstract void initExpandColumn(ExpandColumn expandColumn, T metaColumn) throws Throwable;

	protected abstract IColumnConfig<T> createColumnConfig(T metaColumn);

	public abstract String getTableKey();

	private int maxRow = 0, maxCol = 0;

	public int getLevelCount() {
		// The root is an empty container, so it is not counted; a root whose children are all
		// leaves has depth 2, which gives 1 level.
		return rootColumn.getDeep() - 1;
	}

	private void layoutColumns(List<ExpandColumn> columns, int row, int colPos) {
		ExpandColumn lastColumn = null;
		for (ExpandColumn column : columns) {
			// Each sibling starts right after the previous one's span; e.g. a first column at col
			// 0 spanning 3 leaves places the next at col 3.
			layoutColumn(column, row, lastColumn == null ? colPos : lastColumn.getCol() + lastColumn.getColSpan());
			lastColumn = column;
		}
	}

	private void layoutColumn(ExpandColumn column, int row, int col) {
		maxRow = Math.max(row, maxRow);
		maxCol = Math.max(col, maxCol);
		column.setCol(col);
		column.setRow(row);
		if (column.hasChildColumn()) {
			column.setRowSpan(1);
			// A branch occupies one row and spans as many columns as it has leaves.
			column.setColSpan(column.getLeafCount());
			layoutColumns(column.getChildColumns(), row + 1, col);
		} else {
			// A leaf stretches down to the last header row; e.g. with 3 levels, a leaf at row 1
			// spans 2 rows and a leaf at row 0 spans 3.
			column.setRowSpan(getLevelCount() - column.getRow());
			column.setColSpan(1);
		}
	}
}
