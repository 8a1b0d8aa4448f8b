/*
 * Holds the lookup table that ties each XML tag name of a data-map document to the DOM action that
 * loads and saves it, and hands out one shared instance. MetaMapLoad and MetaMapSave both fetch
 * that instance through getInstance, so loading and saving use the same tag-to-action pairs.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitGroupAction;
import com.vellelia.yes.meta.persist.dom.datamap.split.MetaSplitProcessAction;

public class MetaMapActionMap extends MetaActionMap {
	private MetaMapActionMap() {
		
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// One script action object serves the PostTrigger, PostFormulaTrigger and PostProcess
		// tags, since all three rows reference this same instance.
		MetaBaseScriptAction<?> metaScriptAction = new MetaBaseScriptAction<>();
		// Each row pairs a tag name with its action; every call to this method builds a new set of
		// action objects.
		return new Object[][] { { "Map", new MetaMapAction() },
				{ "Feedback", new MetaFeedbackAction() },
				{ "SourceField", new MetaSourceFieldAction()},
				{ "SourceTable", new MetaSourceTableAction() },
				{ "SourceTableCollection",new MetaSourceTableCollectionAction()},
				{ "TargetField",new MetaTargetFieldAction()},
				{ "TargetTable",new MetaTargetTableAction()},
				{ "TargetTableCollection",new MetaTargetTableCollectionAction()},
				{ "FeedbackCollection", new MetaFeedbackCollectionAction()},
				{ "FeedbackObject", new MetaFeedbackObjectAction()},
				{ "FeedbackTable", new MetaFeedbackTableAction()},
				{ "FeedbackField", new MetaFeedbackFieldAction()},
				{ "RelateDataMap", new MetaRelateDataMapAction()},
				{ "RelateDataMapColletion", new MetaRelateDataMapCollectionAction()},
				//拆并单
		        { "Split",new MetaSplitAction()},
		        { "SplitGroup",new MetaSplitGroupAction()},
		        { "SplitProcess",new MetaSplitProcessAction()},
		        //公式
		        { "PostTrigger",metaScriptAction},
		        { "PostFormulaTrigger",metaScriptAction},
		        { "PostProcess",metaScriptAction},
		        //错误检查
		        {"ErrorInfoCollection",new MetaDataMapErrorInfoCollectionAction()},
		        {"ErrorInfo",new MetaDataMapErrorInfoAction()},
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	private static MetaMapActionMap instance = null;
	
	public static MetaMapActionMap getInstance() {
		// The instance is created on the first call and the same object is returned on every later
		// call.
		if (instance == null) {
			instance = new MetaMapActionMap();
		}
		
		return instance;
	}
}
