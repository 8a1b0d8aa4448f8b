/*
 * Pairs each enhance key with the DOM action that reads and writes that element, and serves the
 * map as one lazily created instance shared by MetaEnhanceLoad and MetaEnhanceSave. Outside this
 * class the private constructor leaves getInstance as the way to obtain it. Most keys come as an
 * Ext variant and a plain variant, each with its own action class.
 */
package com.vellelia.yes.meta.persist.dom.enhance;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParaAction;

public class MetaEnhanceActionMap extends MetaActionMap {

	private MetaEnhanceActionMap() {
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Rebuilt with new action objects on every call. "Para" reuses MetaParaAction from the
		// form package, and "ExtSysService" gets a subclass of the ExtService action with
		// unchanged behaviour.
		return new Object[][] { 
				{ "Enhance", new MetaEnhanceAction() }, 
				{ "ExtService", new MetaExtServiceAction() }, 
				{ "Service", new MetaServiceAction() }, 
				{ "ExtImportService", new MetaExtImportServiceAction() }, 
				{ "ExtExportService", new MetaExtExportServiceAction() }, 
				{ "ImportService", new MetaImportServiceAction() }, 
				{ "ExportService", new MetaExportServiceAction() }, 
				{ "ExtPostExportService", new MetaExtPostExportServiceAction() }, 
				{ "PostExportService", new MetaPostExportServiceAction() }, 
				{ "ExtMidFunction", new MetaExtMidFunctionAction() }, 
				{ "MidFunction", new MetaMidFunctionAction() }, 
				{ "ExtUIFunction", new MetaExtUIFunctionAction() },
				{ "UIFunction", new MetaUIFunctionAction() }, 
				{ "ExtStartListener", new MetaExtStartListenerAction() }, 
				{ "StartListener", new MetaStartListenerAction() }, 
				{ "ExtUpdateListener", new MetaExtUpdateListenerAction() }, 
				{ "UpdateListener", new MetaUpdateListenerAction() }, 
				{ "ExtSysService", new MetaExtSysServiceAction() }, 
				{ "Function", new MetaFunctionAction() }, 
				{ "ExtReportFunction", new MetaExtReportFunctionAction() }, 
				{ "Para", new MetaParaAction() }, 
				{ "ExtDataProcess", new MetaExtDataProcessAction() }, 
				{ "DataProcess", new MetaDataProcessAction() }, 
				{ "ExtAttachmentProcess", new MetaExtAttachmentProcessAction() }, 
				{ "AttachmentProcess", new MetaAttachmentProcessAction() }
		};
	}

	private static MetaEnhanceActionMap instance = null;

	public static MetaEnhanceActionMap getInstance() {
		// Created on first request and returned unchanged afterwards.
		if (instance == null) {
			instance = new MetaEnhanceActionMap();
		}
		return instance;
	}

}
