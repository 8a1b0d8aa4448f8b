/*
 * Pastes tab-separated text into a grid's detail table, with one text line per row and one tab
 * field per column. dealArguments splits the request into target row OIDs, column keys and value
 * rows. doCmd then handles each line: it makes the row with the given OID current, or appends a
 * new row, and writes the fields in two passes. The first pass writes columns that some dictionary
 * cell names as its RefKey, so dynamic dictionaries in the second pass read this line's value. The
 * second pass converts each text by the column's control type, and the command returns the dirty
 * JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BatchInputGridDataCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "BatchInputGridData";

	/**
	 * Key of the target grid; doCmd maps it to a table key through IDLookup, and hasDictColumn
	 * walks its rows.
	 */
	private String gridKey;
	/**
	 * Target row OIDs by line position; a line with no entry or a non-positive OID gets a newly
	 * appended row.
	 */
	private List<Long> oids;
	private List<String> columnKeys;
	/**
	 * One list per text line, one string per tab field; a line may have fewer fields than
	 * columnKeys, and the missing ones are skipped.
	 */
	private List<List<String>> valueRows;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parasMap) throws Throwable {
		super.dealArguments(context, parasMap);
		gridKey = (String) parasMap.get("gridKey");
		// "oids" is optional and comma-separated, each part going through TypeConvertor.toLong;
		// "101,0,102" gives [101, 0, 102], so the second line is appended as a new row.
		String oidsExps = (String) parasMap.get("oids");
		oids = new ArrayList<Long>();
		if (oidsExps != null) {
			String[] oidsExp = oidsExps.split(",");
			for (String e : oidsExp) {
				oids.add(TypeConvertor.toLong(e));
			}
		}

		// "columnKeys" and "values" are split without a null check, so callers must send both.
		String columnKeysExp = (String) parasMap.get("columnKeys");
		columnKeys = Arrays.asList(columnKeysExp.split(","));
		String valuesExp = (String) parasMap.get("values");
		// CRLF is turned into LF first so that no carriage return is left on the last field of
		// each line; "A\tB\r\nC\tD" gives [[A, B], [C, D]].
		String[] orignRows = valuesExp.replace("\r\n", "\n").split("\n");
		int length = orignRows.length;
		valueRows = new ArrayList<List<String>>(length);
		for (int i = 0; i < length; i++) {
			// String.split drops trailing empty fields, so "A\t\t" yields only [A] and the later
			// columns are left untouched.
			valueRows.add(Arrays.asList(orignRows[i].split("\t")));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The context must be a RichDocumentContext; appendDetail and loadComboItems need it.
		RichDocumentContext docContext = (RichDocumentContext) context;
		MetaForm form = document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		docContext.setPara("MultiProcess", true);
		int rows = valueRows.size();
		for (int j = 0; j < rows; j++) {
			// Line j edits row oids[j] when that OID exists and is positive; otherwise a new
			// detail row is appended and becomes current.
			if (oids.size() > j && oids.get(j) > 0) {
				document.setCurrentOID(tableKey, oids.get(j));
			} else {
				int pos = document.appendDetail(docContext, tableKey, true);
				DataTable dataTable = document.get(tableKey);
				// A new row whose Sequence is still 0 gets its 1-based position; a row appended at
				// position 4 gets Sequence 5.
				if (dataTable.getMetaData().findColumnIndexByKey("Sequence") > 0 && dataTable.getInt("Sequence") == 0) {
					dataTable.setObject(pos, "Sequence", pos + 1);
				}
			}
			// Bookmark of the row located or appended above; every write for this line targets it.
			int bk = document.get(tableKey).getBookmark();
			// Columns written in the first pass, so the second pass does not write them again with
			// a converted value.
			final Set<String> filledKeys = new HashSet<String>();
			// 第一遍，先为被字典列通过RefKey引用的列赋值
			int length = columnKeys.size();
			for (int i = 0; i < length; i++) {
				if (i < valueRows.get(j).size()) {
					String value = valueRows.get(j).get(i);
					// Empty fields are skipped and keep the row's existing value;
					// "EnableIsFalseColumn" is skipped in both passes.
					if (value.isEmpty())
						continue;
					String curKey = columnKeys.get(i);
					if (curKey != null && !curKey.equals("EnableIsFalseColumn") && hasDictColumn(idLookup, curKey)) {
						document.setValue(docContext, curKey, bk, value);
						filledKeys.add(curKey);
					}
				}
			}

			// 第二遍，处理其余的列
			for (int i = 0; i < length; i++) {
				if (i < valueRows.get(j).size()) {
					String value = valueRows.get(j).get(i);
					if (value.isEmpty())
						continue;
					String curKey = columnKeys.get(i);
					if (curKey != null && !curKey.equals("EnableIsFalseColumn") && !filledKeys.contains(curKey)) {
						MetaGridCell metaGridCell = idLookup.getGridCellByKey(curKey);
						String control = idLookup.getFieldControlType(curKey);
						Object curValue = null;
						// Only a field with a control type gets through here, because equals is
						// called on it.
						if (control.equals("Dict")) {
							// 字典
							String itemKey = idLookup.getItemKeyByFieldKey(curKey);
							MetaItemFilterCollection filterCollection = idLookup.getMetaItemFiltersByFieldKey(curKey);
							BaseItemFilter filter = null;
							String formKey = form.getKey();
							// The dictionary filter is fetched only when the field declares item
							// filters; otherwise null is passed and the lookup is unfiltered.
							if (filterCollection != null) {
								filter = document.getDictFilter(formKey, curKey, itemKey);
							}
							curValue = resolveDictValue(docContext, formKey, curKey, itemKey, filter, value);
						} else if (control.equals("DynamicDict")) {
							// 动态字典
							MetaDictProperties property = (MetaDictProperties) (Object) metaGridCell.getProperties();
							// 获得 赋值的 动态字典关联的 itemKey 字段值
							String itemKey = TypeConvertor.toString(document.getValue(docContext, property.getRefKey(), bk));
							// 过滤器
							MetaItemFilterCollection filterCollection = idLookup.getMetaItemFiltersByFieldKey(curKey);
							BaseItemFilter filter = null;
							String formKey = form.getKey();
							if (filterCollection != null) {
								filter = document.getDictFilter(formKey, curKey, itemKey);
							}
							curValue = resolveDictValue(docContext, formKey, curKey, itemKey, filter, value);
						} else if (control.equals("ComboBox")) {
							// The pasted text must equal a caption exactly; with items {Open→1,
							// Closed→2}, "Closed" writes 2, and an unknown caption leaves curValue
							// null, which is then written.
							Map<Object, Object> cmb = loadComboItems(docContext, form, curKey, (MetaComboBoxProperties) metaGridCell.getProperties(), value);
							for (Map.Entry<Object, Object> e : cmb.entrySet()) {
								if (Objects.equals(e.getKey(), value)) {
									curValue = e.getValue();
									break;
								}
							}
						} else if (control.equals("CheckListBox")) {
							// Comma-separated captions are turned into values joined in the map's
							// order, not the pasted order; with {A→1, B→2, C→3}, "C,A" gives
							// "1,3", and if none match, the raw text is kept.
							Map<Object, Object> cmb = loadComboItems(docContext, form, curKey, (MetaCheckListBoxProperties) metaGridCell.getProperties(), value);
							StringBuilder builder = new StringBuilder(value.length());
							List<String> valueArr = Arrays.asList(value.split(","));
							for (Map.Entry<Object, Object> e : cmb.entrySet()) {
								if (valueArr.contains(e.getKey())) {
									builder.append(e.getValue()).append(",");
								}
							}
							if (builder.length() > 0) {
								builder.deleteCharAt(builder.length() - 1);
							}
							curValue = builder.length() > 0 ? builder.toString() : value;
						} else if (control.equals("NumberEditor")) {
							// Thousands separators are removed before parsing, so "1,234.50"
							// becomes 1234.50.
							String nv = value.replaceAll(",", "");
							curValue = TypeConvertor.toBigDecimal(nv);
						} else if (control.equals("UTCDatePicker")) {
							curValue = ERPDateUtil.toDateLong(value);
						} else {
							curValue = value;
						}

						document.setValue(docContext, curKey, bk, curValue);
					}
				}
			}
		}

		docContext.setPara("MultiProcess", false);
		return super.getDirtyJSON();
	}

	/**
	 * Reports whether curKey is the RefKey of a cell in this grid, ignoring case. Only rows of
	 * type 2 and cells of type 241 are examined, and those cells' properties are cast to
	 * MetaDictProperties. The whole grid is walked on each call, once per non-empty field per
	 * line.
	 */
	private boolean hasDictColumn(IDLookup idLookup, String curKey) {
		for (Iterator<?> rowIt = idLookup.getMetaGridByGridKey(gridKey).getRowCollection().iterator(); rowIt.hasNext();) {
			MetaGridRow row = (MetaGridRow) rowIt.next();
			if (row.getRowType() != 2)
				continue;
			for (Iterator<?> cellIt = row.iterator(); cellIt.hasNext();) {
				MetaGridCell cell = (MetaGridCell) cellIt.next();
				if (cell.getCellType() != 241)
					continue;
				if (curKey.equalsIgnoreCase(((MetaDictProperties) (Object) cell.getProperties()).getRefKey()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Tries each display column in order and, within it, each space-separated word of the value,
	 * returning the ID of the first item the dictionary cache locates, or 0. With display columns
	 * [Code, Name], "A01 Steel" tries Code=A01, Code=Steel, Name=A01, then Name=Steel.
	 */
	private Long locateItemId(IDictCacheProxy dictCache, String formKey, String columnKey, String itemKey, IItemFilter filter, String value, List<String> dispFormulas) throws Throwable {
		Item locateItem = null;
		String[] values = value.split(" ");
		int len = dispFormulas.size();
		for (int i = 0; i < len; i++) {
			String dispForm = dispFormulas.get(i);
			for (String v : values) {
				locateItem = dictCache.locate(itemKey, dispForm, v, filter, (ItemData) null, 1, formKey, columnKey);
				if (locateItem != null)
					break;
			}
			if (locateItem != null)
				break;
		}
		return (locateItem == null ? 0L : locateItem.getID());
	}

	/**
	 * Holds up to 16 item maps keyed by column key only, for the life of this command instance.
	 * Maps built from the pasted text itself are not held.
	 */
	private LRUCacheNew<String, Map<Object, Object>> itemMapCache = new LRUCacheNew<String, Map<Object, Object>>(16);

	/**
	 * Builds a caption→value map for a combo or check list cell from its source type: static
	 * items, formula result, SQL query, form statuses or parameter group. The map is stored under
	 * the column key, so every later line reuses the map built for the first line that needed it.
	 * A LinkedHashMap keeps the source order, and a repeated caption keeps the last value.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<Object, Object> loadComboItems(RichDocumentContext docContext, MetaForm form, String key, AbstractMetaObject cp, String defValue) throws Throwable {
		Map<Object, Object> map = itemMapCache.get(key);
		if (map != null) {
			return map;
		}

		int sourceType = 0;
		MetaListBoxItemCollection items = null;
		MetaBaseScript formulaItems = null;
		String paraGroupKey = "";
		MetaQueryDef queryDef = null;

		if (cp instanceof MetaComboBoxProperties) {
			// Grid下拉框
			MetaComboBoxProperties comboBoxProperties = (MetaComboBoxProperties) cp;
			sourceType = comboBoxProperties.getSourceType();
			items = comboBoxProperties.getItems();
			formulaItems = comboBoxProperties.getFormulaItems();
			paraGroupKey = comboBoxProperties.getGroupKey();
			queryDef = comboBoxProperties.getQueryDef();
		} else if (cp instanceof MetaCheckListBoxProperties) {
			// Grid多选框
			MetaCheckListBoxProperties comboBoxProperties = (MetaCheckListBoxProperties) cp;
			sourceType = comboBoxProperties.getSourceType();
			items = comboBoxProperties.getItems();
			formulaItems = comboBoxProperties.getFormulaItems();
			paraGroupKey = comboBoxProperties.getGroupKey();
			queryDef = comboBoxProperties.getQueryDef();
		}
		map = new LinkedHashMap<Object, Object>();
		IMetaFactory metaFactory = docContext.getVE().getMetaFactory();
		switch (sourceType) {
		case 0:
			// 静态项
			MetaDefaultItem item = null;
			Object selectedName = null;
			for (Iterator<?> it = items.iterator(); it.hasNext();) {
				item = (MetaDefaultItem) it.next();
				map.put(item.getCaption(), item.getValue());
			}
			break;
		case 1:
			// 公式项
			if (formulaItems != null && !formulaItems.isEmpty()) {
				Object parseResult = docContext.getMidParser().eval(formulaItems.getType(), formulaItems.getContent());
				// A PairItemList maps each pair's caption to its value.
				if (parseResult instanceof PairItemList) {
					PairItemList pl = (PairItemList) parseResult;
					PairItem pi = null;
					Object selectedValue = null;
					for (Iterator<?> it = pl.iterator(); it.hasNext();) {
						pi = (PairItem) it.next();
						map.put(pi.getCaption(), pi.getValue());
					}
				} else if (parseResult instanceof String) {
					String str = (String) parseResult;
					// A formula string lists "value,text" pairs separated by ";";
					// "1,Open;2,Closed" gives {Open→1, Closed→2}, and a bare "X" gives {X→X}.
					String[] items1 = str.split(";");
					for (int i = 0; i < items1.length; i++) {
						String[] caps = items1[i].split(",");
						String value = caps[0], text = "";
						if (caps.length > 1) {
							text = caps[1];
						} else {
							text = value;
						}
						map.put(text, value);
					}
				} else if (parseResult instanceof DataTable) {
					DataTable dt = (DataTable) parseResult;
					DataTableMetaData dtmd = dt.getMetaData();
					dt.beforeFirst();
					int cc = dtmd.getColumnCount();
					// A DataTable result uses column 0 as the value and column 1 as the caption; a
					// one-column table adds nothing.
					if (cc > 1) {
						while (dt.next()) {
							String value = TypeConvertor.toString(dt.getObject(0));
							map.put(TypeConvertor.toString(dt.getObject(1)), value);
						}
					}
				}
			}
			break;
		case 2:
			// 查询项
			if (queryDef == null) {
				// Built from the pasted text, so not cached for later rows.
				map.put(defValue, defValue);
				return map;
			}
			String sql = queryDef.getStatement().getContent();
			MetaParameterCollection mpc = queryDef.getParameterCollection();
			List<Object> paras = new ArrayList<Object>();
			// Parameter values are converted to their declared data types and bound in collection
			// order.
			if (mpc != null && mpc.size() > 0) {
				for (Iterator<?> it = mpc.iterator(); it.hasNext();) {
					MetaParameter parameter = (MetaParameter) it.next();
					Object o = TypeConvertor.toDataType(parameter.getDataType(), parameter.getValue());
					paras.add(o);
				}
			}
			DataTable df = docContext.getDBManager().execPrepareQuery(sql, paras);
			int col = df.getMetaData().getColumnCount();
			// With more than one column the caption is column 1; with a single column, column 0
			// serves as both caption and value, so a row "A" gives {A→A}.
			int cc1 = col > 1 ? 1 : 0;
			df.beforeFirst();
			while (df.next()) {
				String value = TypeConvertor.toString(df.getObject(0));
				map.put(TypeConvertor.toString(df.getObject(cc1)), value);
			}
			break;
		case 3:
			// 单据状态
			MetaStatusCollection msc = MetaUtil.getStatusCollection(metaFactory, form.getKey());
			if (msc != null) {
				MetaStatus ms = null;
				Object selectedValue = null;
				for (Iterator<?> it = msc.iterator(); it.hasNext();) {
					ms = (MetaStatus) it.next();
					map.put(ms.getCaption(), ms.getValue());
				}
			}
			break;
		case 4:
			// 参数组
			MetaParaItem mpi = null;
			for (Iterator<?> it = MetaUtil.getParaGroup(metaFactory, form, paraGroupKey).iterator(); it.hasNext();) {
				mpi = (MetaParaItem) it.next();
				map.put(mpi.getCaption(), mpi.getValue());
			}
			break;
		default:
			// Unknown source types map the pasted text to itself, not cached for later rows.
			map.put(defValue, defValue);
			return map;
		}

		// Only maps built from metadata reach this cache; the cases that return early are rebuilt
		// each time.
		itemMapCache.put(key, map);
		return map;
	}

	private Object resolveDictValue(DefaultContext context, String formKey, String key, String itemKey, IItemFilter filter, String value) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// Display columns are the data object's DisplayColumnsStr split on ";", and locateItemId
		// tries them in that order.
		List<String> dispFormulas = Arrays.asList(metaFactory.getDataObject(itemKey).getDisplayColumnsStr().split(";"));
		MetaDictProperties properties = MetaUtil.getDictProperties(metaFactory, formKey, key);
		IDictCacheProxy dictCache = context.getVE().getDictCache();
		Object result;
		// With multi-selection the text is split on commas and each part is located separately,
		// with the IDs joined by commas; if A01 has ID 17 and B02 is unknown, "A01,B02" gives
		// "17,0". Otherwise a single Long ID is returned, or 0 when nothing is found.
		if (properties.isAllowMultiSelection()) {
			String[] values = value.split(",");
			StringBuilder newValue = new StringBuilder();
			for (String v : values) {
				Long id = locateItemId(dictCache, formKey, key, itemKey, filter, v, dispFormulas);
				if (id != null) {
					if (newValue.length() != 0) {
						newValue.append(",");
					}
					newValue.append(id);
				}
			}
			result = newValue.toString();
		} else {
			result = locateItemId(dictCache, formKey, key, itemKey, filter, value, dispFormulas);
		}
		return result;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	/**
	 * A fresh instance starts with unset fields and an empty itemMapCache.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchInputGridDataCmd();
	}
}
