/*
 * Decides whether a table column needs dictionary rights checks, and finds the dictionary item
 * keys bound to it by searching the form's controls, then its grid cells, then its list-view
 * columns. isNeedRight reads the column's needRights value: 1 always checks, a value other than 0
 * or 1 never does, and 0 checks only when some item key from getItemKey has a rights definition.
 * getItemKey caches results in a static map keyed by form, table and column key, except for
 * dynamic dictionaries, whose item keys come from the rows of a passed DataTable. The other
 * methods use the same three-source search to tell whether a column is a dynamic dictionary, find
 * its reference key, or map a component key back to a column key.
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
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe 表列权限检查工具
 *
 */
public class MetaColumnRightsUtil {
	// 字典控件类型
	private static final int DICT = 206;
	// 动态字典控件类型
	private static final int DYNAMICDICT = 241;

	/**
	 * Keyed "formKey_tableKey_columnKey", e.g. form "F", table "T", column "C" gives "F_T_C". It
	 * is created on first use and not cleared in this class. Callers receive the cached list
	 * object itself.
	 */
	private static ConcurrentHashMap<String, List<String>> columnKeyToItemkeysMap;
	
	/**
	 * 是否需要进行编码检查
	 * @param metaColumn
	 * @param formKey
	 * @param tableKey
	 * @param dynamicDict
	 * @throws Throwable
	 */
	public static boolean isNeedRight(MetaColumn metaColumn, String formKey, String tableKey, DataTable dynamicDict) throws Throwable {
		// 0 decides from the dictionary definitions, 1 forces a check, and any other value
		// disables it.
		int needRightValue = metaColumn.getNeedRights();
		if (needRightValue == 0) {// 按定义
			List<String> itemKeys = getItemKey(metaColumn, formKey, tableKey, dynamicDict);
			if (itemKeys.isEmpty()) {
				return false;
			}

			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			MetaDataObject dataObject = MetaUtil.getDataObject(MetaFactory.getGlobalInstance(), metaForm);
			String columnKey = metaColumn.getKey();

			// In a document of secondary type 3, a ParentID column whose single item key equals
			// the document key needs no check; with more item keys, the normal rule applies.
			if (columnKey.equalsIgnoreCase("ParentID") && dataObject != null) {
				String docKey = dataObject.getKey();
				int dataObjectType = dataObject.getSecondaryType();

				// 3: 层次结构单据
				if (dataObjectType == 3) {
					if (itemKeys.size() == 1) {
						String itemKey = itemKeys.get(0);
						if (itemKey.equalsIgnoreCase(docKey)) {
							return false;// 如果是父亲ID字典类型和单据一致，则不需校验,层次结构单据特殊处理
						}
					}
				}
			}

			MetaDictRightsCollection dictRightsCollection = MetaFactory.getGlobalInstance().getRightsDefinition().getDictRightsCollection();
			// Every item key is consulted; any one with a rights definition means a check is needed.
			for (String itemKey : itemKeys) {
				if (dictRightsCollection.contains(itemKey)) {
					return true;
				}
			}
		} else if (needRightValue == 1) { // 是
			return true;
		} else { // 否
			return false;
		}

		// Reached when needRights is 0 and no item key has a rights definition.
		return false;
	}
	
	/**
	 * 获取当前列相关的字典编码ItemKey
	 * @param column
	 * @param formKey
	 * @param tableKey
	 * @param dynamicDict
	 * @return
	 * @throws Throwable
	 */
	public static List<String> getItemKey(MetaColumn column,String formKey,String tableKey,DataTable dynamicDict) throws Throwable{
		if(columnKeyToItemkeysMap == null){
			columnKeyToItemkeysMap = new ConcurrentHashMap<String, List<String>>();
		}else{
			// A blank formKey is still part of the key, e.g. null gives "null_T_C".
			List<String> list = columnKeyToItemkeysMap.get(formKey + "_" + tableKey + "_" + column.getKey());
			if(list != null){
				return list;
			}
			
		}
		List<String> itemKeys = new ArrayList<String>();
		boolean isDynamicDict = false;
		//判定是否有内联ItemKey,如有直接返回
		String inlineItemKey = column.getItemKey();
		// An inline item key on the column takes precedence over any bound control.
		if (!StringUtil.isBlankOrNull(inlineItemKey)) {
			itemKeys.add(inlineItemKey);
			columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), itemKeys);
			return itemKeys;
		}
		
		int needRightValue = column.getNeedRights();
		// With needRights outside 0 and 1 and no inline key, the search is skipped and an empty
		// list is cached.
		if (needRightValue == 0 || needRightValue == 1) {// 是否(检查是否提前内置字典编码)
			// A blank form key caches and returns an empty list, since there is no form to search.
			if(StringUtil.isBlankOrNull(formKey)){
				columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), itemKeys);
				return itemKeys;
			}
			MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
			//优先等到控件列表中信息
			MetaComponent component = metaForm.getComponentByDataBinding(tableKey, column.getKey());
			if(component!=null) {
				// A plain dictionary control adds its single item key.
				if(component.getControlType() == DICT) {			
					MetaDict dict = (MetaDict) component;
					itemKeys.add(dict.getItemKey());
				}else if(component.getControlType() == DYNAMICDICT) {
					isDynamicDict = true;
					// Each dynamicDict row adds its value from the column bound to the referenced
					// component, giving one entry per row. A null dynamicDict leaves the list
					// empty, and the result still goes uncached because isDynamicDict is set.
					if(null != dynamicDict) {
						MetaDynamicDict dynamicDict_t = (MetaDynamicDict)component;
						MetaComponent metaComponent = metaForm.componentByKey(dynamicDict_t.getRefKey());
						 for(int i = 0;i < dynamicDict.size();i++) {
							itemKeys.add(dynamicDict.getString(i, metaComponent.getColumnKey()));
						 }
					}
				}
			}
			//无可用值、再在GridCell中查询
			if(itemKeys.isEmpty()) {
				MetaGridCell cell = metaForm.getCellByDataBinding(tableKey, column.getKey());
				if(cell!=null) {
					if(cell.getCellType().intValue() == DICT) {
						MetaDictProperties properties_t = (MetaDictProperties)cell.getProperties();
						itemKeys.add(properties_t.getItemKey());
					}else if(cell.getCellType().intValue() == DYNAMICDICT) {
						isDynamicDict = true;
						if(null != dynamicDict) {
							MetaDictProperties properties_t = (MetaDictProperties)cell.getProperties();
							MetaGridCell refCell_t = metaForm.metaGridCellByKey(properties_t.getRefKey());
							 for(int i = 0;i < dynamicDict.size();i++) {
								itemKeys.add(dynamicDict.getString(i, refCell_t.getColumnKey()));
							 }
						}						
					}
				}				
			}
			//同上
			if(itemKeys.isEmpty()) {
				// Compares data column keys ignoring case. Unlike the earlier steps, every
				// matching column adds its keys, so several can contribute.
				Map<String, MetaListViewColumn> map = metaForm.getListViewColumnMap();
				if(map!=null) {
					Set<Map.Entry<String, MetaListViewColumn>> entrys = map.entrySet();
					Iterator<Map.Entry<String, MetaListViewColumn>> iterator = entrys.iterator();
					while(iterator.hasNext()) {
						Map.Entry<String, MetaListViewColumn> entry = iterator.next();
						MetaListViewColumn col_t = entry.getValue();
						String dataColumnKey = col_t.getDataColumnKey();
						if(col_t.getColumnType() == DICT && dataColumnKey.equalsIgnoreCase(column.getKey())) {
							MetaDictProperties properties_t = (MetaDictProperties)col_t.getProperties();
							itemKeys.add(properties_t.getItemKey());
						}else if(col_t.getColumnType() == DYNAMICDICT && dataColumnKey.equalsIgnoreCase(column.getKey())) {
							isDynamicDict = true;
							if(null != dynamicDict) {
								MetaDictProperties properties_t = (MetaDictProperties)col_t.getProperties();
								// The reference key is resolved within the same list-view map.
								MetaListViewColumn refColumn_t = map.get(properties_t.getRefKey());								
								for(int i = 0;i < dynamicDict.size();i++) {
									itemKeys.add(dynamicDict.getString(i, refColumn_t.getDataColumnKey()));
								 }
							}
						}
					}			
					
				}
			}
		}
		// Dynamic-dictionary results depend on the dynamicDict rows and are not cached.
		if (!isDynamicDict) {
			// An empty non-dynamic result is cached too, so later calls for that column skip the
			// search.
			columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), itemKeys);
		}
		return itemKeys;
	}
	
	/**
	 * 根据列和表Key判断当前是否为动态字典
	 * @param formKey
	 * @param tableKey
	 * @param columnKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean isDynamicComponent(String formKey,String tableKey,String columnKey) throws Throwable {
		// The first source that binds the column decides, so a control that is not a dynamic
		// dictionary returns false even when a grid cell for the same binding is one.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent component = metaForm.getComponentByDataBinding(tableKey, columnKey);
		if(component!=null) {
			if(component.getControlType() == DYNAMICDICT) {
				return true;
			}else {
				return false;
			}
		}
		MetaGridCell cell = metaForm.getCellByDataBinding(tableKey, columnKey);
		if(cell!=null) {
			if(cell.getCellType().intValue() == DYNAMICDICT) {
				return true;
			}else {
				return false;
			}		
		}
		// Only the first list-view column whose data column key matches, ignoring case, decides;
		// the map's iteration order picks it when several match.
		Map<String, MetaListViewColumn> map = metaForm.getListViewColumnMap();
		if(map!=null) {
			Set<Map.Entry<String, MetaListViewColumn>> entrys = map.entrySet();
			Iterator<Map.Entry<String, MetaListViewColumn>> iterator = entrys.iterator();
			MetaListViewColumn col_t = null;
			while(iterator.hasNext()) {
				Map.Entry<String, MetaListViewColumn> entry = iterator.next();
				col_t = entry.getValue();
				if(col_t.getDataColumnKey().equalsIgnoreCase(columnKey)) {
					if(col_t.getColumnType() == DYNAMICDICT) {
						return true;
					}else {
						return false;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取动态字典关联对象Key
	 * @param formKey
	 * @param tableKey
	 * @param columnKey
	 * @return
	 * @throws Throwable
	 */
	public static String getDynamicComponentRefKey(String formKey,String tableKey,String columnKey) throws Throwable {
		// Unlike isDynamicComponent, a control or cell that is not a dynamic dictionary does not
		// end the search, and later sources are still tried. Returns "" when no source holds a
		// dynamic dictionary for the column.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent componentByDataBinding = metaForm.getComponentByDataBinding(tableKey, columnKey);
		if (componentByDataBinding != null) {
			if (componentByDataBinding.getControlType() == DYNAMICDICT) {
				MetaDynamicDict dynamicDict = (MetaDynamicDict) componentByDataBinding;
				return dynamicDict.getRefKey();
			}
		}

		MetaGridCell cell = metaForm.getCellByDataBinding(tableKey, columnKey);
		if (cell!=null) {
			if(cell.getCellType().intValue() == DYNAMICDICT) {
				MetaDictProperties dictProperties = (MetaDictProperties)cell.getProperties();
				return dictProperties.getRefKey();	
			}
		}
		Map<String, MetaListViewColumn> metaListViewColumnMap = metaForm.getListViewColumnMap();
		if (metaListViewColumnMap != null) {
			Set<Map.Entry<String, MetaListViewColumn>> entrySet = metaListViewColumnMap.entrySet();
			Iterator<Map.Entry<String, MetaListViewColumn>> iterator = entrySet.iterator();
			MetaListViewColumn metaListViewColumn = null;
			while (iterator.hasNext()) {
				Map.Entry<String, MetaListViewColumn> entry = iterator.next();
				metaListViewColumn = entry.getValue();
				if (metaListViewColumn.getColumnType() == DYNAMICDICT && metaListViewColumn.getDataColumnKey().equalsIgnoreCase(columnKey)) {
					MetaDictProperties dictProperties = (MetaDictProperties) metaListViewColumn.getProperties();
					return dictProperties.getRefKey();					
				}
			}
		}

		return "";
	}
	
	/**
	 * 获取动态字典对应的列
	 * @param formKey
	 * @param componentKey
	 * @return
	 * @throws Throwable
	 */
	public static String getColumnKeyOfDynamicComponent(String formKey,String componentKey) throws Throwable {
		// Takes a component key, such as a dynamic dictionary's reference key, and returns the
		// column bound to it, checking controls, then grid cells, then list-view columns. Returns
		// "" when none has that key.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaComponent component = metaForm.componentByKey(componentKey);
		if(component!=null) {
			return component.getDataBinding().getColumnKey();
		}
		MetaGridCell cell = metaForm.metaGridCellByKey(componentKey);
		if(cell!=null) {
			return cell.getDataBinding().getColumnKey();
		}
		MetaListViewColumn col = metaForm.metaListViewColumnByKey(componentKey);
		if(col!=null) {
			return col.getDataColumnKey();
		}
		return "";
	}
}
