/*
 * Keeps a form's data definitions in step with its design components by editing two parallel
 * models each time: the MetaForm data source and the form's entry in the Cache form list.
 * setTableAndColumn() binds a component to a table and to a column named after its key, creating
 * the column in both models when it is absent. removeColumn() deletes the bound column from the
 * primary table in both models. generateMetaColumn() derives a column's data type from the
 * component type code. The ancestor checks walk the parent chain, so components under a type-247
 * container get cleared bindings and no columns.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

/**
 * 这个工具类中对移动、添加、删除组件时数据源、数据表、字段做相应变动 
 *
 */
public class DevUtil {
	
	/**
	 * 设置组件的数据表、与数据表字段的绑定关系
	 * 
	 * @param component
	 */
	public static void setTableAndColumn(BaseDesignComponent2 component) {
		
		// getSite() is read before the sub-detail check, so the component must already have a site
		// even when it lies in a sub-detail.
		MetaForm metaForm =  component.getSite().getMetaForm();
		MetaComponent metaComponent = (MetaComponent)component.getMetaObject();
		// 子明细
		if (ancestorIsSubDetail(component)) {
			MetaDataBinding dataBinding = metaComponent.getDataBinding();
			// 子明细中的组件不设置绑定
			if (dataBinding != null) {
				dataBinding.setTableKey("");
				dataBinding.setColumnKey("");
			}
			return;
		}
		if (component.supportDataBinding()) {
			String formKey = component.getSite().getFormKey();
			// The cached form found by formKey is used without a null check, so the form must
			// already be in the cache form list.
			CacheDataSource cacheDataSource =  Cache.getInstance().getFormList().getBy(formKey).getDataSource();
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if ((cacheDataSource == null) || (metaDataSource == null)) {
				return;
			}
			CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			// With no data object on either side the component is left unbound, and any existing
			// binding has both keys blanked.
			if ((cacheDataObject == null) || (metaDataObject == null)) {		    				
				MetaDataBinding dataBinding = metaComponent.getDataBinding();
				if (dataBinding != null) {
					dataBinding.setTableKey("");
					dataBinding.setColumnKey("");
				}
				return;
			} 
			String tableKey = metaComponent.getTableKey();
			// An unset key, an empty key or a key the meta data object lacks all fall back to the
			// primary table; a component bound to a table no longer in the data object is rebound
			// to the primary one.
			if ((tableKey == null) || tableKey.isEmpty() || !metaDataObject.contains(tableKey)) {
				tableKey = cacheDataObject.getPrimaryTableKey(); // 若组件不绑定主表，则默认设置绑定主表
				// getPrimaryTableKey() must not return null here; an empty key means there is no
				// table to bind to, so nothing changes.
				if (tableKey.isEmpty()) {
					return;
				}
			}
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			MetaTable metaTable = metaDataObject.getTable(tableKey);
			if ((cacheTable == null) || (metaTable == null)) {
				return;
			} 
			// ensureDataBinding() yields a binding even if the component had none, so the table
			// key can be set before the column exists.
			MetaDataBinding dataBinding = metaComponent.ensureDataBinding();
			dataBinding.setTableKey(tableKey);
			// The column is looked up by the component's key, not by the binding's current column
			// key, so a renamed component gets a fresh column.
			MetaColumn metaColumn = metaTable.get(component.getKey());
			if (metaColumn == null) {
				metaColumn = generateMetaColumn(component);
				if (!metaTable.containsKey(metaColumn.getKey())) {
					metaTable.add(metaColumn);
				}
                
			} 
			CacheColumn cacheColumn = cacheTable.getBy(component.getKey());
			if (cacheColumn == null) {
				cacheColumn = new CacheColumn();
				cacheColumn.setKey(metaColumn.getKey());
				cacheColumn.setCaption(metaColumn.getCaption());
				cacheColumn.setDataType(metaColumn.getDataType());
				cacheColumn.setAutoGen(true);
				cacheColumn.setCache(metaColumn.getCache());
				if (!cacheTable.containsKey(cacheColumn.getKey())) {
					cacheTable.add(cacheColumn);
				}
			}
			MetaDataBinding dataBinding2 = metaComponent.ensureDataBinding();
			// The column key is set only after both tables are sure to hold the column.
			dataBinding2.setColumnKey(component.getKey());
			// 该类组件另需一个 ItemKey 字段
			if (component.getComponentType() == 241) {	
				String itemKey = component.getKey() + "ItemKey";
				MetaColumn metaColumn_itemKey = metaTable.get(itemKey);
				if (metaColumn_itemKey == null) {
					metaColumn_itemKey = new MetaColumn();
				}
				metaColumn_itemKey.setKey(itemKey);
				metaColumn_itemKey.setCaption(itemKey);				
				metaColumn_itemKey.setDataType(1002);
				metaColumn_itemKey.setLength(255);
				if (!metaTable.containsKey(itemKey)) {
					metaTable.add(metaColumn_itemKey);
				}				
				CacheColumn cacheColumn_itemKey = cacheTable.getBy(itemKey);
				if (cacheColumn_itemKey == null) {
					cacheColumn_itemKey = new CacheColumn();
				}
				cacheColumn_itemKey.setKey(metaColumn_itemKey.getKey());
				cacheColumn_itemKey.setCaption(metaColumn_itemKey.getCaption());
				cacheColumn_itemKey.setDataType(1002);
				if (!cacheTable.containsKey(cacheColumn_itemKey.getKey())) {
					cacheTable.add(cacheColumn_itemKey);
				}
			}
		}
	}
	
	/**
	 * 由组件类型、Key 与 Caption 生成相应的字段定义
	 * @param component
	 * @return
	 */
	public static MetaColumn generateMetaColumn(BaseDesignComponent2 component) {
		String columnKey = component.getKey();
		String caption = component.getCaption();
		// The component's meta object must be a MetaComponent; the type-specific cases below cast
		// its properties object, so types 206 and 205 need Dict and DatePicker properties.
		AbstractMetaObject metaObject = ((MetaComponent)component.getMetaObject()).getProperties();
		int componentType = component.getComponentType();
		return generateMetaColumn(componentType, columnKey, caption, metaObject);
	}
	
	/**
	 * 由组件类型、Key、Caption与属性对象来生成字段
	 * @param componentType
	 * @param columnKey
	 * @param caption
	 * @param metaObject
	 * @return
	 */
	public static MetaColumn generateMetaColumn(int componentType, String columnKey, String caption, AbstractMetaObject metaObject) {
		MetaColumn metaColumn = new MetaColumn();
		metaColumn.setKey(columnKey);
		metaColumn.setCaption(caption);
		// Each type code maps to a fixed data type, except two that read their properties: 206
		// picks 1002 or 1010 by multi-selection, and 205 picks 1003 or 1004 by the only-date flag.
		// Unlisted codes get 1002 with length 255.
		switch (componentType) {
		case 201:
		{
			metaColumn.setDataType(1001);
			break;
		}		
		case 206: 
		{
			if (((MetaDictProperties)metaObject).isAllowMultiSelection()) {
				metaColumn.setDataType(1002);
			} else {
				metaColumn.setDataType(1010);
			}
			break;
		}
		case 241: {
			metaColumn.setDataType(1010);
			break;
		}
		case 210: 
		{
			// Besides its type, 210 also fixes precision 16 and scale 2.
			metaColumn.setDataType(1005);
			metaColumn.setPrecision(16);
			metaColumn.setScale(2);	
			break;
		}	
		case 225: 
		{
			metaColumn.setDataType(1011);
			break;
		}
		case 254: 
		{
			metaColumn.setDataType(1010);
			break;
		}
		case 205: 
		{
			if (((MetaDatePickerProperties)metaObject).isOnlyDate()) {
				metaColumn.setDataType(1003);
			} else {
				metaColumn.setDataType(1004);
			}
			break;
		}
		case 246: {
			metaColumn.setDataType(1002);
			metaColumn.setLength(4000);
			break;
		}
		case 284: {
			metaColumn.setDataType(1001);
			break;
		}
		case 285: {
			metaColumn.setDataType(1001);
			break;
		}

		default:
		{
			metaColumn.setDataType(1002);
			metaColumn.setLength(255);
			break;
		}
		}
		return metaColumn;
	}
	
	/**
	 * 删除对应表的字段定义
	 * 
	 * @param component
	 */
	public static void removeColumn(BaseDesignComponent2 component) {
		// Components in a sub-detail never get a column from setTableAndColumn, so there is
		// nothing to remove.
		if (ancestorIsSubDetail(component)) {
			return;
		}
		if (component.supportDataBinding()) {
			MetaForm metaForm =  component.getSite().getMetaForm();
			MetaComponent metaComponent = (MetaComponent)component.getMetaObject();
			String formKey = component.getSite().getFormKey();
			CacheDataSource cacheDataSource =  Cache.getInstance().getFormList().getBy(formKey).getDataSource();
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if ((cacheDataSource == null) || (metaDataSource == null)) {
				return;
			}
			CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			if ((cacheDataObject == null) || (metaDataObject == null)) {
				return;
			}
			// Removal always targets the primary table, whatever table the binding names.
			String tableKey = cacheDataObject.getPrimaryTableKey();
			if (tableKey.isEmpty()) {
				return;
			}
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			MetaTable metaTable = metaDataObject.getTable(tableKey);
			if ((cacheTable == null) || (metaTable == null)) {
				return;
			}
			// The binding's column key is removed, not the component key, and a system field is
			// left in both models.
			String columnKey = metaComponent.getColumnKey();
			if (SystemField.isSystemField(columnKey)) {
				return;
			}
			// 仅处理主表中的字段
            cacheTable.remove(columnKey);
            metaTable.remove(columnKey);
			if (component.getComponentType() == 241) {
				// The companion column name comes from the component key, not from the binding.
				String itemKey = component.getKey() + "ItemKey";
				cacheTable.remove(itemKey);
				metaTable.remove(itemKey);
			}
		}
	
	}
	
	/**
	 * 是否在子明细中（是否祖先含子明细容器）
	 * @param component
	 * @return
	 */
	public static boolean ancestorIsSubDetail(BaseDesignComponent2 component) {
		BaseDesignComponent2 parentComponent = component;
		// The walk starts at the parent, so the component itself is not tested; it stops at the
		// first type-247 ancestor or at the root.
		while ((parentComponent = parentComponent.getParent()) != null) {
			if (parentComponent.getComponentType() == 247) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否在选项卡的某个页签中（是否祖先含Tab容器）
	 * @param component
	 * @return
	 */
	public static boolean ancestorIsTabPanel(BaseDesignComponent2 component) {
		BaseDesignComponent2 parentComponent = component;
		// Same walk as ancestorIsSubDetail, looking for type 5 instead.
		while ((parentComponent = parentComponent.getParent()) != null) {
			if (parentComponent.getComponentType() == 5) {
				return true;
			}
		}
		return false;
	}

}
