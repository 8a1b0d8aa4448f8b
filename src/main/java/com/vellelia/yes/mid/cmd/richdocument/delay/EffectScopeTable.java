/*
 * Indexes the formulas that affect one DataTable and gathers them into lists for recalculation
 * passes. Formulas that affect a whole row go into itemsByBookmark. Formulas that set a single
 * column go through addEffect into EffectScopeRow objects in rowsByBookmark. Both maps are created
 * on first use, and a single-row table files everything under bookmark 0. The collect methods read
 * both maps with the row's visitMark rule: each enabled formula whose mark is below the pass mark
 * is stamped and added once. The whole-table passes skip bookmarks that the DataTable no longer
 * holds, but they keep the two marker bookmarks from FormulaItem.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import com.vellelia.yes.erp.scope.EffectKey;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EffectScopeTable {
	final String tableKey;
	final boolean singleRow;
	final DataTable dataTable;
	DataTableMetaData metaData;
	/**
	 * Whole-row formulas per bookmark; stays null until the first addFormulaItem.
	 */
	Map<Integer, ArrayListFormulaItem> itemsByBookmark;
	/**
	 * Per-column formulas per bookmark; stays null until the first addEffect.
	 */
	Map<Integer, EffectScopeRow> rowsByBookmark;

	public EffectScopeTable(String tableKey, boolean singleRow, DataTable dataTable, DataTableMetaData metaData) {
		this.tableKey = tableKey;
		this.singleRow = singleRow;
		this.dataTable = dataTable;
		this.metaData = metaData;
	}

	public void addFormulaItem(FormulaItem formulaItem, TableKeyAndBookmark tkab) {
		// Example: in a single-row table a formula for bookmark 57 is filed under 0, and
		// collectByBookmark maps any bookmark to 0 in the same way.
		Integer bookmark = singleRow ? 0 : tkab.bookmark;
		ArrayListFormulaItem cell;
		if (null == itemsByBookmark) {
			itemsByBookmark = new HashMap<>();
			cell = null;
		} else {
			cell = itemsByBookmark.get(bookmark);
		}
		if (null == cell) {
			cell = new ArrayListFormulaItem();
			itemsByBookmark.put(bookmark, cell);
		} else {
			// Only reached when the bookmark already has items, so the first formula for a
			// bookmark is added without this call.
			cell.setEnableFalseSameFormulaLocation(formulaItem);
		}
		cell.add(formulaItem);
	}

	public void addEffect(FormulaItem formulaItem, EffectKey effectKey, TableKeyAndBookmark tkab) {
		// A default formula value must target the same table as the location it is filed under;
		// other kinds of formula skip this check.
		if (formulaItem.isDefaultFormulaValue()) {
			if ((formulaItem.getTargetTableKey() != null || tkab.tableKey != null)
					&& !formulaItem.getTargetTableKey().equals(tkab.tableKey)) {
				throw new AssertionError();
			}
		}
		int bookmark = singleRow ? 0 : tkab.bookmark;
		EffectScopeRow row = rowOf(bookmark);
		// The column index selects the row's cell, so effectKey must name a column in this table's
		// metadata.
		int cIndex = metaData.findColumnIndexByKey(effectKey.getKey());
		SetValueItem item = new SetValueItem(tableKey, effectKey.getKey(), effectKey.isMustSetValue(), effectKey.getFireValueChanged(),
				formulaItem);
		row.addSetValueItem(cIndex, item);
	}

	private EffectScopeRow rowOf(int bookmark) {
		if (null == rowsByBookmark) {
			rowsByBookmark = new HashMap<>();
		}
		EffectScopeRow row = rowsByBookmark.get(bookmark);
		if (null == row) {
			row = new EffectScopeRow(this, bookmark);
			rowsByBookmark.put(bookmark, row);
		}
		return row;
	}

	public void collectByBookmark(String tableKey, String fieldKey, int bookmark, int visitMark, List<FormulaItem> formulas,
			int[] squence) throws Throwable {
		// The whole-row formulas of the bookmark are collected first, then the column formulas of
		// fieldKey on that row.
		if (itemsByBookmark != null) {
			ArrayListFormulaItem items = itemsByBookmark.get(singleRow ? 0 : bookmark);
			if (items != null) {
				int itemSize = items.size();
				for (int i = 0; i < itemSize; i++) {
					FormulaItem theItem = items.get(i);
					if (theItem.enabled && theItem.visitMark < visitMark) {
						if (squence != null && theItem.isValueChanged() && theItem.isSquenceSonOrBefore(squence)) {
							continue;
						}
						theItem.visitMark = visitMark;
						formulas.add(theItem);
					}
				}
			}
		}

		if (null == rowsByBookmark) {
			return;
		}

		// As with the whole-row items, the row map uses 0 for a single-row table.
		int rowBookmark = singleRow ? 0 : bookmark;
		EffectScopeRow row = rowsByBookmark.get(rowBookmark);
		if (row != null) {
			row.collectColumnFormulas(metaData.findColumnIndexByKey(fieldKey), visitMark, formulas, squence);
		}
		// Column formulas filed under the not-exist marker bookmark are collected for every
		// requested bookmark, after the row's own formulas.
		EffectScopeRow notExistRow = rowsByBookmark.get(FormulaItem.INT_NotExistSingleTableBookmark);
		if (notExistRow != null) {
			notExistRow.collectColumnFormulas(metaData.findColumnIndexByKey(fieldKey), visitMark, formulas, squence);
		}
	}

	public void collectAllFormulas(String tableKey, int visitMark, List<FormulaItem> formulas, int[] squence) throws Throwable {
		if (itemsByBookmark != null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : itemsByBookmark.entrySet()) {
				int bookmark = entry.getKey();
				// In a multi-row table, a bookmark the DataTable no longer holds is skipped, while
				// the -1 and -2 markers always pass.
				if (!singleRow && bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark
						&& !DataTableExUtil.containsBookMark(dataTable, bookmark)) {
					continue;
				}
				ArrayListFormulaItem items = entry.getValue();
				int itemSize = items.size();
				for (int i = 0; i < itemSize; i++) {
					FormulaItem theItem = items.get(i);
					if (theItem.enabled && theItem.visitMark < visitMark) {
						if (squence != null && theItem.isValueChanged() && theItem.isSquenceSonOrBefore(squence)) {
							continue;
						}
						theItem.visitMark = visitMark;
						formulas.add(theItem);
					}
				}
			}
		}

		if (null == rowsByBookmark) {
			return;
		}

		for (Map.Entry<Integer, EffectScopeRow> entry : rowsByBookmark.entrySet()) {
			int bookmark = entry.getKey();
			// As in the loop above, rows no longer in the DataTable are skipped, while the two
			// marker bookmarks are kept.
			if (!singleRow && bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark
					&& !DataTableExUtil.containsBookMark(dataTable, bookmark)) {
				continue;
			}
			EffectScopeRow row = entry.getValue();
			row.collectAllColumnFormulas(visitMark, formulas, squence);
		}
	}

	/**
	 * Walks the same entries as collectAllFormulas but without the sequence filter, so every
	 * enabled, unmarked formula is taken.
	 */
	public void collectAllFormulasNoSequence(int visitMark, List<FormulaItem> formulas) throws Throwable {
		if (itemsByBookmark != null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : itemsByBookmark.entrySet()) {
				int bookmark = entry.getKey();
				if (!singleRow && !DataTableExUtil.containsBookMark(dataTable, bookmark)
						&& bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark) {
					continue;
				}
				ArrayListFormulaItem cell = entry.getValue();
				int cellSize = cell.size();
				for (int i = 0; i < cellSize; i++) {
					FormulaItem formula = cell.get(i);
					if (!formula.enabled || formula.visitMark >= visitMark) {
						continue;
					}
					formula.visitMark = visitMark;
					formulas.add(formula);
				}
			}
		}

		if (null == rowsByBookmark) {
			return;
		}

		for (Map.Entry<Integer, EffectScopeRow> entry : rowsByBookmark.entrySet()) {
			int bookmark = entry.getKey();
			if (!singleRow && bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark
					&& !DataTableExUtil.containsBookMark(dataTable, bookmark)) {
				continue;
			}
			EffectScopeRow row = entry.getValue();
			row.collectFormulasNoSequence(visitMark, formulas);
		}
	}

	/**
	 * Like collectAllFormulasNoSequence, but it takes only formulas whose scope has a WFMapping or
	 * Form_OperationState that was asked for; the others keep their old mark.
	 */
	public void collectFormulasByScope(boolean hasWFMapping, boolean hasOpState, int visitMark, List<FormulaItem> formulas)
			throws Throwable {
		if (itemsByBookmark != null) {
			for (Map.Entry<Integer, ArrayListFormulaItem> entry : itemsByBookmark.entrySet()) {
				int bookmark = entry.getKey();
				if (!singleRow && !DataTableExUtil.containsBookMark(dataTable, bookmark)
						&& bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark) {
					continue;
				}
				ArrayListFormulaItem cell = entry.getValue();
				int cellSize = cell.size();
				for (int i = 0; i < cellSize; i++) {
					FormulaItem formula = cell.get(i);
					if (!formula.enabled || formula.visitMark >= visitMark) {
						continue;
					}
					if (hasWFMapping && formula.getScope().depend.getWFMapping() != null
							|| hasOpState && formula.getScope().depend.getForm_OperationState() != null) {
						formula.visitMark = visitMark;
						formulas.add(formula);
					}
				}
			}
		}

		if (null == rowsByBookmark) {
			return;
		}

		for (Map.Entry<Integer, EffectScopeRow> entry : rowsByBookmark.entrySet()) {
			int bookmark = entry.getKey();
			if (!singleRow && bookmark != FormulaItem.INT_EmptyRowBookmark && bookmark != FormulaItem.INT_NotExistSingleTableBookmark
					&& !DataTableExUtil.containsBookMark(dataTable, bookmark)) {
				continue;
			}
			EffectScopeRow row = entry.getValue();
			row.collectFormulasByScope(hasWFMapping, hasOpState, visitMark, formulas);
		}
	}

	/**
	 * Only column formulas are touched; whole-row formulas in itemsByBookmark keep their enabled
	 * flag.
	 */
	public void disableDefaultFormulas() {
		if (rowsByBookmark == null) {
			return;
		}

		for (EffectScopeRow row : rowsByBookmark.values()) {
			row.disableDefaultFormulas();
		}
	}
}
