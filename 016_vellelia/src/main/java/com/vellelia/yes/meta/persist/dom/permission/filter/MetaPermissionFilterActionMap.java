/*
 * Maps the eleven keys of a permission filter definition to action objects, from PermissionFilter
 * down to Item, ItemList and the query parts, and shares one map that is built lazily.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaQueryDefAction;

public class MetaPermissionFilterActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs a key with a new action; QueryDef, Statement, ParameterCollection and
		// Parameter reuse actions from other packages.
		return new Object[][] { 
			{ "PermissionFilter", new MetaPermissionFilterAction() },
			{ "Filter", new MetaFilterAction() },
			{ "MappingFilter", new MetaMappingFilterAction() },
			{ "SourceData", new MetaSourceDataAction() }, 
			{ "TargetData", new MetaTargetDataAction() }, 
			{ "Item", new MetaItemAction() }, 
			{ "QueryDef", new MetaQueryDefAction() },
			{ "Statement", new MetaStatementAction()},
			{ "ParameterCollection", new MetaParameterCollectionAction()},
			{ "Parameter", new MetaParameterAction()},
			{ "ItemList", new MetaItemListAction()}};	
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host-action table is supplied, so this returns null.
		return null;
	}

	private static MetaPermissionFilterActionMap INSTANCE = null;

	/**
	 * The map is built on the first call and reused after that; MetaPermissionFilterSave builds
	 * its own copy instead.
	 */
	public static MetaPermissionFilterActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaPermissionFilterActionMap();
		}
		return INSTANCE;
	}
}
