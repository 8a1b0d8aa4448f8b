/*
 * Pastes a block of tab-separated text into one grid of a rich document, row by row. dealArguments
 * splits the arguments into target row OIDs, column field keys and a row-by-column table of
 * strings. doCmd then, for each pasted line, either moves to the given row or appends a new detail
 * row. It writes first any columns that dictionary cells in the grid use as their RefKey, then
 * converts every other cell by its control type and sets it. Dictionary captions become IDs
 * through locateItemId and its cache, combo and check-list captions become values through
 * loadItemOptions and its LRU cache, and the superclass's dirty JSON is returned.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.def.ComboBoxTextShowType;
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BatchInputGridDataCmd extends RichDocumentDefaultCmd {

	/**
	 * Command name returned by getCmd.
	 */
	public static final String CMD = "BatchInputGridData";
	private String gridKey;
	/**
	 * Entry i is the target row of pasted line i; a missing or non-positive entry makes doCmd
	 * append a new row instead.
	 */
	private List<Long> oids;
	/**
	 * Entry j names the field that receives pasted column j; stays null when the columnKeys
	 * argument is blank.
	 */
	private List<String> columnKeys;
	/**
	 * Inner lists come from Arrays.asList over a split, so rows can have different lengths when
	 * trailing cells were empty.
	 */
	private List<List<String>> values; // 第几个行第几个列

	@Override
	public void dealArguments(DefaultContext ctx, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(ctx, args);
		this.gridKey = (String) args.get("gridKey");
		String oidsStr = (String) args.get("oids");
		this.oids = new ArrayList<>();

		// With no oids argument the list stays empty, so every pasted line is appended as a new
		// row.
		if (oidsStr != null) {
			String[] oidSplit = oidsStr.split(",");
			for (String oid : oidSplit) {
				this.oids.add(TypeConvertor.toLong(oid));
			}
		}

		String columnKeysStr = (String) args.get("columnKeys");
		// Returning here leaves both columnKeys and values null, which makes doCmd return an empty
		// string without touching any row.
		if (StringUtil.isBlankOrNull(columnKeysStr)) {
			return;
		}

		this.columnKeys = Arrays.asList(columnKeysStr.split(","));
		String valueStr = (String) args.get("values");
		// CRLF is normalised first so the last cell of each line carries no stray carriage return.
		// String.split drops trailing empty strings, so "a\tb\n\tc\n" gives two rows, [a, b] and
		// ["", c], while "a\t\t" gives just [a].
		String[] split = valueStr.replace("\r\n", "\n").split("\n");
		int nl = split.length;
		this.values = new ArrayList<>(nl);
		for (int i = 0; i < nl; i++) {
			String[] iRow = split[i].split("\t");
			List<String> rowData = Arrays.asList(iRow);
			this.values.add(rowData);
		}

	}

	@Override
	public Object doCmd(DefaultContext ctx) throws Throwable {
		this.documentRecord.setIgnoreArithmeticException();
		RichDocumentContext rctx = (RichDocumentContext) ctx;
		MetaForm form = this.documentRecord.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(form);
		
		String tableKey = lookup.getTableKeyByGridKey(gridKey);
		
		Long start = System.currentTimeMillis();
		// The MultiProcess parameter is set while rows are written and set back to false before
		// the dirty JSON is built.
		rctx.setPara("MultiProcess", true);
        // A null values table means no column keys were passed; the result is then an empty string
        // instead of dirty JSON.
        if(values == null) return "";
        int size = values.size();
        for(int i=0;i<size;i++) {
            //有OID则定位到该行，否则新增行
        	if(oids.size() > i && oids.get(i) > 0) {
        		this.documentRecord.setCurrentOID(tableKey, oids.get(i));
        	}else {
				int rowIndex = documentRecord.appendDetail(rctx, tableKey, true);
				DataTable dt = documentRecord.get(tableKey);
				// Sequence is filled only when the column is found at an index above 0 and the
				// table's current row still holds 0; it becomes rowIndex + 1, so a row appended at
				// index 2 gets 3.
				int colSeq = dt.getMetaData().findColumnIndexByKey("Sequence");
				if(colSeq > 0 && dt.getInt("Sequence") == 0) {
					dt.setObject(rowIndex, "Sequence", rowIndex+1);
				}
        	}
            
            // The current row's bookmark is the position used for every setValue and getValue of
            // this pasted line.
            int pos = this.documentRecord.get(tableKey).getBookmark();
            // Holds the keys written in the first pass so the second pass does not write them
            // again.
            Set<String> dictColumns = new HashSet<>();
            int columnNum = this.columnKeys.size();           //列数量

            //先粘贴被字典单元格引用为RefKey的字段
            for(int j=0;j<columnNum;j++) {				//循环遍历每列
                if(j < values.get(i).size()) {
                	String data = values.get(i).get(j);
                	// Empty cells are skipped, so the row keeps whatever value the field already
                	// had.
                	if(!data.isEmpty()) {
                		String key = this.columnKeys.get(j);
                		// A column keyed EnableIsFalseColumn is never pasted.
                		if (key!=null && !key.equals("EnableIsFalseColumn")) {
                			if(isDictColumnInGrid(lookup,key)) {
            					this.documentRecord.setValue(rctx, key, pos, data);
        						dictColumns.add(key);
                			}
                		}
                	}
                }
            }
            
            //粘贴其余字段
            for(int j=0;j<columnNum;j++) {				//循环遍历每列
                if(j < values.get(i).size()) {          //判断数组是否越界，防止行与行之间的列数参差不齐
                	String data = values.get(i).get(j); //获取数据
                	if(!data.isEmpty()) {
                		String key = this.columnKeys.get(j);
                		if (key!=null && !key.equals("EnableIsFalseColumn") && !dictColumns.contains(key)) {
							Object realValue = null;
	                        MetaGridCell gridCell = lookup.getGridCellByKey(key);
							String cellType = lookup.getFieldControlType(key);
	                        // Button cells receive nothing; continue skips the setValue below.
	                        if("Button".equals(cellType)) {
	                        	continue;
	                        }else if	(cellType.equals("Dict")) {
	                        	// The dictionary comes from the field's metadata, and a filter is
	                        	// fetched only when the field declares item filters.
	                        	String itemKey = lookup.getItemKeyByFieldKey(key);
	                        	MetaItemFilterCollection filters = lookup.getMetaItemFiltersByFieldKey(key);
	                        	BaseItemFilter filter = null;
								String formKey = form.getKey();
	                        	if (filters != null) {
	                        		filter = this.documentRecord.getDictFilter(formKey, key, itemKey);
								}
	                        	realValue = resolveDictValue(rctx, formKey, key, itemKey, filter, data);
	                        }else if (cellType.equals("DynamicDict")) {
								// The dictionary key is read from this row's RefKey column, which
								// the first pass has already filled when it was pasted.
								MetaDictProperties dictProperties = (MetaDictProperties)gridCell.getProperties();
								String refKey = dictProperties.getRefKey();
	                        	String itemKey = TypeConvertor.toString(this.documentRecord.getValue(rctx, refKey, pos));
	                        	MetaItemFilterCollection filters = lookup.getMetaItemFiltersByFieldKey(key);
	                        	BaseItemFilter filter = null;
								String formKey = form.getKey();
	                        	if (filters != null) {
	                        		filter = this.documentRecord.getDictFilter(formKey, key, itemKey);
	                        	}
	                        	realValue = resolveDictValue(rctx, formKey, key, itemKey, filter, data);
	                        }else if (cellType.equals("ComboBox")) {
								MetaComboBoxProperties comboBoxProperties = (MetaComboBoxProperties)gridCell.getProperties();
								// The pasted text must match an option key exactly, and keys are
								// captions shaped by formatOptionCaption. With format "${Value}
								// ${Caption}", an option with value 1 and caption Open matches
								// only the text "1 Open". No match leaves realValue null, and null
								// is still written.
								Map<String, Object> itemOptions = loadItemOptions(rctx, form, key, comboBoxProperties, data);
								for (Map.Entry<String, Object> entry : itemOptions.entrySet()) {
									if(Objects.equals(entry.getKey(), data)) {
										realValue = entry.getValue();
										break;
									}
								}
	                        }else if (cellType.equals("CheckListBox")) {
								MetaCheckListBoxProperties checkListBoxProperties = (MetaCheckListBoxProperties)gridCell.getProperties();
								// Values are joined in option-map order, not pasted order, and
								// unknown captions are dropped. With options A→1 and B→2, pasting
								// "B,A" stores "1,2". An empty option map leaves null.
								Map<String, Object> itemOptions = loadItemOptions(rctx, form, key, checkListBoxProperties, data);
								if(itemOptions != null && itemOptions.size() > 0) {
									StringBuilder sb = new StringBuilder(data.length());
									List<String> itemKeys = Arrays.asList(data.split(","));
									for (Map.Entry<String, Object> entry : itemOptions.entrySet()) {
										if(itemKeys.contains(entry.getKey())) {
											sb.append(entry.getValue()).append(",");
										}
									}
									if(sb.length() > 0) {
										sb.deleteCharAt(sb.length()-1);
									}
									realValue = sb.toString();
								}
	                        }else if (cellType.equals("NumberEditor")) {
								MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties)gridCell.getProperties();
	                        	String zeroValue = numberEditorProperties.getZeroString();
	                        	// Whitespace and thousands commas are stripped before the numeric
	                        	// check. Text that still fails becomes BigDecimal.ZERO, so a bad
	                        	// number overwrites the field with zero instead of being skipped.
	                        	data = data.trim().replaceAll(",", "");
	                        	if(StringUtil.isNumeric(data)) {
	                        		realValue = TypeConvertor.toBigDecimal(data);
	                        	}else {
									realValue = BigDecimal.ZERO;
								}
							}else if (cellType.equals("UTCDatePicker")) {
								MetaUTCDatePickerProperties utcDatePickerProperties = (MetaUTCDatePickerProperties)gridCell.getProperties();
								Boolean isOnlyDate = utcDatePickerProperties.isOnlyDate();
								// The value is a date-only long when the format is yyyy-MM-dd or
								// the picker is date-only; otherwise it is a date-time long.
								if ("yyyy-MM-dd".equals(utcDatePickerProperties.getDateFormat()) || Boolean.TRUE.equals(isOnlyDate)) {
									realValue = ERPDateUtil.toDateLong(data);
								} else {
									realValue = ERPDateUtil.toDateTimeLong(data);
								}
								
							}else if (cellType.equals("MonthPicker")) {
	                        	realValue = ERPDateUtil.toDateMonthLong(data);
	                        }else if (cellType.equals("TimePicker")) {
								MetaTimePickerProperties timePickerProperties = (MetaTimePickerProperties)gridCell.getProperties();
								Boolean isSecond = timePickerProperties.isSecond();
								// Colons are removed and the digits left-padded with zeros. With
								// seconds, "9:05:07" becomes "090507" for HHmmss. Without seconds,
								// "9:05" becomes "0905" for HHmm, and "12:30:45" is cut to its
								// first four digits, "1230". Whitespace-only text leaves null.
								if (StringUtils.isNotBlank(data)) {
									String timeStr = StringUtils.replace(data, ":", "");
									if(isSecond) {
										realValue = ERPDateUtil.toTimeLong(StringUtils.leftPad(timeStr, 6, "0"), "HHmmss");
									}else {
										realValue = ERPDateUtil.toTimeLong(StringUtils.leftPad(StringUtils.substring(timeStr, 0, 4), 4, "0"), "HHmm");
									}
								}
	                        }else {  
	                        	realValue = data;   //其他的文本框类型整型浮点字符串啥的 直接赋值
	                        }
	                        // Reached for every non-button cell, so a failed lookup writes null or
	                        // 0 over the old value.
	                        this.documentRecord.setValue(rctx, key, pos, realValue);
                		}
                	}
                }
            }

        }
		Long end = System.currentTimeMillis();
		// Milliseconds are divided by 1000 in long arithmetic, so 1999 ms logs as 1s.
		LogSvr.getInstance().debug("批量复制黏贴耗时" + (end - start)/1000 + "s");
		rctx.setPara("MultiProcess",false);
		JSONObject jResultData = super.getDirtyJSON();
		LogSvr.getInstance().debug("批量复制黏贴getDirtyJSON耗时" + (System.currentTimeMillis() - end)/1000 + "s");
		return jResultData;
	}
	
	/**
	 * 判断该字段是否被该grid中某个字典单元格引用为RefKey
	 */
	private boolean isDictColumnInGrid(IDLookup lookup, String key) {
		// Only rows of type 2, and cells of type 241 in them, are checked. The key is compared
		// case-insensitively. This scan runs again for every non-empty pasted cell.
		for (MetaGridRow row : lookup.getMetaGridByGridKey(gridKey).getRowCollection()) {
			if(row.getRowType() != 2) continue;
			for (MetaGridCell cell : row) {
				if(cell.getCellType() != 241) continue; // 过滤 字典
				if(key.equalsIgnoreCase(((MetaDictProperties)cell.getProperties()).getRefKey())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Results are cached per field and dictionary and then per caption for the life of this command instance.
	 * Misses are cached as 0, so a caption that is not found is never looked up again in the same
	 * paste.
	 */
	private Map<String, Map<String, Long>> locateCache = new HashMap<String, Map<String, Long>>();
	
	/**
	 * The caption is split on spaces, and each word is tried against each display column in turn,
	 * columns in the outer loop. The first hit wins. For "M01 Steel" with columns [Code, Name] it
	 * tries Code=M01, Code=Steel, Name=M01, then Name=Steel. The whole caption is the cache key,
	 * and 0 is returned when nothing matches.
	 */
	private Long locateItemId(IDictCacheProxy proxy, String formKey, String fieldKey, String itemKey, IItemFilter filter, String caption,
			List<String> displayColumns) throws Throwable {
		
		String cacheKey = fieldKey + "|" + itemKey;
		if(!locateCache.containsKey(cacheKey)) {
			locateCache.put(cacheKey, new HashMap<String, Long>());
		}
		
		Map<String, Long> subCache = locateCache.get(cacheKey);
		
		if(subCache.containsKey(caption)) {
			return subCache.get(caption);
		}
		
		Item item = null;
		String[] captionArr = caption.split(" ");
		for (int i = 0, size = displayColumns.size(); i < size; i++) {
			String column = displayColumns.get(i);
			for (String str : captionArr) {
				item = proxy.locate(itemKey, column, str, filter, (ItemData) null, 1, formKey, fieldKey, 0);
				if (item != null)
					break;
			}
			if (item != null)
				break;
		}
		
		// A miss is stored and returned as 0. resolveDictValue drops it in multi-selection mode
		// but writes it as is in single mode.
		Long id = 0L;
		if (item != null) {
			id = item.getID();
		}

		subCache.put(caption, id);
		
		return id;
	}
	
	/**
	 * Options are cached per field key in a 16-entry LRU. Maps built from the pasted data (the
	 * query-without-definition and default cases) are not cached, and an editable ComboBox adds
	 * the pasted text to a copy of the cached map.
	 */
	private LRUCacheNew<String, Map<String, Object>> itemOptionsCache = new LRUCacheNew<>(16);
	/**
	 * Builds a caption-to-value map in source order, using the source type, items, formula, query
	 * and show type of the ComboBox or CheckListBox properties; only a ComboBox can be editable.
	 * The caller matches pasted text against the keys.
	 */
	private Map<String, Object> loadItemOptions(RichDocumentContext rctx, MetaForm form, String fieldKey, AbstractMetaObject meta, String data) throws Throwable {
		Map<String, Object> optionMap = itemOptionsCache.get(fieldKey);
		if(optionMap != null) {
			// The cached map is copied before the pasted text is added, so the shared cached entry
			// never gains the extra option.
			if(meta instanceof MetaComboBoxProperties && ((MetaComboBoxProperties) meta).isEditable() && !optionMap.containsKey(data)) {
				optionMap = new LinkedHashMap<>(optionMap);
				optionMap.put(data, data);
			}
			return optionMap;
		}
		boolean cacheable = true;
		
		int itemSource = 0;
		MetaListBoxItemCollection items = null;
		MetaBaseScript formulaItems = null;
		String groupKey = "";
		MetaQueryDef queryDef = null;
		Integer textShowType = null;
		Boolean editable = false;
		if (meta instanceof MetaComboBoxProperties) {
			MetaComboBoxProperties properties = (MetaComboBoxProperties) meta;
			itemSource = properties.getSourceType();
			items = properties.getItems();
			formulaItems = properties.getFormulaItems();
			groupKey = properties.getGroupKey();
			queryDef = properties.getQueryDef();
			textShowType = properties.getTextShowType();
			editable = properties.isEditable();
		} else if (meta instanceof MetaCheckListBoxProperties) {
			MetaCheckListBoxProperties properties = (MetaCheckListBoxProperties) meta;
			itemSource = properties.getSourceType();
			items = properties.getItems();
			formulaItems = properties.getFormulaItems();
			groupKey = properties.getGroupKey();
			queryDef = properties.getQueryDef();
			textShowType = properties.getTextShowType();
		}

		optionMap = new LinkedHashMap<>();
		IMetaFactory metaFactory = rctx.getVE().getMetaFactory();
		
		switch (itemSource) {
		case 0: // 固定选项
			for (MetaDefaultItem mi : items) {
				String caption = mi.getCaption();
				String value = mi.getValue();
				String key = formatOptionCaption(rctx, textShowType, caption, value);
				optionMap.put(key, value);
			}
			break;
		case 1: // 公式
			if (formulaItems != null && !formulaItems.isEmpty()) {
				// A formula result can be a PairItemList, a string of "value,caption" pairs
				// separated by ";", or a DataTable. Any other result leaves an empty map, which is
				// still cached.
				Object result = rctx.getMidParser().eval(formulaItems.getType().intValue(), formulaItems.getContent());
				if (result instanceof PairItemList) {
					PairItemList pairRs = (PairItemList) result;
					for (PairItem item : pairRs) {
						String caption = item.getCaption();
						Object value = item.getValue();
						String key = formatOptionCaption(rctx, textShowType, caption, String.valueOf(value));
						optionMap.put(key, value);
					}
				}else if(result instanceof String) {
					String[] optionStrArr = ((String) result).split(";");
					for (int i = 0; i < optionStrArr.length; i++) {
						String key = optionStrArr[i];
						// A pair without a caption uses its value as the caption. With no show
						// type, "1,Open;2" maps Open→1 and 2→2.
						String[] keyCap = key.split(",");
						String caption = keyCap[0];
						if(keyCap.length > 1) {
							caption = keyCap[1];
						}
						String value = keyCap[0];
						key = formatOptionCaption(rctx, textShowType, caption, value);
						optionMap.put(key, value);
					}
				}else if (result instanceof DataTable) {
					DataTable rs = (DataTable) result;
					DataTableMetaData metaData = rs.getMetaData();
					int valueIndex = 0, captionIndex = 1;

					rs.beforeFirst();
					// A DataTable with only one column gives no options.
					if (metaData.getColumnCount() > 1) {
						while (rs.next()) {
							String value = TypeConvertor.toString(rs.getObject(valueIndex));
							String caption = TypeConvertor.toString(rs.getObject(captionIndex));
							String key = formatOptionCaption(rctx, textShowType, caption, value);
							optionMap.put(key, value);
						}
					}
				}
			}
			break;
		case 2: // 查询
			// Without a query definition the pasted text maps to itself; the map depends on the
			// data, so it is not cached.
			if(queryDef == null) {
				cacheable = false;
				String key = formatOptionCaption(rctx, textShowType, data, data);
				optionMap.put(key, data);
			}else {
				String querySql = queryDef.getStatement().getContent();
				MetaParameterCollection queryParameters = queryDef.getParameterCollection();
				List<Object> paraList = new ArrayList<Object>();
				if (queryParameters != null && queryParameters.size() > 0) {
					for (Iterator<MetaParameter> iterator = queryParameters.iterator(); iterator.hasNext();) {
						MetaParameter parameter = iterator.next();
						// Parameters are converted by their declared data type and bound in
						// collection order.
						paraList.add(TypeConvertor.toDataType(parameter.getDataType().intValue(), parameter.getValue()));
					}
				}
				DataTable rs = rctx.getDBManager().execPrepareQuery(querySql, paraList);
				int valueIndex = 0, captionIndex = 0;
				// A one-column result uses column 0 as both value and caption.
				if(rs.getMetaData().getColumnCount() > 1) {
					captionIndex = 1;
				}
				rs.beforeFirst();
				while(rs.next()) {
					String value = TypeConvertor.toString(rs.getObject(valueIndex));
					String caption = TypeConvertor.toString(rs.getObject(captionIndex));
					String key = formatOptionCaption(rctx, textShowType, caption, value);
					optionMap.put(key, value);
				}
			}
			break;
		case 3: // 状态
			MetaStatusCollection status = MetaUtil.getStatusCollection(metaFactory, form);
			if (status != null) {
				for (MetaStatus state : status) {
					String caption = state.getCaption();
					Integer value = state.getValue();
					String key = formatOptionCaption(rctx, textShowType, caption, String.valueOf(value));
					// Status values are stored as Integer, not String, so the field receives the
					// numeric status.
					optionMap.put(key, value);
				}
			}
			break;
		case 4: // 参数分组
			for (MetaParaItem paraItem : MetaUtil.getParaGroup(metaFactory, form, groupKey)) {
				String caption = paraItem.getCaption();
				String value = paraItem.getValue();
				String key = formatOptionCaption(rctx, textShowType, caption, value);
				optionMap.put(key, value);
			}
			break;
		default:
			cacheable = false;
			// For an unrecognised source type the pasted text maps to itself, and the map is not
			// cached.
			optionMap.put(formatOptionCaption(rctx, textShowType, data, data), data);
			break;
		}
		
		// The cache is keyed only by field key and is filled before any editable extra is added
		// below.
		if(cacheable) {
			itemOptionsCache.put(fieldKey, optionMap);
		}
		// The editable flag is set only from ComboBox properties; the pasted text is added as its
		// own value on a copy.
		if(editable && !optionMap.containsKey(data)) {
			optionMap = new LinkedHashMap<>(optionMap);
			optionMap.put(data, data);
		}
		
		return optionMap;
	}
	
	/**
	 * A null show type or blank caption returns the caption unchanged. Otherwise the format comes
	 * from the UserComboBoxShowFormat environment value, then the show type's format string, then
	 * "${Value} ${Caption}". Only "${Caption}" and "${Caption} ${Value}" are recognised; any other
	 * format gives value, space, caption. For caption Open and value 1 that is "1 Open", or "Open
	 * 1" under the second format.
	 */
	private String formatOptionCaption(DefaultContext rctx, Integer textShowType, String caption, String value) {
		if(textShowType == null) {
			return caption;
		}
		if(StringUtil.isBlankOrNull(caption)) {
			return caption;
		}
		
		String format = TypeConvertor.toString(rctx.getEnv().get("UserComboBoxShowFormat"));
		if(StringUtil.isBlankOrNull(format)) {
			format = ComboBoxTextShowType.getFormatString(textShowType);
		}
		if(StringUtil.isBlankOrNull(format)) {
			format = "${Value} ${Caption}";
		}
		if("${Caption}".equals(format)) {
			return caption;
		}
		if("${Caption} ${Value}".equals(format)) {
			return caption + " " + value;
		}
		return value + " " + caption;
	}
	
	private Object resolveDictValue(DefaultContext rctx, String formKey, String fieldKey, String itemKey, IItemFilter filter, String data) throws Throwable {
		Object realValue;
		IMetaFactory metaFactory = rctx.getVE().getMetaFactory();
		// Display columns come from the dictionary data object's display-column string split on
		// ";", in the order locateItemId tries them.
		List<String> display_columns = Arrays.asList(metaFactory.getDataObject(itemKey).getDisplayColumnsStr().split(";"));
		MetaDictProperties meta = MetaUtil.getDictProperties(metaFactory, formKey, fieldKey);
		boolean multiSelection = meta.isAllowMultiSelection();
		IDictCacheProxy dictCache = rctx.getVE().getDictCache();
		
		// In multi-selection mode each comma-separated caption is resolved on its own and IDs of 0
		// or less are dropped. "A,X,B" with X unknown gives ",11,12" and then "11,12"; if none
		// resolve, the result is an empty string.
		if (multiSelection) {
			String[] captionArr = data.split(",");
			StringBuilder sb = new StringBuilder();
			for (String str : captionArr) {
				Long id = locateItemId(dictCache, formKey, fieldKey, itemKey, filter, str, display_columns);
				if (id != null && id > 0) {
					sb.append(",").append(id);
				}
			}
			if (sb.indexOf(",") == 0) {
				realValue = sb.substring(1);
			} else {
				realValue = sb.toString();
			}
		} else {
			// Single selection returns the Long as is, 0 when the caption is not found.
			realValue = locateItemId(dictCache, formKey, fieldKey, itemKey, filter, data, display_columns);
		}
		return realValue;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchInputGridDataCmd();
	}

}
