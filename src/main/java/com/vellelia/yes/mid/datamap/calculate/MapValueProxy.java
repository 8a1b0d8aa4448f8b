/*
 * Computes how much of each source row has already been pushed through a data map, and whether any
 * row still has something left to push. The paths that work from the context's document walk the
 * map's primary source table and feed every row to a MapRowSelector. They then hand the selector's
 * OID, SOID and map-key lists to the map IO layer, which returns pushed values keyed by OID.
 * isMapValueEmpty compares each row's focus-field total with that pushed value, and eval keeps
 * parsed remainder expressions in syntaxTreeMap for the life of the instance.
 */
package com.vellelia.yes.mid.datamap.calculate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.calculate.MapRowSelector;
import com.vellelia.yes.datamap.calculate.MapValueResult;
import com.vellelia.yes.mid.io.proxy.DBIOFactory;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeMap;

public class MapValueProxy {
	private String mapKey;
	/**
	 * Parsed remainder-push expressions keyed by their source text; eval creates the map on first
	 * use.
	 */
	private StringHashMap<SyntaxTree> syntaxTreeMap = null;
	/**
	 * 构造方法
	 * @param key
	 * @throws Throwable 
	 */
	public MapValueProxy(String key) throws Throwable{
		this.mapKey = key;
	}

	
	/**
	 * Variant for callers that already hold the OID, SOID and map-key lists, so no table walk is
	 * done here.
	 */
	public MapValueResult calculatePushValue(DefaultContext context,
			ArrayList<Long> orgOIDList, ArrayList<Long> orgSOIDList,
			ArrayList<String> orgMapKeyList) throws Throwable{
		TreeMap<Long, BigDecimal> result = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, orgOIDList, orgSOIDList, orgMapKeyList);
		return new MapValueResult(result);
	}


	public MapValueResult calculatePushValue(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaMap map = factory.getDataMap(mapKey);
		MetaMapParas paras = map.getDataMapParas(factory);
		MetaSourceField mapKeyField = paras.getMapKeyField();
		
		MapRowSelector selector = new MapRowSelector(context.getDocument());
		DataTable dataTable = context.getDocument().get(paras.getPrimarySourceTableKey());
		// An empty table skips the walk, so the IO call receives the selector's lists with no rows
		// added.
		if(dataTable.size() > 0){
			dataTable.beforeFirst();
			while(dataTable.next()){
				selector.selectRow(dataTable, dataTable.getPos(), mapKeyField);
			}
		}
		TreeMap<Long, BigDecimal> result = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, selector.getOIDList(), selector.getSOIDList(), selector.getMapKeyList());
		return new MapValueResult(result);
	}
	
	/**
	 * Returns true when the map needs no push value or when no row has a positive remainder. The
	 * remainder is the row's focus-field total minus its already pushed value, or the map's
	 * remainder expression when one is set. For example, a total of 100 with 60 pushed leaves 40,
	 * so the method returns false. Rows whose focus value is null are skipped, and an empty table
	 * returns true.
	 */
	public boolean isMapValueEmpty(DefaultContext context) throws Throwable{
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaMap map = factory.getDataMap(mapKey);
		MetaMapParas paras = map.getDataMapParas(factory);
		if(!paras.isNeedMapValue()){
			return true;
		}
		MetaSourceField mapKeyField = paras.getMapKeyField();
		
		MapRowSelector selector = new MapRowSelector(context.getDocument());
		DataTable dataTable = context.getDocument().get(paras.getPrimarySourceTableKey());
		int size = dataTable.size();
		if(size > 0){
			dataTable.beforeFirst();
			while(dataTable.next()){
				selector.selectRow(dataTable, dataTable.getPos(), mapKeyField);
			}
			TreeMap<Long, BigDecimal> result = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, selector.getOIDList(), selector.getSOIDList(), selector.getMapKeyList());
			MapValueResult mapValueResult = new MapValueResult(result);
			
			map.getKey();
			
			for(int i = 0; i < size; i++){
				Long oid = selector.getOIDList().get(i);
				// With a map-key field each row can belong to a different map, so the focus field
				// is read from that row's own map parameters.
				if(mapKeyField != null){
					MetaMap currentMap = factory.getDataMap(selector.getMapKeyList().get(i));
					paras = currentMap.getDataMapParas(factory);
				}
				Object totalObj = dataTable.getObject(i, paras.getFocusField().getDefinition());
				if(totalObj != null){
					BigDecimal total = TypeConvertor.toBigDecimal(totalObj);
					BigDecimal currentValue = mapValueResult.getValue(oid);
					
					BigDecimal remainderPushValue;
					if(map.getRemainderPushValue() == null || map.getRemainderPushValue().length() <= 0){
						remainderPushValue = total.subtract(currentValue);
					}
					else{
						remainderPushValue = TypeConvertor.toBigDecimal(this.eval(context.getMidParser(), map.getRemainderPushValue()));
					}
					
					if(remainderPushValue.compareTo(BigDecimal.ZERO) > 0){
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Parses each distinct expression once per proxy and reuses the tree on later calls;
	 * evaluation itself runs on every call.
	 */
	private Object eval(IEval<?> parser, String expression) throws Throwable {
		if (syntaxTreeMap == null) {
			syntaxTreeMap = new StringHashMap<SyntaxTree>();
		}
		SyntaxTree syntaxTree = syntaxTreeMap.get(expression);
		if (syntaxTree == null) {
			syntaxTree = parser.parser(expression);
			syntaxTreeMap.put(expression, syntaxTree);
		}

		return parser.eval(syntaxTree);
	}
	
}
