/*
 * Checks that an effect-scope map returns exactly its one value-changed formula from
 * beforeSetRichDocAttrCollectFormulaItems(false, true) when that formula's scope depends on the
 * form's operation state.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.erp.scope.DebugInfos;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Which formulas an effect-scope map hands back before a document attribute changes.
 */
class EffectScopeMapTest {

	@Test
	void stateChangeCollectsValueChangedItemDependingOnStateOnly() throws Throwable {
		EffectScopeMap map = new EffectScopeMap(null);
		FormulaItem item = FormulaItem.DefaultValue(null, "Form.OperationState", null);
		item.setValueChangedSource("Head", "Qty");
		item.getScope().depend.setForm_OperationState(new DebugInfos());
		// The list is assigned directly, so this single item is all the map holds.
		map.valueChangedItems = new ArrayListFormulaItem();
		map.valueChangedItems.add(item);

		List<FormulaItem> formulas = map.beforeSetRichDocAttrCollectFormulaItems(false, true);

		assertEquals(1, formulas.size());
		assertEquals(item, formulas.get(0));
	}
}
