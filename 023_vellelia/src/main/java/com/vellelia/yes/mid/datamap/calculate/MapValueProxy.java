/*
 * Computes push values for a data map from the rows of the context document's primary source
 * table. A MapRowSelector collects each row's OID, SOID and map key, and the map IO's
 * calculatePushValue turns those lists into a TreeMap wrapped as a MapValueResult. isMapValueEmpty
 * runs the same collection and then checks each row's focus field against its pushed value, or
 * against a remainder formula's result, to see whether any row still has a positive remainder.
 * Parsed formulas are cached per instance.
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
	/**
	 * Fixed at construction; used both to look up the MetaMap and as the map key passed to the map
	 * IO.
	 */
	private String mapKey;

	/**
	 * Created lazily by eval and keyed by formula text, so one formula is parsed once per instance
	 * however many rows evaluate it.
	 */
	private StringHashMap<SyntaxTree> syntaxTreeMap = null;

	public MapValueProxy(String mapKey) throws Throwable {
		this.mapKey = mapKey;
	}

	/**
	 * Overload for callers that already hold the id lists; it skips row selection and passes the
	 * three lists to the map IO unchanged.
	 */
	public MapValueResult calculatePushValue(DefaultContext context, ArrayList<Long> oidList, ArrayList<Long> soidList,
			ArrayList<String> mapKeyList) throws Throwable {
		TreeMap valueMap = DBIOFactory.getMapIO().calculatePushValue(context, this.mapKey, oidList, soidList, mapKeyList);
		return new MapValueResult(valueMap);
	}

	/**
	 * Builds the id lists from every row of the primary source table and then asks the map IO for
	 * the pushed values.
	 */
	public MapValueResult calculatePushValue(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(this.mapKey);
		MetaMapParas mapParas = metaMap.getDataMapParas(metaFactory);
		MetaSourceField mapKeyField = mapParas.getMapKeyField();
		MapRowSelector selector = new MapRowSelector(context.getDocument());
		DataTable table = context.getDocument().get(mapParas.getPrimarySourceTableKey());
		int size = table.size();
		if (size > 0) {
			// beforeFirst resets the cursor so next() starts at the first row; on an empty table
			// the selector's lists stay empty but the IO call below still runs.
			table.beforeFirst();
			while (table.next()) {
				int bookmark = table.getBookmark();
				int rowIndex = table.getRowIndexByBookmark(bookmark);
				selector.selectRow(table, rowIndex, mapKeyField);
			}
		}
		TreeMap valueMap = DBIOFactory.getMapIO().calculatePushValue(context, this.mapKey, selector.getOIDList(),
				selector.getSOIDList(), selector.getMapKeyList());
		return new MapValueResult(valueMap);
	}

	public boolean isMapValueEmpty(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(this.mapKey);
		MetaMapParas mapParas = metaMap.getDataMapParas(metaFactory);
		// A map that needs no map value counts as empty straight away, with no table scan or IO
		// call.
		if (!(mapParas.isNeedMapValue()))
			return true;
		MetaSourceField mapKeyField = mapParas.getMapKeyField();
		MapRowSelector selector = new MapRowSelector(context.getDocument());
		DataTable table = context.getDocument().get(mapParas.getPrimarySourceTableKey());
		int size = table.size();
		if (size > 0) {
			table.beforeFirst();
			while (table.next()) {
				int bookmark = table.getBookmark();
				int rowIndex = table.getRowIndexByBookmark(bookmark);
				selector.selectRow(table, rowIndex, mapKeyField);
			}
			TreeMap valueMap = DBIOFactory.getMapIO().calculatePushValue(context, this.mapKey, selector.getOIDList(),
					selector.getSOIDList(), selector.getMapKeyList());
			MapValueResult mapValueResult = new MapValueResult(valueMap);
			metaMap.getKey();
			// Walks row positions 0 to size-1 and reads the OID at the same position in the
			// selector's list, so it relies on the selector having added exactly one entry per
			// row, in table order.
			for (int row = 0; row < size; row++) {
				Long oid = (Long) selector.getOIDList().get(row);
				// With a map key field, each row's own map key chooses the map parameters, and so
				// the focus field, used for that row.
				if (mapKeyField != null)
					mapParas = metaFactory.getDataMap((String) selector.getMapKeyList().get(row)).getDataMapParas(metaFactory);
				Object focusValue = table.getObject(row, mapParas.getFocusField().getDefinition());
				// Rows with a null focus value are skipped and can't make the result false.
				if (focusValue != null) {
					BigDecimal focusDecimal = TypeConvertor.toBigDecimal(focusValue);

					BigDecimal remainder = mapValueResult.getValue(oid);

					// A non-empty remainder formula on the map replaces the computed remainder;
					// otherwise remainder = focus - pushed, e.g. focus 100 and pushed 60 give 40,
					// which is positive, so the method returns false.
					if ((metaMap.getRemainderPushValue() != null) && (metaMap.getRemainderPushValue().length() > 0)) {
						Object obj = eval(context.getMidParser(), metaMap.getRemainderPushValue());
						remainder = TypeConvertor.toBigDecimal(obj);
					} else {
						remainder = focusDecimal.subtract(remainder);
					}
					if (remainder.compareTo(BigDecimal.ZERO) > 0) {
						return false;
					}
				}
			}
			// Reached when no row had a positive remainder; a zero or negative remainder leaves
			// the map value counted as empty.
			return true;
		}
		return true;
	}

	/**
	 * Parses the formula on first use and caches its tree in syntaxTreeMap, then evaluates the
	 * cached tree with the given parser.
	 */
	private Object eval(IEval<?> parser, String formula) throws Throwable {
		if (this.syntaxTreeMap == null)
			this.syntaxTreeMap = new StringHashMap<>();
		SyntaxTree syntaxTree = (SyntaxTree) this.syntaxTreeMap.get(formula);
		if (syntaxTree == null) {
			syntaxTree = parser.parser(formula);
			this.syntaxTreeMap.put(formula, syntaxTree);
		}
		return parser.eval(syntaxTree);
	}
}
