/*
 * Maps each element tag name in a common-definition document to the action object that loads and
 * saves that element, and is used by both MetaCommonDefLoad and MetaCommonDefSave. The table is an
 * array of name-action pairs returned by getActionLookupTable. getInstance hands out one shared
 * map object. Several entries reuse actions from the common, dataobject and form.script packages
 * rather than ones defined in this package.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.common.MetaComponentSettingAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMacroCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMigrationExtensionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMigrationExtensionCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaQueryAction;
import com.vellelia.yes.meta.persist.dom.common.MetaQueryCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaStatementAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaCheckRuleAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaCheckRuleCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaStatementCollectionAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaScriptAction;
import com.vellelia.yes.meta.persist.dom.form.script.MetaScriptCollectionAction;

public class MetaCommonDefActionMap extends MetaActionMap {

	/**
	 * Private, so getInstance is the only way to obtain the map.
	 */
	private MetaCommonDefActionMap() {
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row is a two-element array of tag name then action. A new array and new action
		// objects are built on every call, so two calls return separate instances. Action and
		// ExceptionHandler both map to MetaBaseScriptAction, each with its own instance.
		return new Object[][] { { "CommonDef", new MetaCommonDefAction() }, { "OperationCollection", new MetaOperationCollectionAction() }, { "Operation", new MetaOperationAction() }, { "StatusCollection", new MetaStatusCollectionAction() }, { "Status", new MetaStatusAction() },
				{ "ScriptCollection", new MetaScriptCollectionAction() }, { "Script", new MetaScriptAction() }, { "ComponentSetting", new MetaComponentSettingAction() }, { "MacroCollection", new MetaMacroCollectionAction() }, { "Macro", new MetaMacroAction() }, { "ParaTable", new MetaParaTableAction() },
				{ "ParaGroup", new MetaParaGroupAction() }, { "ParaItem", new MetaParaItemAction() }, { "SearchBoxProviderCollection", new MetaSearchBoxProviderCollectionAction() }, { "SearchBoxProvider", new MetaSearchBoxProviderAction() },
				// 业务对象中的公式集
				{ "QueryCollection", new MetaQueryCollectionAction() }, { "Query", new MetaQueryAction() }, { "Statement", new MetaStatementAction() },
				// 业务对象中的sql语句（setSql）
				{ "StatementCollection", new MetaStatementCollectionAction() },
				// 业务对象中的参数
				{ "ParameterCollection", new MetaParameterCollectionAction() }, { "Parameter", new MetaParameterAction() },
				// 迁移版本解析器支持
				{ "MigrationExtensionCollection", new MetaMigrationExtensionCollectionAction() }, { "MigrationExtension", new MetaMigrationExtensionAction() },

				{ "Action", new MetaBaseScriptAction<>() }, { "ExceptionHandler", new MetaBaseScriptAction<>() },
				{ "CheckRuleCollection", new MetaCheckRuleCollectionAction() }, { "CheckRule", new MetaCheckRuleAction() },
				// 控件扩展
				{ "ComponentExtCollection", new MetaComponentExtCollectionAction() }, { "ComponentExt", new MetaComponentExtAction() },
				{ "Properties", new MetaPropertiesExtAction() } };
	}

	/**
	 * Created lazily on the first getInstance call and then kept in this static field.
	 */
	private static MetaCommonDefActionMap instance = null;

	/**
	 * Builds the map on the first call and returns that same object on every later call.
	 */
	public static MetaCommonDefActionMap getInstance() {
		if (instance == null) {
			instance = new MetaCommonDefActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Common definitions supply no host lookup table; callers receive null.
		return null;
	}

}
