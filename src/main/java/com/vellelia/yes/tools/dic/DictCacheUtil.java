/*
 * Reads dictionary data through the VE's metadata factory and dictionary cache. getDictValue
 * checks a table and column path against the dictionary's data object, then reads that field from
 * the cached item. isIgnoreRights resolves a form field's ignore-rights flag from its dictionary
 * properties or, failing that, from the form component itself. Both methods are static and keep no
 * state of their own.
 */
package com.vellelia.yes.tools.dic;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDictPane;
import com.vellelia.yigo.meta.form.component.control.MetaDictSearchBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

public class DictCacheUtil {
	/**
	 * 从字典缓存中，取得字典具体字段的值
	 * @param ve VE
	 * @param itemKey 字典Key
	 * @param oid 字典OID
	 * @param fieldKey 字段Key，若要取表头字段，直接使用：“Code”。若要取表体字段，使用：“TableKey.FieldKey”
	 * @return 字典字段值
	 * @throws Throwable 抛出异常
	 */
	public static final Object getDictValue(VE ve, String itemKey, long oid, String fieldKey) throws Throwable {
		Object value = null;
		IDictCacheProxy dictCache = ve.getDictCache();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = null;
		String colKey = null;
		// A dot splits a table key from a column key: "Detail.Qty" gives table Detail and column
		// Qty, while "Code" falls back to the main table. The test is pos > 0 rather than >= 0, so
		// ".Code" takes the else branch with column ".Code" and then fails the column check below.
		int pos = fieldKey.indexOf('.');
		if (pos > 0) {
			tableKey = fieldKey.substring(0, pos);
			colKey = fieldKey.substring(pos + 1);
		}
		else {
			tableKey = dataObj.getMainTable().getKey();
			colKey = fieldKey;
		}
		// Table and column are checked before the cache is touched, so a bad fieldKey throws even
		// when no item exists for the oid.
		MetaTable table = dataObj.getTableCollection().get(tableKey);
		if (table == null) {
			throw new RuntimeException("字典[" + itemKey + "]中不存在表[" + tableKey + "]");
		}
		if (!table.containsKey(colKey)) {
			throw new RuntimeException("字典[" + itemKey + "]的表[" + tableKey + "]中不存在列[" + colKey + "]");
		}
		// 7: all states (use, hide, disable)
		Item item = dictCache.getItem(itemKey, oid, 7);
		// A missing item yields null rather than an exception.
		if (item != null) {
			value = item.impl_getValue(tableKey, colKey);			
		}
		return value;
	}

	/**
	 * 判断字典是否忽略权限
	 * @param ve VE
	 * @param formKey Form Key
	 * @param fieldKey 字典字段Key
	 * @return 判断字典是否忽略权限
	 * @throws Throwable 抛出异常
	 */
	public static boolean isIgnoreRights(VE ve, String formKey, String fieldKey) throws Throwable {
		// Dictionary properties found through MetaUtil take precedence; the form component is used
		// only when they are null and formKey is non-empty.
		MetaDictProperties properties = MetaUtil.getDictProperties(ve.getMetaFactory(), formKey, fieldKey);
		
		Boolean ignoreRights = false;
		if (properties != null) {
			ignoreRights = properties.isIgnoreRights();
		} 
		else if (formKey != null && !formKey.isEmpty()) {
			//根据formKey获取元数据对象并判断字典组件是否忽略权限
			MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);
			MetaComponent meta = metaForm.componentByKey(fieldKey);
			// Only three control types are cast to dictionary controls here (206 to MetaDict, 303
			// to MetaDictPane, 304 to MetaDictSearchBox); any other type, or a key with no
			// component, leaves the result false.
			if (meta != null && meta.getControlType() == 206) {
				ignoreRights = ((MetaDict) meta).isIgnoreRights();
			}
			else if (meta != null && meta.getControlType() == 303) {
				ignoreRights = ((MetaDictPane) meta).isIgnoreRights();
			}
			else if (meta != null && meta.getControlType() == 304) {
				ignoreRights = ((MetaDictSearchBox) meta).isIgnoreRights();
			}
		}
		return ignoreRights;
	}
}
