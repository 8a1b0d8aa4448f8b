/*
 * Holds one table's pending effect-scope results: formula items grouped by row bookmark, and
 * per-row set-value records kept in EffectScopeRow objects. The add methods fill these, creating
 * both maps lazily. The collect methods scan them and append ready formulas to a caller-supplied
 * list, stamping each with the session sequence so it is returned at most once per session. On a
 * single-row table every bookmark is stored and looked up as 0. On multi-row tables, entries for
 * bookmarks no longer in the DataTable are skipped, except the -1 and -2 placeholders.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import com.vellelia.yes.erp.scope.EffectKey;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含一张表的效果范围计算结果：FormulaItem，SetValueItem
 */
class EffectScopeTable {
	final String tableKey;
	/**
	 * When true, every incoming bookmark is collapsed to 0, so all formulas and rows share one
	 * slot.
	 */
	final boolean  singleRow;
	final DataTable  dataTable;
	DataTableMetaData metaData;
	
	/**
	 * 表对应的公式
	 */
	Map<Integer, ArrayListFormulaItem> formulaItemsByBookmark;
	/**
	 * Keyed by the formula location's bookmark (0 on single-row tables); may hold the -1 and -2
	 * placeholder keys from FormulaItem.
	 */
	Map<Integer, EffectScopeRow> rowsByBookmark;
	
	public EffectScopeTable(String tableKey,  boolean singleRow, DataTable dataTable, DataTableMetaData metaData) {
		this.tableKey=tableKey;
		this.singleRow=singleRow;
		this.dataTable=dataTable;
		this.metaData=metaData;
	}
	
	/**
	 * 增加表上的公式，同一位置的旧公式失效
	 */
	public void addFormulaItem(FormulaItem item, TableKeyAndBookmark tableBookmark) {
		// Same collapse as singleRow describes; for example, bookmark 17 on a single-row table is
		// stored under 0.
		Integer bookmark=singleRow? 0: tableBookmark.bookmark;
		if(formulaItemsByBookmark==null) {
			formulaItemsByBookmark=new HashMap<>();
		}
		ArrayListFormulaItem list= formulaItemsByBookmark.get(bookmark);
		if (list==null) {
			list=new ArrayListFormulaItem();
			formulaItemsByBookmark.put(bookmark, list);
		}
		else {
			// Runs before add, so the new item is not yet in the list the call works on; per the
			// doc comment above, older formulas at the same location are disabled.
			list.setEnableFalseSameFormulaLocation(item);
		}
		list.add(item);
	}
	
	/**
	 * 增加默认值和值变化
	 */
	public void addSetValue(FormulaItem item, EffectKey setValueKey, TableKeyAndBookmark tableBookmark) {
		// For a default formula, its target table must equal its location table; both null passes,
		// and a mismatch raises AssertionError.
		if(item.isDefaultFormulaValue()) {
			if(item.getTargetTableKey()!=null||tableBookmark.tableKey!=null) {
				if(!item.getTargetTableKey().equals(tableBookmark.tableKey)) {
					throw new AssertionError();
				}
			}
		}
		// The row is created on first use. The set value is filed under the column index that
		// metaData finds for the effect key.
		EffectScopeRow dependsRow=this.getOrCreateRow(singleRow?0:tableBookmark.bookmark);
		dependsRow.addSetValueItem(metaData.findColumnIndexByKey(setValueKey.getKey()), new SetValueItem(tableKey, setValueKey.getKey(), setValueKey.isMustSetValue(), setValueKey.getFireValueChanged(), item));
	}

	private EffectScopeRow getOrCreateRow(int bookmark) {
		if(rowsByBookmark==null) {
			rowsByBookmark=new HashMap<>();
		}
		EffectScopeRow dependsRow=rowsByBookmark.get(bookmark);
		if(dependsRow==null) {
			dependsRow=new EffectScopeRow(this, bookmark);
			rowsByBookmark.put(bookmark, dependsRow);
		}
		return dependsRow;
	}

	/**
	 * 收集一列当前可以计算的公式
	 * @param sessionSeq 本次收集的序号，已按该序号收集过的公式不再收集
	 * @param items 要收集的公式放入其中
	 * @param triggerItemSequence   如果当列有值新改变，则保存正在计算的公式的序号
	 */
	public void collectForTableColumn(String tableKey, String columnKey, int bookmark, int sessionSeq, List<FormulaItem> items, int[] triggerItemSequence) throws Throwable {
		//收集该行上的公式
		if(formulaItemsByBookmark!=null) {
			// Single-row tables are looked up under bookmark 0, matching how formulas are added.
			ArrayListFormulaItem list = formulaItemsByBookmark.get(singleRow?0:bookmark);
			// An enabled item is collected only when its collectedOrder is below sessionSeq. For
			// example, an item collected in session 5 holds 5, is skipped by another call with 5,
			// and is taken again with 6. Callers must therefore raise sessionSeq for each new
			// session.
			if(list!=null) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					FormulaItem formulaItem=list.get(i);
					if (!formulaItem.enable) {
						continue;
					}
					if (formulaItem.collectedOrder<sessionSeq) {//当该公式没收集过时才加入
						// isSquenceSonOrBefore is true when the item's sequence is greater at the
						// first differing position, or is a proper prefix of the trigger. With
						// trigger [1,2,5]: [1,3] and [1] are skipped, while [1,2] and [1,2,5,0]
						// are collected.
						if(triggerItemSequence!=null&&formulaItem.isValueChanged()) {//值变化公式的序号在触发序号之后或是其上级时不收集
							if(formulaItem.isSquenceSonOrBefore(triggerItemSequence)) {
								continue;
							}
						}
						formulaItem.collectedOrder=sessionSeq;
						items.add(formulaItem);
					}
				}
			}
		}
		
		if(rowsByBookmark!=null) {
			// The set-value row uses the same bookmark collapse as the formula lookup, so
			// single-row tables always read row 0.
			int bookmark2=singleRow?0:bookmark;
			EffectScopeRow dependsRow=rowsByBookmark.get(bookmark2);
			if(dependsRow!=null) {
				dependsRow.collectForBookmark(metaData.findColumnIndexByKey(columnKey), sessionSeq, items, triggerItemSequence);
			}
			//还未创建的单行表上的设置值也要收集
			EffectScopeRow parentEruDependsRow=rowsByBookmark.get(-2);
			if(parentEruDependsRow!=null) {
				parentEruDependsRow.collectForBookmark(metaData.findColumnIndexByKey(columnKey), sessionSeq, items, triggerItemSequence);
			}
		}
	}

	/**
	 * 收集所有可以计算的公式。
	 * @param sessionSeq 本次收集的序号，已按该序号收集过的公式不再收集
	 * @param items 要收集的公式放入其中
	 */
	public void collectForColumn(String columnKey, int sessionSeq, List<FormulaItem> items, int[] triggerItemSequence) throws Throwable {
		if(formulaItemsByBookmark!=null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : formulaItemsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				// Single-row tables skip the existence check. On multi-row tables only rows still
				// present in dataTable, plus the -1 and -2 placeholders, contribute.
				if(!singleRow && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark &&!dataTable.isBookmarkExist(bookmark)) {
					continue;
				}
				ArrayListFormulaItem list = entry.getValue();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					FormulaItem formulaItem=list.get(i);
					if (!formulaItem.enable) {
						continue;//公式已经失效
					}
					if (formulaItem.collectedOrder<sessionSeq) {//当该公式没收集过时才加入
						if(triggerItemSequence!=null&&formulaItem.isValueChanged()) {//值变化公式的序号在触发序号之后或是其上级时不收集
							if(formulaItem.isSquenceSonOrBefore(triggerItemSequence)) {
								continue;
							}
						}
						formulaItem.collectedOrder=sessionSeq;
						items.add(formulaItem);
					}
				}
			}
		}
		
		if(rowsByBookmark!=null) {
			// Each surviving row hands over all its set-value items regardless of column, with the
			// same trigger filtering as the formula loop.
			for (Map.Entry<Integer, EffectScopeRow> entry : rowsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				// As in the formula loop above, placeholder rows -1 and -2 are kept here on
				// multi-row tables.
				if(!singleRow && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark && !dataTable.isBookmarkExist(bookmark)) {
					continue;
				}
				EffectScopeRow row = entry.getValue();
				row.collectAllBookmarks(sessionSeq, items, triggerItemSequence);
			}
		}
	}

	/**
	 * 收集所有可以计算的公式。忽略依赖关系
	 * @param sessionSeq 本次收集的序号，已按该序号收集过的公式不再收集
	 * @param items 要收集的公式放入其中
	 */
	public void collectPending(int sessionSeq, List<FormulaItem> items) throws Throwable {
		// Same scan as collectForColumn without the trigger-sequence filter, so value-changed
		// formulas are returned whatever their order.
		if(formulaItemsByBookmark!=null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : formulaItemsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				if(!singleRow && !dataTable.isBookmarkExist(bookmark) && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark) {
					continue;
				}
				ArrayListFormulaItem list = entry.getValue();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					FormulaItem formulaItem=list.get(i);
					if (!formulaItem.enable) {
						continue;
					}
					if (formulaItem.collectedOrder<sessionSeq) {//当该公式没收集过时才加入
						formulaItem.collectedOrder=sessionSeq;
						items.add(formulaItem);
					}
				}
			}
		}
		
		if(rowsByBookmark!=null) {
			for (Map.Entry<Integer, EffectScopeRow> entry : this.rowsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				// The row existence check here goes through DataTableExUtil.containsBookMark
				// rather than dataTable.isBookmarkExist.
				if(!singleRow && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark && !DataTableExUtil.containsBookMark(this.dataTable, bookmark)) {
					continue;
				}
				EffectScopeRow row = entry.getValue();
				row.collectPendingItems(sessionSeq, items);
			}
		}
	}

	/**
	 * 收集依赖工作流映射或操作状态的公式
	 */
	public void collectByWfState(boolean hasWFMapping, boolean hasOperationState, int sessionSeq, List<FormulaItem> items) throws Throwable {
		if(formulaItemsByBookmark!=null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : formulaItemsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				if(!singleRow && !dataTable.isBookmarkExist(bookmark) && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark) {
					continue;
				}
				ArrayListFormulaItem list = entry.getValue();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					FormulaItem formulaItem=list.get(i);
					if (!formulaItem.enable) {
						continue;
					}
					if (formulaItem.collectedOrder<sessionSeq) {//当该公式没收集过时才加入
						// && binds tighter than ||, so an item qualifies when a requested flag is
						// set and its depend scope has the matching entry. Items that don't
						// qualify keep their old collectedOrder and stay collectable later in the
						// same session.
						if(hasWFMapping&&formulaItem.getScope().depend.getWFMapping()!=null||
								hasOperationState&&formulaItem.getScope().depend.getForm_OperationState()!=null
								) {//依赖工作流映射或操作状态时收集该公式
							formulaItem.collectedOrder=sessionSeq;
							items.add(formulaItem);
						}
					}
				}
			}
		}
		
		if(rowsByBookmark!=null) {
			for (Map.Entry<Integer, EffectScopeRow> entry : this.rowsByBookmark.entrySet()) {
				int bookmark=entry.getKey();
				if(!singleRow && bookmark!=FormulaItem.INT_EmptyRowBookmark && bookmark!=FormulaItem.INT_NotExistSingleTableBookmark && !DataTableExUtil.containsBookMark(this.dataTable, bookmark)) {
					continue;
				}
				EffectScopeRow row = entry.getValue();
				row.collectByWfState(hasWFMapping, hasOperationState, sessionSeq, items);
			}
		}
		
	}

	/**
	 * Delegates to every row's set-value items; the formula lists in formulaItemsByBookmark are
	 * left as they are.
	 */
	public void disableDefaultFormulas() {
		if(rowsByBookmark!=null) {
			for (EffectScopeRow row : this.rowsByBookmark.values()) {
				row.disableDefaultFormulas();
			}
		}
	}

}
