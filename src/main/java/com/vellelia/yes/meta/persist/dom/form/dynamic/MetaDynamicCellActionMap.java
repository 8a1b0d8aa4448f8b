/*
 * Maps the tags found in dynamic cell type definitions to their actions. These tags cover cell
 * type tables, groups and definitions, query definitions with statements and parameters, item
 * filters, filter values, conditions and combo filters, plus several script-bearing tags. A single
 * instance is reached through getInstance, and there is no host table.
 */
package com.vellelia.yes.meta.persist.dom.form.dynamic;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.common.MetaConditionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.MetaDefaultItemAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaComboFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaFilterValueAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaItemFilterAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaQueryDefAction;

public class MetaDynamicCellActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// One script action object is shared by the FormulaItems, OnClick and FinishedEvent tags,
		// so any per-instance state it holds is shared by all three.
		MetaBaseScriptAction<?> metaScriptAction = new MetaBaseScriptAction<>();
		// Every entry except the shared script action is newly constructed on each call.
		Object[][] lookupTable = { { "CellTypeTable", new MetaCellTypeTableAction() },
				{ "CellTypeGroup", new MetaCellTypeGroupAction() },
				{ "CellTypeDef", new MetaCellTypeDefAction() },

				{ "FormulaItems", metaScriptAction },

				{ "QueryDef", new MetaQueryDefAction() },
				{ "Statement", new MetaStatementAction() },
				{ "ParameterCollection", new MetaParameterCollectionAction() },
				{ "Parameter", new MetaParameterAction() },

				{ "ItemFilter", new MetaItemFilterAction() },
				{ "Item", new MetaDefaultItemAction() },
				{ "Filter", new MetaFilterAction() },
				{ "FilterValue", new MetaFilterValueAction() },

				{ "OnClick", metaScriptAction },
				{ "FinishedEvent", metaScriptAction },

				{ "Condition", new MetaConditionAction() },
				{ "ComboFilter", new MetaComboFilterAction() } };
		return lookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaDynamicCellActionMap instance = null;

	/**
	 * The map is built on the first call and returned on all later calls.
	 */
	public static MetaDynamicCellActionMap getInstance() {
		if (instance == null)
			instance = new MetaDynamicCellActionMap();
		return instance;
	}

}
