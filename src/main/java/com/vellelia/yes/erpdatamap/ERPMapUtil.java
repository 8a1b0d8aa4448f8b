/*
 * Copies values into a target document's fields according to a data map, and looks up data-map
 * strings. A static, synchronized cache holds, per map key and then per source table key, each
 * target field's MetaSourceField and the target field keys in metadata order.
 * getMapFieldKeyRelation fills that cache the first time a map key is used, and
 * getMapFieldKeysRelation only reads it, so the two are called in that order. The string helpers
 * search the project's data-map string table, then the solution's, then the map's error
 * descriptions, then the common string table.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfo;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ERPMapUtil {

	/**
	 * Cache keyed map key, then source table key, then target field key, giving the
	 * MetaSourceField that says where that target field's value comes from; filled once per map
	 * key and never cleared.
	 */
	private static HashMap<String, HashMap<String, HashMap<String, MetaSourceField>>> mapFieldKeyRelation = null;

	/**
	 * Parallel cache with the same target field keys as lists, in the order the source table
	 * yields them, so mapping runs in metadata order rather than HashMap order.
	 */
	private static HashMap<String, HashMap<String, List<String>>> mapFieldKeysRelation = null;

	/**
	 * 按照映射信息从源单据到目标单据无改变赋值
	 * 
	 * @param mapKey
	 * @param sourceTableKey
	 * @param targetDocument
	 * @param targetOID
	 * @param sourceDocument
	 * @param sourceOID
	 * @throws Throwable
	 */
	public static void mapFieldsNoChanged(String mapKey, String sourceTableKey, RichDocument targetDocument, Long targetOID,
			RichDocument sourceDocument, Long sourceOID) throws Throwable {
		// Fills the cache for mapKey if needed; the ordered key list on the next line can only be
		// read after this call has run.
		HashMap<String, MetaSourceField> mapFieldKeyRelation_tgt = getMapFieldKeyRelation(targetDocument.getContext().getMetaFactory(), mapKey, sourceTableKey);
		List<String> mapFieldKeysRelation_tgt = getMapFieldKeysRelation(mapKey, sourceTableKey);
		if (mapFieldKeysRelation_tgt == null || mapFieldKeysRelation_tgt.size() == 0)
			return;
		if (mapFieldKeyRelation_tgt == null || mapFieldKeyRelation_tgt.size() == 0) {
			return;
		} else {
			for (String targetField : mapFieldKeysRelation_tgt) {
				MetaSourceField sourceFieldMap = mapFieldKeyRelation_tgt.get(targetField);
				// Type 1 treats the definition as a formula evaluated in the source document, type
				// 2 uses the definition string itself as the value, and any other type reads the
				// source field named by the definition at sourceOID.
				if (sourceFieldMap.getType() == 1) {
					String formula = sourceFieldMap.getDefinition();
					// The source table's current row is switched to sourceOID only for the
					// evaluation, so the formula sees that row, and is then restored so the source
					// document keeps its previous position.
					Long sourceFormOID = sourceDocument.getCurrentOID(sourceTableKey);
					sourceDocument.setCurrentOID(sourceTableKey, sourceOID);
					Object value = sourceDocument.evaluate(formula, "ERPMapUtil.mapFields 处理" + formula + " 表单式");
					sourceDocument.setCurrentOID(sourceTableKey, sourceFormOID);
					targetDocument.setValueNoChanged(targetField, targetOID, value);
				} else if (sourceFieldMap.getType() == 2) {
					Object value = sourceFieldMap.getDefinition();
					targetDocument.setValueNoChanged(targetField, targetOID, value);
				} else {
					Object value = sourceDocument.getValue(sourceFieldMap.getDefinition(), sourceOID);
					targetDocument.setValueNoChanged(targetField, targetOID, value);
				}
			}
		}
	}

	/**
	 * 按照映射信息从源数据表到目标单据无改变赋值
	 * 
	 * @param mapKey
	 * @param sourceFormKey
	 * @param sourceDocument
	 * @param targetOID
	 * @param sourceTable
	 * @param sourceBkmk
	 * @throws Throwable
	 */
	public static void mapFieldsNoChangedByDataTable(String mapKey, String sourceFormKey, RichDocument sourceDocument, Long targetOID,
			DataTable sourceTable, int sourceBkmk) throws Throwable {
		IMetaFactory metaFactory = sourceDocument.getContext().getMetaFactory();
		ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		MetaForm mf = metaFactory.getMetaForm(metaMap.getSrcFormKey());
		IDLookup srcIDLookup = IDLookup.getIDLookup(mf);
		// The bookmark is turned into a row index once, and every copied column below is read from
		// that single row.
		int sourceIndex = sourceTable.getRowIndexByBookmark(sourceBkmk);

		HashMap<String, MetaSourceField> mapFieldKeyRelation_tgt = getMapFieldKeyRelation(metaFactory, mapKey, sourceFormKey);
		List<String> mapFieldKeysRelation_tgt = getMapFieldKeysRelation(mapKey, sourceFormKey);
		if (mapFieldKeyRelation_tgt == null || mapFieldKeyRelation_tgt.size() == 0)
			return;
		for (String targetField : mapFieldKeysRelation_tgt) {
			MetaSourceField sourceFieldMap = mapFieldKeyRelation_tgt.get(targetField);
			// Formula mappings are skipped: this variant reads only from the DataTable, so only
			// constants and direct field copies are written.
			if (sourceFieldMap.getType() == 1) {
				continue;
			} else if (sourceFieldMap.getType() == 2) {
				Object value = sourceFieldMap.getDefinition();
				// The document passed as sourceDocument is the one written to, at targetOID.
				sourceDocument.setValueNoChanged(targetField, targetOID, value);
			} else {
				// The definition is a field key of the map's source form; srcIDLookup turns it
				// into the DataTable column key that holds its value.
				String sourceColKey = srcIDLookup.getColumnKeyByFieldKey(sourceFieldMap.getDefinition());
				Object value = sourceTable.getObject(sourceIndex, sourceColKey);
				sourceDocument.setValueNoChanged(targetField, targetOID, value);
			}
		}
	}

	/**
	 * 获取字段映射关系
	 * 
	 * @param metaFactory
	 * @param mapKey
	 * @param sourceTableKey
	 * @return
	 * @throws Throwable
	 */
	public static synchronized HashMap<String, MetaSourceField> getMapFieldKeyRelation(IMetaFactory metaFactory, String mapKey, String sourceTableKey) throws Throwable {
		// Both caches are created lazily together; the method is synchronized on the class, so
		// concurrent first calls do not build them twice.
		if (mapFieldKeyRelation == null)
			mapFieldKeyRelation = new HashMap<String, HashMap<String, HashMap<String, MetaSourceField>>>();
		if (mapFieldKeysRelation == null)
			mapFieldKeysRelation = new HashMap<String, HashMap<String, List<String>>>();
		// A map key already cached returns at once; a sourceTableKey not in that map yields null.
		if(mapFieldKeyRelation.containsKey(mapKey))
			return mapFieldKeyRelation.get(mapKey).get(sourceTableKey);
		ERPMetaMap metaMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		// Nothing is cached when the map is missing, so a later call asks the factory again.
		if(metaMap == null)
			return null;

		HashMap<String, HashMap<String, MetaSourceField>> data1 = new HashMap<String, HashMap<String, MetaSourceField>>();
		HashMap<String, List<String>> data2 = new HashMap<String, List<String>>();
		for (Iterator<ERPMetaSourceTable> iter = metaMap.getSourceTableCollection().iterator(); iter.hasNext();) {
			ERPMetaSourceTable singleTable = iter.next();
			HashMap<String, MetaSourceField> data = new HashMap<String, MetaSourceField>();
			List<String> list = new ArrayList<String>();
			for (Iterator<MetaSourceField> it = singleTable.iterator(); it.hasNext();) {
				MetaSourceField sourceFieldMap = it.next();
				// If two fields in one source table share a target key, the later one replaces the
				// earlier in the map while the list holds the key twice, so that field is written
				// twice from the later definition.
				String targetKey = sourceFieldMap.getTargetFieldKey();
				data.put(targetKey, sourceFieldMap);
				list.add(targetKey);
			}
			data1.put(singleTable.getKey(), data);
			data2.put(singleTable.getKey(), list);
		}
		// Every source table of the map is parsed and stored, not only the one requested.
		mapFieldKeyRelation.put(mapKey, data1);
		mapFieldKeysRelation.put(mapKey, data2);
		return data1.get(sourceTableKey);
	}

	/**
	 * 获取字段集合
	 * 
	 * @param mapKey
	 * @param sourceTableKey
	 * @return
	 * @throws Throwable
	 */
	public static synchronized List<String> getMapFieldKeysRelation(String mapKey, String sourceTableKey) throws Throwable {
		// Precondition: getMapFieldKeyRelation must already have cached this mapKey, since this
		// method does not load anything itself.
		return mapFieldKeysRelation.get(mapKey).get(sourceTableKey);
	}

	/**
	 * 根据错误key获取错误信息内容
	 * 
	 * @param errorKey
	 * @param map
	 * @return
	 */
	public static String getErrorInfoString(String errorKey, ERPMetaMap map) {
		// Null is returned when the map has no error collection or no entry for errorKey.
		String errorInfo = null;
		MetaDataMapErrorInfoCollection errorInfoCollection = map.getErrorInfoCollection();
		if (errorInfoCollection != null) {
			MetaDataMapErrorInfo error = errorInfoCollection.get(errorKey);
			if (error != null) {
				errorInfo = error.getDescription();
			}
		}
		return errorInfo;
	}

	/**
	 * 根据键从数据映射字符串表中获取字符串，先查工程再查解决方案
	 * 
	 * @param map
	 * @param localeObj
	 * @param catagray
	 * @param key
	 * @return
	 * @throws Throwable
	 */
	public static String getStrings(ERPMetaMap map, ILocale localeObj, String catagray, String key) throws Throwable {
		String value = null;
		if (localeObj == null) {
			localeObj = DefaultLocale.getDefaultLocale();
		}
		// A null locale falls back to the default locale; lookup uses the locale, the map key and
		// the string key, and catagray plays no part.
		String locale = localeObj.getLocale();
		MetaProject localProject = (MetaProject) map.getProject();
		MetaStringTable localTable = localProject.getDataMapStrings();
		if (localTable != null) {
			value = localTable.getString(locale, map.getKey(), key);
		}
		if (value == null) {
			// The solution-level table is consulted only when the project table is absent or has
			// no entry for this key.
			MetaStringTable defaultTable = MetaFactory.getGlobalInstance().getSolution().getDataMapStrings();
			if (defaultTable != null) {
				value = defaultTable.getString(locale, map.getKey(), key);
			}
		}
		return value;
	}

	public static String getStringWithoutArgs(ERPMetaMap map, ILocale localeObj, String catagray, String key) throws Throwable {
		// Order of lookup: project or solution data-map strings, then the map's error description,
		// then the common string table under an empty group, to which localeObj is passed as
		// given, even if null.
		String value = getStrings(map, localeObj, catagray, key);
		if (value == null) {
			value = getErrorInfoString(key, map);
		}
		if (value == null) {
			value = StringTable.getString(localeObj, "", key);
		}
		return value;
	}

	public static String getStringWithArgs(ERPMetaMap map, ILocale localeObj, String catagray, String key, Object... args) throws Throwable {
		String value = getStrings(map, localeObj, catagray, key);
		if (value != null) {
			// Data-map and common strings are formatted with args; an error-info description found
			// below is returned as is, without args.
			return SimpleStringFormat.format(value, args);
		} else {
			String value2 = getErrorInfoString(key, map);
			if (value2 != null) {
				return value2;
			} else {
				String def = StringTable.getString(localeObj, "", key);
				if (def != null) {
					return SimpleStringFormat.format(def, args);
				}
			}

		}
		// Reached only when none of the three sources has the key.
		return null;
	}
}
