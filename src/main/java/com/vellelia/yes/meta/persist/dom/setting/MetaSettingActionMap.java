/*
 * Resolves the DOM action for each element tag inside setting metadata. The lookup table pairs tag
 * names with action objects, several of them taken from the bpm, form and common packages.
 * getAction asks the base map first and falls back to a single MetaSimpleSettingAction when that
 * yields nothing, so it never returns null. The map is a lazily created singleton and supplies no
 * host lookup table.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaAdministratorCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSourceParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDictAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaMidFormulaAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaQueryAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSourceParaAction;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.form.MetaRightsProxyAction;
import com.vellelia.yes.meta.persist.dom.form.MetaRightsProxyCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParaAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParasAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaSettingActionMap extends MetaActionMap {
	/**
	 * One fallback action per map instance, reused for every tag the lookup does not resolve; it
	 * is held as Object and cast in getAction.
	 */
	private Object simpleSettingAction = new MetaSimpleSettingAction();

	protected Object[][] getActionLookupTable() {
		// Each call builds a new table with new action objects, and each of the six script-action
		// tags, such as DefaultStateAction, gets its own MetaBaseScriptAction.
		return new Object[][] {
						{ "Setting", new MetaSettingAction() },
						{ "AttachmentService", new MetaAttachmentServiceAction() },
						{ "AttachmentProvider", new MetaAttachmentProviderAction() },
						{ "DTS", new MetaDTSAction() },
						{ "DTSProvider", new MetaDTSProviderAction() },
						{ "IOService", new MetaIOServiceAction() },
						{ "IOProvider", new MetaIOProviderAction() }, 
						{ "Paras", new MetaParasAction() },
						{ "Para", new MetaParaAction() },
						{ "RightsProxyCollection", new MetaRightsProxyCollectionAction() }, 
						{ "RightsProxy", new MetaRightsProxyAction() },
						{ "Session", new MetaSessionAction() },
						{ "SessionPara", new MetaSessionParaAction() },
						{ "DefaultBatchStateAction", new MetaBaseScriptAction() },
						{ "DefaultStateAction", new MetaBaseScriptAction() },
						{ "DefaultAuditAction", new MetaBaseScriptAction() },
						{ "DefaultTaskAction", new MetaBaseScriptAction() },
						{ "DefaultCountersignAction", new MetaBaseScriptAction() },
						{ "WorkitemCreateTriggerAction", new MetaBaseScriptAction() }, 
						{ "AdministratorCollection", new MetaAdministratorCollectionAction() },
						{ "DictAdministrator", new MetaDictAdministratorAction() },
						{ "MidFormulaAdministrator", new MetaMidFormulaAdministratorAction() },
						{ "QueryAdministrator", new MetaQueryAdministratorAction() },
						{ "Cluster", new MetaClusterAction() },
						{ "Entry", new MetaEntrySettingAction() },
						{ "BPMSetting", new MetaBPMSettingAction() },
						{ "Login", new MetaLoginSettingAction() },
						{ "Form", new MetaFormSettingAction() },
						{ "MigrationSetting", new MetaMigrationSettingAction() },
						{ "AuthService", new MetaAuthServiceAction() },
						{ "AuthServices", new MetaAuthServicesAction() },
						{ "Table", new MetaBPMMTableAction() }, 
						{ "SourceParaCollection", new MetaSourceParaCollectionAction() },
						{ "SourcePara", new MetaSourceParaAction() }, 
						{ "Column", new MetaBPMMColumnAction() },
						{ "SystemTopics", new MetaSystemTopicsAction() },
						{ "SysTopic", new MetaSysTopicAction() },
						{ "SysColumn",new MetaSysColumnAction()}						
						};
	}

	private static MetaSettingActionMap instance = null;

	/**
	 * Creates the shared map on first use and returns that same instance on every later call.
	 */
	public static MetaSettingActionMap getInsance() {
		if (instance == null)
			instance = new MetaSettingActionMap();
		return instance;
	}

	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	// tags without a registered action fall back to the simple setting action
	public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) {
		// parentTag is passed through unchanged, and the base map decides how it affects the
		// match.
		IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);
		// When the base lookup yields null, the shared fallback is returned instead, so callers
		// need no null check.
		if (action == null)
			action = (IMetaAction)this.simpleSettingAction;
		return action;
	}
}
