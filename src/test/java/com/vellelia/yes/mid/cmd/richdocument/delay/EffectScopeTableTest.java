/*
 * Builds effect-scope tables directly, registers one formula item in each, and checks what the
 * collect methods add to a list that the caller passes in. The first test asks a table built
 * without a DataTable by bookmark. The second asks a table over an empty DataTable for all of its
 * formulas.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.erp.scope.EffectKey;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Which formulas an effect-scope table hands back for a changed row or for the whole table.
 */
class EffectScopeTableTest {

	@Test
	void singleRowTableFindsItsFormulasByTheRowsOwnBookmark() throws Throwable {
		// Passes true and no DataTable or metadata, unlike the detail table below, which passes
		// false together with a DataTable and its metadata.
		EffectScopeTable table = new EffectScopeTable("Head", true, null, null);
		FormulaItem item = FormulaItem.DefaultValue(null, "Qty * 2", null);
		// The item is registered under bookmark 5, the same bookmark that collectByBookmark is
		// asked for below.
		table.addFormulaItem(item, new TableKeyAndBookmark("Head", 5));

		List<FormulaItem> formulas = new ArrayList<>();
		table.collectByBookmark("Head", "Qty", 5, 1, formulas, null);

		// The list is filled in place, so exactly one entry means the item came back once and was
		// not duplicated.
		assertEquals(1, formulas.size());
		assertEquals(item, formulas.get(0));
	}

	@Test
	void wholeTableCollectionKeepsColumnFormulasOfTheEmptyRow() throws Throwable {
		DataTable dataTable = new DataTable();
		dataTable.addColumn(new ColumnInfo("Qty", 1005));
		EffectScopeTable table = new EffectScopeTable("Dtl", false, dataTable, dataTable.getMetaData());
		FormulaItem item = FormulaItem.DefaultValue(null, "SetValue('Qty', 1)", null);
		// Registered under the empty-row bookmark with an effect on Qty, while the DataTable has
		// columns but no appended rows; the whole-table collection must still return it.
		table.addEffect(item, new EffectKey("Qty", true, FireValueChangedType.fire, null),
				new TableKeyAndBookmark("Dtl", FormulaItem.INT_EmptyRowBookmark));

		List<FormulaItem> formulas = new ArrayList<>();
		table.collectAllFormulas("Dtl", 1, formulas, null);

		assertEquals(1, formulas.size());
		assertEquals(item, formulas.get(0));
	}
}
