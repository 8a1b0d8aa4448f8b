/*
 * Maps each element name found in ERP data-map metadata to the action object that handles that
 * element, for use by the MetaActionMap base class. Only one shared instance is used, created on
 * the first getInstance call, and it has no host action table.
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

/**
 * ERP映射的Meta类.
 * 
 */
public class ERPMetaMapActionMap extends MetaActionMap {

	/**
	 * Private so that getInstance is the only way to get a map.
	 */
	private ERPMetaMapActionMap() {
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// This one script action handles all three trigger and post-process elements, PostTrigger,
		// PostFormulaTrigger and PostProcess, instead of a separate object for each.
		MetaBaseScriptAction jsAction = new MetaBaseScriptAction();
		// Each row pairs an element name with its action. The three script-element rows point at
		// the same jsAction object.
		final Object[][] actionLookupTable = { 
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
				{ "RelateDataMapCollection", new MetaRelateDataMapCollectionAction() },
				
				{ "Split", new MetaSplitAction() },
				{ "SplitGroup", new MetaSplitGroupAction() },
				{ "SplitProcess", new MetaSplitProcessAction() },
				
				{ "PostTrigger", jsAction }, 
				{ "PostFormulaTrigger", jsAction }, 
				{ "PostProcess", jsAction },
				
				{ "ErrorInfoCollection", new MetaDataMapErrorInfoCollectionAction() },
				{ "ErrorInfo", new MetaDataMapErrorInfoAction() },
				
		};
		return actionLookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// There are no host actions, so the base class receives null here.
		return null;
	}

	private static ERPMetaMapActionMap instance = null;

	/**
	 * The instance is created lazily on the first call and the same object is returned afterwards.
	 */
	public static ERPMetaMapActionMap getInstance() {
		if (instance == null) {
			instance = new ERPMetaMapActionMap();
		}
		return instance;
	}
}
