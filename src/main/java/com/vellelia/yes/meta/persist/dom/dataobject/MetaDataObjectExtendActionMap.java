/*
 * Maps each element tag of a data-object definition to its DOM action, as an alternative to
 * MetaDataObjectActionMap. Its table matches that map row for row except for three tags.
 * DataObject, Table and Index are bound to MetaDataObjectExtAction, MetaTableExtAction and
 * MetaIndexExtAction. getInstance hands out one map, built on first use.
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

/**
 * The class declares no constructor, so the implicit public one also lets callers create instances
 * besides the one held by getInstance.
 */
public class MetaDataObjectExtendActionMap extends MetaActionMap {

    @Override
    protected Object[][] getActionLookupTable() {
        // Each row is {tag name, action}, written out in full, so a tag added to
        // MetaDataObjectActionMap does not appear here unless it is also added to this table.
        // Index is bound to MetaIndexExtAction, while IndexCollection keeps the shared collection
        // action. New action objects are built on every call.
        return new Object[][] {
        	{ "DataObject", new MetaDataObjectExtAction() }, { "TableCollection", new MetaTableCollectionAction() },
        	{ "Table", new MetaTableExtAction() },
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
    		{ "Index", new MetaIndexExtAction() },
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
     * Null until the first getInstance call, which then stores the shared map here.
     */
    private static MetaDataObjectExtendActionMap instance = null;

    public static MetaDataObjectExtendActionMap getInstance() {
        // The first call constructs the map and every later call returns the same one.
        if (instance == null) {
            instance = new MetaDataObjectExtendActionMap();
        }

        return instance;
    }

    protected Object[][] getHostActionLookupTable() {
        // Returns null, so this map has no host table either.
        return (Object[][]) null;

    }

}
