/*
 * Decides which persistence action handles each element tag in a settings document. The lookup
 * table pairs tag names with action instances for the base MetaActionMap to search. getAction asks
 * the base class first and, when that finds nothing, returns one shared MetaSimpleSettingAction,
 * so this map never gives callers null. A single map instance is created on the first getInsance
 * call and reused after that.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.form.MetaRightsProxyAction;
import com.vellelia.yes.meta.persist.dom.form.MetaRightsProxyCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParaAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaParasAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaAction;

public class MetaSettingActionMap extends MetaActionMap{

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row is a tag name followed by its action. The five Default...Action tags share the
		// MetaBaseScriptAction type, but each gets its own instance. A tag missing from this table
		// is still handled, by the fallback in getAction.
		Object[][] actionTable = {
				{"Setting", new MetaSettingAction()},
				{"AttachmentService", new MetaAttachmentServiceAction()},
				{"AttachmentProvider", new MetaAttachmentProviderAction()},
				{"DTS", new MetaDTSAction()},
				{"DTSProvider", new MetaDTSProviderAction()},
				{"IOService", new MetaIOServiceAction()},
				{"IOProvider", new MetaIOProviderAction()},
				{"Paras", new MetaParasAction()},
				{"Para", new MetaParaAction()},
				{"RightsProxyCollection", new MetaRightsProxyCollectionAction()},
				{"RightsProxy", new MetaRightsProxyAction()},
				{"Session", new MetaSessionAction()},
				{"SessionPara", new MetaSessionParaAction()},
				{"DefaultBatchStateAction", new MetaBaseScriptAction<>()},
				{"DefaultStateAction", new MetaBaseScriptAction<>()},
				{"DefaultAuditAction", new MetaBaseScriptAction<>()},
				{"DefaultTaskAction", new MetaBaseScriptAction<>()},
				{"DefaultCountersignAction", new MetaBaseScriptAction<>()},
				{"Cluster",new MetaClusterAction()},
				{"Entry",new MetaEntrySettingAction()},
				{"BPMSetting",new MetaBPMSettingAction()},
				{"Login",new MetaLoginSettingAction()},
				{"Form",new MetaFormSettingAction()},
				{"MigrationSetting",new MetaMigrationSettingAction()},
				{"AuthService",new MetaAuthServiceAction()},
				{"AuthServices",new MetaAuthServicesAction()},
				{"Table",new MetaBPMMTableAction()},
				{"Column",new MetaBPMMColumnAction()},
				{"SystemTopics",new MetaSystemTopicsAction()},
				{"SysTopic",new MetaSysTopicAction()},
				{"SysColumn",new MetaSysColumnAction()},
		};
		return actionTable;
	}

	// Fallback action for tags that have no dedicated action
	private Object simpleSettingAction = new MetaSimpleSettingAction();
	
	/**
	 * Holds the one map returned by getInsance. It stays null until the first call.
	 */
	private static MetaSettingActionMap instance = null;
	
	public static MetaSettingActionMap getInsance() {
		if (instance == null) {
			instance = new MetaSettingActionMap();
		}
		return instance;
	}
	
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
	
	@Override
	@SuppressWarnings({"unchecked" })
	public IMetaAction<AbstractMetaObject> getAction(String parentTag, String tag) {
		IMetaAction<AbstractMetaObject> action = super.getAction(parentTag, tag);
		// Any tag the base lookup does not resolve falls through to the single simpleSettingAction
		// instance, so that instance is shared by all such tags. The unchecked cast is needed
		// because the field is declared as Object.
		if(action == null ){
			action = (IMetaAction<AbstractMetaObject>)simpleSettingAction;
		}
		return action;
	}
}
