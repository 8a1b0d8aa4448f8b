/*
 * Keeps translation records in memory as a five-level tree (translation type, language, solution,
 * project, form) and resolves captions from it. addNewItem builds any missing levels on the way
 * down, and getItem walks the tree, widening the scope from form to project to solution to the
 * global "*" keys. The two caption methods add a fallback to the Common type, an optional en-US
 * pivot, a preference for manual over automatic text, and a final fallback to MetaUtil. The
 * version and lastModified fields mirror an external store that setCache must supply before
 * resetFromCache, updateVersion or updateLastModified run. The caption methods read the shared
 * instance from getInstance, not this.
 */
package com.vellelia.yigo.struct.i18n;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class I18NInfo {
	/**
	 * zh-CN is the base language assumed when no MetaLang is given; an en-US base turns on the
	 * English pivot in the caption methods.
	 */
	public static final String BaseLang_ZH = "zh-CN";
	public static final String BaseLang_EN = "en-US";

	/**
	 * The translation type is the first-level key of dataMap; getTranslationType only yields
	 * Operation, Component, Entry or Common, so BPM and DataElement records are found only by
	 * callers passing that type directly.
	 */
	public static final String TranslationType_Common = "Common";
	public static final String TranslationType_Component = "Component";
	public static final String TranslationType_Operation = "Operation";
	public static final String TranslationType_Entry = "Entry";
	public static final String TranslationType_BPM = "BPM";
	public static final String TranslationType_DataElement = "DataElement";
	
	public static final String i18nInfoTableKey = "YES_Core_I18N";

	// 多级map结构，第一级表示翻译类型，第二级表示语言，第三级表示方案，第四级表示工程，第五级表示表单
	// 第五级的MapType为Form，表示表单Map
	// 表单Map里面有翻译信息Key的键值对，通过【表单Map】和【翻译信息Key】就可以快速找到对应的翻译记录

	protected HashMap<String, I18NInfoMap> dataMap = new HashMap<String, I18NInfoMap>();
	
	/**
	 * Created lazily on first access; both caption methods read translations through this shared
	 * instance.
	 */
	private static I18NInfo instance = null;
	public static I18NInfo getInstance() {
		if(instance == null) {
			instance = new I18NInfo();
		}
		return instance;
	}

	protected I18NInfoCacheInterface cache;
	public void setCache(I18NInfoCacheInterface _cache) {
		cache = _cache;
	}

	// 下面的version和lastModified仅用于检测查找上下文中的缓存的dataMap是否需要重新加载
	// 当知道其它用户修改了对应表中的数据后，需要修改version和lastModified
	// 然后通过方法【checkNeedUpdate】判断是否需要重新加载
	protected int version = -1;
	/**
	 * A lastCheckTime of -1 means there has been no sync yet: checkNeedUpdate skips all
	 * comparisons until resetFromCache sets a real time.
	 */
	protected long lastModified = -1;
	protected long lastCheckTime = -1;
	
	public I18NInfo() {
	}
	
	/**
	 * Takes the store's current version and timestamp as the local baseline and starts a new
	 * five-minute check window.
	 */
	public void resetFromCache() {
		version = cache.getVersion();
		lastModified = cache.getLastModified();
		lastCheckTime = new Date().getTime();
	}

	// 距上次检查超过5分钟时，对比缓存中的版本和修改时间，判断是否需要重新加载
	public boolean checkNeedUpdate() {
		long nowTime = new Date().getTime();
		boolean needUpdate = false;
		
		try {
			// Example: after a sync at time t, a call at t+4 min returns false without reading the
			// store, and a call at t+6 min compares values and moves the window to t+6 min.
			if(lastCheckTime > 0 && nowTime - lastCheckTime > 5 * 60 * 1000) {
				int cache_version = cache.getVersion();
				long cache_lastModified = cache.getLastModified();

				// Any version difference counts, but a timestamp counts only when the store's is
				// newer. The local values are not refreshed here, so until resetFromCache runs,
				// the next check five minutes later reports again.
				needUpdate = version != cache_version || lastModified < cache_lastModified;
				lastCheckTime = nowTime;				
			}
		}
		catch(Exception e) {
			lastCheckTime = nowTime;	// 报错了记录本次时间，直到下次再重试
			LogSvr.getInstance().error("checkNeedUpdate Error", e);
		}
		
		return needUpdate;
	}
	
	/**
	 * Bumps the local version and publishes it. Another instance still holding 3 then sees 3 != 4
	 * at its next check.
	 */
	public void updateVersion() {
		version++;
		cache.setVersion(version);
	}
	
	public void updateLastModified(long newLastModified) {
		// The timestamp only moves forward; an older or equal value is ignored and the store is
		// not written.
		if(lastModified < newLastModified) {
			lastModified = newLastModified;
			cache.setLastModified(lastModified);
		}
	}
	
	public int getVersion() {
		return version;
	}
	
	public long getLastModified() {
		return lastModified;
	}
	
	/**
	 * Only the tree is emptied; version, lastModified and lastCheckTime keep their values.
	 */
	public void clearMap() {
		dataMap.clear();
	}

	public ArrayList<String> getLanguages() {
		ArrayList<String> list = new ArrayList<String>();
		if(dataMap.isEmpty()) {
			return list;
		}
		
		// 只要取第一条记录就可得到语言列表
		I18NInfoMap map = dataMap.values().iterator().next();
		// Languages come from the children of whichever type map the HashMap yields first. A
		// language that appears only under another type is therefore not listed.
		list.addAll(map.getChildMap().keySet());
		
		return list;
	}

	// 根据翻译类型、方案、工程、表单、语言去查询Map中对应的Key，从而获取语言键值对
	public I18NInfoMap getParentInfoMap(String translationType, String solutionKey, String projectKey, String formKey, String lang) {
		// A missing level at any depth gives null. Keys are matched exactly, so wildcard levels
		// must be passed as "*".
		I18NInfoMap translationTypeMap = dataMap.get(translationType);
		I18NInfoMap langMap = translationTypeMap != null ? translationTypeMap.getChildByKey(lang) : null;
		I18NInfoMap solutionMap = langMap != null ? langMap.getChildByKey(solutionKey) : null;
		I18NInfoMap projectMap = solutionMap != null ? solutionMap.getChildByKey(projectKey) : null;
		I18NInfoMap formMap = projectMap != null ? projectMap.getChildByKey(formKey) : null;

		return formMap;
	}
	
	/**
	 * Only the item is removed; its form map and the empty parent levels stay in the tree.
	 */
	public void deleteItem(I18NInfoItem item) {
		I18NInfoMap parentMap = getParentInfoMap(item.getTranslationType(),
				item.getSolutionKey(), item.getProjectKey(), item.getFormKey(), item.getLang());
		if(parentMap != null) {
			parentMap.removeItem(item.getTranslationKey());
		}
	}
	
	/**
	 * Each missing level is created with its map type and key. An item with the same type,
	 * language, scope and translation key replaces the earlier one.
	 */
	public void addNewItem(I18NInfoItem item) {
		I18NInfoMap translationTypeMap = dataMap.get(item.getTranslationType());
		if(translationTypeMap == null) {
			translationTypeMap = new I18NInfoMap();
			translationTypeMap.setMapType(I18NInfoMap.MapType_TranslationType);
			translationTypeMap.setKey(item.getTranslationType());
			dataMap.put(translationTypeMap.getKey(), translationTypeMap);
		}
		
		I18NInfoMap langMap = translationTypeMap.getChildByKey(item.getLang());
		if(langMap == null) {
			langMap = new I18NInfoMap();
			langMap.setMapType(I18NInfoMap.MapType_Lang);
			langMap.setKey(item.getLang());
			translationTypeMap.putChildByKey(langMap.getKey(), langMap);
		}

		I18NInfoMap solutionMap = langMap.getChildByKey(item.getSolutionKey());
		if(solutionMap == null) {
			solutionMap = new I18NInfoMap();
			solutionMap.setMapType(I18NInfoMap.MapType_Solution);
			solutionMap.setKey(item.getSolutionKey());
			langMap.putChildByKey(solutionMap.getKey(), solutionMap);
		}

		I18NInfoMap projectMap = solutionMap.getChildByKey(item.getProjectKey());
		if(projectMap == null) {
			projectMap = new I18NInfoMap();
			projectMap.setMapType(I18NInfoMap.MapType_Project);
			projectMap.setKey(item.getProjectKey());
			solutionMap.putChildByKey(projectMap.getKey(), projectMap);
		}
		
		I18NInfoMap formMap = projectMap.getChildByKey(item.getFormKey());
		if(formMap == null) {
			formMap = new I18NInfoMap();
			formMap.setMapType(I18NInfoMap.MapType_Form);
			formMap.setKey(item.getFormKey());
			projectMap.putChildByKey(formMap.getKey(), formMap);
		}
		
		formMap.putItemByKey(item.getTranslationKey(), item);
	}
	
	public I18NInfoItem getItem(String translationType, String translationKey, String solutionKey, String projectKey, String formKey, String lang) {
		try {
			// Null, empty and "*" scope keys all become "*", so global records must be stored
			// under "*" to be found.
			if(solutionKey == null || solutionKey.isEmpty() || solutionKey.equals("*")) {
				solutionKey = "*";
			}
			if(projectKey == null || projectKey.isEmpty() || projectKey.equals("*")) {
				projectKey = "*";
			}
			if(formKey == null || formKey.isEmpty() || formKey.equals("*")) {
				formKey = "*";
			}

			I18NInfoItem item = null;
			
			// 先找精确的翻译内容
			I18NInfoMap parentMap = getParentInfoMap(translationType, solutionKey, projectKey, formKey, lang);
			if(parentMap != null) {
				item = parentMap.getItemByKey(translationKey);
			}
			
			// 没找到就找工程级别的
			if(item == null) {
				parentMap = getParentInfoMap(translationType, solutionKey, projectKey,  "*", lang);
				if(parentMap != null) {
					item = parentMap.getItemByKey(translationKey);
				}
			}

			// 没找到就找方案级别的
			if(item == null) {
				parentMap = getParentInfoMap(translationType, solutionKey,  "*", "*", lang);
				if(parentMap != null) {
					item = parentMap.getItemByKey(translationKey);
				}
			}

			// 没找到就找全局的
			if(item == null) {
				parentMap = getParentInfoMap(translationType,  "*",  "*", "*", lang);
				if(parentMap != null) {
					item = parentMap.getItemByKey(translationKey);
				}
			}
			
			return item;
		} catch (Throwable e) {
			LogSvr.getInstance().error("I18NInfo getItem", e);
			return null;
		}
	}
	
	/**
	 * Solution and project are taken from the form's profile in the global MetaFactory. A wildcard
	 * form leaves all three keys as "*", so only the global scope is searched. Any failure while
	 * resolving the form is logged and returns null.
	 */
	public I18NInfoItem getItem(String translationType, String translationKey, String formKey, String lang) {
		try {		
			String solutionKey = "*";
			String projectKey = "*";
			
			if(formKey != null && !formKey.isEmpty() && !formKey.equals("*")) {
				MetaFormProfile metaFormProfile = MetaFactory.getGlobalInstance().getMetaFormList().get(formKey);
				projectKey = metaFormProfile.getProject().getKey();
				MetaProject metaProject = metaFormProfile.getProject();
				solutionKey = metaProject.getSolution().getKey();
			}
			else {
				formKey = "*";
			}

			return getItem(translationType, translationKey, solutionKey, projectKey, formKey, lang);
		} catch (Throwable e) {
			LogSvr.getInstance().error("I18NInfo getItem", e);
			return null;
		}
	}
	
	/**
	 * Null or unmatched objects map to Common; each branch tests a pair of meta classes.
	 */
	private static String getTranslationType(AbstractMetaObject metaObject) {
		String translationType = TranslationType_Common;
		
		if(metaObject == null) {
			return translationType;
		}
		
		if(metaObject instanceof MetaOperation || metaObject instanceof MetaOperationCollection) {
			translationType = TranslationType_Operation;
		}
		else if(metaObject instanceof MetaComponent || metaObject instanceof MetaGridColumn) {
			translationType = TranslationType_Component;
		}
		else if(metaObject instanceof MetaEntry || metaObject instanceof MetaEntryItem) {
			translationType = TranslationType_Entry;
		}
		
		return translationType;
	}
	
	public String getLocalCaptionString(IMetaFactory metaFactory, MetaForm metaForm, String locale, String group,
			String word, String org, String defaultString, MetaLang metaLang, AbstractMetaObject metaObject, boolean useFull) throws Throwable {
		String result = "";

		// The target language is the MetaLang key when one is given, otherwise the raw locale.
		String lang = metaLang == null ? locale : metaLang.getKey();
		String translationType = getTranslationType(metaObject);
		String formKey = metaForm == null ? null : metaForm.getKey();
		String baseLang = metaLang == null ? I18NInfo.BaseLang_ZH : metaLang.getBaseLang();

		// English pivot: org is first replaced by its en-US caption (the manual caption if
		// non-empty), and that English text becomes the key for the target-language lookup.
		// Example: org "保存" finds en-US caption "Save", then "Save" is looked up in lang.
		if(baseLang.equals(I18NInfo.BaseLang_EN)) {
			I18NInfoItem enItem = I18NInfo.getInstance().getItem(translationType, org,
					formKey, I18NInfo.BaseLang_EN);
			if(enItem == null) {
				enItem = I18NInfo.getInstance().getItem(I18NInfo.TranslationType_Common, org,
						formKey, I18NInfo.BaseLang_EN);
			}
			if(enItem != null) {
				org = enItem.getCaption();
				if(enItem.getManualCaption() != null && !enItem.getManualCaption().isEmpty()) {
					org = enItem.getManualCaption();
				}
			}
		}
		
		// The lookup tries the object's own type first, then Common, each with the full scope
		// fallback of getItem.
		I18NInfoItem i18NInfoItem = I18NInfo.getInstance().getItem(translationType, org, formKey, lang);
		if(i18NInfoItem == null) {
			i18NInfoItem = I18NInfo.getInstance().getItem(I18NInfo.TranslationType_Common, org, formKey, lang);
		}
		if(i18NInfoItem != null) {
			// A non-empty manual caption overrides the automatic caption.
			result = i18NInfoItem.getCaption();
			if(i18NInfoItem.getManualCaption() != null && !i18NInfoItem.getManualCaption().isEmpty()) {
				result = i18NInfoItem.getManualCaption();
			}

			// The full caption replaces the short one whenever useFull is set; a missing full
			// caption counts as empty.
			if(useFull) {
				// 获取完整名称
				result = i18NInfoItem.getCaptionFull() == null ? "" : i18NInfoItem.getCaptionFull();
				if(i18NInfoItem.getManualCaptionFull() != null && !i18NInfoItem.getManualCaptionFull().isEmpty()) {
					result = i18NInfoItem.getManualCaptionFull();
				}
			}
		}
		
		// No item, or an empty chosen caption, falls back to MetaUtil. By this point org may
		// already hold the English pivot text.
		if(result.isEmpty()) {
			// 在缓存中没找到，再通过MetaUtil查找
			result = MetaUtil.getLocalString(metaFactory, metaForm, locale, group, word, org, defaultString);
		}

		return result;
	}
	
	/**
	 * Variant scoped by project instead of form: the solution comes from the project, and a null
	 * form becomes "*" in getItem, so the search starts at project level. An unknown or empty
	 * project leaves solutionKey null, which getItem treats as "*". There is no full-caption
	 * option.
	 */
	public String getCaptionString(IMetaFactory metaFactory, String locale, String projectKey, String group,
			String word, String org, MetaLang metaLang, AbstractMetaObject metaObject) throws Throwable {
		String result = "";

		String lang = metaLang == null ? locale : metaLang.getKey();
		String translationType = getTranslationType(metaObject);
		String solutionKey = null;
		
		if(projectKey != null && !projectKey.isEmpty()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			if(metaProject != null) {
				MetaSolution metaSolution = metaProject.getSolution();
				solutionKey = metaSolution.getKey();
			}
		}
		String baseLang = metaLang == null ? I18NInfo.BaseLang_ZH : metaLang.getBaseLang();

		if(baseLang.equals(I18NInfo.BaseLang_EN)) {
			I18NInfoItem enItem = I18NInfo.getInstance().getItem(translationType, org,
					solutionKey, projectKey, null, I18NInfo.BaseLang_EN);
			if(enItem == null) {
				enItem = I18NInfo.getInstance().getItem(I18NInfo.TranslationType_Common, org,
						solutionKey, projectKey, null, I18NInfo.BaseLang_EN);
			}
			if(enItem != null) {
				org = enItem.getCaption();
				if(enItem.getManualCaption() != null && !enItem.getManualCaption().isEmpty()) {
					org = enItem.getManualCaption();
				}
			}
		}
		
		I18NInfoItem i18NInfoItem = I18NInfo.getInstance().getItem(translationType, org, solutionKey, projectKey, null, lang);
		if(i18NInfoItem == null) {
			i18NInfoItem = I18NInfo.getInstance().getItem(I18NInfo.TranslationType_Common, org, solutionKey, projectKey, null, lang);
		}
		if(i18NInfoItem != null) {
			result = i18NInfoItem.getCaption();
			if(i18NInfoItem.getManualCaption() != null && !i18NInfoItem.getManualCaption().isEmpty()) {
				result = i18NInfoItem.getManualCaption();
			}
		}
		
		if(result.isEmpty()) {
			// 在缓存中没找到，再通过MetaUtil查找
			result = MetaUtil.getString(metaFactory, lang, projectKey, group, word, org);
		}
		
		return result;
	}
}
