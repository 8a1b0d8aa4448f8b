/*
 * Fills JavaFX combo box item lists from the designer's data object cache, and finds a data
 * object's status collection. The reset methods read cached data objects, a data object's tables
 * or a table's columns. Two of them gather items in a temporary list and then copy them into the
 * caller's list through one helper, so the two lists never share ComboItem instances. The status
 * lookup falls back from the data object to the project's and then the base's CommonDef.xml.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.meta.DesignCommonDefMetaResolver;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.io.File;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * meta工具类
 * 
 */
public class MetaUtil {

	/**
	 * Appends one item per cached data object whose secondary type is 3, with the key as value and
	 * "key,caption" as text. Items are added to whatever resultList already holds.
	 */
	public static void resetAllMetaItemsForComboBox(ObservableList<ComboItem> resultList) {
		CacheDataObjectList metaItems = Cache.getInstance().getDataObjectList();
		ObservableList<ComboItem> result = FXCollections.observableArrayList();
		CacheDataObject mobj;
		for (int i = 0, size = metaItems.size(); i < size; i++) {
			mobj = metaItems.get(i);
			if (mobj.getSecondaryType() == 3) {
				String key = mobj.getKey();
				String caption = mobj.getCaption();
				result.add(new ComboItem(key, key + "," + caption));
			}
		}
		keyCaptionPairList2ComboList(result, resultList);
	}

	/**
	 * Clears resultList, then offers an empty-key entry first, followed by each table of the data
	 * object at allPath as "key caption". An unknown path yields only the empty entry. Any error
	 * is printed, and the entries gathered so far are still copied.
	 */
	public static void resetFormTablesForComboBox(String allPath, ObservableList<ComboItem> resultList) {
		ObservableList<ComboItem> result = FXCollections.observableArrayList();
		try {
			resultList.clear();
			result.add(new ComboItem("", DataObjectDesignerUtil.getString("NoTable"))); // add空选择
			CacheDataObject dataObject = Cache.getDataObject(allPath);
			if (dataObject != null) {
				int size = dataObject.size();
				for (int i = 0; i < size; i++) {
					CacheTable ct = dataObject.get(i);
					String key = ct.getKey();
					String caption = ct.getCaption();
					result.add(new ComboItem(key, key + " " + caption));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		keyCaptionPairList2ComboList(result, resultList);
	}

	/**
	 * Lists one table's columns with the column key as both value and text. If the data object or
	 * the table is not found, resultList stays empty.
	 */
	public static void resetTableColumnsForComboBox(String allPath, String tableKey, ObservableList<ComboItem> resultList) {
		resultList.clear();
		CacheDataObject dataObject;
		CacheTable ct;
		if ((dataObject = Cache.getDataObject(allPath)) != null) {
			if ((ct = dataObject.getBy(tableKey)) != null) {
				for (CacheColumn col: (List<CacheColumn>) (List) ct.getColumns()) {
					String columnKey = col.getKey();
					resultList.add(new ComboItem(columnKey, columnKey));
				}
			}
		}
	}

	/**
	 * <pre>
	 * 使用{@code ComboItem.getValue()}作为key, {@code ComboItem.getText()}作为caption
	 * {@code orgnl}里面的元素对象不会被加到{@code target}里, 而是复制一份, 确保target和orgnl里元素对象的独立性
	 * </pre>
	 */
	private static ObservableList<ComboItem> keyCaptionPairList2ComboList(ObservableList<ComboItem> orgnl, ObservableList<ComboItem> target) {
		// A null source adds nothing. Target keeps insertion order, because sorted() returns a
		// separate sorted view and does not reorder target.
		if (orgnl != null) {
			for (ComboItem item: orgnl) {
				target.add(new ComboItem(item.getValue(), item.getText()));
			}
		}
		return target.sorted();
	}

	/**
	 * 得到metadataobject的metastatuscollection
	 * 
	 * @throws Throwable
	 */
	public static MetaStatusCollection getStatusCollection(String baseDir, String projectDir, String dirPath, MetaDataObject metaObject) throws Throwable {
		// Returns the first non-null collection in this order: the data object's own, then the
		// project's CommonDef.xml, then the base's. The base result is returned even when null. A
		// null metaObject returns null without loading anything, and load failures propagate.
		MetaStatusCollection isc = null;
		if (metaObject == null) return null;

		// dataobject自身
		isc = metaObject.getStatusCollection();
		if (isc != null) return isc;

		// project层commondef
		String projectPath = projectDir + File.separator + "CommonDef.xml";
		MetaCommonDefLoad projectCommonDefLoad = new MetaCommonDefLoad(2);
		// One resolver is reused for both the project load and the base load.
		DesignCommonDefMetaResolver designCommonDefMetaResolver = new DesignCommonDefMetaResolver();
		projectCommonDefLoad.load(designCommonDefMetaResolver, projectPath);
		isc = ((MetaCommonDef) projectCommonDefLoad.getRootMetaObject()).getStatusCollection();
		if (isc != null) return isc;

		// base层commondef
		String basePath = baseDir + File.separator + "CommonDef.xml";
		MetaCommonDefLoad baseCommonDefLoad = new MetaCommonDefLoad(2);
		baseCommonDefLoad.load(designCommonDefMetaResolver, basePath);
		isc = ((MetaCommonDef) baseCommonDefLoad.getRootMetaObject()).getStatusCollection();

		return isc;
	}

}
