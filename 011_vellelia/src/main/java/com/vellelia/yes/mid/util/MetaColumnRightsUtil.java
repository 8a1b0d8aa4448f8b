/*
 * Decides whether a column of a form's data object needs data-rights checking, and finds the
 * dictionary keys and dynamic-dictionary reference keys bound to that column. isNeedRight relies
 * on getItemKey, which tries the column's own ItemKey first, then the form control bound to the
 * table and column, then a grid cell, then list view columns. Type code 206 marks a plain
 * dictionary, whose key is fixed; 241 marks a dynamic dictionary, whose key is read row by row
 * from bindingDT through another control named by its RefKey. The other lookups search control,
 * grid cell and list view in the same order. All metadata comes from the global MetaFactory, and
 * nothing is kept between calls.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetaColumnRightsUtil {

	/**
	 * 是否需要判断数据规则
	 * 
	 * @param metaColumn
	 * @param formKey
	 * @param tableKey
	 * @param bindingDT
	 * @throws Throwable
	 */
	public static boolean isNeedRight(MetaColumn metaColumn, String formKey, String tableKey, DataTable bindingDT) throws Throwable {
	
		// A needRights of 0 lets the dictionary keys decide and 1 forces rights on; any other
		// value falls through to false.
		int needRight = metaColumn.getNeedRights();
		// 0: 默认,由系统判断是否需要数据规则; 1: 需要数据规则
		if (needRight == 0) {
			// 取得dictKey
			List<String> dictKeyList = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, bindingDT);
			// Without any dictionary key there is nothing to check rights against.
			if (dictKeyList.isEmpty()) {
				return false;
			}
			
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			MetaDataObject metaDataObject = MetaUtil.getDataObject(MetaFactory.getGlobalInstance(), metaForm);
			// treeview的控件，默认为dataSource mainTableKey,ParentID不做数据规则的控制
			if (metaColumn.getKey().equalsIgnoreCase("ParentID") && metaDataObject != null) {
				String mainTableKey = metaDataObject.getKey();
				if (metaDataObject.getSecondaryType() == 3 && dictKeyList.size() == 1 && dictKeyList.get(0).equalsIgnoreCase(mainTableKey)) {
					return false;
				}
			}
			
			MetaRightsDefinition rightsItem = MetaFactory.getGlobalInstance().getRightsDefinition();				
			if (rightsItem != null) {
				MetaDictRightsCollection dicts = rightsItem.getDictRightsCollection();
				if (dicts != null) {
					// The loop returns on its first pass, so only the first key decides; for a
					// dynamic dictionary that is the key read from row 0.
					for (String dictKey : dictKeyList) {
						boolean contain = dicts.contains(dictKey);
						return contain;
					}
				}
			}			
		} else if (needRight == 1) {
			return true;
		}
		// Also reached when no rights definition or dictionary rights collection is defined.
		return false;
	}

	/**
	 * Returns either a one-element list built from the column's ItemKey or the keys found on the
	 * form; a dynamic dictionary adds one entry per row of bindingDT, duplicates included.
	 */
	public static List<String> getItemKey(MetaColumn metaColumn, String formKey, String tableKey, DataTable bindingDT) throws Throwable {
		List<String> dictKeyList = new ArrayList<String>();
		// 优先使用元数据中的 ItemKey
		String dictKey = metaColumn.getItemKey();
		if (!StringUtil.isBlankOrNull(dictKey)) {
			dictKeyList.add(dictKey);
			return dictKeyList;
		}

		int columnRight = metaColumn.getNeedRights();
		// Any other needRights value returns the empty list without reading the form.
		if(columnRight == 0 || columnRight == 1){
			if(StringUtil.isBlankOrNull(formKey)){
				return dictKeyList;
			}
			MetaComponent control = null;
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			control = metaForm.getComponentByDataBinding(tableKey, metaColumn.getKey());

			if (control != null) {
				if (control.getControlType() == 206) {// 普通字典
					dictKey = ((MetaDict) control).getItemKey();
					dictKeyList.add(dictKey);
				} else if (control.getControlType() == 241 && bindingDT != null) {// 动态字典
					// The dynamic dictionary's key lives in another control's column: with 3 rows
					// in bindingDT this adds 3 keys read from that control's column. A null
					// bindingDT adds nothing here, so the grid step runs next.
					MetaDynamicDict dynamicDict = (MetaDynamicDict) control;
					String key = dynamicDict.getRefKey();
					MetaComponent refControl = metaForm.componentByKey(key);
					for (int i = 0; i < bindingDT.size(); i++) {
						dictKey = bindingDT.getString(i, refControl.getColumnKey());
						dictKeyList.add(dictKey);
					}
				}
			}
			// 如果控件上没有定义，从Grid列获取dictKey
			if (dictKeyList.isEmpty()) {
				MetaGridCell metaCell = metaForm.getCellByDataBinding(tableKey, metaColumn.getKey());
				if (metaCell != null) {
					if (metaCell.getCellType() == 206) {// 普通字典
						dictKey = ((MetaDictProperties) metaCell.getProperties()).getItemKey();
						dictKeyList.add(dictKey);
					} else if (metaCell.getCellType() == 241 && bindingDT != null) {// 动态字典
						MetaDictProperties properties = (MetaDictProperties) metaCell.getProperties();
						String key = properties.getRefKey();
						MetaGridCell refControl = metaForm.metaGridCellByKey(key);
						for (int i = 0; i < bindingDT.size(); i++) {
							dictKey = bindingDT.getString(i, refControl.getColumnKey());
							dictKeyList.add(dictKey);
						}
					}
				}
			}
			// 如果控件上没有定义，从ListView列获取dictKey
			if (dictKeyList.isEmpty()) {
				StringHashMap<MetaListViewColumn> viewColumnMap = metaForm.getListViewColumnMap();
				if (viewColumnMap != null) {
					// Unlike the earlier steps, every list view column bound to the same data
					// column adds its keys, not just the first match.
					Iterator<Map.Entry<String, MetaListViewColumn>> itEntry = viewColumnMap.entrySet().iterator();
					while (itEntry.hasNext()) {
						Map.Entry<String, MetaListViewColumn> entry = itEntry.next();
						MetaListViewColumn viewColumn = entry.getValue();
						String dataColumnKey = viewColumn.getDataColumnKey();
						if (viewColumn.getColumnType() == 206 && dataColumnKey.equalsIgnoreCase(metaColumn.getKey())) {// 普通字典
							dictKey = ((MetaDictProperties) viewColumn.getProperties()).getItemKey();
							dictKeyList.add(dictKey);
						} else if (viewColumn.getColumnType() == 241 && dataColumnKey.equalsIgnoreCase(metaColumn.getKey())
								&& bindingDT != null) {// 动态字典
							MetaDictProperties properties = (MetaDictProperties) viewColumn.getProperties();
							String key = properties.getRefKey();
							MetaListViewColumn refControl = viewColumnMap.get(key);
							for (int i = 0; i < bindingDT.size(); i++) {
								dictKey = bindingDT.getString(i, refControl.getDataColumnKey());
								dictKeyList.add(dictKey);
							}
						}
					}
				}
			}
		}
		return dictKeyList;
	}

	/**
	 * The first source that has a component for the binding decides; a bound control that is not
	 * type 241 returns false without looking at grid cells or list view columns.
	 */
	public static boolean isDynamicComponent(String formKey, String tableKey, String columnKey) throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent control = metaForm.getComponentByDataBinding(tableKey, columnKey);
		if (control != null) {
			if (control.getControlType() == 241) {// 动态字典
				return true;
			} else {
				return false;
			}
		}
		// 从grid列查找
		MetaGridCell cell = metaForm.getCellByDataBinding(tableKey, columnKey);
		if (cell != null) {
			if (cell.getCellType() == 241) {
				return true;
			} else {
				return false;
			}
		}
		// 从ListView列查找
		StringHashMap<MetaListViewColumn> viewColumnMap = metaForm.getListViewColumnMap();
		if (viewColumnMap != null) {
			Iterator<Map.Entry<String, MetaListViewColumn>> itEntry = viewColumnMap.entrySet().iterator();
			while (itEntry.hasNext()) {
				Map.Entry<String, MetaListViewColumn> entry = itEntry.next();
				MetaListViewColumn viewColumn = entry.getValue();
				String dataColumnKey = viewColumn.getDataColumnKey();
				// The first list view column with a matching data column key decides, whatever its
				// type.
				if (dataColumnKey.equalsIgnoreCase(columnKey)) {
					if (viewColumn.getColumnType() == 241) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same search order as isDynamicComponent, but a non-dynamic match does not stop the search;
	 * returns "" when no dynamic dictionary is found.
	 */
	public static String getDynamicComponentRefKey(String formKey, String tableKey, String columnKey) throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent control = metaForm.getComponentByDataBinding(tableKey, columnKey);
		if (control != null) {
			if (control.getControlType() == 241) {// 动态字典
				return ((MetaDynamicDict) control).getRefKey();
			}
		}
		// 从grid列查找
		MetaGridCell cell = metaForm.getCellByDataBinding(tableKey, columnKey);
		if (cell != null) {
			if (cell.getCellType() == 241) {
				return ((MetaDictProperties) cell.getProperties()).getRefKey();
			}
		}
		// 从ListView列查找
		StringHashMap<MetaListViewColumn> viewColumnMap = metaForm.getListViewColumnMap();
		if (viewColumnMap != null) {
			Iterator<Map.Entry<String, MetaListViewColumn>> itEntry = viewColumnMap.entrySet().iterator();
			while (itEntry.hasNext()) {
				Map.Entry<String, MetaListViewColumn> entry = itEntry.next();
				MetaListViewColumn viewColumn = entry.getValue();
				if (viewColumn.getColumnType() == 241 && viewColumn.getDataColumnKey().equalsIgnoreCase(columnKey)) {
					return ((MetaDictProperties) viewColumn.getProperties()).getRefKey();
				}
			}
		}
		return "";
	}
	
	/**
	 * Looks up by component key rather than by data binding, in the same control, grid cell, list
	 * view order, and returns that component's bound column key, or "" if none exists.
	 */
	public static String getColumnKeyOfDynamicComponent(String formKey, String componentKey) throws Throwable {
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent control = metaForm.componentByKey(componentKey);
		if (control != null) {
			return control.getDataBinding().getColumnKey();
		}
		// 从grid列查找
		MetaGridCell cell = metaForm.metaGridCellByKey(componentKey);
		if (cell != null) {
			return cell.getDataBinding().getColumnKey();
		}
		// 从ListView列查找
		MetaListViewColumn viewColumn = metaForm.metaListViewColumnByKey(componentKey);
		if (viewColumn != null) {
			return viewColumn.getDataColumnKey();
		}
		return "";
	}

}
