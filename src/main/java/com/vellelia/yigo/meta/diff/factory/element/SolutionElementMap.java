/*
 * Keeps one shared ElementMap that pairs the XML tag names of solution-level metadata with a newly
 * constructed instance of the matching meta class. getInstance hands out that map, and the nested
 * holder class fills it in its static initializer. As a result, the map is built the first time
 * getInstance is called, and JVM class initialization guarantees it is built only once even when
 * several threads call at the same moment. Every caller receives the same map object, so anything
 * one caller puts into it is seen by all others.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.solution.MetaBPMSetting;
import com.vellelia.yigo.meta.solution.MetaClientBPMAction;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;
import com.vellelia.yigo.meta.solution.MetaPreLoadItemCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectFold;
import com.vellelia.yigo.meta.solution.MetaProjectItem;
import com.vellelia.yigo.meta.solution.MetaProjectItemCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaScheduleJob;
import com.vellelia.yigo.meta.solution.MetaScheduleJobCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.solution.MetaStartItem;
import com.vellelia.yigo.meta.solution.MetaStartItemCollection;
import com.vellelia.yigo.meta.solution.MetaTrigger;

public class SolutionElementMap {
	/**
	 * Reading SingletonHolder's field here is what triggers its static block; no lock is needed
	 * because the JVM serialises class initialization.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}
	
	private static class SingletonHolder{
		private static ElementMap mapMetaElem = null;
		static {
			// Keys are element tag names; the values are fresh objects from no-argument
			// constructors, not objects taken from any parsed solution.
			mapMetaElem = new ElementMap();
			mapMetaElem.put("ClientBPMAction", new MetaClientBPMAction());
			mapMetaElem.put("Lang", new MetaLang());
			mapMetaElem.put("LangConfig", new MetaLangConfig());
			mapMetaElem.put("PreLoadItem", new MetaPreLoadItem());
			mapMetaElem.put("PreLoadItemCollection", new MetaPreLoadItemCollection());
			mapMetaElem.put("Project", new MetaProject());
			mapMetaElem.put("ProjectCollection", new MetaProjectCollection());
			// These tag names drop the Project prefix of their class names, so lookups must use
			// Fold, Item and ItemCollection.
			mapMetaElem.put("Fold", new MetaProjectFold());
			mapMetaElem.put("Item", new MetaProjectItem());
			mapMetaElem.put("ItemCollection", new MetaProjectItemCollection());
			mapMetaElem.put("Project", new MetaProjectProfile());
			mapMetaElem.put("ScheduleJob", new MetaScheduleJob());
			mapMetaElem.put("ScheduleJobCollection", new MetaScheduleJobCollection());
			mapMetaElem.put("Solution", new MetaSolution());
			mapMetaElem.put("StartItem", new MetaStartItem());
			mapMetaElem.put("StartItemCollection", new MetaStartItemCollection());
			mapMetaElem.put("Trigger", new MetaTrigger());
			mapMetaElem.put("BPMSetting", new MetaBPMSetting());
		}
	}
}
