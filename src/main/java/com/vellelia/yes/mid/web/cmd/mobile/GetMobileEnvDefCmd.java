/*
 * Builds one JSON object that describes the environment for a mobile client. It holds three
 * sections: solution parameters under "MetaSolution", mobile definition parameters under
 * "MetaMobileDef", and a map from form alias key to form key under "MetaFormAliasKeys". The first
 * two sections appear only when the meta factory returns a solution or a mobile definition. Before
 * the solution is serialized, each start item's login form is flagged as not needing
 * authentication, which changes the form objects that the meta factory returns. The two private
 * helpers each make their own SolutionSerializeContext and add a collection only when it is
 * non-null.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.common.MetaInplaceToolbarCollection;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.mobiledef.MetaAppParas;
import com.vellelia.yigo.meta.mobiledef.MetaEventDefCollection;
import com.vellelia.yigo.meta.mobiledef.MetaExtClassCollection;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundPool;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorDef;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.solution.MetaStartItemCollection;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMobileEnvDefCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject envDef = new JSONObject();

		MetaSolution solution = context.getVE().getMetaFactory().getSolution();
		if (solution != null) {
			if (solution.getStartItemCollection() != null) {
				// The start item collection is fetched again on each pass through the loop and in
				// the condition.
				for (int i = 0; i < solution.getStartItemCollection().size(); i++) {
					String loginForm = solution.getStartItemCollection().get(i).getLoginForm();
					// Start items with a null or empty login form are skipped.
					if (loginForm != null && !loginForm.isEmpty()) {
						// getMetaForm is called with the login form key, and the returned form
						// gets setAuthenticate(false).
						context.getVE().getMetaFactory().getMetaForm(loginForm).setAuthenticate(false);
					}
				}
			}
			envDef.put("MetaSolution", this.transformSolutionParas(context.getVE(), solution));
		}

		// Here the mobile definition is looked up with a null key.
		MetaMobileDef metaMobileDef = context.getVE().getMetaFactory().getMobileDef(null);
		if (metaMobileDef != null) {
			envDef.put("MetaMobileDef", this.transformMobileDefParas(context.getVE(), metaMobileDef));
		}

		JSONObject formAliasMap = new JSONObject();
		MetaFormList formList = context.getVE().getMetaFactory().getMetaFormList();
		MetaFormProfile tmpForm;
		// formList is used without a null check, so the meta factory must return a list.
		for (int i = 0; i < formList.size(); i++) {
			tmpForm = formList.get(i);
			String aliasKey = tmpForm.getAliasKey();
			// Forms without an alias key are left out of the map.
			if (aliasKey != null && !aliasKey.isEmpty()) {
				// If two forms share an alias, the later one wins because put replaces the value;
				// for example, forms A and B both with alias X give X mapped to B.
				formAliasMap.put(aliasKey, tmpForm.getKey());
			}
		}
		envDef.put("MetaFormAliasKeys", formAliasMap);
		return envDef;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMobileEnvDefCmd();
	}

	@Override
	public String getCmd() {
		return "GetMobileEnvDef";
	}

	private JSONObject transformSolutionParas(VE ve, MetaSolution sol) throws Throwable {
		JSONObject json = new JSONObject();
		// The two language fields are written every time; the collections below are added only
		// when the solution has them.
		json.put("enableMultiLang", sol.isEnableMultiLang());
		json.put("defaultLang", sol.getDefaultLang());
		// One serialization context is shared by all the collections built in this method.
		SolutionSerializeContext serContext = new SolutionSerializeContext(ve);
		MetaInplaceToolbarCollection inplaceToolBarColl = sol.getInplaceToolBarCollection();
		if (inplaceToolBarColl != null) {
			json.put("inplaceToolBarCollection", UIJSONHandlerUtil.buildKeyCollection(serContext, inplaceToolBarColl));
		}
		MetaStartItemCollection startItems = sol.getStartItemCollection();
		if (startItems != null) {
			json.put("startItemCollection", UIJSONHandlerUtil.buildKeyCollection(serContext, startItems));
		}
		MetaLangConfig langConfig = sol.getLangConfig();
		if (langConfig != null) {
			json.put("langConfig", UIJSONHandlerUtil.buildKeyCollection(serContext, langConfig));
		}
		// The string table comes from the meta factory, not from the solution object.
		MetaStringTable stringTable = ve.getMetaFactory().getStrings();
		if (stringTable != null) {
			json.put("stringTable", stringTable.toJSON());
		}
		return json;
	}

	private JSONObject transformMobileDefParas(VE ve, MetaMobileDef metaMobileDef) throws Throwable {
		JSONObject json = new JSONObject();
		SolutionSerializeContext serContext = new SolutionSerializeContext(ve);

		// With org.json, putting a null value removes the key, so a null css leaves no css field;
		// the same holds for the other scalar getters below that return objects.
		json.put("css", metaMobileDef.getCss());
		MetaEventDefCollection eventDefCollection = metaMobileDef.getEventDefCollection();
		if (eventDefCollection != null) {
			json.put("eventDefCollection", UIJSONHandlerUtil.buildKeyCollection(serContext, eventDefCollection));
		}
		MetaVibratorDef vibratorDef = metaMobileDef.getVibratorDef();
		if (vibratorDef != null) {
			json.put("vibratorDef", UIJSONHandlerUtil.buildKeyCollection(serContext, vibratorDef));
		}
		MetaSoundPool soundPool = metaMobileDef.getSoundPool();
		if (soundPool != null) {
			json.put("soundPool", UIJSONHandlerUtil.buildKeyCollection(serContext, soundPool));
		}
		MetaEncryptSetting encry = metaMobileDef.getEncryptSetting();
		if (encry != null) {
			// The encryption setting is a single object, so it is built with build rather than
			// buildKeyCollection.
			json.put("encryptSetting", UIJSONHandlerUtil.build(encry, serContext));
		}
		MetaAppParas appParas = metaMobileDef.getAppParas();
		if (appParas != null) {
			// App parameters become an array of key/value objects, in the iterator's order.
			JSONArray paras = new JSONArray();
			for (Iterator<MetaPara> it = appParas.iterator(); it.hasNext();) {
				MetaPara para = it.next();
				JSONObject tmp = new JSONObject();
				tmp.put("key", para.getKey());
				tmp.put("value", para.getValue());
				paras.put(tmp);
			}
			json.put("appParas", paras);
		}
		json.put("versionPath", metaMobileDef.getVersionPath());
		json.put("sysLanguage", metaMobileDef.isSysLanguage());
		json.put("passErrorCount", metaMobileDef.getPassErrorCount());
		json.put("passEnableTime", metaMobileDef.getPassEnableTime());
		json.put("serverVersion", metaMobileDef.getServerVersion());
		MetaExtClassCollection clsColl = metaMobileDef.getExtClassCollection();
		if (clsColl != null) {
			json.put("extClassCollection", UIJSONHandlerUtil.buildKeyCollection(serContext, clsColl));
		}
		return json;
	}
}
