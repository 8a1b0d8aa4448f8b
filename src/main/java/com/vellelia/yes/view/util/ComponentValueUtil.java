/*
 * Converts between raw column values in DataTable rows and the view-side values of form
 * components, grid cells and list view columns. The read methods fetch the bound column's object
 * from the table's current row. For dictionary controls (206, 241, 242) they turn stored OIDs into
 * one ItemData or a list of them, taking the item key from a sibling "<column>ItemKey" column when
 * the control type needs it, and wrapping the result with a caption when a "<column>_caption"
 * column exists. The write methods go the other way: they flatten ItemData back into an OID or a
 * comma-joined OID string plus an item key, and otherwise pass the value through DocumentConvertor
 * for the column's data type. Dynamic grid cells (20001) first resolve a CellTypeDef and then
 * branch on its type.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDict;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static helpers: each method reads or writes the row that the given DataTable is
 * currently positioned on.
 */
public class ComponentValueUtil {
	
	/**
	 * Returns null when the table is not valid, the component has no column key or the stored
	 * object is null; non-dictionary controls get the raw object back unchanged. For dictionaries,
	 * an empty string means no selection in multi-select mode, and an OID of 0 or below means no
	 * selection in single-select mode; both yield null.
	 */
	public static Object getComponentValue(IForm form, MetaComponent component, DataTable table) throws Throwable {
		Object oData = null;
		
		String columnKey = component.getColumnKey();
		if (table.isValid() && !columnKey.isEmpty()) {
			oData = table.getObject(columnKey);
		}
		if (oData == null) {
			return oData; 
		}
			
		// 206: dict, 241: dict edit, 242: dict compose
		switch (component.getControlType()) {
			case 206:
			case 241:
			case 242: {
				MetaDictProperties properties = (MetaDictProperties) component.getProperties();
				String itemKey = properties.getItemKey();
				if (properties.isAllowMultiSelection()) {
					if (TypeConvertor.toString(oData).isEmpty()) {
						return null;
					}
					if (component.getControlType() == 241) {
						itemKey = table.getString(columnKey + "ItemKey");
					}
					else if (component.getControlType() == 242) {
						// A compose dictionary cannot be read in multi-select mode, so this raises
						// error 48 naming the component key.
						throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{component.getKey()}));
					}
				}
				else {
					if (TypeConvertor.toLong(oData) <= 0) {
						return null;
					}
					
					// Single-select editable and compose dictionaries store their item key per
					// row, so the sibling column must be filled; an empty one raises 49 or 50
					// respectively.
					if (component.getControlType() == 241) {
						itemKey = table.getString(columnKey + "ItemKey");
						if (itemKey == null || itemKey.length() == 0) {
							throw new ViewException(49, ViewException.formatMessage(form, 49, new Object[]{component.getKey()}));
						}
					}
					else if (component.getControlType() == 242) {
						itemKey = table.getString(columnKey + "ItemKey");
						if (itemKey == null || itemKey.length() == 0) {
							throw new ViewException(50, ViewException.formatMessage(form, 50, new Object[]{component.getKey()}));
						}
						
						if (properties.isAllowMultiSelection()) {
							throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{component.getKey()}));
						}
					}
				}
				
				// For column "Customer" this looks for "Customer_caption". If the column is found
				// at an index above zero, the selection is paired with that caption in a
				// UnitDataDict. Otherwise the plain ItemData or list from convertDictValue is
				// returned, which also rejects non-numeric single values.
				String captionKey = columnKey + "_caption";
				if (table.getMetaData().findColumnIndexByKey(captionKey) > 0) {
					oData = convertUnitDataDict(itemKey, properties, oData, table.getString(captionKey));
				}
				else {
					oData = convertDictValue(form, itemKey, properties, oData);
				}
			}
				break;
		
		}
		
		return oData;
	}
	
	/**
	 * Performs the same conversion as getComponentValue, keyed on a grid cell's type instead of a
	 * component's control type, and also returns null for a null table.
	 */
	public static Object getFixCellValue(IForm form, MetaGridCell cell, DataTable table) throws Throwable {
		Object oData = null;
		
		if (table == null) {
			return null;
		}
		
		String columnKey = cell.getColumnKey();
		if (table.isValid() && !columnKey.isEmpty()) {
			oData = table.getObject(columnKey);
		}
		if (oData == null) {
			return oData; 
		}
	
		switch (cell.getCellType()){
			case 206:
			case 241:
			case 242:{
				// Single-select OIDs of zero or below, and an empty multi-select string, mean no
				// selection and map to null.
				MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
				if (properties.isAllowMultiSelection() ? TypeConvertor.toString(oData).isEmpty() : TypeConvertor.toLong(oData) <= 0) {
					return null;
				}
				String itemKey = properties.getItemKey();
				if (properties.isAllowMultiSelection()) {
					if (cell.getCellType() == 241) {
						itemKey = table.getString(columnKey + "ItemKey");
					}
					else if (cell.getCellType() == 242) {
						throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{cell.getKey()}));
					}
				}
				else {
					if (cell.getCellType() == 241) {
						itemKey = table.getString(columnKey + "ItemKey");
						if (itemKey == null || itemKey.length() == 0) {
							throw new ViewException(49, ViewException.formatMessage(form, 49, new Object[]{cell.getKey()}));
						}
					}
					else if (cell.getCellType() == 242) {
						itemKey = table.getString(columnKey + "ItemKey");
						if (itemKey == null || itemKey.length() == 0) {
							throw new ViewException(50, ViewException.formatMessage(form, 50, new Object[]{cell.getKey()}));
						}
						
						if (properties.isAllowMultiSelection()) {
							throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{cell.getKey()}));
						}
					}
				}
				
				String captionKey = columnKey + "_caption";
				if (table.getMetaData().findColumnIndexByKey(captionKey) > 0) {
					oData = convertUnitDataDict(itemKey, properties, oData, table.getString(captionKey));
				}
				else {
					oData = convertDictValue(form, itemKey, properties, oData);
				}
				

			}
				break;
		}
		
		return oData;
	}
	
	/**
	 * Reads a list view column's value. Unlike the component and cell readers, it does not turn
	 * zero OIDs or empty multi-select strings into null first, so they reach the conversion below.
	 * Types 241 and 242 always require a filled ItemKey column, whatever the selection mode.
	 */
	public static Object getListViewColumnValue(IForm form, MetaListViewColumn column, DataTable table) throws Throwable {
		Object oData = null;
		
		String columnKey = column.getDataColumnKey();
		if (table.isValid() && !columnKey.isEmpty()) {
			oData = table.getObject(columnKey);
		}
		if (oData == null) {
			return oData; 
		}

		switch (column.getColumnType()) {
			case 206:
			case 241:
			case 242: {
				MetaDictProperties properties = (MetaDictProperties) column.getProperties();
				String itemKey = properties.getItemKey();
				if (column.getColumnType() == 241) {
					itemKey = table.getString(columnKey + "ItemKey");
					if (itemKey == null || itemKey.length() == 0) {
						throw new ViewException(49, ViewException.formatMessage(form, 49, new Object[]{column.getKey()}));
					}
				}
				else if (column.getColumnType() == 242) {
					itemKey = table.getString(columnKey + "ItemKey");
					if (itemKey == null || itemKey.length() == 0) {
						throw new ViewException(50, ViewException.formatMessage(form, 50, new Object[]{column.getKey()}));
					}
					
					if (properties.isAllowMultiSelection()) {
						throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{column.getKey()}));
					}
				}
				
				String captionKey = columnKey + "_caption";
				if (table.getMetaData().findColumnIndexByKey(captionKey) > 0) {
					oData = convertUnitDataDict(itemKey, properties, oData, table.getString(captionKey));
				}
				else {
					oData = convertDictValue(form, itemKey, properties, oData);
				}
			}
			break;
		
		}
		
		return oData;
	}
	
	/**
	 * Reads the value of the grid cell at row/col through impl_getObject on the table's current
	 * row, so the caller must first position the table on the matching data row. Null values and
	 * values whose string form is empty come back unchanged.
	 */
	public static Object getDetailCellValue(IForm form, IGrid grid, int row, int col, DataTable table) throws Throwable {

		IGridCell cell = grid.getCellAt(row, col);
		MetaGridCell cellMeta = (MetaGridCell)cell.getMetaObject();

		String columnKey = cellMeta.getColumnKey();

		Object oData = null;
		
		if (table.isValid() && !columnKey.isEmpty()) {
			oData = table.impl_getObject(columnKey);
		}
		
		Object retValue = null;
		if (oData == null || oData.toString().isEmpty()) {
			retValue = oData; 
			return retValue;
		}
		
		switch (cellMeta.getCellType()) {
			case 206:
			case 241:
			case 242:{
				// Only a Long zero counts as no selection here; a zero held in any other type
				// falls through to the conversion.
				if ((oData instanceof Long) && (TypeConvertor.toLong(oData) == 0)) {
					return null;
				}
				MetaDictProperties properties = (MetaDictProperties) cellMeta.getProperties();
				String itemKey = properties.getItemKey();
				
				if (cellMeta.getCellType() == 241) {
					itemKey = table.getString(columnKey + "ItemKey");
					if (itemKey == null || itemKey.length() == 0) {
						throw new ViewException(49, ViewException.formatMessage(form, 49, new Object[]{cellMeta.getKey()}));
					}
				}
				else if (cellMeta.getCellType() == 242) {
					itemKey = table.getString(columnKey + "ItemKey");
					if (itemKey == null || itemKey.length() == 0) {
						throw new ViewException(50, ViewException.formatMessage(form, 50, new Object[]{cellMeta.getKey()}));
					}
					
					if (properties.isAllowMultiSelection()) {
						throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{cellMeta.getKey()}));
					}
				}
				
				String captionKey = columnKey + "_caption";
				if (table.getMetaData().findColumnIndexByKey(captionKey) > 0) {
					oData = convertUnitDataDict(itemKey, properties, oData, table.getString(captionKey));
				}
				else {
					oData = convertDictValue(form, itemKey, properties, oData);
				}		
			}
				break;
				
			// 20001: dynamic cell
			case 20001: {
				// Dynamic cells pick their conversion from the cell's own type definition rather
				// than from the cell metadata.
				oData = getDynamicCellValue(form,cell, table, oData);
			}
			break;
			default:
				break;
				
		}

		retValue = oData;
		
		return retValue;
	}
	
	/**
	 * Resolves the cell's CellTypeDef through ViewUtil and converts according to its type; any
	 * type other than 206 or 242 returns the value unchanged. Only the compose type reads its item
	 * key from the row, while 206 uses the key in its properties. No caption column is consulted
	 * here.
	 */
	public static Object getDynamicCellValue(IForm form, IGridCell cell, DataTable table, Object value) throws Throwable {
		CellTypeDef typeDef = ViewUtil.getTypeDef(form, cell.getTypeDefKey());
		MetaGridCell cellMeta = (MetaGridCell)cell.getMetaObject();

		String columnKey = cellMeta.getColumnKey();
		
		Object retValue = null;
		switch (typeDef.getType()) {
			case 206:
			case 242: {
				MetaDictProperties properties = (MetaDictProperties) typeDef.getProperties();
				// A single-select zero returns 0L rather than null, so callers see the empty OID
				// itself.
				if (!properties.isAllowMultiSelection() && (TypeConvertor.toLong(value) == 0)) {
					retValue = 0L;
					break;
				}
				String itemKey = properties.getItemKey();

				if (typeDef.getType() == 242) {
					itemKey = table.getString(columnKey + "ItemKey");
					if (itemKey == null || itemKey.length() == 0) {
						throw new ViewException(50, ViewException.formatMessage(form, 50, new Object[]{cellMeta.getKey()}));
					}
					
					if (properties.isAllowMultiSelection()) {
						throw new ViewException(48, ViewException.formatMessage(form, 48, new Object[]{cellMeta.getKey()}));
					}
				}
				
				// Non-numeric single values raise error 85 inside convertDictValue.
				retValue = ComponentValueUtil.convertDictValue(form, itemKey, properties, value);
			}
			break;	
			
			default:
				retValue = value;
				break;
		}
		
		return retValue;
	}

	 // 将字典值转化为数据类型
	private static UnitDataDict convertUnitDataDict(String itemKey, MetaDictProperties properties,
			Object value, String caption) {			
		// Builds the same ItemData or ItemData list as convertDictValue, but without the numeric
		// check, and pairs it with the caption. An empty multi-select string leaves the selection
		// null inside the UnitDataDict. Example: "3,7" with item key K gives [ItemData(K,3),
		// ItemData(K,7)].
		Object retValue = null;
		if (properties.isAllowMultiSelection()) {
			String valueStr = TypeConvertor.toString(value);
			if (valueStr.length() > 0) {
				Long[] ids = TypeConvertor.toLongArray(valueStr.split(","));
				List<ItemData> itemList = new ArrayList<ItemData>();
				if (ids.length > 0) {
					for (Long id : ids) {
						ItemData itemData = new ItemData(itemKey, id);
						itemList.add(itemData);
					}
					retValue = itemList;
				}
			}
		}
		else {
			long val = TypeConvertor.toLong(value);
			retValue = new ItemData(itemKey, val);
		}

		return new UnitDataDict(retValue, caption);
	}	

	/**
	 * Multi-select values are comma-separated OIDs: "12,15" becomes a two-element list of ItemData
	 * sharing itemKey, and an empty string returns null. A single-select value must be numeric, or
	 * error 85 is raised naming the item key; otherwise it becomes one ItemData.
	 */
	public static Object convertDictValue(IForm form, String itemKey, MetaDictProperties properties,	Object value) {			
		Object retValue = null;
		if (properties.isAllowMultiSelection()) {
			String valueStr = TypeConvertor.toString(value);
			if (valueStr.length() > 0) {
				Long[] ids = TypeConvertor.toLongArray(valueStr.split(","));
				List<ItemData> itemList = new ArrayList<ItemData>();
				if (ids.length > 0) {
					for (Long id : ids) {
						ItemData itemData = new ItemData(itemKey, id);
						itemList.add(itemData);
					}
					retValue = itemList;
				}
			}
		}
		else {
			if (!StringUtil.isNumeric(value)) {
				throw new ViewException(85, ViewException.formatMessage(form, 85, new Object[]{itemKey}));
			}
			long val = TypeConvertor.toLong(value);
			retValue = new ItemData(itemKey, val);
		}

		return retValue;
	}	
	
	/**
	 * Writes a component's value into the form document's table for its binding, and does nothing
	 * if the document lacks that table. Non-null dictionary values are flattened to OIDs and
	 * return early. Every other value, including a null dictionary value, is converted to the
	 * column's data type by DocumentConvertor.
	 */
	public static void setDocumentValue(IForm form, MetaTable table, IComponent comp, Object value) throws Throwable{
		
		MetaComponent comMeta = (MetaComponent)comp.getMetaObject();
		
		MetaColumn colMeta = table.get(comMeta.getColumnKey());
		
		String tableKey = table.getKey();
		String columnKey = colMeta.getKey();
		
		DataTable dataTable = form.getDocument().get(tableKey);
		if (dataTable == null) {
			return;
		}
		
		if (!comMeta.isSubDetail()) {
			// Outside sub-detail, the table is moved to its first row, or a row is appended when
			// it has none, so the write below has a row to land on.
			if (!dataTable.first()) {
				dataTable.append();
			}
		}
		
		if (value != null) {
			switch (comMeta.getControlType()) {				
			case 206:
			case 241:
			case 242: {
				MetaDictProperties dictProperties = (MetaDictProperties)comMeta.getProperties();
				// OIDs are joined by prefixing each with a comma and dropping the first one: OIDs
				// 5 and 9 give ",5,9", then "5,9". The item key comes from the first item only and
				// stays empty for an empty list.
				if (dictProperties.isAllowMultiSelection()) {
					if (comMeta.getControlType() == 242) {
						throw new ViewException(116, ViewException.formatMessage(form, 116, new Object[]{comMeta.getKey()}));
					}
					List<ItemData> dataList = (List<ItemData>)value;
					String oidStr = "";
					String itemKey = "";
					for (ItemData iData : dataList) {
						oidStr += "," + iData.getOID();
					}
					if (oidStr.length() > 0) {
						oidStr = oidStr.substring(1);
						itemKey = dataList.get(0).getItemKey();
					}
					dataTable.setObject(columnKey, oidStr);
					
					// The editable dictionary also records the list's item key in the sibling
					// "<column>ItemKey" column.
					if (comMeta.getControlType() == 241) {
						MetaColumn itemColMeta = table.get(comMeta.getColumnKey() + "ItemKey");
						dataTable.setObject(itemColMeta.getKey(), itemKey);
					}
				}
				else {
					ItemData iData = (ItemData)value;
					dataTable.setObject(columnKey, iData.getOID());
					// Single-select editable and compose controls need the sibling ItemKey column
					// in the table metadata; if it is missing, error 84 is raised.
					if (comMeta.getControlType() == 241 || comMeta.getControlType() == 242) {
						MetaColumn itemColMeta = table.get(comMeta.getColumnKey() + "ItemKey");
						if (itemColMeta == null) {
							throw new ViewException(84, ViewException.formatMessage(form, 84, new Object[]{comMeta.getKey()}));
						}
						dataTable.setObject(itemColMeta.getKey(), iData.getItemKey());
					}
				}
				// Returning here keeps the generic conversion below from overwriting the OID just
				// written.
				return;
			}
			default:
				break;
			}
		}
		
		// 设置值
		dataTable.setObject(columnKey, DocumentConvertor.convert(value, colMeta.getDataType()));
	}
	
	/**
	 * Writes a grid cell's value into the table's current row, and does nothing for unbound cells.
	 * Column metadata comes from the MetaTable that ViewUtil finds for the cell's table key.
	 * Dictionary cells store OIDs as setDocumentValue does, dynamic cells defer to
	 * setDynamicCellValueToDataTable, and everything else is converted by the column's data type.
	 */
	public static void setCellValueToDataTable(IImplForm form,IImplGrid grid, IGridCell cell, DataTable dataTable,
			Object value) throws Throwable {
		
		MetaGridCell cellMeta = (MetaGridCell) cell.getMetaObject();
		
		int controlType = cellMeta.getCellType();
		if (!cellMeta.hasDataBinding()) {
			return;
		}
		
		String tableKey = cellMeta.getTableKey();
		String columnKey = cellMeta.getColumnKey();

		MetaTable table = ViewUtil.getMetaTable(form, tableKey);
		
		MetaColumn colMeta = table.get(columnKey);

		switch (controlType){
			case 206:
			case 241:
			case 242: {
				MetaDictProperties dProperties = (MetaDictProperties)cellMeta.getProperties();
				// A cleared dictionary cell is stored as null in multi-select mode and as OID 0 in
				// single-select mode, matching the zero-means-empty reading in the getters.
				if (value == null) {
					if (dProperties.isAllowMultiSelection()) {
						dataTable.setObject(columnKey, null);
					}
					else {
						dataTable.setObject(columnKey, 0L);
					}
					return;
				}
				
				if (dProperties.isAllowMultiSelection()) {
					if (controlType == 242) {
						throw new ViewException(116, ViewException.formatMessage(form, 116, new Object[]{cellMeta.getKey()}));
					}
					
					List<ItemData> itemList = (List<ItemData>)value;
					String oidStr = "";				
					String itemKey = "";
					for (ItemData iData : itemList) {
						oidStr += ","+iData.getOID();
					}
					if (oidStr.length() > 0) {
						oidStr = oidStr.substring(1);
						itemKey = itemList.get(0).getItemKey();
					}
					dataTable.setObject(columnKey, oidStr);
					
					if (controlType == 241) {
						MetaColumn itemColMeta = table.get(columnKey+"ItemKey");
						if (itemColMeta == null) {
							throw new ViewException(84, ViewException.formatMessage(form, 84, new Object[]{cellMeta.getKey()}));
						}
						dataTable.setObject(itemColMeta.getKey(), itemKey);
					}
				}
				else {
					ItemData iData = (ItemData)value;
					dataTable.setObject(columnKey, iData.getOID());
					if (controlType == 241 || controlType == 242) {
						MetaColumn itemColMeta = table.get(cellMeta.getColumnKey()+"ItemKey");
						if (itemColMeta == null) {
							throw new ViewException(84, ViewException.formatMessage(form, 84, new Object[]{cellMeta.getKey()}));
						}
						dataTable.setObject(itemColMeta.getKey(), iData.getItemKey());
					}
				}
			}
				break;
		
			case 20001:
				setDynamicCellValueToDataTable(form, grid, table, cell, dataTable, value);
				break;
			default:
				dataTable.setObject(columnKey, DocumentConvertor.convert(value, colMeta.getDataType()));
				break;
		}
	}

	/**
	 * Copies a grid cell's stored value into the matching shadow table row, along with its ItemKey
	 * and TypeDefKey sibling columns when the grid's table defines them. It returns without change
	 * when the document has no shadow table for the grid, the cell is unbound, or
	 * ViewUtil.findShadowBkmk reports -1. It copies whatever dataTable currently holds, so it
	 * belongs after the value has been written there.
	 */
	public static void setCellValueToShadowTable(IImplForm form, IImplGrid grid, IGridCell cell, DataTable dataTable)
			throws Throwable {
		MetaGridCell cellMeta = (MetaGridCell) cell.getMetaObject();
		
		DataTable shadowTable = form.getDocument().getShadowTable(grid.getTableKey());
		if ((shadowTable == null) || (!cellMeta.hasDataBinding())) {
			return;
		}

		MetaTable table = form.getMetaForm().getMetaTable(grid.getTableKey());
	
		int shadowRow = ViewUtil.findShadowBkmk(form,dataTable);
		if (shadowRow == -1) {
			return;
		}
		// Positions the shadow table on the matched row so the setObject calls below land there.
		shadowTable.setBookmark(shadowRow);
		
		String columnKey = cellMeta.getColumnKey();
		Object value = dataTable.getObject(columnKey);
		shadowTable.setObject(columnKey,value);
		
		String itemKeyCol = columnKey+"ItemKey";
		if (table.containsKey(itemKeyCol)) {
			value = dataTable.getObject(itemKeyCol);
			shadowTable.setObject(itemKeyCol,value);
		}
		
		String typeDefKeyCol = columnKey+"TypeDefKey";
		if (table.containsKey(typeDefKeyCol)) {
			value = dataTable.getObject(typeDefKeyCol);
			shadowTable.setObject(typeDefKeyCol,value);
		}
		
	}
	
	/**
	 * Stores a dynamic cell's value according to its type definition and then records the type
	 * definition key in "<column>TypeDefKey". A cell without a type def key writes nothing at all.
	 */
	private static void setDynamicCellValueToDataTable(IImplForm form, IImplGrid grid, MetaTable table, IGridCell cell, DataTable dataTable,
			Object value) throws Throwable {
		MetaGridCell cellMeta = (MetaGridCell)cell.getMetaObject();
		
		String columnKey = cellMeta.getColumnKey();

		String typeDefKey = cell.getTypeDefKey();
		if (typeDefKey == null || typeDefKey.isEmpty()) {
			return;
		}

		CellTypeDef typeDef = ViewUtil.getTypeDef(form, typeDefKey);
		MetaColumn colMeta = table.get(columnKey);
		
		IUnitData unitData = cell.getUnitData();
		// When the cell holds no value, the TypeDefKey column is cleared to null at the end, while
		// the value itself is still written below.
		if (unitData == null || unitData.isNullValue()) {
			typeDefKey = null;
		}
		
		// 设置值
		switch (typeDef.getType()) {
		case 206:
		case 242:
			MetaDictProperties dProperties = (MetaDictProperties)typeDef.getProperties();
			// OIDs are joined as in the other writers, but no item key is stored, since the
			// compose type, the only one keeping a per-row key, is rejected in multi-select mode.
			if (dProperties.isAllowMultiSelection()) {		
				if (typeDef.getType() == 242) {
					throw new ViewException(116, ViewException.formatMessage(form, 116, new Object[]{cellMeta.getKey()}));
				}
				@SuppressWarnings("unchecked")
				List<ItemData> itemList = (List<ItemData>)value;
				String oidStr = "";
				for (ItemData iData : itemList) {
					oidStr += ","+iData.getOID();
				}
				if (oidStr.length() > 0) {
					oidStr = oidStr.substring(1);
				}
				dataTable.setObject(columnKey, oidStr);
			}
			else {
				ItemData iData = (ItemData)value;
				dataTable.setObject(columnKey, iData.getOID());
				// Only the compose type writes the sibling ItemKey column; type 206 keeps its item
				// key in the type definition's properties.
				if (typeDef.getType() == 242) {
					MetaColumn itemColMeta = table.get(cellMeta.getColumnKey() + "ItemKey");
					dataTable.setObject(itemColMeta.getKey(), ((ItemData)value).getItemKey());
				}
			}
			break;	
		// 205: date picker
		case 205:
			// Dates are stored as text, in yyyy-MM-dd when the picker is date-only and with
			// HH:mm:ss appended otherwise. A null date leaves the value column untouched, while
			// TypeDefKey is still written below.
			if (value != null) {
				SimpleDateFormat sdf;
				MetaDatePickerProperties dpProperties = (MetaDatePickerProperties)typeDef.getProperties();
				if (dpProperties.isOnlyDate()) {
					sdf = new SimpleDateFormat("yyyy-MM-dd");
				}
				else {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				}
				dataTable.setObject(columnKey, sdf.format(value));
			}
			break;
		default:
			dataTable.setObject(columnKey, DocumentConvertor.convert(value, colMeta.getDataType()));
			break;
		}

		// Written after each branch, so the TypeDefKey column follows the cell's current type, or
		// holds null when the cell is empty.
		dataTable.setObject(columnKey+"TypeDefKey", typeDefKey);
	}

	
}
