/*
 * Collects environment parameters from metadata into one JSON object with the sections
 * MetaSolution, MetaCommonDef, MetaMobileDef and MetaSetting. The command takes no arguments.
 * doCmd fetches each definition from the meta factory and hands it to its own private transform
 * method. The solution section is the richest: it holds language flags, toolbars, start items, the
 * language config and the full string table per locale.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.solution.MetaStartItem;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnvDefParasCmd extends DefaultServiceCmd {
	
	/**
	 * Reads nothing from the arguments.
	 */
	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable {
		
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("MetaSolution", transformSolutionParas(cxt.getVE().getMetaFactory().getSolution()));
		// The common and mobile definitions are requested with a null key.
		jsonObject.put("MetaCommonDef", transformCommonDefParas(cxt.getVE().getMetaFactory().getCommondDef(null)));
		jsonObject.put("MetaMobileDef", transformMobileDefParas(cxt.getVE().getMetaFactory().getMobileDef(null)));
		jsonObject.put("MetaSetting", transformSettingParas(cxt.getVE().getMetaFactory().getSetting()));
		
		return jsonObject;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEnvDefParasCmd();
	}

	@Override
	public String getCmd() {
		return "GetEnvDefParas";
	}
	
	/**
	 * Each collection section is added only when its collection is non-null, so a missing
	 * collection leaves the key out instead of producing an empty array.
	 */
	private JSONObject transformSolutionParas(MetaSolution metaSolution) throws Throwable {
		JSONObject returnJson = new JSONObject();
		
		returnJson.put("enableMultiLang", metaSolution.isEnableMultiLang());
		returnJson.put("defaultLang", metaSolution.getDefaultLang());
		
		if (metaSolution.getInplaceToolBarCollection() != null) {
			JSONArray toolbarsJson = new JSONArray();
			for (int i = 0; i < metaSolution.getInplaceToolBarCollection().size(); i++) {
				MetaInplaceToolbar aToolbar = metaSolution.getInplaceToolBarCollection().get(i);
				toolbarsJson.put(aToolbar.toJSON());
			}
			returnJson.put("inplaceToolBarCollection", metaSolution.getInplaceToolBarCollection().toJSON());
		}
		if (metaSolution.getStartItemCollection() != null) {
			JSONArray startItemsJson = new JSONArray();
			for (int i = 0; i < metaSolution.getStartItemCollection().size(); i++) {
				MetaStartItem aItem = metaSolution.getStartItemCollection().get(i);
				startItemsJson.put(aItem.toJSON());
			}
			returnJson.put("startItemCollection", startItemsJson);
		}
		if (metaSolution.getLangConfig() != null) {
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < metaSolution.getLangConfig().size(); i++) {
				MetaLang aLang = metaSolution.getLangConfig().get(i);
				jsonArr.put(aLang.toJSON());
			}
			returnJson.put("langConfig", jsonArr);
		}
		// Output shape is locale, then section key, then an array of one-pair objects, e.g. {"en":
		// {"S": [{"k1": "v1"}, {"k2": "v2"}]}}. Because each string sits in its own object, the
		// array order follows the section map's iteration order.
		if (metaSolution.getStrings() != null) {
			JSONObject langJsonObj = new JSONObject();
			
			// The raw casts only satisfy the compiler; the loop still casts each key to String, so
			// a non-String key would throw ClassCastException.
			for (String locale : (Set<String>) (Set) metaSolution.getStrings().getLocaleMap().keySet()) {
				IStringMap stringMap = metaSolution.getStrings().getLocaleMap().get(locale);
				
				JSONObject stringTableJson = new JSONObject();
				Iterator tableitr = stringMap.getTableMap().keySet().iterator();
				while (tableitr.hasNext()) {
					String stringSectionKey = (String) tableitr.next();
					StringSection stringSection = stringMap.getTableMap().get(stringSectionKey);
					
					JSONArray sectionJson = new JSONArray();
					for (String k : (Set<String>) (Set) stringSection.getStringMap().keySet()) {
						String s = stringSection.getString(k);
						JSONObject aStringJson = new JSONObject();
						aStringJson.put(k, s);
						sectionJson.put(aStringJson);
					}
					stringTableJson.put(stringSectionKey, sectionJson);
				}
				langJsonObj.put(locale, stringTableJson);
			}
			returnJson.put("stringTable", langJsonObj);
		}
		
		return returnJson;
	}
	
	private JSONObject transformCommonDefParas(MetaCommonDef metaCommon) {
		JSONObject returnJson = new JSONObject();
		return returnJson;
	}
	
	/**
	 * The three collections are added only when non-null, while the scalar fields are always
	 * written. metaMobile and its encrypt setting must be non-null, or this throws
	 * NullPointerException.
	 */
	private JSONObject transformMobileDefParas(MetaMobileDef metaMobile) {
		JSONObject returnJson = new JSONObject();
		
		if (metaMobile.getEventDefCollection() != null) {
			JSONArray eventDefCollectionArr = new JSONArray();
			for (int i = 0; i < metaMobile.getEventDefCollection().size(); i++) {
				MetaEventDef aEventDef = metaMobile.getEventDefCollection().get(i);
				eventDefCollectionArr.put(aEventDef.toJSON());
			}
			returnJson.put("eventDefCollection", eventDefCollectionArr);
		}
		
		if (metaMobile.getVibratorDef() != null) {
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < metaMobile.getVibratorDef().size(); i++) {
				MetaVibratorItem aItem = metaMobile.getVibratorDef().get(i);
				jsonArr.put(aItem.toJSON());
			}
			returnJson.put("vibratorDef", jsonArr);
		}
		
		if (metaMobile.getSoundPool() != null) {
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < metaMobile.getSoundPool().size(); i++) {
				MetaSoundItem aSound = metaMobile.getSoundPool().get(i);
				jsonArr.put(aSound.toJSON());
			}
			returnJson.put("soundPool", jsonArr);
		}
		
		// org.json's put removes a key when given a null value, so a null scalar simply leaves its
		// key out of the result.
		returnJson.put("versionPath", metaMobile.getVersionPath());
		returnJson.put("sysLanguage", metaMobile.isSysLanguage());
		returnJson.put("passErrorCount", metaMobile.getPassErrorCount());
		returnJson.put("passEnableTime", metaMobile.getPassEnableTime());
		returnJson.put("serverVersion", metaMobile.getServerVersion());
		returnJson.put("encryptSetting", metaMobile.getEncryptSetting().toJSON());
		return returnJson;
	}
	
	private JSONObject transformSettingParas(MetaSetting metaSetting) {
		JSONObject returnJson = new JSONObject();
		metaSetting.getBPMSetting();
		return returnJson;
	}

}
