/*
 * Builds a ConditionPairTable from a form's query condition items, grouped by table key, sub-table
 * key and group. AdvancedQueryHandle first runs transItems once per ConditionParas, guarded by the
 * transed flag. That pass binds each item to its component's MetaCondition and fans items with
 * several targets out into extra items. Both methods read the context parameters
 * FieldsAdvancedQueryJson and metaFilters. For a component whose key appears in
 * FieldsAdvancedQueryJson, its condition is deep-cloned and its custom conditions are replaced by
 * one built from the field's condition content and parameter text, with an IN subquery appended
 * when a dictionary filter exists for that key.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.struct.condition.ConditionPair;
import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.common.MetaConditionTarget;
import com.vellelia.yigo.meta.common.MetaCustomCondition;
import com.vellelia.yigo.meta.common.MetaCustomConditionCollection;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.CompConditionItem;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 高级查询的工具类
 */
public class AdvancedQueriesUtil {

	/**
	 * 对ConditionParas中的条件项做一些转换，对高级查询条件项进行计算，把结果放到公式中去
	 */
	public static ConditionPairTable AdvancedQueryHandle(MetaForm form, ConditionParas paras, DefaultContext context) throws Throwable {
		// A null ConditionParas yields a null table rather than an empty one.
		if (paras == null)
			return null;
		// transItems sets the transed flag before it does anything else, so items from an already
		// processed ConditionParas are not fanned out a second time.
		if (!paras.isTransed()) {
			transItems(form, paras, context);
		}
		ConditionPairTable pairTable = new ConditionPairTable();
		
		// Keyed by table key plus "_" plus group, so the head and tail items of one group share a
		// single ConditionPair. A pair enters its list only when it is first created.
		StringHashMap<ConditionPair> pairMap = new StringHashMap<ConditionPair>();
		// The size is read after transItems has run, so any extra items it appended for
		// multi-target conditions are paired too.
		for (int i = 0, size = paras.size(); i < size; i++) {
			ConditionItem item = paras.get(i);
			String group = item.getGroup();
			String tableKey = item.getTableKey();
			String suTableKey = item.getSubTableKey();
			String key = item.getKey();
			MetaComponent component = form.componentByKey(key);
			// Items whose component has no condition are skipped and never appear in the pair
			// table.
			if (component.getCondition() != null) {
				Object advancedQueryJSON = context.getPara("FieldsAdvancedQueryJson");
				boolean isAdvancedQuery = false;
				if (advancedQueryJSON instanceof JSONObject) {
					JSONObject jo = (JSONObject) advancedQueryJSON;
					isAdvancedQuery = jo.has(key);
				}
				// In this pass the rebuilt clone replaces the item's meta object only when the
				// stripped parameter text is non-empty; otherwise the item keeps what transItems
				// set.
				if (isAdvancedQuery) {
					MetaCondition advanceMetaCondition = (MetaCondition) component.getCondition().depthClone();
					advanceMetaCondition.setSign(8);
					MetaCustomConditionCollection customconditionCollection = advanceMetaCondition.getCustoms();
					customconditionCollection.clear();

					MetaCustomCondition customCondition = new MetaCustomCondition();
					customCondition.setCondition("true");
					JSONObject advanceInfoJSON = (JSONObject) ((JSONObject) advancedQueryJSON).get(key);
					String filter = (String) advanceInfoJSON.get("FieldConditionContent");
					customCondition.setFilter(filter);
					String para = (String) advanceInfoJSON.get("FieldConditionPara");
					// Drops the first and last characters of the parameter text, so it must be at
					// least two characters long. For example, "{a=1@b=2}" becomes "a=1@b=2".
					para = para.substring(1, para.length() - 1);
					if (StringUtils.isNotEmpty(para)) {
						// Entries are split on "@" and then on "=". "a=1@b=2" gives parameter a
						// with value "1" and parameter b with value "2". An entry with no "=" gets
						// an empty value, and for "x=y=z" only "y" is kept.
						String[] paras_ = para.split("@");
						for (int j = 0, length = paras_.length; j < length; j++) {
							String[] pItem = paras_[j].split("=");
							String name = pItem[0].trim();
							String value = "";
							if (pItem.length > 1) {
								value = pItem[1].trim();
							}
							MetaCustomConditionPara customPara = new MetaCustomConditionPara();
							customPara.setKey(name);

							// When the form table holds the component's column, the literal is
							// wrapped as AdvancedQueriesConvertValue(dataType, "value") so the
							// formula can convert it to the column's type. Otherwise the quoted
							// string constant is used as is.
							MetaTable metaTable = form.getMetaTable(component.getTableKey());
							if (metaTable != null && metaTable.get(component.getColumnKey()) != null) {
								int dataType = metaTable.get(component.getColumnKey()).getDataType();
								customPara.setFormula(new StringBuilder("AdvancedQueriesConvertValue(").append(dataType).append(",").append(Lexer.toStringConstant(value)).append(")").toString());
							} else {
								customPara.setFormula(Lexer.toStringConstant(value));
							}
							customCondition.add(customPara);
						}

						// 存在字典过滤条件时，拼接过滤子查询
						Object filtersJson = context.getPara("metaFilters");
						BaseItemFilter filters = new BaseItemFilter();
						if (filtersJson instanceof JSONObject) {
							JSONObject jo = (JSONObject) filtersJson;
							if (jo.has(key)) {
								MetaCustomCondition customConditionfilters = new MetaCustomCondition();
								customConditionfilters.setCondition("true");
								filters.fromJSON((JSONObject) jo.get(key));
								String dataObjectKey = filters.getItemKey();
								StringBuilder multiGridSql = new StringBuilder();
								// The subquery selects OID from the main table of the data object
								// named by the filter's item key.
								String mainTableKey = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey).getMainTableKey();
								SqlString sql = new SqlString();
								PrepareSQL conditionSql = ItemFilterUtil.getFilterSQL(context, filters);
								// The dictionary subquery is joined to the field's own condition
								// content with " and ".
								String filter_ = customCondition.getFilter() + " and ";
								String target = component.getCondition().getTarget();
								// 当MetaCondition这个实体中的TARGET属性没有值的情况下
								if (StringUtils.isEmpty(target))
									target = component.getCondition().getColumnKey();

								StringBuilder mulGriSql = new StringBuilder();
								// A dotted target such as "T.F" makes "T" the alias of the main
								// table in the subquery. A plain column key gets no alias.
								String[] tableAndFieldKey = target.split("\\.");
								if (tableAndFieldKey.length > 1) {
									mulGriSql.append("SELECT OID  from ").append(mainTableKey).append(" ").append(tableAndFieldKey[0]);
								} else {
									mulGriSql.append("SELECT OID  from ").append(mainTableKey);
								}
								// The result has the shape "target in (SELECT OID  from main alias
								// where filterSQL )".
								multiGridSql.append(target).append(" in (").append(mulGriSql).append(" where ").append(conditionSql.getSQL()).append(" )");

								List<?> perPareValues = conditionSql.getPrepareValues();
								if (perPareValues != null && perPareValues.size() > 0) {

									// Each "?" is replaced by a ${filterN} placeholder, and a
									// matching filterN parameter is added that carries the
									// prepared value. With "A = ? and B = ?" the split gives three
									// pieces, producing "A = ${filter0} and B = ${filter1}" plus
									// the two parameters.
									String[] sqls = multiGridSql.toString().split("\\?");
									String newWhereSql = "";
									StringBuilder conSql = new StringBuilder();
									for (int j = 0; j < sqls.length; j++) {
										conSql.append(sqls[j]);
										// The last piece, and any piece beyond the number of
										// prepared values, gets no placeholder after it.
										if (j < perPareValues.size()) {
											conSql.append(new StringBuilder("${filter").append(j).append("}").toString());
											MetaCustomConditionPara customPara = new MetaCustomConditionPara();
											customPara.setKey("filter" + j);
											MetaTable metaTable = form.getMetaTable(component.getTableKey());
											if (metaTable != null && metaTable.get(component.getColumnKey()) != null) {
												int dataType = metaTable.get(component.getColumnKey()).getDataType();
												customPara.setFormula(new StringBuilder("AdvancedQueriesConvertValue(").append(dataType).append(",").append(Lexer.toStringConstant(String.valueOf(perPareValues.get(j)))).append(")").toString());
											} else {
												customPara.setFormula(Lexer.toStringConstant(String.valueOf(perPareValues.get(j))));
											}
											customCondition.add(customPara);
										}
									}
									newWhereSql = conSql.toString();
									customCondition.setFilter(filter_ + newWhereSql);
								} else {
									// With no prepared values, the filter SQL is appended
									// unchanged through SqlString.
									customCondition.setFilter(filter_ + sql.append(conditionSql).getSql());
								}
							}
						}
						// The single custom condition is added only on this non-empty parameter
						// path.
						customconditionCollection.add(customCondition);
						item.setMetaObject(advanceMetaCondition);
					}
				}
				// A non-empty sub-table key files the pair under the table key and then the
				// sub-table key; other items go into the plain per-table list.
				if (StringUtils.isNotEmpty(suTableKey)) {
					StringHashMap<ArrayList<ConditionPair>> subList = pairTable.getSubPairList(tableKey);
					if (subList == null) {
						subList = new StringHashMap<ArrayList<ConditionPair>>();
						pairTable.addSubPairList(tableKey, subList);
					}
					ArrayList<ConditionPair> pairList = subList.get(suTableKey);
					// The list for a sub-table key is created and stored only when that key is
					// absent from the map.
					if(!subList.containsKey(suTableKey)) {
					    pairList = new ArrayList<ConditionPair>();
	                    subList.put(suTableKey, pairList);
					}
					if (group != null && group.length() > 0) {
						ConditionPair pair = pairMap.get(tableKey + "_" + group);
						if (pair == null) {
							pair = new ConditionPair();
							pairMap.put(tableKey + "_" + group, pair);
							pairList.add(pair);
						}
						// Whichever item of a group is marked as group head becomes the pair's
						// head, and any other item becomes its tail.
						if (item.isGroupHead())
							pair.setHead(item);
						else
							pair.setTail(item);
					} else
						pairList.add(new ConditionPair(item));
				} else {
					ArrayList<ConditionPair> pairList = pairTable.getPairList(tableKey);
					if (pairList == null) {
						pairList = new ArrayList<ConditionPair>();
						pairTable.addPairList(tableKey, pairList);
					}
					if (group != null && group.length() > 0) {
						ConditionPair pair = pairMap.get(tableKey + "_" + group);
						if (pair == null) {
							pair = new ConditionPair();
							pairMap.put(tableKey + "_" + group, pair);
							pairList.add(pair);
						}
						if (item.isGroupHead())
							pair.setHead(item);
						else
							pair.setTail(item);
					} else
						pairList.add(new ConditionPair(item));
				}
			}
		}
		// buildPairMap runs only after every item has been placed in its pair.
		pairTable.buildPairMap();
		// High items are appended per table key in their original order, after the pair map has
		// been built.
		for (int j = 0, size = paras.getHighItemsSize(); j < size; j++) {
			CompConditionItem item = paras.getHighItem(j);
			String tableKey = item.getTableKey();
			ArrayList<CompConditionItem> list = pairTable.getHighList(tableKey);
			if (list == null) {
				list = new ArrayList<CompConditionItem>();
				pairTable.addHighList(tableKey, list);
			}
			list.add(item);
		}
		return pairTable;
	}

	/**
	 * Returns the text after the last "/", so "a/b/c" gives "c" and a path without "/" gives an
	 * empty string.
	 */
	private static String getEntryKey(String path) {
		int pos = path.lastIndexOf("/");
		if (pos == -1)
			return "";
		return path.substring(pos + 1, path.length());
	}

	private static void transItems(MetaForm form, ConditionParas paras, DefaultContext context) throws Throwable {
		// Setting the flag here marks the parameters as transformed before any item is touched.
		paras.setTransed(true);
		int itemSize = paras.size();
		// Collects the extra items created for second and later targets; they are appended only
		// after the loop.
		ArrayList<ConditionItem> dictList = new ArrayList<ConditionItem>();
		for (int i = 0; i < itemSize; i++) {
			ConditionItem item = paras.get(i);
			String key = item.getKey();
			MetaComponent component = form.componentByKey(key);
			// isTop marks advanced-query items, which keep one clone-based condition and skip the
			// per-target fan-out below.
			boolean isTop = false;
			MetaCondition advanceMetaCondition = null;
			if (component.getCondition() != null) {
				Object advancedQueryJSON = context.getPara("FieldsAdvancedQueryJson");
				boolean isAdvancedQuery = false;
				if (advancedQueryJSON instanceof JSONObject) {
					JSONObject jo = (JSONObject) advancedQueryJSON;
					isAdvancedQuery = jo.has(key);
				}
				if (isAdvancedQuery) {
					isTop = true;
					advanceMetaCondition = (MetaCondition) component.getCondition().depthClone();
					advanceMetaCondition.setSign(8);
					MetaCustomConditionCollection customconditionCollection = advanceMetaCondition.getCustoms();
					customconditionCollection.clear();

					MetaCustomCondition customCondition = new MetaCustomCondition();
					customCondition.setCondition("true");
					JSONObject advanceInfoJSON = (JSONObject) ((JSONObject) advancedQueryJSON).get(key);
					String filter = (String) advanceInfoJSON.get("FieldConditionContent");
					customCondition.setFilter(filter);
					String para = (String) advanceInfoJSON.get("FieldConditionPara");
					para = para.substring(1, para.length() - 1);
					// When the stripped parameter text is empty, no custom condition is added, so
					// the clone attached below keeps an empty custom list.
					if (StringUtils.isNotEmpty(para)) {
						String[] paras_ = para.split("@");
						for (int j = 0, length = paras_.length; j < length; j++) {
							String[] pItem = paras_[j].split("=");
							String name = pItem[0].trim();
							String value = "";
							if (pItem.length > 1) {
								value = pItem[1].trim();
							}
							MetaCustomConditionPara customPara = new MetaCustomConditionPara();
							customPara.setKey(name);

							MetaTable metaTable = form.getMetaTable(component.getTableKey());
							if (metaTable != null && metaTable.get(component.getColumnKey()) != null) {
								int dataType = metaTable.get(component.getColumnKey()).getDataType();
								customPara.setFormula(new StringBuilder("AdvancedQueriesConvertValue(").append(dataType).append(",").append(Lexer.toStringConstant(value)).append(")").toString());
							} else {
								customPara.setFormula(Lexer.toStringConstant(value));
							}
							customCondition.add(customPara);
						}

						// 存在字典过滤条件时，拼接过滤子查询
						Object filtersJson = context.getPara("metaFilters");
						BaseItemFilter filters = new BaseItemFilter();
						if (filtersJson instanceof JSONObject) {
							JSONObject jo = (JSONObject) filtersJson;
							if (jo.has(key)) {
								MetaCustomCondition customConditionfilters = new MetaCustomCondition();
								customConditionfilters.setCondition("true");
								filters.fromJSON((JSONObject) jo.get(key));
								String dataObjectKey = filters.getItemKey();
								StringBuilder multiGridSql = new StringBuilder();
								String mainTableKey = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey).getMainTableKey();
								SqlString sql = new SqlString();
								PrepareSQL conditionSql = ItemFilterUtil.getFilterSQL(context, filters);
								String filter_ = customCondition.getFilter() + " and ";
								String target = component.getCondition().getTarget();
								// 当MetaCondition这个实体中的TARGET属性没有值的情况下
								if (StringUtils.isEmpty(target))
									target = component.getCondition().getColumnKey();

								StringBuilder mulGriSql = new StringBuilder();
								String[] tableAndFieldKey = target.split("\\.");
								if (tableAndFieldKey.length > 1) {
									mulGriSql.append("SELECT OID  from ").append(mainTableKey).append(" ").append(tableAndFieldKey[0]);
								} else {
									mulGriSql.append("SELECT OID  from ").append(mainTableKey);
								}
								multiGridSql.append(target).append(" in (").append(mulGriSql).append(" where ").append(conditionSql.getSQL()).append(" )");

								List<?> perPareValues = conditionSql.getPrepareValues();
								if (perPareValues != null && perPareValues.size() > 0) {

									String[] sqls = multiGridSql.toString().split("\\?");
									String newWhereSql = "";
									StringBuilder conSql = new StringBuilder();
									for (int j = 0; j < sqls.length; j++) {
										conSql.append(sqls[j]);
										if (j < perPareValues.size()) {
											conSql.append(new StringBuilder("${filter").append(j).append("}").toString());
											MetaCustomConditionPara customPara = new MetaCustomConditionPara();
											customPara.setKey("filter" + j);
											MetaTable metaTable = form.getMetaTable(component.getTableKey());
											if (metaTable != null && metaTable.get(component.getColumnKey()) != null) {
												int dataType = metaTable.get(component.getColumnKey()).getDataType();
												customPara.setFormula(new StringBuilder("AdvancedQueriesConvertValue(").append(dataType).append(",").append(Lexer.toStringConstant(String.valueOf(perPareValues.get(j)))).append(")").toString());
											} else {
												customPara.setFormula(Lexer.toStringConstant(String.valueOf(perPareValues.get(j))));
											}
											customCondition.add(customPara);
										}
									}
									newWhereSql = conSql.toString();
									customCondition.setFilter(filter_ + newWhereSql);
								} else {
									customCondition.setFilter(filter_ + sql.append(conditionSql).getSql());
								}
							}
						}
						customconditionCollection.add(customCondition);
					}
				} else
					advanceMetaCondition = component.getCondition();
			}
			item.setMetaObject(advanceMetaCondition);
			boolean isReuse = false;
			// When the condition has its own table key, the item takes the condition's values and
			// stays as it is. Every target then produces a clone, and isReuse records this.
			if (StringUtils.isNotEmpty(advanceMetaCondition.getTableKey())) {
				item.copyValue(advanceMetaCondition);
				isReuse = true;
			}
			// For a condition with no table key and targets T1 and T2, the item itself is
			// retargeted to T1 and isReuse turns true, so T2 gets a clone that is added to
			// dictList.
			for (Iterator<MetaConditionTarget> iterator = advanceMetaCondition.getTargets().iterator(); iterator.hasNext();) {
				MetaConditionTarget target = iterator.next();
				if (!isTop) {
					ConditionItem newItem = null;
					if (isReuse) {
						newItem = (ConditionItem) item.clone();
					} else
						newItem = item;
					newItem.copyValue(advanceMetaCondition);
					newItem.setTableKey(target.getTableKey());
					newItem.setColumnKey(target.getColumnKey());
					newItem.setTarget(target.getTarget());
					if (isReuse)
						dictList.add(newItem);
					isReuse = true;
				}
			}
		}
		// The clones are appended after the loop, whose bound is the original item count, so they
		// are not processed again in this pass.
		Iterator<ConditionItem> iterator = dictList.iterator();
		while (iterator.hasNext()) {
			paras.add(iterator.next());
		}
	}
}
