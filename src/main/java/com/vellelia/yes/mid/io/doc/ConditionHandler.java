/*
 * Turns the entries of a ConditionPairTable into parameterised SQL filter text for one main table,
 * and appends each bound value to a PrepareSQL in the same order as its "?" placeholder.
 * buildFilter covers untagged items: main-table items are joined with "and", each sub-table's
 * items become a SOID subquery, and advanced (high) items become a left-joined SOID subquery.
 * fillTemplate instead puts tagged items into the <condition:tag[:connector]> placeholders of a
 * SQL template. The leaf builders record their values in a ConditionValueHandler under the item.
 * The apply methods copy those values into the PrepareSQL after each section's text is built,
 * walking the recorded item keys, indexes or tags in order.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.struct.condition.ConditionItemValue;
import com.vellelia.yes.struct.condition.ConditionPair;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.struct.condition.ConditionValueHandler;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.def.BracketType;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.def.LogicalSymbol;
import com.vellelia.yigo.common.util.IStringParaTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.condition.AbstractConditionBuilder;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.IConditionItem;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Instance state (the template text, the parsed placeholder lists and the recorded item keys) is
 * only appended to or rewritten as the builders run, so the results depend on earlier calls on the
 * same instance.
 */
class ConditionHandler {

	/**
	 * fillTemplate rewrites this in place and returns the final text.
	 */
	private String sqlTemplate;

	/**
	 * Its key selects this table's pairs and sub-pairs, and its columns map main-table column keys
	 * to bound DB column names.
	 */
	private MetaTable metaTable;

	/**
	 * When null, both entry points return without building or binding anything.
	 */
	private ConditionPairTable pairTable;

	/**
	 * Receives bound values only through the apply methods, which keep them in placeholder order.
	 */
	private PrepareSQL prepareSql;

	/**
	 * Collects the values of each built item so they can be pushed later by item key, high-item
	 * index or tag.
	 */
	private ConditionValueHandler valueHandler;

	public ConditionHandler(String sqlTemplate, MetaTable metaTable, ConditionPairTable pairTable, PrepareSQL prepareSql) {
		this.sqlTemplate = sqlTemplate;
		this.metaTable = metaTable;
		this.pairTable = pairTable;
		this.prepareSql = prepareSql;
		// Each instance gets its own value handler, so recorded values never mix between handlers.
		this.valueHandler = new ConditionValueHandler();
	}
	
	/*
	 * 生成主表、子表及高级查询的过滤条件SQL（不含标签条件）
	 */
	public String buildFilter(DefaultContext context, String keys, boolean handlerFilterItem) throws Throwable {
		// Sections are added in a fixed order (main, sub-table, high), and each section's values
		// are applied right after its text, so parameter order follows text order. For example,
		// main text A = ? and one sub-table filter are joined with and, and A's value is pushed
		// before the sub-table's values.
		String sqlSegment = "";
		if (pairTable == null) {
			return sqlSegment;
		}
		// 从pairTable生成对主表的查询条件
		ArrayList<ConditionPair> pairList = pairTable.getPairList(metaTable.getKey());
		if (pairList != null && pairList.size() > 0) {
			for (ConditionPair conditionPair : pairList) {
				String tag = conditionPair.getItem().getTag();
				// Tagged items belong to template placeholders (see fillTemplate) and are skipped
				// here. The keys list then narrows main-table items, and an empty list admits all
				// of them.
				if(tag != null && tag.length() > 0) {
					continue;
				}
				if(!isKeyListed(keys, conditionPair.getItem().getKey())) {
					continue;
				}

				String sql = buildPairFilter(context, conditionPair, handlerFilterItem, false);
				// The key is recorded even when the produced text is empty, so applyItemValues
				// pushes whatever the builder stored for it.
				itemKeys.add(conditionPair.getItem().getKey());
				// The first fragment seeds the segment and later empty fragments are skipped, so
				// no dangling "and" appears.
				if (sqlSegment.isEmpty()) {
					sqlSegment = sql;
				} else if (!sql.isEmpty()) {
					sqlSegment = sqlSegment + " and " + sql;
				}
			}
		}
		// Pushes main-table values now, before any sub-table or high values, matching their place
		// in the text.
		applyItemValues();

		String sqlSegment2 = "";

		// Sub-pairs are grouped by sub-table key. They are not narrowed by keys; only their tag is
		// checked.
		StringHashMap subPairList = pairTable.getSubPairList(metaTable.getKey());
		if (subPairList != null && subPairList.size() > 0) {
			String subTableKey = null;
			for (Map.Entry entry : (Set<Map.Entry>) subPairList.entrySet()) {
				subTableKey = (String) entry.getKey();
				ArrayList<ConditionPair> pairList2 = (ArrayList<ConditionPair>) entry.getValue();
				String subSqlSegment = "";
				for (ConditionPair conditionPair2 : pairList2) {
					String tag2 = conditionPair2.getItem().getTag();
					if (tag2 != null && tag2.length() > 0) {
						continue;
					}
					// isSub set to true makes buildCompareFilter type the column through the
					// item's sub-table key.
					String sql2 = buildPairFilter(context, conditionPair2, handlerFilterItem, true);
					subItemKeys.add(conditionPair2.getItem().getKey());
					if (subSqlSegment.isEmpty()) {
						subSqlSegment = sql2;
					} else if (!sql2.isEmpty()) {
						subSqlSegment = subSqlSegment + " and " + sql2;
					}
				}
				if (!subSqlSegment.isEmpty()) {
					// All conditions of one sub-table share one subquery, e.g. SOID in (Select
					// SOID from D where c = ? and d = ?), so a main row matches only if a single D
					// row satisfies every one of them.
					String filter = " SOID in (Select SOID from " + subTableKey + " where " + subSqlSegment + ")";
					if (sqlSegment2.isEmpty()) {
						sqlSegment2 = filter;
					} else if (!filter.isEmpty()) {
						sqlSegment2 = sqlSegment2 + " and " + filter;
					}
				}
			}
		}
		if (sqlSegment.isEmpty()) {
			sqlSegment = sqlSegment2;
		} else if (!sqlSegment2.isEmpty()) {
			sqlSegment = sqlSegment + " and " + sqlSegment2;
		}
		applySubItemValues();

		// High text is built only when the high map is non-empty, while applyHighItemValues runs
		// either way and adds nothing when no high item was recorded.
		if (pairTable.getHighMapSize() > 0) {
			String sqlSegment3 = buildHighFilter(context);
			if (sqlSegment.isEmpty()) {
				sqlSegment = sqlSegment3;
			} else if (!sqlSegment3.isEmpty()) {
				sqlSegment = sqlSegment + " and " + sqlSegment3;
			}
		}
		applyHighItemValues();

		return sqlSegment;
	}

	/**
	 * An empty keyList admits every key. Otherwise keyList is a colon-separated list matched
	 * case-insensitively: "Name:code" admits "CODE" but not "Cod".
	 */
	private boolean isKeyListed(final String keyList, final String key) {
		if (keyList.length() == 0) {
			return true;
		}
		final String[] keys = keyList.split(":");
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equalsIgnoreCase(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each tagged main-table item whose tag equals a placeholder's tag replaces that placeholder
	 * with a space, the connector and its filter; e.g. <condition:t1:and> becomes " and A = ? ".
	 * An empty filter replaces the placeholder with nothing.
	 */
	public String fillTemplate(DefaultContext context, boolean handlerFilterItem) throws Throwable {
		if (pairTable == null) {
			return sqlTemplate;
		}
		// Fills the three parallel placeholder lists used below, so it must run before the loop.
		// The lists stay index-aligned.
		parsePlaceholders();
		// 从pairTable生成对主表的查询条件
		ArrayList<ConditionPair> pairList = pairTable.getPairList(metaTable.getKey());
		if (pairList != null) {
			for (ConditionPair conditionPair : pairList) {
				String tag = conditionPair.getItem().getTag();
				if (tag != null && tag.length() > 0) {
					// 自定义标签查询
					for (int i = 0; i < conditionTags.size(); i++) {
						String fullTag = conditionTags.get(i);
						String connector = conditionConnectors.get(i);
						String tag0 = conditionSpecs.get(i);
						if (fullTag.equals(tag)) {
							// The placeholder is rebuilt from the raw parsed spec, so it matches
							// the template text exactly, inner spacing included. String.replace
							// then swaps every occurrence of it.
							String condition = "<condition:" + tag0 + ">";
							String sql = buildPairFilter(context, conditionPair, handlerFilterItem, false);
							sqlTemplate = sqlTemplate.replace(condition, sql.isEmpty() ? "" : " " + connector + " " + sql);
						}
					}
				}
			}
		}
		// 没标签也删掉占位符
		sqlTemplate = sqlTemplate.replaceAll("<condition:[^>]+>", "");
		// Placeholders with no matching item were just removed, so no <condition:...> text is left
		// in the returned SQL. Values are then pushed per parsed tag in template order.
		applyTagValues();

		return sqlTemplate;
	}

	/**
	 * Returns "" for a null item, or for an only-filter item when handlerFilterItem is set. The
	 * item's target, when present, is used as the column. Otherwise a main-table column key is
	 * mapped to its bound DB column, and a missing column throws MISS_DB_COLUMN_ERROR; a sub-table
	 * key is used as is. Sign 8 (custom) needs no column. Signs 0 to 5 compare, 6 builds a range
	 * from the pair's head and tail, 7 is equality or LIKE, 9 is IN, and any other sign gives "".
	 */
	private String buildPairFilter(DefaultContext context, ConditionPair pair, boolean handlerFilterItem, boolean isSub) throws Throwable {
		ConditionItem item = pair.getItem();
		String sql = "";
		if (item != null && (!handlerFilterItem || !item.isOnlyFilter())) {
			String columnKey = "";
			int condSign = item.getCondSign();
			if (item.getTarget() != null && item.getTarget().length() > 0) {
				if (condSign != 8) {
					columnKey = item.getTarget();
				}
			} else if (condSign != 8) {
				String columnKey2 = item.getColumnKey();
				if (StringUtil.isBlankOrNull(item.getSubTableKey())) {
					MetaColumn metaColumn = this.metaTable.get(columnKey2);
					if (metaColumn == null) {
						throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询字段绑定的数据列  " + columnKey2 + " 未找到!");
					}
					columnKey = metaColumn.getBindingDBColumnName();
				} else {
					// 子表查询条件，直接使用列的key
					columnKey = columnKey2;
				}
			}

			switch (condSign) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				sql = buildCompareFilter(context, columnKey, item, condSign, isSub);
				break;
			case 6:
				sql = buildBetweenFilter(context, columnKey, pair, isSub);
				break;
			case 7:
				sql = buildEqualFilter(context, columnKey, item);
				break;
			case 8:
				sql = buildCustomFilter(context, pairTable, item);
				break;
			case 9:
				sql = buildInFilter(context, columnKey, item);
				break;
			default:
				break;
			}
		}
		return sql;
	}

	// 只支持使用MetaDB的mixcondition与impl两种方法来自定义条件
	private String buildCustomFilter(DefaultContext context, ConditionPairTable pairTable, ConditionItem item) throws Throwable {
		// The pair table is set as the host heap so that the formulas and builders below can reach
		// it, and it is cleared again just before a normal return.
		context.setHostHeap(pairTable);

		ConditionItemValue values = new ConditionItemValue(item);
		String filter = "";

		String impl = item.getImpl();
		if (impl != null && !impl.isEmpty()) {
			// 下面讨论impl的情况: 用户实现一个AbstractConditionBuilder的子类来进行动态条件构造
			AbstractConditionBuilder constructor = (AbstractConditionBuilder) ReflectHelper.newInstance(context.getVE(), impl);
			constructor.fill(context.getDBManager(), pairTable, item);
			filter = constructor.getFilter();

			List<Object> params = constructor.getParas();
			if (params != null) {
				values.addAll(params);
			}
		} else {
			boolean builded = false;

			// 下面讨论MetaDB的mixcondition情况
			MetaCondition mc = item.getMetaObject();
			if (mc != null) {
				Iterator<MetaCustomCondition> it = mc.getCustoms().iterator();
				String sql = "";
				MetaCustomCondition defaultMc = null;
				MetaCustomCondition select = null;
				// Picks the first custom entry whose condition is empty or evaluates true.
				// defaultMc is assigned in the same pass that breaks, so whenever select is set,
				// both refer to the same entry.
				while (it.hasNext()) {
					MetaCustomCondition item2 = it.next();
					defaultMc = item2;
					String condition = item2.getCondition();
					if (condition == null || condition.isEmpty()) {
						// 空就是default了，multimatch就以第一个为准
						select = item2;
						break;
					}
					if ((boolean) context.getMidParser().eval(0, condition)) {
						select = item2;
						break;
					}
				}
				if (select != null) {
					String filterRaw = select.getFilter();

					// Parameter names are extracted first so the value list can follow their
					// order. The text itself gets "?" for every parameter.
					List<String> paramKeys = SimpleStringFormat.extrace(filterRaw);

					sql = SimpleStringFormat.format_v2(filterRaw, new IStringParaTable() {
						// 所有参数都替换成占位符
						@Override
						public Object getPara(String name) {
							return "?";
						}
					});

					// Values come from the pair table's custom values, then each para's evaluated
					// formula overrides its key. A name found in neither map is read with
					// pairTable.getValue.
					HashMap<String, Object> myParas = new HashMap<>();

					if (pairTable != null) {
						pairTable.extractCustomValue(myParas);
					}

					for (Iterator<MetaCustomConditionPara> it2 = select.iterator(); it2.hasNext();) {
						MetaCustomConditionPara p = it2.next();
						myParas.put(p.getKey(), context.getMidParser().eval(0, p.getFormula()));
					}

					List<Object> paras = new ArrayList<>();
					List<List<Object>> fixedValues = new ArrayList<>();
					boolean multipara = defaultMc.getMultiPara();
					String seperator = defaultMc.getSeperator();

					for (String key : paramKeys) {
						Object myParaItem = null;
						if (myParas.containsKey(key)) {
							myParaItem = myParas.get(key);
						} else {
							myParaItem = this.pairTable.getValue(key);
						}

						// An empty string value is bound as two spaces.
						if ("".equals(myParaItem)) {
							myParaItem = "  ";
						}

						// In multipara mode a missing value falls back to the key name. The text
						// is split by the separator, which String.split treats as a regular
						// expression, and each piece is bound separately; e.g. "a,b" with
						// separator "," adds two values.
						if (multipara) {
							// 多参数：按分隔符拆分成多个值
							if (myParaItem == null) {
								myParaItem = key;
							}
							String[] tmp = myParaItem.toString().split(seperator);
							List<Object> paraItems = new ArrayList<Object>();
							for (String v : tmp) {
								paraItems.add(v);
								paras.add(v);
							}
							fixedValues.add(paraItems);
						} else {
							// 外部参数值为空且key为数字时，直接使用key
							if (myParaItem == null && Pattern.matches("^[-+]?\\d+\\.?\\d*$", key.trim())) {
								myParaItem = key;
								paras.add(myParaItem);
							} else {
								paras.add(myParaItem);
							}
						}
					}

					// In multipara mode the text is reformatted from the raw filter with the split
					// value lists, replacing the all-"?" text built above.
					if (multipara) {
						sql = SimpleStringFormat.format_v2(select.getFilter(), fixedValues);
					}

					filter = sql;
					values.addAll(paras);
					builded = true;
				}
			}

			// When there is neither an impl class nor a matching custom entry, this throws
			// CUSTOM_CONDITION_NO_IMPL naming the item key.
			if (!builded) {
				throw new MidCoreException(MidCoreException.CUSTOM_CONDITION_NO_IMPL, SimpleStringFormat
						.format(StringTable.getString(null, "", "CustomConditionNoImpl"), new Object[] { item.getKey() }));
			}
		}

		valueHandler.addItem(values);

		context.setHostHeap(null);

		return filter;
	}

	/**
	 * Converts any value TypeConvertor accepts to a Timestamp. The time of day is forced only when
	 * onlyDate is set: 0,0,0,0 gives the start of the day, and 23,59,59,998 gives the last bound
	 * the range filters use.
	 */
	private static Timestamp toTimestamp(Object value, int hour, int minute, int second, int millisecond, boolean onlyDate) {
		Date data = TypeConvertor.toDate(value);
		if (onlyDate) {
			data = DateUtil.getDate(data, hour, minute, second, millisecond);
		}
		return new Timestamp(data.getTime());
	}

	/**
	 * Every value is filed under the pair's own item, not under head or tail, so applyItemValues
	 * finds it by the key buildFilter records. The head's type decides the case for both ends.
	 */
	private String buildBetweenFilter(DefaultContext context, String columnKey, ConditionPair conditionPair,
			boolean isSub) throws Throwable {
		ConditionItem headItem = conditionPair.getHead();
		ConditionItem tailItem = conditionPair.getTail();
		String clause = columnKey + " between ? and ? ";
		int type = 1;
		ConditionItemValue values = new ConditionItemValue(conditionPair.getItem());
		if (headItem != null && tailItem != null) {
			// 两个都有，进行范围过滤
			type = headItem.getType();
			clause = columnKey + " between ? and ? ";
			switch (type) {
			// For dates, the head is bound as the start of its day and the tail as the end of its
			// day when onlyDate is set; e.g. 1 Mar to 3 Mar covers 1 Mar 00:00:00.000 up to 3 Mar
			// 23:59:59.998.
			case 205:
				boolean onlyDateHead = headItem.isOnlyDate();
				// 左端点过滤 >= headItem.value
				values.addValue(toTimestamp(headItem.getValue(), 0, 0, 0, 0, onlyDateHead));
				// 右端点过滤 <= tailItem.value
				boolean onlyDateTail = tailItem.isOnlyDate();
				values.addValue(toTimestamp(tailItem.getValue(), 23, 59, 59, 998, onlyDateTail));
				break;
			// Dictionary types compare by code. Both ends must come from the same dictionary, or a
			// RuntimeException is thrown. The column matches any OID whose Code lies between the
			// codes of the two chosen OIDs, and the Code DB column name falls back to "Code" when
			// blank.
			case 206:
			case 241:
			case 242:
				// 字典类型按编码范围select in
				ItemData headItemData = null;
				Object descriptionHeadItemObject = headItem.getValue();
				String dictKeyHead = "";
				if (descriptionHeadItemObject instanceof ItemData) {
					headItemData = (ItemData) descriptionHeadItemObject;
					dictKeyHead = headItemData.getItemKey();
					values.addValue(headItemData.getOID());
				}

				ItemData tailItemData = null;
				Object descriptionTailItemObject = tailItem.getValue();
				String dictKeyTail = "";
				if (descriptionTailItemObject instanceof ItemData) {
					tailItemData = (ItemData) descriptionTailItemObject;
					dictKeyTail = tailItemData.getItemKey();
					values.addValue(tailItemData.getOID());
				}

				if (!dictKeyHead.equals(dictKeyTail)) {
					throw new RuntimeException(
							"Condition中between同一分组：字段" + headItem.getKey() + "和字段" + tailItem.getKey() + "itemKey不一致");
				}

				MetaDataObject dtObject = context.getVE().getMetaFactory().getDataObject(dictKeyHead);
				MetaTable metaTable = dtObject.getMainTable();
				String metaTableName = metaTable.getKey();

				String metaColumnName = metaTable.get("Code").getDBColumnName();
				metaColumnName = StringUtil.isBlankOrNull(metaColumnName) ? "Code" : metaColumnName;

				clause = columnKey + " in (select OID from " + metaTableName + " where " + metaColumnName
						+ " >= ( SELECT " + metaColumnName + " FROM " + metaTableName + " WHERE OID = ? ) AND "
						+ metaColumnName + " <= (SELECT " + metaColumnName + " FROM " + metaTableName
						+ " WHERE OID =? )) ";
				break;
			default:
				// Other types bind the head and tail values as they are.
				values.addValue(headItem.getValue());
				values.addValue(tailItem.getValue());
				break;
			}
			// The two values fill the two "?" of the between or code-range clause, head first.
			valueHandler.addItem(values);
		} else if (headItem != null) {
			// 只有头上有过滤条件，进行大于等于
			type = headItem.getType();
			// With only a head, the clause is a lower bound.
			clause = columnKey + " >= ?";
			switch (type) {
			case 205:
				boolean onlyDate = headItem.isOnlyDate();
				values.addValue(toTimestamp(headItem.getValue(), 0, 0, 0, 0, onlyDate));
				valueHandler.addItem(values);
				break;
			case 206:
			case 241:
			case 242:
				// 字典类型
				String dictKeyHead = "";
				Object descriptionHeadItemObject = headItem.getValue();
				if (descriptionHeadItemObject instanceof ItemData) {
					ItemData headItemData = (ItemData) descriptionHeadItemObject;
					dictKeyHead = headItemData.getItemKey();
					values.addValue(headItemData.getOID());
				}
				MetaDataObject dtObject = context.getVE().getMetaFactory().getDataObject(dictKeyHead);
				MetaTable metaTable = dtObject.getMainTable();
				String metaTableName = metaTable.getKey();
				String metaColumnName = metaTable.get("Code").getDBColumnName();
				metaColumnName = StringUtil.isBlankOrNull(metaColumnName) ? "Code" : metaColumnName;
				clause = columnKey + " in (select OID from " + metaTableName + " where " + metaColumnName
						+ " >= (SELECT " + metaColumnName + " FROM " + metaTableName + " WHERE OID = ?)) ";
				valueHandler.addItem(values);
				break;
			// Type 289 holds a comma-separated pair of epoch milliseconds such as "1000,2000".
			// They are bound as start and end with the onlyDate rounding, so this single item
			// still yields a between clause.
			case 289:
				// 值为逗号分隔的两个毫秒时间
				clause = columnKey + " between ? and ? ";
				boolean onlyDate2 = headItem.isOnlyDate();
				String timeDoc_midStr = TypeConvertor.toString(headItem.getValue());
				String[] timeDoc_midArr = timeDoc_midStr.split(",");
				Long timeDoc_midObj = TypeConvertor.toLong(timeDoc_midArr[0]);
				values.addValue(toTimestamp(new Date(timeDoc_midObj.longValue()), 0, 0, 0, 0, onlyDate2));
				timeDoc_midObj = TypeConvertor.toLong(timeDoc_midArr[1]);
				values.addValue(toTimestamp(new Date(timeDoc_midObj.longValue()), 23, 59, 59, 998, onlyDate2));
				valueHandler.addItem(values);
				break;
			default:
				// buildCompareFilter records the value itself and returns the full clause, which
				// replaces the >= text set above.
				clause = buildCompareFilter(context, columnKey, headItem, 2, isSub);
				break;
			}
		} else if (tailItem != null) {
			// 只有尾上有过滤条件，进行小于等于
			type = tailItem.getType();
			// Mirrors the head case with the end-of-day time, a <= code subquery, and sign 4 for
			// other types.
			clause = columnKey + " <= ?";
			switch (type) {
			case 205:
				boolean onlyDate = tailItem.isOnlyDate();
				values.addValue(toTimestamp(tailItem.getValue(), 23, 59, 59, 998, onlyDate));
				valueHandler.addItem(values);
				break;
			case 206:
			case 241:
			case 242:
				// 字典类型
				String dictKeyTail = "";
				Object descriptionTailItemObject = tailItem.getValue();
				if (descriptionTailItemObject instanceof ItemData) {
					ItemData tailItemData = (ItemData) descriptionTailItemObject;
					dictKeyTail = tailItemData.getItemKey();
					values.addValue(tailItemData.getOID());
				}
				MetaDataObject dtObject = context.getVE().getMetaFactory().getDataObject(dictKeyTail);
				MetaTable metaTable = dtObject.getMainTable();
				String metaTableName = metaTable.getKey();
				String metaColumnName = metaTable.get("Code").getDBColumnName();
				metaColumnName = StringUtil.isBlankOrNull(metaColumnName) ? "Code" : metaColumnName;
				clause = columnKey + " in (select OID from " + metaTableName + " where " + metaColumnName
						+ " <= (SELECT " + metaColumnName + " FROM " + metaTableName + " WHERE OID = ?)) ";
				valueHandler.addItem(values);
				break;
			default:
				clause = buildCompareFilter(context, columnKey, tailItem, 4, isSub);
				break;
			}
		}
	
		return clause;
	}

	/**
	 * Returns "" for a null item. Types 206 and 241 go to buildSignFilter, and 242 to a
	 * descendants IN subquery. Other types bind one value, converted to the column's data type
	 * when the data object and table key let the column be found; e.g. if the conversion gives a
	 * BigDecimal for a scale 2 column, 3.145 becomes 3.15 (half up).
	 */
	private String buildCompareFilter(DefaultContext context, String columnKey, ConditionItem item, int sign,
			boolean isSub) throws Throwable {
		if (item == null) {
			return "";
		}
		String sql = "";
		switch (item.getType()) {
		case 206:
		case 241:
			sql = buildSignFilter(context, columnKey, (IConditionItem) item, sign);
			break;
		case 242:
			sql = columnKey + " in (" + buildAllChildrenFilter(context, (IConditionItem) item) + ")";
			break;
		default:
			ConditionItemValue values = new ConditionItemValue(item);
			sql = columnKey + " " + CondSign.toString(Integer.valueOf(sign)) + " ? ";
			Object paraValue = null;
			// isSub picks the sub-table key, so sub-table columns are typed from their own table.
			String myMetaTableKey = isSub? item.getSubTableKey() : item.getTableKey();

			// 数据转换，转成实际类型，以支持scale转换
			MetaDataObject metaDataObject = context.getDataObject();
			if(metaDataObject == null || StringUtil.isBlankOrNull(myMetaTableKey)) {
				paraValue = item.getValue();
			} else {
				MetaTable myMetaTable = metaDataObject.getMetaTable(myMetaTableKey);
				if(myMetaTable == null) {
					// A table missing from the context's data object is looked up in
					// MetaTableCache.
					myMetaTable = MetaTableCache.getFullMetaTable(myMetaTableKey);
				}

				MetaColumn metaColumn = myMetaTable.get(columnKey);
				// An unknown column binds the raw value without conversion.
				if(metaColumn == null) {
					paraValue = item.getValue();
				} else {
					int dataType = metaColumn.getDataType();
					Integer scale = metaColumn.getScale();
					paraValue = TypeConvertor.toDataType(dataType, item.getValue());
					if(paraValue instanceof BigDecimal) {
						paraValue = ((BigDecimal) paraValue).setScale(scale, BigDecimal.ROUND_HALF_UP);
					}
				}
			}
			values.addValue(paraValue);
			valueHandler.addItem(values);
			break;
		}
		return sql;
	}

	/**
	 * Types 214 and 215 whose text contains any of + ? _ % * become LIKE: * maps to %, and ?,
	 * full-width ？ and + map to _, so "ab*c?" binds "ab%c_". Other values use equality. Types 206
	 * and 241 bind the ItemData OID; other types bind the value, rewritten if it was.
	 */
	private String buildEqualFilter(DefaultContext context, String columnKey, IConditionItem item) throws Throwable {
		if (item == null) {
			return "";
		}
		String clause = "";
		Object description = item.getValue();
		if ((item.getType() == 215 || item.getType() == 214)
				&& (String.valueOf(description).contains("+") || String.valueOf(description).contains("?")
						|| String.valueOf(description).contains("_") || String.valueOf(description).contains("%")
						|| String.valueOf(description).contains("*"))) {
			description = String.valueOf(description).replaceAll("\\*", "%");
			description = String.valueOf(description).replaceAll("\\?", "_");
			description = String.valueOf(description).replaceAll("？", "_");
			description = String.valueOf(description).replaceAll("\\+", "_");

			clause = columnKey + " like ? ";
		} else {
			clause = columnKey + " = ? ";
		}
		int type = item.getType();
		ConditionItemValue values = new ConditionItemValue(item);
		switch (type) {
		case 206:
		case 241:
			values.addValue(((ItemData) description).getOID());
			break;
		default:
			values.addValue(description);
			break;
		}
		valueHandler.addItem(values);
		return clause;
	}

	/**
	 * Type 202 splits the text on commas into one placeholder each, so "a,b,c" gives col in
	 * (?,?,?) with three values. An empty text still gives one placeholder bound to "". Dictionary
	 * types go to the list or descendants builders, and any other type throws.
	 */
	private String buildInFilter(DefaultContext context, String columnKey, ConditionItem item) throws Throwable {
		if (item == null) {
			return "";
		}
		String sql = "";
		String tempStr = "";
		int type = item.getType();
		switch (type) {
		case 202: // 用in时，值用逗号隔开
			String[] array = TypeConvertor.toString(item.getValue()).split(",");
			StringBuffer sb = new StringBuffer();
			ConditionItemValue values = new ConditionItemValue(item);
			sb.append(columnKey).append(" in (");
			for (String temp : array) {
				sb.append("?,");
				tempStr = temp;
				values.addValue(tempStr);
			}
			// Drops the trailing comma the loop leaves.
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");

			sql = sb.toString();
			valueHandler.addItem(values);
			break;
		case 206:
		case 241:
			sql = buildListFilter(context, columnKey, item);
			break;
		case 242:
			// 取所有下级
			sql = columnKey + " in (" + buildAllChildrenFilter(context, item) + ")";
			break;
		default:
			throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
		}

		return sql;
	}

	/**
	 * A null value is handed to buildEmptyFilter. An ItemData binds its OID under the given sign.
	 * For type 206, if the dictionary component with the item's key on the condition form is
	 * editable, the edit value is bound instead. Any other value gives "" and records nothing.
	 */
	private String buildSignFilter(DefaultContext context, String columnKey, IConditionItem item, int sign)
			throws Throwable {
		String sql = "";
		Object descItemObject = item.getValue();
		if (descItemObject == null) {
			return this.buildEmptyFilter(context, columnKey, item);
		}
		if (descItemObject instanceof ItemData) {
			sql = columnKey + " " + CondSign.toString(Integer.valueOf(sign)) + " ? ";
			// 字典可编辑时使用编辑值
			ConditionItemValue values = new ConditionItemValue(item);
			String formKey = context.getConditionParas().getConditionFormKey();
			IMetaFactory factory = MetaFactory.getGlobalInstance();
			MetaForm metaForm = factory.getMetaForm(formKey);
			Object value = ((ItemData) descItemObject).getOID();
			if (item.getType() == 206) {
				MetaDict md = (MetaDict) (Object) metaForm.componentByKey(item.getKey());
				if (md.isEditValue()) {
					value = ((ItemData) descItemObject).getEditValue();
				}
			}
			values.addValue(value);
			valueHandler.addItem(values);
		}

		return sql;
	}

	/**
	 * Handles an unselected dictionary value: null, or a list whose first entry has OID 0
	 * (itemExist). Text is built only when the item has a non-empty JSON filter. It then limits
	 * the column to OIDs of the dictionary's main table that pass the state-mask enable clause and
	 * the filter. For a null value the column may also equal 0, e.g. (col = ? OR col IN (SELECT
	 * ...)), bound as 0, then the enable value, then the filter values.
	 */
	private String buildEmptyFilter(DefaultContext context, String columnKey, IConditionItem item) throws Throwable {
		String ret = "";
		VE ve = context.getVE();

		boolean itemExist = false;

		Object value = item.getValue();
		if(value instanceof List) {
			ItemData itemData =  ((ArrayList<ItemData>) value).get(0);
			itemExist  = itemData.getOID().equals(0L);
		}
		
		if (value == null || itemExist) {
			String dictItemKey = item.getItemKey();
			MetaTable dictMailTable = ve.getMetaFactory().getDataObject(dictItemKey).getMainTable();
			String tableName = dictMailTable.getBindingDBTableName();
			String oidColumn = dictMailTable.getOIDColumn().getBindingDBColumnName();
			String enableSQLStr = "";
			JSONObject filter = item.getFilter();
			if (filter != null && filter.length() > 0) {
				MetaColumn col = dictMailTable.get("Enable");
				String enableColumn = col.getBindingDBColumnName();
				PrepareSQL enableSQL = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn);
				if (enableSQL != null && !enableSQL.getSQL().isEmpty()) {
					enableSQLStr = enableSQL.getSQL();
				}
				BaseItemFilter baseFilter = new BaseItemFilter();
				baseFilter.fromJSON(filter);
				PrepareSQL whereSQL = ItemFilterUtil.getFilterSQL(context, baseFilter);
				enableSQLStr += (enableSQLStr.isEmpty() ? "" : " AND ") + whereSQL.getSQL();
				ConditionItemValue values = new ConditionItemValue(item);
				// The leading 0 is added only for the null-value form, whose extra col = ?
				// placeholder needs it.
				if (!enableSQLStr.isEmpty()) {
					if(!itemExist) {
						values.addValue(0);
					}
					if (enableSQL != null && !enableSQL.getSQL().isEmpty()) {
						values.addValue(enableSQL.getPrepareValues().get(0));
					}
				}
				values.addAll(whereSQL.getPrepareValues());
				valueHandler.addItem(values);
			}
			if (!enableSQLStr.isEmpty()) {
				if(!itemExist) {
					ret += ("(" + columnKey + " = ? OR " + columnKey + " IN (SELECT " + oidColumn + 
							" FROM " + tableName + " WHERE " + enableSQLStr + "))");
				} else {
					ret += (columnKey + " IN (SELECT " + oidColumn + " FROM " + tableName + " WHERE " + enableSQLStr + ")");
				}

			}
		}

		return ret;
	}

	/**
	 * A single ItemData is treated as a one-entry list. A null value, or a list holding only OID
	 * 0, means nothing was chosen and goes to buildEmptyFilter. Otherwise the column is limited to
	 * OIDs selected from the dictionary's table. When the dictionary's secondary type is 5, the
	 * chosen OIDs are listed directly. For any other type (a tree), each chosen leaf matches by
	 * OID and each chosen branch matches every node within its TLeft to TRight span.
	 */
	private String buildListFilter(DefaultContext context, String columnKey, IConditionItem item) throws Throwable {
		String sql = "";
		VE ve = context.getVE();
		StringBuffer sb = new StringBuffer();
		Object value = item.getValue();
		if (value instanceof ItemData) {
			List<ItemData> itemList = new ArrayList<>();
			itemList.add((ItemData) value);
			value = itemList;
		}

		String enableSQLStr = "";

		if (value == null) {
			return this.buildEmptyFilter(context, columnKey, item);
		}
		if (value instanceof List) {
			List<ItemData> dictValues = (List<ItemData>) value;
			// oid为0表示空，即没有选任何值
			
			if(dictValues.size() == 1 && dictValues.get(0).getOID().equals(0L)) {
				return this.buildEmptyFilter(context, columnKey, item);
			}

			String dictItemKey = item.getItemKey();
			MetaDataObject dt = ve.getMetaFactory().getDataObject(dictItemKey);
			MetaTable metaTable = dt.getMainTable();
			int treeType = ve.getMetaFactory().getDataObject(dictItemKey).getSecondaryType();
			String tableName = metaTable.getBindingDBTableName();
			String oidColumn = metaTable.getOIDColumn().getBindingDBColumnName();

			String wherestr1 = "";
			ConditionItemValue values = new ConditionItemValue(item);

			// Flat case: one placeholder per chosen OID, e.g. three entries give OID in (?,?,?).
			if (treeType == 5) {
				if (dictValues.size() > 0) {
					sb.append(" OID in (");
					for (int i = 0; i < dictValues.size(); i++) {
						ItemData itemData = dictValues.get(i);
						if (i == dictValues.size() - 1) {
							sb.append("?)");
						} else {
							sb.append("?,");
						}
						// 保存 id对应的 values 值，用于真实查询的 PrepareSql
						values.addValue(itemData.getOID());
					}
					wherestr1 = sb.toString();
				}
			} else { // 树型字典
				String tLeftColumn = metaTable.get("TLeft").getBindingDBColumnName();
				String tRightColumn = metaTable.get("TRight").getBindingDBColumnName();
				MetaColumn col = metaTable.get("Enable");
				String enableColumn = col.getBindingDBColumnName();
				// The enable clause from the state mask comes first in the text, so its values are
				// added before any OID.
				PrepareSQL enableSQL = DictTools.getEnableWhereClause(item.getStateMask(), enableColumn);
				if (enableSQL != null && !enableSQL.getSQL().isEmpty()) {
					wherestr1 = enableSQL.getSQL();
					values.addAll(enableSQL.getPrepareValues());
				}
				// Entries missing from the dictionary cache are skipped. Node type 0 adds oid = ?.
				// Other node types add a TLeft BETWEEN the node's own TLeft and TRight, binding
				// the OID twice. Each part starts with "OR "; e.g. leaf 5 and branch 9 bind 5, 9,
				// 9.
				for (ItemData itemData : dictValues) {
					Item dictItem = ve.getDictCache().getItem(itemData.getItemKey(), itemData.getOID());
					if (dictItem != null) {
						if (dictItem.getNodeType() == 0) {
							sb.append(
									"OR " + oidColumn + " = ? ");
							values.addValue(itemData.getOID());
						} else {
							sb.append("OR (" + tLeftColumn + " BETWEEN (SELECT " + tLeftColumn + " FROM ");
							sb.append(tableName);
							sb.append(" WHERE " + oidColumn + " = ?");
							values.addValue(itemData.getOID());
							sb.append(") AND (SELECT " + tRightColumn + " FROM ");
							sb.append(tableName);
							sb.append(" WHERE " + oidColumn + " = ?");
							values.addValue(itemData.getOID());
							sb.append(")) ");
						}
					}
				}
				if (sb.length() > 0) {
					// Cuts the leading "OR " (three characters). After an enable clause, the OR
					// chain is put in parentheses only when more than one value has been recorded.
					String tempStr = sb.substring("OR".length() + 1);
					if (wherestr1.isEmpty()) {
						wherestr1 = "(" + tempStr + ")";
					} else {
						if (values.getValues().size() > 1) {
							wherestr1 = wherestr1 + " AND (" + tempStr + ")";
						} else {
							wherestr1 = wherestr1 + " AND " + tempStr;
						}
					}
				}
			}
			// A JSON item filter is ANDed on last and its values follow, keeping text and value
			// order aligned.
			JSONObject filter = item.getFilter();
			if (filter != null && filter.length() > 0) {
				BaseItemFilter baseFilter = new BaseItemFilter();
				baseFilter.fromJSON(filter);
				PrepareSQL whereSQL = ItemFilterUtil.getFilterSQL(context, baseFilter);
				wherestr1 += " AND " + whereSQL.getSQL();
				values.addAll(whereSQL.getPrepareValues());
			}
			if (!wherestr1.isEmpty()) {
				String sql2 = "SELECT " + oidColumn + " FROM " + tableName + " WHERE " + wherestr1;
				sql = columnKey + " in (" + sql2 + ")";
			}
			// Values are recorded even when no clause was built.
			valueHandler.addItem(values);
		}
		return sql;
	}

	/**
	 * Asks the dictionary policy of the item's dictionary for SQL selecting all descendants of one
	 * ItemData or a list of them, limited by the state mask, and records that SQL's values under
	 * the item. Any other value returns "" but still records an empty value set. Callers wrap the
	 * result as col in (...).
	 */
	private String buildAllChildrenFilter(DefaultContext context, IConditionItem item) throws Throwable {
		String itemKey = item.getItemKey();
		IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(context, itemKey);
		Object value = item.getValue();
		int stateMask = item.getStateMask();
		PrepareSQL newPrepareSQL = null;
		ConditionItemValue values = new ConditionItemValue(item);
		if (value instanceof ItemData) {
			newPrepareSQL = policy.getAllChildrenSQL((ItemData) value, stateMask);
			values.addAll(newPrepareSQL.getPrepareValues());
		} else if (value instanceof List) {
			newPrepareSQL = policy.getAllChildrenSQL((List<ItemData>) value, stateMask);
			values.addAll(newPrepareSQL.getPrepareValues());
		}
		valueHandler.addItem(values);
		return newPrepareSQL == null ? "" : newPrepareSQL.getSQL();
	}

	// 高级查询条件：主表左连接各条件表后按SOID过滤
	private String buildHighFilter(DefaultContext context) throws Throwable {
		// Produces SOID in (select main.SOID from main left join ... where ...). Each high-map key
		// names its table before the first dot. A table other than the main one is checked through
		// getHighMetaTable, which throws if it is unknown, and joined on main OID = table.SOID.
		IDBManager dbManager = context.getDBManager();
		StringBuilder sqlBuilder = new StringBuilder();
		String mainTableName = metaTable.getBindingDBTableName(); // 主对象表名
		// SELECT SOID
		String soidColumn = metaTable.getSOIDColumn().getDBColumnName();
		sqlBuilder.append(dbManager.keyWordEscape(soidColumn)).append(" in (").append("select ");
		sqlBuilder.append(mainTableName + "." + soidColumn);
		// FROM
		sqlBuilder.append(" from ").append(dbManager.keyWordEscape(mainTableName));
		// left join
		String joinFormat = " left join %s on %s.%s = %s.%s ";
		// where
		StringBuilder whereBuilder = new StringBuilder();
		for (Map.Entry entry : (Set<Map.Entry>) (Set) pairTable.getHighMap().entrySet()) {
			// 取出条件所在的表名
			String oidTableName = ((String) entry.getKey()).split("\\.")[0];
			ArrayList<CompConditionItem> list = (ArrayList<CompConditionItem>) entry.getValue();
			if (!mainTableName.equals(oidTableName)) {
				getHighMetaTable(context, oidTableName);
				sqlBuilder.append(String.format(joinFormat, dbManager.keyWordEscape(oidTableName), mainTableName,
						metaTable.getOIDColumn().getBindingDBColumnName(), oidTableName, "SOID"));
			}
			for (CompConditionItem item : list) {
				// Fragments are concatenated with no separator, since each carries its own
				// brackets and trailing logical word. The key is recorded even for an empty
				// fragment, because applyHighItemValues reads values by position.
				String compFilter = buildCompFilter(context, item);
				highItemKeys.add(item.getKey());
				if (!compFilter.isEmpty()) {
					if (whereBuilder.length() == 0) {
						whereBuilder.append(" where ");
					}
					whereBuilder.append(compFilter);
				}
			}
		}
		// 拼到SQL后面
		sqlBuilder.append(whereBuilder).append(") ");
		return sqlBuilder.toString();
	}

	/**
	 * 根据过滤条件分组内的过滤项组装过滤条件
	 * 
	 * @param context 上下文
	 * @param item    过滤项
	 * @return where条件片段
	 * @throws Throwable
	 */
	private String buildCompFilter(DefaultContext context, CompConditionItem item) throws Throwable {
		// Emits the optional left bracket, the sign's clause on the table-qualified column, the
		// optional right bracket and the item's logical connector, each followed by a space. Signs
		// other than 0 to 5, 7 and 9 contribute only brackets and connector. The column must exist
		// in the item's table, or MISS_DB_COLUMN_ERROR is thrown.
		StringBuilder sqlBuilder = new StringBuilder();
		// 左括号
		if (item.getLeftBrac() != 0) {
			sqlBuilder.append(BracketType.toString(item.getLeftBrac())).append(" ");
		}
		// 操作符左边，即字段名
		MetaTable highTable = getHighMetaTable(context, item.getTableKey());
		if (highTable.get(item.getColumnKey()) == null) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询字段绑定的数据列  " + item.getColumnKey() + " 未找到!");
		}
		String columnKey = item.getTableKey() + "." + item.getColumnKey() + " ";
		// 符号
		int sign = item.getSign();
		switch (sign) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			sqlBuilder.append(buildCompSignFilter(context, columnKey, item, sign));
			break;
		case 7:
			sqlBuilder.append(buildEqualFilter(context, columnKey, item));
			break;
		case 9:
			sqlBuilder.append(buildCompInFilter(context, columnKey, item));
			break;
		default:
			break;
		}
		// 右括号
		if (item.getRightBrac() != 0) {
			sqlBuilder.append(BracketType.toString(item.getRightBrac())).append(" ");
		}
		// 下一个字段的逻辑运算符
		if (item.getLogical() != 0) {
			sqlBuilder.append(LogicalSymbol.toString(item.getLogical())).append(" ");

		}
		return sqlBuilder.toString();
	}

	/**
	 * The main table matches by key or by bound DB table name. Otherwise the context's data object
	 * is tried, then MetaTableCache. A null or unresolved key throws MISS_DB_COLUMN_ERROR.
	 */
	private MetaTable getHighMetaTable(DefaultContext context, String tableKey) throws Throwable {
		if (tableKey == null) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询条件数据表  " + tableKey + " 未找到!");
		}
		if (tableKey.equals(metaTable.getKey()) || tableKey.equals(metaTable.getBindingDBTableName())) {
			return metaTable;
		}
		MetaTable table = null;
		MetaDataObject dataObject = context.getDataObject();
		if (dataObject != null) {
			table = dataObject.getMetaTable(tableKey);
		}
		if (table == null) {
			table = MetaTableCache.getFullMetaTable(tableKey);
		}
		if (table == null) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询条件数据表  " + tableKey + " 未找到!");
		}
		return table;
	}

	/**
	 * 组装含有比较类符号过滤条件
	 * 
	 * @param context   上下文
	 * @param columnKey 字段（以 表名.字段 形式）
	 * @param item      当前组件过滤项
	 * @param sign      大于小于等于
	 * @throws Throwable
	 */
	private String buildCompSignFilter(DefaultContext context, String columnKey, CompConditionItem item, int sign)
			throws Throwable {
		// Unlike buildCompareFilter, only type 206 goes to buildSignFilter, and other types bind
		// the raw item value with no data-type or scale conversion.
		String sql = "";
		switch (item.getType()) {
		case 206:
			sql = buildSignFilter(context, columnKey, (IConditionItem) item, sign);
			break;
		case 242:
			sql = columnKey + " in (" + buildAllChildrenFilter(context, (IConditionItem) item) + ")";
			break;
		default:
			sql = columnKey + " " + CondSign.toString(Integer.valueOf(sign)) + " ? ";
			ConditionItemValue values = new ConditionItemValue(item);
			values.addValue(item.getValue());
			valueHandler.addItem(values);
			break;
		}
		return sql;
	}

	/**
	 * Splits on commas like buildInFilter and also accepts type 215 lists. Type 241 is not handled
	 * here and throws.
	 */
	private String buildCompInFilter(DefaultContext context, String columnKey, CompConditionItem item) throws Throwable {
		if (item == null) {
			return "";
		}
		String sql = "";
		String tempStr = "";
		int type = item.getType();
		switch (type) {
		case 202: // 用in时，值用逗号隔开
		case 215:
			String[] array = TypeConvertor.toString(item.getValue()).split(",");
			StringBuffer sb = new StringBuffer();
			ConditionItemValue values = new ConditionItemValue(item);
			sb.append(columnKey).append(" in (");
			for (String temp : array) {
				sb.append("?,");
				tempStr = temp;
				values.addValue(tempStr);
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");

			sql = sb.toString();
			valueHandler.addItem(values);
			break;
		case 206:
			sql = buildListFilter(context, columnKey, item);
			break;
		case 242:
			// 取所有下级
			sql = columnKey + " in (" + buildAllChildrenFilter(context, (IConditionItem) item) + ")";
			break;
		default:
			throw new RuntimeException("字段" + item.getKey() + "不应该使用in作为查询条件符号");
		}

		return sql;
	}

	// 标签处理细则
	private ArrayList<String> conditionSpecs = new ArrayList<String>();
	/**
	 * Parallel with conditionSpecs: index i holds placeholder i's raw body, its tag and its
	 * connector, all filled by parsePlaceholders.
	 */
	private ArrayList<String> conditionTags = new ArrayList<String>();
	private ArrayList<String> conditionConnectors = new ArrayList<String>();
	/**
	 * Keys of built items in build order, one list per section. The apply methods walk these lists
	 * to push values, and they are never cleared here.
	 */
	private List<String> itemKeys = new ArrayList<>();
	private List<String> subItemKeys = new ArrayList<>();
	private List<String> highItemKeys = new ArrayList<>();

	/**
	 * Splits the template on whole placeholders and on the "<condition:" prefix. If both splits
	 * give the same number of pieces, piece i of the prefix split, minus the following text from
	 * the other split and the closing >, is the placeholder body. E.g. "from T <condition:t1:and>
	 * order" plus the tail gives "t1:and> orderendhere" and " orderendhere", leaving "t1:and". The
	 * tail keeps a placeholder at the very end from producing an empty last piece, which
	 * String.split would drop.
	 */
	private void parsePlaceholders() {
		String sqlTemplate2 = sqlTemplate + "endhere"; // 末尾加个尾巴，防多分割

		// 调用split方法，使用正则，这里SPLIT根据CONDITION进行分割
		String splitRegex = "<condition:[^>]+>";
		String splitRegex0 = "<condition:";
		String[] splits = sqlTemplate2.split(splitRegex);
		String[] splits0 = sqlTemplate2.split(splitRegex0);

		// The counts differ when some "<condition:" has no closing >, and then no placeholder is
		// parsed.
		if (splits.length == splits0.length && splits.length > 1) {
			for (int i = 1; i < splits.length; i++) {
				// 只放条件
				String tmp0 = splits0[i];
				String tmp1 = tmp0.substring(0, tmp0.length() - splits[i].length() - 1);
				conditionSpecs.add(tmp1);
			}
		}

		// 占位符内容按 tag:连接符 拆分，连接符缺省为where
		for (String str : conditionSpecs) {
			// The body is trimmed and split on colons. The first part is the tag, and the second
			// is the connector, defaulting to where; e.g. "t2" gives tag t2 with where.
			String[] tmp = str.trim().split(":");
			String tag = tmp[0];
			String conn = "where";
			if (tmp.length > 1) {
				conn = tmp[1];
			}

			conditionTags.add(tag);
			conditionConnectors.add(conn);
		}
	}
	
	/**
	 * Pushes values per parsed tag in the order the placeholders appear in the template.
	 */
	private void applyTagValues() {
		for (String tag : conditionTags) {
			List<Object> values = valueHandler.getValuesByTag(tag);
			prepareSql.addAllValue(values);
		}
	}
	
	/**
	 * Pushes main-table values per recorded key, in the order buildFilter built them.
	 */
	private void applyItemValues() {
		for (String itemKey : itemKeys) {
			List<Object> values = valueHandler.getValuesByItemKey(itemKey);
			prepareSql.addAllValue(values);
		}
	}
	
	private void applySubItemValues() {
		for (String subItemKey : subItemKeys) {
			List<Object> values = valueHandler.getValuesByItemKey(subItemKey);
			prepareSql.addAllValue(values);
		}
	}
	
	/**
	 * High values are fetched by position, not by key, and a null list for an index is skipped.
	 */
	private void applyHighItemValues() {
		for (int idx = 0; idx < highItemKeys.size(); idx++) {
			List<Object> values = valueHandler.getValuesByHighItemIndex(idx);
			if(values != null) {
				prepareSql.addAllValue(values);
			}
		}
	}
}
