/*
 * Holds, for one row of an effect-scope table, the formulas that set each column, and gathers them
 * for collection passes. Each column index has a list of SetValueItem entries that is created
 * lazily. Adding an entry also registers that list on the entry's formula, so a formula that is
 * assigned to several cells can be reached from any of them. Every collect method uses the same
 * visitMark rule: an enabled formula whose mark is below the pass mark is stamped with that mark
 * and added, so one pass lists a formula at most once.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import java.util.List;

class EffectScopeRow {
	final EffectScopeTable table;
	final int bookmark;
	/**
	 * One slot per column of the owning table's metadata; a slot stays null until some formula
	 * sets that column.
	 */
	final ArrayListSetValueItem[] cells;

	public EffectScopeRow(EffectScopeTable table, int bookmark) {
		this.table = table;
		this.bookmark = bookmark;
		this.cells = new ArrayListSetValueItem[table.metaData.getColumnCount()];
	}

	public void addSetValueItem(int cIndex, SetValueItem svItem) {
		ArrayListSetValueItem cell = this.cells[cIndex];
		if (null == cell) {
			cell = new ArrayListSetValueItem();
			this.cells[cIndex] = cell;
		} else {
			// Reached only when the slot already holds items, so the first item of a cell never
			// goes through this call.
			cell.setEnableFalseSameFormulaLocation(svItem);
		}
		// Registers this cell on the formula, so that collectRefFormulas can later reach every
		// other cell the same formula writes.
		svItem.formulaItem.addRefCell(cell);
		cell.add(svItem);
	}

	public void collectColumnFormulas(int cIndex, int visitMark, List<FormulaItem> formulas, int[] squence) {
		ArrayListSetValueItem cell = this.cells[cIndex];
		if (null == cell) {
			return;
		}
		collectFormulas(cell, visitMark, formulas, squence);
	}

	public void collectAllColumnFormulas(int visitMark, List<FormulaItem> formulas, int[] squence) {
		for (ArrayListSetValueItem cell : cells) {
			collectFormulas(cell, visitMark, formulas, squence);
		}
	}

	private static void collectFormulas(ArrayListSetValueItem cell, int visitMark, List<FormulaItem> formulas, int[] squence) {
		if (null == cell) {
			return;
		}
		int cellSize = cell.size();
		for (int i = 0; i < cellSize; i++) {
			SetValueItem setValueItem = cell.get(i);
			FormulaItem theItem = setValueItem.formulaItem;
			if (!theItem.enabled || theItem.visitMark >= visitMark) {
				continue;
			}
			// When a sequence is given, a value-changed formula that passes isSquenceSonOrBefore
			// is left out and stays unmarked.
			if (squence != null && theItem.isValueChanged() && theItem.isSquenceSonOrBefore(squence)) {
				continue;
			}
			theItem.visitMark = visitMark;
			formulas.add(theItem);
			// Follows the formula's other target cells; the mark set just above stops this from
			// adding it twice or looping between cells.
			collectRefFormulas(theItem, visitMark, formulas, squence);
		}
	}

	public static void collectRefFormulas(FormulaItem formula, int visitMark, List<FormulaItem> formulas, int[] squence) {
		List<ArrayListSetValueItem> refCells = formula.getRefCells();
		if (refCells != null && refCells.size() > 1) {
			for (ArrayListSetValueItem cell : refCells) {
				collectFormulas(cell, visitMark, formulas, squence);
			}
		}
	}

	public void collectFormulasNoSequence(int visitMark, List<FormulaItem> formulas) {
		for (ArrayListSetValueItem cell : cells) {
			if (null == cell) {
				continue;
			}
			int cellSize = cell.size();
			for (int i = 0; i < cellSize; i++) {
				SetValueItem setValueItem = cell.get(i);
				FormulaItem formula = setValueItem.formulaItem;
				if (!formula.enabled || formula.visitMark >= visitMark) {
					continue;
				}
				formula.visitMark = visitMark;
				formulas.add(formula);
			}
		}
	}

	public void collectFormulasByScope(boolean hasWFMapping, boolean hasOpState, int visitMark, List<FormulaItem> formulas) {
		for (ArrayListSetValueItem cell : cells) {
			if (null == cell) {
				continue;
			}
			int cellSize = cell.size();
			for (int i = 0; i < cellSize; i++) {
				SetValueItem setValueItem = cell.get(i);
				FormulaItem formula = setValueItem.formulaItem;
				if (!formula.enabled || formula.visitMark >= visitMark) {
					continue;
				}
				// && binds tighter than ||, so a formula is taken when a requested flag matches a
				// non-null WFMapping or Form_OperationState in its scope.
				if (hasWFMapping && formula.getScope().depend.getWFMapping() != null
						|| hasOpState && formula.getScope().depend.getForm_OperationState() != null) {
					formula.visitMark = visitMark;
					formulas.add(formula);
				}
			}
		}
	}

	public void disableDefaultFormulas() {
		for (ArrayListSetValueItem cell : cells) {
			if (null == cell) {
				continue;
			}
			int cellSize = cell.size();
			for (int i = 0; i < cellSize; i++) {
				SetValueItem setValueItem = cell.get(i);
				FormulaItem formula = setValueItem.formulaItem;
				if (!formula.enabled) {
					continue;
				}
				if (formula.isDefaultFormulaValue()) {
					// setEnable(false) also drops the formula's ref cells.
					formula.setEnable(false);
				}
			}
		}
	}
}
