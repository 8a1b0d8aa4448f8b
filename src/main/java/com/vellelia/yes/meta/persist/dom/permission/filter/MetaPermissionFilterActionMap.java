/*
 * Lists the element names of a permission filter definition and the action that loads and saves
 * each one. These include statement, parameter and query definition actions taken from other
 * packages.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaQueryDefAction;

public class MetaPermissionFilterActionMap extends MetaActionMap {

	/**
	 * Holds eleven pairs of element name and action object, and rebuilds them with new actions on
	 * each call.
	 */
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { { "PermissionFilter", new MetaPermissionFilterAction() },
				{ "Filter", new MetaFilterAction() }, { "MappingFilter", new MetaMappingFilterAction() },
				{ "SourceData", new MetaSourceDataAction() }, { "TargetData", new MetaTargetDataAction() },
				{ "Item", new MetaItemAction() }, { "QueryDef", new MetaQueryDefAction() },
				{ "Statement", new MetaStatementAction() },
				{ "ParameterCollection", new MetaParameterCollectionAction() },
				{ "Parameter", new MetaParameterAction() },
				{ "ItemList", new MetaItemListAction() }
				};
	}

	/**
	 * Returns null, so this map supplies no host table.
	 */
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaPermissionFilterActionMap INSTANCE = null;

	/**
	 * Created lazily on the first call and shared on every later call.
	 */
	public static MetaPermissionFilterActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaPermissionFilterActionMap();
		}
		return INSTANCE;
	}
}
