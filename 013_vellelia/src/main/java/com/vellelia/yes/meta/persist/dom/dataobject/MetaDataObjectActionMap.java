/*
 * Maps each element tag of a data-object definition to the DOM action that loads and saves that
 * element, by overriding the lookup hooks of MetaActionMap. getActionLookupTable supplies rows of
 * {tag name, action instance}. getHostActionLookupTable supplies none. getInstance hands out one
 * shared map, built on first use.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.common.MetaExtendAction;
import com.vellelia.yes.meta.persist.dom.common.MetaExtendCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.common.MetaTableFilterAction;
import com.vellelia.yes.meta.persist.dom.common.MetaVarAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaStatusAction;
import com.vellelia.yes.meta.persist.dom.commondef.MetaStatusCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.MetaEmbedVarCollectionAction;
import com.vellelia.yes.meta.persist.dom.solution.MetaSecurityProviderAction;
import com.vellelia.yes.meta.persist.dom.solution.MetaSecurityProviderCollectionAction;

public class MetaDataObjectActionMap extends MetaActionMap {

    /**
     * Private, so getInstance is the only way to obtain this map, and only one instance is ever
     * created through it.
     */
    private MetaDataObjectActionMap() {
        super();
    }

    @Override
    protected Object[][] getActionLookupTable() {
        // Each row is a two-element array, with the tag name as a String at index 0 and the action
        // object at index 1. A new array and new action objects are built on every call, so no row
        // objects are shared between calls. Many tags come in pairs, a collection tag such as
        // IndexCollection beside its item tag Index. ExpandSource uses the generic
        // MetaBaseScriptAction with an inferred type argument rather than a dedicated subclass.
        return new Object[][] {
                { "DataObject", new MetaDataObjectAction() }, { "TableCollection", new MetaTableCollectionAction() },
                { "Table", new MetaTableAction() },
                { "TableSourceCollection", new MetaTableSourceCollectionAction() },
                { "TableSource", new MetaTableSourceAction() }, { "Statement", new MetaStatementAction() },
                { "TableFilter", new MetaTableFilterAction() }, { "Column", new MetaColumnAction() },
                { "ParameterCollection", new MetaParameterCollectionAction() },
                { "Parameter", new MetaParameterAction() }, { "StatusCollection", new MetaStatusCollectionAction() },
                { "Status", new MetaStatusAction() }, { "CheckRuleCollection", new MetaCheckRuleCollectionAction() },
                { "CheckRule", new MetaCheckRuleAction() }, { "PreLoadProcess", new MetaPreLoadProcessAction() },
                { "PostLoadProcess", new MetaPostLoadProcessAction() },
                { "PreSaveProcess", new MetaPreSaveProcessAction() },
                { "PostSaveProcess", new MetaPostSaveProcessAction() },
                { "NamedProcess", new MetaNamedProcessAction() }, { "Process", new MetaProcessAction() },
                { "CheckRuleCollection", new MetaCheckRuleCollectionAction() },
                { "CheckRule", new MetaCheckRuleAction() }, { "ExtendCollection", new MetaExtendCollectionAction() },
                { "Extend", new MetaExtendAction() }, { "Relation", new MetaRelationAction() },
                { "Layer", new MetaLayerAction() }, { "OIDFilter", new MetaOIDFilterAction() },
                { "TableSource", new MetaTableSourceAction() },
                { "MigrationValueCompare", new MetaMigrationValueCompareAction() },
                { "MigrationCheckScript", new MetaMigrationCheckScriptAction() },
        		{ "MigrationCheckRuleCollection", new MetaMigrationCheckRuleCollectionAction() },
                { "ExpandSource", new MetaBaseScriptAction<>() },
                { "History", new MetaHistoryAction() }, { "TableSplit", new MetaTableSplitAction() },
				{ "BatchPersist", new MetaBatchPersistAction() },
				{ "SecurityProviderCollection", new MetaSecurityProviderCollectionAction() },
				{ "SecurityProvider", new MetaSecurityProviderAction() },
				{ "StatusTrigger", new MetaStatusTriggerAction() },
				{ "StatusTriggerCollection", new MetaStatusTriggerCollectionAction() },
				{ "IndexCollection", new MetaIndexCollectionAction() },
				{ "Index", new MetaIndexAction() },
				{ "MacroCollection", new MetaMacroCollectionAction() },
				{ "Macro", new MetaMacroAction() },
				{ "EmbedTable", new MetaEmbedTableAction() },
				{ "EmbedTableCollection", new MetaEmbedTableCollectionAction() },
				{ "Var", new MetaVarAction() },
				{ "VarCollection", new MetaEmbedVarCollectionAction() },
				{ "PreDeleteProcess", new MetaPreDeleteProcessAction() },
				{ "PostDeleteProcess", new MetaPostDeleteProcessAction() },
				{ "DictQueryStatement", new MetaDictQueryStatementAction() }
        };
    }

    /**
     * Null until the first call to getInstance, which stores the map here and reuses it
     * afterwards.
     */
    private static MetaDataObjectActionMap instance = null;

    public static MetaDataObjectActionMap getInstance() {
        // The first call constructs the map and every later call returns that same object.
        if (instance == null) {
            instance = new MetaDataObjectActionMap();
        }

        return instance;
    }

    /**
     * Returns null, so this map has no host table and only the table above supplies actions.
     */
    protected Object[][] getHostActionLookupTable() {
        return (Object[][]) null;

    }

}
