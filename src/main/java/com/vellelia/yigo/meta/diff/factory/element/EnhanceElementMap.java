/*
 * Builds, on first request, the shared ElementMap used to create enhance meta objects from type
 * names such as 'Service' or 'ExtUIFunction'. The static block in the nested holder registers one
 * prototype per name, and getInstance returns that map. Callers then pass a name to createMeta and
 * get the prototype's newInstance result, or null for names registered only in the BPM map, such
 * as 'Process'.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.enhance.MetaDocumentService;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExportService;
import com.vellelia.yigo.meta.enhance.MetaExtDocumentService;
import com.vellelia.yigo.meta.enhance.MetaExtExportService;
import com.vellelia.yigo.meta.enhance.MetaExtImportService;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtPostExportService;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtService;
import com.vellelia.yigo.meta.enhance.MetaExtStartListener;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUpdateListener;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaImportService;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaPostExportService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.enhance.MetaStartListener;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.enhance.MetaUpdateListener;

public class EnhanceElementMap {
	/**
	 * Initialized by the JVM only when getInstance first reads its field, and class initialization
	 * locking runs the static block once even if several threads call getInstance together.
	 */
	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem = new ElementMap();
			// This ElementMap is separate from the BPM one, so the same name could map to
			// different prototypes in the two tables without clashing.
			mapMetaElem.put("Enhance", new MetaEnhance());
			mapMetaElem.put("ExportService", new MetaExportService());
			mapMetaElem.put("ExtExportService", new MetaExtExportService());
			mapMetaElem.put("ExtImportService", new MetaExtImportService());
			mapMetaElem.put("ExtMidFunction", new MetaExtMidFunction());
			mapMetaElem.put("ExtPostExportService", new MetaExtPostExportService());
			mapMetaElem.put("ExtReportFunction", new MetaExtReportFunction());
			mapMetaElem.put("ExtService", new MetaExtService());
			mapMetaElem.put("ExtStartListener", new MetaExtStartListener());
			mapMetaElem.put("ExtSysService", new MetaExtSysService());
			mapMetaElem.put("ExtUIFunction", new MetaExtUIFunction());
			mapMetaElem.put("ExtUpdateListener", new MetaExtUpdateListener());
			mapMetaElem.put("Function", new MetaFunction());
			mapMetaElem.put("ImportService", new MetaImportService());
			mapMetaElem.put("MidFunction", new MetaMidFunction());
			mapMetaElem.put("PostExportService", new MetaPostExportService());
			mapMetaElem.put("StartListener", new MetaStartListener());
			mapMetaElem.put("UIFunction", new MetaUIFunction());
			mapMetaElem.put("UpdateListener", new MetaUpdateListener());
			mapMetaElem.put("Service", new MetaService());
			mapMetaElem.put("DocumentService", new MetaDocumentService());
			mapMetaElem.put("ExtDocumentService", new MetaExtDocumentService());
		}
	}

	/**
	 * The first call triggers the holder's build; each call returns the same ElementMap instance.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

}
