/*
 * Registers the data-map meta classes in one lazily built ElementMap shared by all callers. The
 * entries cover source and target tables and fields, feedback, split, error info, related data
 * maps and two trigger scripts. getInstance reads the nested holder's field, and the JVM runs that
 * holder's static block only on first access. So the puts happen once, in the order written,
 * before any caller sees the map.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackCollection;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackTable;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfo;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;
import com.vellelia.yigo.meta.datamap.split.MetaSplitGroup;
import com.vellelia.yigo.meta.datamap.split.MetaSplitProcess;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;

public class MapElementMap {

	/**
	 * Every call returns the same ElementMap object, so any change a caller makes through it is
	 * seen by every other caller.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("FeedbackCollection", new MetaFeedbackCollection());
			mapMetaElem.put("FeedbackField", new MetaFeedbackField());
			mapMetaElem.put("FeedbackObject", new MetaFeedbackObject());
			mapMetaElem.put("FeedbackTable", new MetaFeedbackTable());
			// ErrorInfo and ErrorInfoCollection map to the data-map error classes here, while the
			// migration registry binds the same keys to its own classes.
			mapMetaElem.put("ErrorInfo", new MetaDataMapErrorInfo());
			mapMetaElem.put("ErrorInfoCollection", new MetaDataMapErrorInfoCollection());
			mapMetaElem.put("DataMapList", new MetaDataMapList());
			mapMetaElem.put("Map", new MetaMap());
			mapMetaElem.put("RelateDataMap", new MetaRelateDataMap());
			// Lookups must use this key exactly as it is spelled here.
			mapMetaElem.put("RelateDataMapColletion", new MetaRelateDataMapCollection());
			mapMetaElem.put("SourceField", new MetaSourceField());
			mapMetaElem.put("SourceTable", new MetaSourceTable());
			mapMetaElem.put("SourceTableCollection", new MetaSourceTableCollection());
			mapMetaElem.put("Split", new MetaSplit());
			mapMetaElem.put("SplitGroup", new MetaSplitGroup());
			mapMetaElem.put("SplitProcess", new MetaSplitProcess());
			mapMetaElem.put("Feedback", new MetaFeedback());
			mapMetaElem.put("TargetField", new MetaTargetField());
			mapMetaElem.put("TargetTable", new MetaTargetTable());
			mapMetaElem.put("TargetTableCollection", new MetaTargetTableCollection());
			// Both trigger entries share one class, MetaBaseScript, and differ only by the name
			// passed to its constructor, which matches the key it is stored under.
			mapMetaElem.put("PostTrigger", new MetaBaseScript("PostTrigger"));
			mapMetaElem.put("PostFormulaTrigger", new MetaBaseScript("PostFormulaTrigger"));
		}
	}


}
