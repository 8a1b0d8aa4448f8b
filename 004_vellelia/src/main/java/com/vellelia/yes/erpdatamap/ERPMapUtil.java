/*
 * Copies values from a source into a target RichDocument field by field, driven by a datamap's
 * per-table MetaSourceField relations, and resolves datamap texts through a chain of fallbacks.
 * getMapFieldKeyRelation builds both caches for a whole map key on first use, while
 * getMapFieldKeysRelation only reads the second cache, so it depends on the first having run for
 * that map key. The type of each relation decides how its value is got: type 1 evaluates the
 * definition as an expression, type 2 writes the definition text itself, and any other type reads
 * the field the definition names. The text helpers try the project's datamap strings, then the
 * solution's, then the map's error infos, then the global string table.
 */
package com.vellelia.yes.erpdatamap;

import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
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
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that copy mapped field values from a source document or data table into a target
 * document, and look up localized datamap texts. The two caches are plain static HashMaps filled
 * lazily under the class lock, and they are never cleared, so a map key once loaded keeps its
 * relations.
 */
public class ERPMapUtil {

	// 映射字段关系缓存
	// key=datamap的key,value=一个hash map，该hashmap的key是源表key，value=一个hash map
	// 该hashmap的key是目标字段的key,value是映射关系配置
	private static HashMap<String, HashMap<String, HashMap<String, MetaSourceField>>> mapFieldKeyRelation = null;

	// 映射目标字段标识缓存
	// key=datamap的key,value=一个hash map，该hashmap的key是源表key，value是目标字段key的列表
	private static HashMap<String, HashMap<String, List<String>>> mapFieldKeysRelation = null;

	/**
	 * 按映射关系将源单据的值写入目标单据，不改变目标单据的修改状态
	 */
	public static void mapFieldsNoChanged(String strMapKey, String strTableKey, RichDocument tarUsf, Long nTarOid, RichDocument srcUsf, Long nSrcOid)
			throws Throwable {

		// 先取得映射关系
		HashMap<String, MetaSourceField> keyRltBetweenTarAndSrc = ERPMapUtil.getMapFieldKeyRelation(tarUsf.getContext().getMetaFactory(), strMapKey,
				strTableKey);
		// Must come after getMapFieldKeyRelation, which fills the cache this read needs. The list
		// keeps the order in which the source table declares its fields, and values are written in
		// that order.
		List<String> targetKeyList = ERPMapUtil.getMapFieldKeysRelation(strMapKey, strTableKey);

		// A table key that is not in the map gives null here, and the method returns without
		// writing anything.
		if (targetKeyList == null || targetKeyList.size() == 0) {
			return;
		}

		if (keyRltBetweenTarAndSrc == null || keyRltBetweenTarAndSrc.size() == 0) {
			return;
		}

		for (int k = 0; k < targetKeyList.size(); k++) {
			String tarKey = targetKeyList.get(k);
			MetaSourceField curField = keyRltBetweenTarAndSrc.get(tarKey);

			// The source document's current OID for the table is moved to nSrcOid so the
			// expression sees that row. It is then put back, so the caller's current row is
			// unchanged afterward.
			if (curField.getType() == 1) { // 表达式
				String strExpr = curField.getDefinition();
				Long nSourceRecordOID = srcUsf.getCurrentOID(strTableKey);
				srcUsf.setCurrentOID(strTableKey, nSrcOid);
				Object value = srcUsf.evaluate(strExpr, "ERPMapUtil.mapFields 处理" + strExpr + " 表单式");
				srcUsf.setCurrentOID(strTableKey, nSourceRecordOID);

				tarUsf.setValueNoChanged(tarKey, nTarOid, value);
			} else if (curField.getType() == 2) {
				// Type 2 stores the definition string itself as the value, with no lookup in the
				// source.
				tarUsf.setValueNoChanged(tarKey, nTarOid, curField.getDefinition());
			} else {
				// Any other type treats the definition as a source field key and reads that field
				// at nSrcOid.
				tarUsf.setValueNoChanged(tarKey, nTarOid, srcUsf.getValue(curField.getDefinition(), nSrcOid)); // 字段型
			}
		}
	}

	/**
	 * 从源DataTable中书签对应的行取值写入目标单据，不改变目标单据的修改状态，表达式型的映射不处理
	 */
	public static void mapFieldsNoChangedByDataTable(String strMapKey, String strTableKey, RichDocument usf, Long nTarOid, DataTable defTable,
			int nBookmark) throws Throwable {
		// 先取得映射关系
		IMetaFactory metaFactory = usf.getContext().getMetaFactory();
		// The map's source form gives the IDLookup that turns field keys from the relations into
		// column keys of defTable.
		ERPMetaMap erpMetaMap = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, strMapKey);
		IDLookup defIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(erpMetaMap.getSrcFormKey()));
		// The bookmark is turned into a row index once, and every relation reads from that same
		// row.
		int nRowIndex = defTable.getRowIndexByBookmark(nBookmark);

		// Same order as in mapFieldsNoChanged: the relation lookup fills the cache that
		// getMapFieldKeysRelation reads.
		HashMap<String, MetaSourceField> keyRltBetweenTarAndSrc = ERPMapUtil.getMapFieldKeyRelation(metaFactory, strMapKey, strTableKey);
		List<String> targetKeyList = ERPMapUtil.getMapFieldKeysRelation(strMapKey, strTableKey);

		if (keyRltBetweenTarAndSrc == null || keyRltBetweenTarAndSrc.size() == 0) {
			return;
		}

		for (int k = 0; k < targetKeyList.size(); k++) {
			String tarKey = targetKeyList.get(k);
			MetaSourceField curField = keyRltBetweenTarAndSrc.get(tarKey);

			// Expression relations are skipped here, so a target field mapped by an expression
			// keeps whatever value it had before.
			if (curField.getType() == 1) { // 表达式
				continue;
			} else if (curField.getType() == 2) {
				usf.setValueNoChanged(tarKey, nTarOid, curField.getDefinition());
			} else {
				// Field relations go from field key to column key through defIDLookup, and the
				// value is read from that column at nRowIndex.
				usf.setValueNoChanged(tarKey, nTarOid, defTable.getObject(nRowIndex, defIDLookup.getColumnKeyByFieldKey(curField.getDefinition())));
			}
		}
	}

	/**
	 * 取得DataMap对应单据每个字段的关系,strMapKey是DataMap的标识
	 * 
	 * @return 一个hash map，该hashmap的key是目标字段的key,value是映射关系配置
	 */
	public static synchronized HashMap<String, MetaSourceField> getMapFieldKeyRelation(IMetaFactory metaFactory, String strMapKey, String strTableKey)
			throws Throwable {
		// 初始化缓存
		if (mapFieldKeyRelation == null) {
			// Both caches are created in the same locked method, so once any map key is loaded,
			// the synchronized getMapFieldKeysRelation finds its cache present.
			mapFieldKeyRelation = new HashMap<String, HashMap<String, HashMap<String, MetaSourceField>>>();
		}

		if (mapFieldKeysRelation == null) {
			mapFieldKeysRelation = new HashMap<String, HashMap<String, List<String>>>();
		}

		// A cached map key answers from memory even when strTableKey is not in it, giving null;
		// the metadata is not read again.
		if (mapFieldKeyRelation.containsKey(strMapKey)) { // 从缓存中取得
			HashMap<String, HashMap<String, MetaSourceField>> tmpHashMap = mapFieldKeyRelation.get(strMapKey);

			return tmpHashMap.get(strTableKey);
		}

		// 缓存中不存在，则新建，并存入缓存
		ERPMetaMap erpMetaMap = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, strMapKey);

		// An unknown map key returns null and caches nothing, so the factory is asked again on the
		// next call.
		if (erpMetaMap == null) {
			return null;
		}

		HashMap<String, HashMap<String, MetaSourceField>> retHM = new HashMap<String, HashMap<String, MetaSourceField>>();
		HashMap<String, List<String>> targetKeyHashMap = new HashMap<String, List<String>>();
		ERPMetaSourceTableCollection tableColl = erpMetaMap.getSourceTableCollection();

		// Every source table of the map is indexed at once, not just strTableKey, so later calls
		// for other tables of the same map hit the cache.
		for (Iterator<ERPMetaSourceTable> iterator = tableColl.iterator(); iterator.hasNext();) {
			ERPMetaSourceTable tmpTable = iterator.next();
			HashMap<String, MetaSourceField> tmpHashMap = new HashMap<String, MetaSourceField>();
			List<String> targetKeyList = new ArrayList<String>();

			for (Iterator<MetaSourceField> iter = tmpTable.iterator(); iter.hasNext();) {
				MetaSourceField curField = iter.next();
				String tarKey = curField.getTargetFieldKey();
				// If two fields in a table name the same target key, the map keeps the later field
				// while the list holds the key twice. Both passes of the copy loops then write the
				// later relation.
				tmpHashMap.put(tarKey, curField);

				targetKeyList.add(tarKey);
			}

			retHM.put(tmpTable.getKey(), tmpHashMap);
			targetKeyHashMap.put(tmpTable.getKey(), targetKeyList);
		}

		// Both caches are stored under the same map key in the same locked call, which keeps them
		// in step.
		mapFieldKeyRelation.put(strMapKey, retHM);
		mapFieldKeysRelation.put(strMapKey, targetKeyHashMap);

		return retHM.get(strTableKey);
	}

	// 取得DataMap对应单据每个字段的映射关系对应的目标字段标识,strMapKey是DataMap的标识
	public static synchronized List<String> getMapFieldKeysRelation(String strMapKey, String strTableKey) throws Throwable {
		// Reads the cache only. For a map key not yet loaded through getMapFieldKeyRelation, the
		// outer get returns null and the second get throws NullPointerException.
		return (ERPMapUtil.mapFieldKeysRelation.get(strMapKey)).get(strTableKey);
	}

	/**
	 * Returns the description of the map's error info entry for errorInfoKey. It returns null when
	 * the map has no error info collection or no such entry.
	 */
	public static String getErrorInfoString(String errorInfoKey, ERPMetaMap erpMetaMap) {
		String errorInfo = null;

		MetaDataMapErrorInfoCollection infoCollection = erpMetaMap.getErrorInfoCollection();

		if (infoCollection != null) {
			MetaDataMapErrorInfo metaDataMapErrorInfo = infoCollection.get(errorInfoKey);

			if (metaDataMapErrorInfo != null) {
				errorInfo = metaDataMapErrorInfo.getDescription();
			}
		}

		return errorInfo;
	}

	/**
	 * Looks up textKey under the map's key, first in the project's datamap strings and then in the
	 * global solution's; the first non-null result wins. A null locale is replaced by the default
	 * locale before its language code is read.
	 */
	public static String getStrings(ERPMetaMap erpMetaMap, ILocale locale, String obj, String textKey) throws Throwable {
		String str = null;

		if (locale == null) {
			locale = DefaultLocale.getDefaultLocale();
		}

		String lang = locale.getLocale();
		MetaProject metaProject = (MetaProject) erpMetaMap.getProject();
		MetaStringTable mst = metaProject.getDataMapStrings();

		if (mst != null) {
			str = mst.getString(lang, erpMetaMap.getKey(), textKey);
		}

		if (str == null) {
			mst = MetaFactory.getGlobalInstance().getSolution().getDataMapStrings();

			if (mst != null) {
				str = mst.getString(lang, erpMetaMap.getKey(), textKey);
			}
		}

		return str;
	}

	/**
	 * Falls back in order: datamap strings, then the map's error info description, then the global
	 * string table with an empty catalog. The result is returned as found, with no argument
	 * formatting.
	 */
	public static String getStringWithoutArgs(ERPMetaMap erpMetaMap, ILocale locale, String catalog, String textKey) throws Throwable {
		String str = ERPMapUtil.getStrings(erpMetaMap, locale, catalog, textKey);

		if (str == null) {
			str = ERPMapUtil.getErrorInfoString(textKey, erpMetaMap);
		}

		if (str == null) {
			str = StringTable.getString(locale, "", textKey);
		}

		return str;
	}

	/**
	 * Follows the same chain as getStringWithoutArgs. A text from the datamap strings or the
	 * global string table is formatted with args, but an error info description is returned as it
	 * is.
	 */
	public static String getStringWithArgs(ERPMetaMap erpMetaMap, ILocale locale, String catalog, String textKey, Object... args) throws Throwable {
		String str = ERPMapUtil.getStrings(erpMetaMap, locale, catalog, textKey);

		if (str != null) {
			return SimpleStringFormat.format(str, args);
		}

		str = ERPMapUtil.getErrorInfoString(textKey, erpMetaMap);

		if (str != null) {
			return str;
		}

		str = StringTable.getString(locale, "", textKey);

		if (str != null) {
			return SimpleStringFormat.format(str, args);
		}

		// Null only when none of the three sources has textKey.
		return null;
	}
}
