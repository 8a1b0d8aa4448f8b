/*
 * Supplies the lookup table that pairs each XML tag name of a data object definition with the
 * action that loads and saves it, and exposes one shared map through getInstance. Each row is a
 * two-element array with the tag string first and the action second. Most actions come from this
 * package, and the others come from the common, commondef, form and solution packages. Only
 * getActionLookupTable supplies entries, because the host table is null.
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
     * The constructor is private, so callers get the map only through getInstance.
     */
    private MetaDataObjectActionMap() {

    }

    /**
     * Each call builds a new array and new action instances. The "ExpandSource" tag uses the
     * generic MetaBaseScriptAction, and "VarCollection" maps to the embed-var collection action
     * from the form component package.
     */
    @Override
    protected Object[][] getActionLookupTable() {
        /** The Table for XmlTag/ActionImp */
        return new Object[][] { { "DataObject", new MetaDataObjectAction() },
                { "TableCollection", new MetaTableCollectionAction() },
                { "Table", new MetaTableAction() },
                { "TableSourceCollection", new MetaTableSourceCollectionAction() },
                { "TableSource", new MetaTableSourceAction() }, { "Statement", new MetaStatementAction() },
                { "TableFilter", new MetaTableFilterAction() }, { "Column", new MetaColumnAction() },
                { "ParameterCollection", new MetaParameterCollectionAction() },
                { "Parameter", new MetaParameterAction() },
                { "StatusCollection", new MetaStatusCollectionAction() }, { "Status", new MetaStatusAction() },
                { "CheckRuleCollection", new MetaCheckRuleCollectionAction() },
                { "CheckRule", new MetaCheckRuleAction() },
                { "PreLoadProcess", new MetaPreLoadProcessAction() },
                { "PostLoadProcess", new MetaPostLoadProcessAction() },
                { "PreSaveProcess", new MetaPreSaveProcessAction() },
                { "PostSaveProcess", new MetaPostSaveProcessAction() },
                { "NamedProcess", new MetaNamedProcessAction() },
                { "Process", new MetaProcessAction() },
                { "CheckRuleCollection", new MetaCheckRuleCollectionAction() },
                { "CheckRule", new MetaCheckRuleAction() },
                { "ExtendCollection", new MetaExtendCollectionAction() },
                { "Extend", new MetaExtendAction() },
                { "Relation", new MetaRelationAction() },
                { "Layer", new MetaLayerAction() },
                { "OIDFilter", new MetaOIDFilterAction() },
                { "TableSource", new MetaTableSourceAction() },
                { "MigrationValueCompare", new MetaMigrationValueCompareAction() },
                { "MigrationCheckScript", new MetaMigrationCheckScriptAction() },
                { "MigrationCheckRuleCollection", new MetaMigrationCheckRuleCollectionAction() },
                { "ExpandSource", new MetaBaseScriptAction<>() },
                { "History", new MetaHistoryAction() },
                { "TableSplit", new MetaTableSplitAction() },
                { "BatchPersist", new MetaBatchPersistAction() },
                { "SecurityProviderCollection", new MetaSecurityProviderCollectionAction() },
                { "SecurityProvider", new MetaSecurityProviderAction() },
                { "StatusTrigger", new MetaStatusTriggerAction() },
                { "StatusTriggerCollection", new MetaStatusTriggerCollectionAction() },
                { "IndexCollection", new MetaIndexCollectionAction() },
                { "Index", new MetaIndexAction() },
                { "MacroCollection", new MetaMacroCollectionAction() }, { "Macro", new MetaMacroAction() },
                { "EmbedTable", new MetaEmbedTableAction() },
                { "EmbedTableCollection", new MetaEmbedTableCollectionAction() },
                { "Var", new MetaVarAction() },
                { "VarCollection", new MetaEmbedVarCollectionAction() },
                { "PreDeleteProcess", new MetaPreDeleteProcessAction() },
                { "PostDeleteProcess", new MetaPostDeleteProcessAction() },
                { "DictQueryStatement",new MetaDictQueryStatementAction() }
                };
    }

    /**
     * Created on the first call to getInstance and then reused.
     */
    private static MetaDataObjectActionMap instance = null;

    /**
     * Creates the map on the first call while the field is still null, and returns that same
     * object on every later call.
     */
    public static MetaDataObjectActionMap getInstance() {
        if (instance == null) {
            instance = new MetaDataObjectActionMap();
        }
        return instance;
    }

    @Override
    protected Object[][] getHostActionLookupTable() {
        // Returns null, so this map supplies no host lookup table.
        return null;
    }

}
