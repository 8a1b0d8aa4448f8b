/*
 * Maps each XML element name in a map definition to the DOM action that loads and saves it. The
 * map element, the feedback element and the source and target table and field elements use the ERP
 * actions from this package. SourceField, the feedback collection, object, table and field
 * elements, and the related-map, split and error-info elements use shared datamap actions. The
 * three script elements share one MetaBaseScriptAction. The single instance is created on the
 * first getInstance call, and the private constructor makes that the only way to obtain one.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaDataMapErrorInfoAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaDataMapErrorInfoCollectionAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaFeedbackCollectionAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaFeedbackFieldAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaFeedbackObjectAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaFeedbackTableAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaRelateDataMapAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaRelateDataMapCollectionAction;
import com.vellelia.yes.meta.persist.dom.datamap.MetaSourceFieldAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitGroupAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitProcessAction;

/***
 * 映射Map转换的MetaMap
 */
public class ERPMetaMapActionMap extends MetaActionMap {

    private ERPMetaMapActionMap() {
        super();
    }

    /**
     * Each call builds a new table with fresh action objects. Tag strings must match the element
     * names in the XML exactly, spelling included.
     */
    @Override
    protected Object[][] getActionLookupTable() {

        // One script action serves PostTrigger, PostFormulaTrigger and PostProcess, since all
        // three use the same attribute handling.
        MetaBaseScriptAction commonScript = new MetaBaseScriptAction();

        Object[][] actionTable = new Object[][] { 
                { "Map", new ERPMetaMapAction() }, 
                { "Feedback", new ERPMetaFeedbackAction() }, 
                { "SourceField", new MetaSourceFieldAction() }, 
                { "SourceTable", new ERPMetaSourceTableAction() }, 
                { "SourceTableCollection", new ERPMetaSourceTableCollectionAction() }, 
                { "TargetField", new ERPMetaTargetFieldAction() }, 
                { "TargetTable", new ERPMetaTargetTableAction() }, 
                { "TargetTableCollection", new ERPMetaTargetTableCollectionAction() }, 
                { "FeedbackCollection", new MetaFeedbackCollectionAction() }, 
                { "FeedbackObject", new MetaFeedbackObjectAction() }, 
                { "FeedbackTable", new MetaFeedbackTableAction() }, 
                { "FeedbackField", new MetaFeedbackFieldAction() }, 
                { "RelateDataMap", new MetaRelateDataMapAction() }, 
                { "RelateDataMapColletion", new MetaRelateDataMapCollectionAction() }, 
                { "Split", new MetaSplitAction() }, 
                { "SplitGroup", new MetaSplitGroupAction() }, 
                { "SplitProcess", new MetaSplitProcessAction() }, 
                { "PostTrigger", commonScript }, 
                { "PostFormulaTrigger", commonScript }, 
                { "PostProcess", commonScript }, 
                { "ErrorInfoCollection", new MetaDataMapErrorInfoCollectionAction() }, 
                { "ErrorInfo", new MetaDataMapErrorInfoAction() }
        };
        return actionTable;
    }

    /**
     * Returns null, so no host-level actions are registered for map definitions.
     */
    @Override
    protected Object[][] getHostActionLookupTable() {
        return null;
    }

    /**
     * Stays null until the first getInstance call.
     */
    private static ERPMetaMapActionMap instance = null;

    public static ERPMetaMapActionMap getInstance() {
        if (instance == null) {
            instance = new ERPMetaMapActionMap();
        }
        return instance;
    }

}
