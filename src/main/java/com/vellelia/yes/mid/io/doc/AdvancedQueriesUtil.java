/*
 * Builds a ConditionPairTable from a form's query conditions, grouping condition items by table
 * and sub-table, after transItems has expanded the items once per ConditionParas. A condition's
 * key may have an entry in the context parameter "FieldsAdvancedQueryJson". In that case the
 * component's MetaCondition is deep-cloned, its customs are replaced by one custom condition built
 * from that JSON, and a matching "metaFilters" entry adds an "IN (SELECT OID ...)" subquery whose
 * placeholders become ${filterN} parameters. transItems stores a meta object on each item and adds
 * extra items for condition targets. AdvancedQueryHandle then pairs grouped items as head and tail
 * and appends high items per table.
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
import com.vellelia.yigo.meta.dataobject.MetaColumn;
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

public class AdvancedQueriesUtil {
	
	
	@SuppressWarnings("all")
	public static ConditionPairTable AdvancedQueryHandle(MetaForm metaForm,ConditionParas conditionParas,DefaultContext _context) throws Throwable {
		// A null input returns null, not an empty table, so callers must check the result.
		if(conditionParas == null) return null;
	         
		// transItems sets the transed flag, so calling this again on the same ConditionParas does
		// not add the target items a second time.
		if(!conditionParas.isTransed()) {
			transItems(metaForm, conditionParas, _context);
		}
		
		ConditionPairTable pairTable = new ConditionPairTable();
		// Maps tableKey + "_" + group to the pair being filled, so both items of a group land in
		// one pair; table "T" with group "g" uses key "T_g".
		StringHashMap tabConditionMap = new StringHashMap();
		
		// The size includes the target items that transItems has already appended.
		for(int i=0, size=conditionParas.size();i<size;i++) {
			ConditionItem conditionItem = conditionParas.get(i);
			String key = conditionItem.getGroup();
			String tableKey = conditionItem.getTableKey();
			String subTableKey = conditionItem.getSubTableKey();
			String condKey = conditionItem.getKey();
			// The component is used without a null check, so every condition key must name a
			// component of the form.
			MetaComponent metaComponent = metaForm.componentByKey(condKey);
			// Items whose component carries no MetaCondition are left out of the pair table.
			if(metaComponent.getCondition() != null) {
				//进行高级过滤的改造
				Object fieldsAdvancedQueryJsonObj =_context.getPara("FieldsAdvancedQueryJson");
				boolean isExitfilter = false;
				// The parameter may be absent or of another type; only a JSONObject with an entry
				// under condKey turns on the advanced filter.
				if(fieldsAdvancedQueryJsonObj instanceof JSONObject) {
					isExitfilter = ((JSONObject)fieldsAdvancedQueryJsonObj).has(condKey);
				}
				if(isExitfilter) {
					// Sign and customs are changed on the copy returned by depthClone, not on the
					// component's own condition.
					MetaCondition metaCondition = (MetaCondition)metaComponent.getCondition().depthClone();
					metaCondition.setSign(8);
					//先将metaCondition里面的custom清空
					MetaCustomConditionCollection customs = metaCondition.getCustoms();
					customs.clear();
					//在重新放入一个新的custom
					MetaCustomCondition metaCustomCondition = new MetaCustomCondition();
					metaCustomCondition.setCondition("true");
					// The entry must be a JSONObject holding string values "FieldConditionContent"
					// and "FieldConditionPara", or the casts and org.json get throw.
					JSONObject fieldJSON2 = (JSONObject)((JSONObject)fieldsAdvancedQueryJsonObj).get(condKey);
					//存入从前台传过来的sql
					metaCustomCondition.setFilter((String)fieldJSON2.get("FieldConditionContent"));
					//对自定义过滤的参数进行传参
					String businessPara = (String)fieldJSON2.get("FieldConditionPara");
					//去掉字符串开头结尾的中括号
					businessPara = businessPara.substring(1, businessPara.length()-1);
					if(StringUtils.isNotEmpty(businessPara)) {
						//根据限定对参数进行分割
						String[] para = businessPara.split("@");
						// Each piece is key=value, trimmed; "a=1@b= x " gives a→"1" and b→"x", and
						// a piece without "=" gets "". Because split cuts at every "=", "a=1=2"
						// keeps only "1".
						for(String onePara : para) {
							String[] formula = onePara.split("=");
							String key_ = formula[0].trim();
							String value_ = "";
							if(formula.length>1){
								value_ = formula[1].trim();
							}
							MetaCustomConditionPara metaCustomConditionPara= new MetaCustomConditionPara();
							metaCustomConditionPara.setKey(key_);
							// If the form table has the component's column, the value is wrapped
							// in AdvancedQueriesConvertValue with that column's data type.
							// Otherwise it stays a plain string constant.
							MetaTable metaTable = metaForm.getMetaTable(metaComponent.getTableKey());
							if(metaTable != null && metaTable.get(metaComponent.getColumnKey()) != null) {
								int dataType = metaTable.get(metaComponent.getColumnKey()).getDataType();
								//按字段数据类型转换参数值
								metaCustomConditionPara.setFormula("AdvancedQueriesConvertValue("+dataType+","+Lexer.toStringConstant(value_)+")");
							}  else {
								metaCustomConditionPara.setFormula(Lexer.toStringConstant(value_));
							}
							// Parameters are added in the order they appear in the list.
							metaCustomCondition.add(metaCustomConditionPara);
						}
							
						//获取数据过滤
						Object metaFiltersObj =_context.getPara("metaFilters");
						BaseItemFilter itemFilter = new BaseItemFilter();
						// The data filter is added only when "metaFilters" is a JSONObject with an
						// entry under the same condition key.
						if((metaFiltersObj instanceof JSONObject) && ((JSONObject)metaFiltersObj).has(condKey)) {
							MetaCustomCondition dataFilterCondition = new MetaCustomCondition();
							dataFilterCondition.setCondition("true");
							
							// The item key read from the filter JSON names the data object whose
							// main table the subquery reads OID from; getDataObject's result is
							// used without a null check.
							itemFilter.fromJSON((JSONObject)((JSONObject)metaFiltersObj).get(condKey));
							String itemKey = itemFilter.getItemKey();
									
							StringBuilder resultSQL = new StringBuilder();
									
							String metaTableKey = MetaFactory.getGlobalInstance().getDataObject(itemKey).getMainTableKey();
							SqlString sql = new SqlString();
							// The returned PrepareSQL holds a WHERE fragment with "?" placeholders
							// plus their values in order.
							PrepareSQL prepareSQL = ItemFilterUtil.getFilterSQL(_context, itemFilter);
							// The advanced filter text is kept as the prefix, and the subquery is
							// ANDed after it.
							String oldSQL = metaCustomCondition.getFilter()+" and ";
							// The column the subquery restricts is the condition's target, or its
							// column key when the target is empty.
							String scName = metaComponent.getCondition().getTarget();
							if(StringUtils.isEmpty(scName)) {
								scName = metaComponent.getCondition().getColumnKey();
							}
							String[] tableName=scName.split("\\.");
							StringBuilder subSQL = new StringBuilder();
							// A dotted name like "h.Code" uses its first segment as the table
							// alias. With main table "Tbl" this gives "SELECT OID  from Tbl h", so
							// the outer text reads "h.Code in (SELECT OID  from Tbl h where ...
							// )".
							if(tableName.length>1) {
								subSQL.append("SELECT OID  ");
								subSQL.append("from ").append(metaTableKey).append(" "+tableName[0]+"");
							} else {
								subSQL.append("SELECT OID  ");
								subSQL.append("from ").append(metaTableKey);
							}
							resultSQL.append(scName).append(" in (").append(subSQL).append(" where ").append(prepareSQL.getSQL()).append(" )");
							List<Object> prepareValues = prepareSQL.getPrepareValues();
							// With prepared values, each "?" of the subquery text is turned into a
							// named parameter. The prefix text is outside resultSQL, so it is
							// never split.
							if(prepareValues != null && prepareValues.size()>0) {
								//对过滤的参数进行传参
								String[] businessParaFilter = resultSQL.toString().split("\\?");
								StringBuilder dealSql = new StringBuilder();
								for(int j = 0;j<businessParaFilter.length;j++) {
									//前半段sql(?前面的)
									dealSql.append(businessParaFilter[j]);
									// Pieces beyond the value count get no placeholder, so the
									// text never names a filterN without a matching parameter.
									if(j <prepareValues.size()) {
										//用${filterN}参数代替?
										dealSql.append("${filter"+j+"}");
										MetaCustomConditionPara metaCustomConditionPara= new MetaCustomConditionPara();
										// The key "filter"+j matches the placeholder just written.
										// The value is converted using the component's column
										// type, by the same rule as the business parameters.
										metaCustomConditionPara.setKey("filter"+j);
										MetaTable metaTable = metaForm.getMetaTable(metaComponent.getTableKey());
										if(metaTable != null && metaTable.get(metaComponent.getColumnKey()) != null) {
											int dataType = metaTable.get(metaComponent.getColumnKey()).getDataType();
											//按字段数据类型转换参数值
											metaCustomConditionPara.setFormula("AdvancedQueriesConvertValue("+dataType+","+Lexer.toStringConstant(String.valueOf(prepareValues.get(j)))+")");
										} else {
											metaCustomConditionPara.setFormula(Lexer.toStringConstant(String.valueOf(prepareValues.get(j))));
										}
										metaCustomCondition.add(metaCustomConditionPara);
									}
								}
								metaCustomCondition.setFilter(oldSQL+dealSql.toString());
							} else {
								metaCustomCondition.setFilter(oldSQL+sql.append(prepareSQL).getSql());
							}
						}
						// The emptied customs now hold exactly this one custom condition.
						customs.add(metaCustomCondition);
						// Replaces the meta object that transItems stored, so the item carries the
						// clone that includes the data filter.
						conditionItem.setMetaObject(metaCondition);
					}
				}
			
				// Sub-table items go into a two-level list: first keyed by tableKey, then by
				// subTableKey.
				if(StringUtils.isNotEmpty(subTableKey)) {
					StringHashMap subPairList = pairTable.getSubPairList(tableKey);
					if(subPairList == null) {
						subPairList = new StringHashMap();
						pairTable.addSubPairList(tableKey, subPairList);
					}
					
					ArrayList pairTab = (ArrayList)subPairList.get(subTableKey);
					
					// The list is created and registered on the first item for this sub-table;
					// later items reuse it.
					if(!subPairList.containsKey(subTableKey)) {
						pairTab = new ArrayList();
						subPairList.put(subTableKey, pairTab);
					} 				
					
					 //如果有Group值,说明这个是左右控件拼起来的
					if((key!=null) && key.length()>0) {
						// The pair is created and added to the list on the group's first item,
						// then completed by the second. Its position follows that first item.
						ConditionPair conditionPair = (ConditionPair)tabConditionMap.get(tableKey+"_"+key);
						if(conditionPair == null){
							conditionPair = new ConditionPair();
							tabConditionMap.put(tableKey+"_"+key, conditionPair);
							pairTab.add(conditionPair);
						}
						
						// Head and tail are chosen by the item's group-head flag; a second item
						// with the same flag overwrites the earlier one.
						if(conditionItem.isGroupHead()){
							conditionPair.setHead(conditionItem);
						} else {
							conditionPair.setTail(conditionItem);
						}
					} else {
						// Ungrouped items each get a pair of their own.
						pairTab.add(new ConditionPair(conditionItem));
					}
				} else {
					//主表过滤
					ArrayList pairTab = pairTable.getPairList(tableKey);
					// Main-table lists are created lazily per tableKey, just as in the sub-table
					// branch.
					if(pairTab == null) {
						pairTab = new ArrayList();
						pairTable.addPairList(tableKey, pairTab);
					}
					
					if((key!=null) && key.length()>0) {
						ConditionPair conditionPair = (ConditionPair)tabConditionMap.get(tableKey+"_"+key);
						if(conditionPair == null){
							conditionPair = new ConditionPair();
							tabConditionMap.put(tableKey+"_"+key, conditionPair);
							pairTab.add(conditionPair);
						}
						
						// This follows the same head/tail rule as the sub-table branch and shares
						// tabConditionMap with it.
						if(conditionItem.isGroupHead()) conditionPair.setHead(conditionItem);
						else conditionPair.setTail(conditionItem);
					} else {
						pairTab.add(new ConditionPair(conditionItem));
					}
				}
			}
		}
			
		// Runs only after every pair has been added; high items are attached afterwards.
		pairTable.buildPairMap();
		
		// High items are not paired; they are appended per table key in their original order.
		for(int i=0,size=conditionParas.getHighItemsSize();i<size;i++) {
			CompConditionItem conditionItem = conditionParas.getHighItem(i);
			String tableKey = conditionItem.getTableKey();			
			ArrayList highList = (ArrayList)pairTable.getHighList(tableKey);
			if(highList==null) {
				highList = new ArrayList();
				pairTable.addHighList(tableKey, highList);
			}	
			highList.add(conditionItem);
		}
		return pairTable;
	}
	
	/**
	 * Returns the text after the last "/": "a/b/c" gives "c", and a path without "/" gives "".
	 */
	private static String getEntryKey(String path) {
		int dot = path.lastIndexOf("/");
		if(dot == -1) return "";
		String fieldKey = path.substring(dot+1,path.length());
		return fieldKey;
	}
	
	
	/**
	 *	如果有关联过滤，因为是将查询条件中字段只阔成了查询字段有几个关联几个，描述是谁关联他就是谁的，关联在前，描述在后。
	 *  所有将所有需要关联的字段一个生成一行的conditionItem,而不合并成一行
	 * @param _metaForm
	 * @param conditionParas
	 * @param _context
	 * @throws Throwable
	 */
	private static void transItems(MetaForm _metaForm,ConditionParas conditionParas,DefaultContext _context) throws Throwable {
		// The flag is set before any work, so if a later step throws, the next call skips the
		// expansion anyway.
		conditionParas.setTransed(true);
		//1:处理有关联字段的批量查询条件
		int size = conditionParas.size();
		// Target clones are collected here and appended after the loop, so the loop only visits
		// the original items.
		ArrayList conList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			ConditionItem condtionItem = conditionParas.get(i);
			String key = condtionItem.getKey();
			MetaComponent metaComponent = _metaForm.componentByKey(key);

			// 获取元数据的过滤条件对象MetaCondition
			MetaCondition metaCondtion = null;
			// When true, the item keeps the cloned advanced condition and its targets produce no
			// extra items.
			boolean isAdvanced = false; //是否使用高级过滤
			
			// 判断该组件是否有附加了编辑过滤
			if (metaComponent.getCondition() != null) {
				//进行高级过滤的改造
				Object fieldsAdvancedQueryJsonObj = _context.getPara("FieldsAdvancedQueryJson");
				boolean isExitfilter = false;
				if(fieldsAdvancedQueryJsonObj instanceof JSONObject) {
					isExitfilter = ((JSONObject)fieldsAdvancedQueryJsonObj).has(key);
				}
				// Unlike AdvancedQueryHandle, the clone is stored on the item even when the
				// parameter list is empty; in that case it has no customs.
				if(isExitfilter) {
					isAdvanced = true;
					metaCondtion = (MetaCondition)metaComponent.getCondition().depthClone();
					metaCondtion.setSign(8);
					//先将metaCondition里面的custom清空
					MetaCustomConditionCollection customs = metaCondtion.getCustoms();
					customs.clear();
					//在重新放入一个新的custom
					MetaCustomCondition metaCustomCondition = new MetaCustomCondition();
					metaCustomCondition.setCondition("true");
					JSONObject fieldJSON2 = (JSONObject)((JSONObject)fieldsAdvancedQueryJsonObj).get(key);
					metaCustomCondition.setFilter((String)fieldJSON2.get("FieldConditionContent"));
					String businessPara = (String)fieldJSON2.get("FieldConditionPara");
					//去掉字符串开头结尾的中括号
					businessPara = businessPara.substring(1, businessPara.length()-1);
					if(StringUtils.isNotEmpty(businessPara)) {
						//根据限定对参数进行分割
						String[] para = businessPara.split("@");
						for(String onePara : para) {
							String[] formula = onePara.split("=");
							String key_ = formula[0].trim();
							String value_ = "";
							if(formula.length>1){
								value_ = formula[1].trim();
							}
							MetaCustomConditionPara metaCustomConditionPara= new MetaCustomConditionPara();
							metaCustomConditionPara.setKey(key_);
							MetaTable metaTable = _metaForm.getMetaTable(metaComponent.getTableKey());
							if(metaTable != null && metaTable.get(metaComponent.getColumnKey()) != null) {
								int dataType = metaTable.get(metaComponent.getColumnKey()).getDataType();
								//按字段数据类型转换参数值
								metaCustomConditionPara.setFormula("AdvancedQueriesConvertValue("+dataType+","+Lexer.toStringConstant(value_)+")");
							} else {
								metaCustomConditionPara.setFormula(Lexer.toStringConstant(value_));
							}
							metaCustomCondition.add(metaCustomConditionPara);
						}
							
						//获取数据过滤
						Object metaFiltersObj =_context.getPara("metaFilters");
						BaseItemFilter itemFilter = new BaseItemFilter();
						if((metaFiltersObj instanceof JSONObject) && ((JSONObject)metaFiltersObj).has(key)) {
							MetaCustomCondition dataFilterCondition = new MetaCustomCondition();
							dataFilterCondition.setCondition("true");
							
							itemFilter.fromJSON((JSONObject)((JSONObject)metaFiltersObj).get(key));
							String itemKey = itemFilter.getItemKey();
									
							StringBuilder resultSQL = new StringBuilder();
									
							String metaTableKey = MetaFactory.getGlobalInstance().getDataObject(itemKey).getMainTableKey();
							SqlString sql = new SqlString();
							PrepareSQL prepareSQL = ItemFilterUtil.getFilterSQL(_context, itemFilter);
							String oldSQL = metaCustomCondition.getFilter()+" and ";
							String scName = metaComponent.getCondition().getTarget();
							if(StringUtils.isEmpty(scName)) {
								scName = metaComponent.getCondition().getColumnKey();
							}
							String[] tableName=scName.split("\\.");
							StringBuilder subSQL = new StringBuilder();
							if(tableName.length>1) {
								subSQL.append("SELECT OID  ");
								subSQL.append("from ").append(metaTableKey).append(" "+tableName[0]+"");
							} else {
								subSQL.append("SELECT OID  ");
								subSQL.append("from ").append(metaTableKey);
							}
							resultSQL.append(scName).append(" in (").append(subSQL).append(" where ").append(prepareSQL.getSQL()).append(" )");
							List<Object> prepareValues = prepareSQL.getPrepareValues();
							if(prepareValues != null && prepareValues.size()>0) {
								//对过滤的参数进行传参
								String[] businessParaFilter = resultSQL.toString().split("\\?");
								StringBuilder dealSql = new StringBuilder();
								for(int j = 0;j<businessParaFilter.length;j++) {
									//前半段sql
									dealSql.append(businessParaFilter[j]);
									if(j <prepareValues.size()) {
										//后半段
										dealSql.append("${filter"+j+"}");
										MetaCustomConditionPara metaCustomConditionPara= new MetaCustomConditionPara();
										metaCustomConditionPara.setKey("filter"+j);
										MetaTable metaTable = _metaForm.getMetaTable(metaComponent.getTableKey());
										if(metaTable != null && metaTable.get(metaComponent.getColumnKey()) != null) {
											int dataType = metaTable.get(metaComponent.getColumnKey()).getDataType();
											//按字段数据类型转换参数值
											metaCustomConditionPara.setFormula("AdvancedQueriesConvertValue("+dataType+","+Lexer.toStringConstant(String.valueOf(prepareValues.get(j)))+")");
										} else {
											metaCustomConditionPara.setFormula(Lexer.toStringConstant(String.valueOf(prepareValues.get(j))));
										}
										metaCustomCondition.add(metaCustomConditionPara);
									}
								}
								metaCustomCondition.setFilter(oldSQL+dealSql.toString());
							} else {
								metaCustomCondition.setFilter(oldSQL+sql.append(prepareSQL).getSql());
							}
						}
						customs.add(metaCustomCondition);
					}
				} else {
					//从元数据获取过滤
					metaCondtion = metaComponent.getCondition();
				}
			}
			
			// Every item gets a meta object here; items whose component has no condition get null
			// and are skipped.
			condtionItem.setMetaObject(metaCondtion);
			if(metaCondtion == null) {
				continue;
			}
		
			//3: 有编辑过滤条件时，直接取编辑过滤条件默认处理
			boolean isFromCondition = false;
			// A condition with its own table key first fills the item itself, so every target then
			// becomes an extra clone.
			if(StringUtils.isNotEmpty(metaCondtion.getTableKey())){
				condtionItem.copyValue(metaCondtion);
				isFromCondition = true;
			}
			//4: 判断有无关联过滤
			Iterator targetIt = metaCondtion.getTargets().iterator();
			while(targetIt.hasNext()) {
				MetaConditionTarget target = (MetaConditionTarget)targetIt.next();
				if(!isAdvanced) {
					// The item itself is reused only for the first target of a condition without a
					// table key; after that, each target gets a clone.
					ConditionItem exentItem = isFromCondition ? condtionItem.clone() : condtionItem;
					exentItem.copyValue(metaCondtion);
					//5:拷贝其他信息
					exentItem.setTableKey(target.getTableKey());
					exentItem.setColumnKey(target.getColumnKey());
					exentItem.setTarget(target.getTarget());
					if(isFromCondition) {
						conList.add(exentItem);
					}
					// From here on, each further target is cloned and kept.
					isFromCondition = true;
				}
			}
		}
		//6：将扩展过滤条件加入到conditionParas中
		Iterator it = conList.iterator();
		// The clones are appended after the original items, so AdvancedQueryHandle's loop also
		// places them in the pair table.
		while(it.hasNext()){
			ConditionItem item = (ConditionItem)it.next();
			conditionParas.add(item);
		}
	}
}
