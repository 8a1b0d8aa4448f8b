/*
 * Computes push values for a data map and uses them to decide whether any source row still has an
 * amount left to push. Each row of the primary source table is passed to a MapRowSelector. The
 * selector's OID, SOID and map-key lists go to the map IO layer, which returns amounts keyed by
 * OID, wrapped in a MapValueResult. isMapValueEmpty compares each row's focus amount either with
 * its pushed amount or with a configured remainder formula. Parsed formula trees are cached per
 * instance in syntaxTreeMap.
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
	 * Created on first use by eval and keyed by formula text, so each distinct formula is parsed
	 * once per proxy instance.
	 */
	private StringHashMap<SyntaxTree> syntaxTreeMap = null;

	public MapValueProxy(String mapKey) throws Throwable {
		this.mapKey = mapKey;
	}

	/**
	 * For callers that already hold the OID, SOID and map-key lists; they are passed straight to
	 * the map IO layer.
	 */
	public MapValueResult calculatePushValue(DefaultContext context, ArrayList<Long> oidList, ArrayList<Long> soidList, ArrayList<String> mapKeyList) throws Throwable {
		TreeMap<Long, BigDecimal> pushd = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, oidList, soidList, mapKeyList);

		return new MapValueResult(pushd);
	}

	/**
	 * Builds the three lists itself from the current document, so the document must already hold
	 * the map's primary source table.
	 */
	public MapValueResult calculatePushValue(DefaultContext context) throws Throwable {

		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaMapParas mdp = mf.getDataMap(mapKey).getDataMapParas(mf);
		MetaSourceField sgf = mdp.getMapKeyField();

		MapRowSelector selector = new MapRowSelector(context.getDocument());

		String srcTableKey = mdp.getPrimarySourceTableKey();

		DataTable srcDT = context.getDocument().get(srcTableKey);

		// With an empty table the selector receives no rows, and the IO call still runs on
		// whatever lists it holds.
		if (srcDT.size() > 0) {
			srcDT.beforeFirst();
			while (srcDT.next()) {
				selector.selectRow(srcDT, sgf);
			}
		}

		TreeMap<Long, BigDecimal> pushd = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, selector.getOIDList(), selector.getSOIDList(), selector.getMapKeyList());

		return new MapValueResult(pushd);
	}

	public boolean isMapValueEmpty(DefaultContext context) throws Throwable {
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaMap dataMap = mf.getDataMap(mapKey);

		MetaMapParas mdp = dataMap.getDataMapParas(mf);
		// A map that needs no push value counts as empty without any rows being read.
		if (!mdp.isNeedMapValue()) {
			return true;
		}

		// 判断推式取值和主单据金额
		MetaSourceField sgf = mdp.getMapKeyField();
		MapRowSelector selector = new MapRowSelector(context.getDocument());
		String srcTableKey = mdp.getPrimarySourceTableKey();
		DataTable srcDT = context.getDocument().get(srcTableKey);

		int rc;
		if ((rc = srcDT.size()) > 0) {
			srcDT.beforeFirst();
			while (srcDT.next()) {
				selector.selectRow(srcDT, sgf);
			}

			TreeMap<Long, BigDecimal> pushd = DBIOFactory.getMapIO().calculatePushValue(context, mapKey, selector.getOIDList(), selector.getSOIDList(), selector.getMapKeyList());
			MapValueResult result = new MapValueResult(pushd);
			String primaryViewKey = dataMap.getKey();
			// Row i of the source table is paired with entry i of the selector lists, so this
			// relies on selectRow adding one entry per row.
			for (int i = 0; i < rc; i++) {
				Long oid = selector.getOIDList().get(i);

				// When the map has a map-key field, each row names its own data map, and that
				// map's parameters choose the focus field read below.
				if (sgf != null) {
					String mapKey = selector.getMapKeyList().get(i);
					MetaMap metaDataMap = mf.getDataMap(mapKey);
					mdp = metaDataMap.getDataMapParas(mf);
				}

				Object focusAmountObj = srcDT.getObject(i, mdp.getFocusField().getDefinition());
				if (focusAmountObj != null) {
					BigDecimal focusAmount = TypeConvertor.toBigDecimal(focusAmountObj);
					BigDecimal pushAmount = result.getValue(oid);

					BigDecimal remainValue;
					// A non-empty remainder formula replaces the plain difference and is evaluated
					// with the context's mid parser.
					if (dataMap.getRemainderPushValue() != null && dataMap.getRemainderPushValue().length() > 0) {
						IEval<?> parser = context.getMidParser();
						remainValue = TypeConvertor.toBigDecimal(eval(parser, dataMap.getRemainderPushValue()));
					} else {
						// Example: a focus amount of 100 with 60 already pushed gives 40, which is
						// above zero, so the method returns false.
						remainValue = focusAmount.subtract(pushAmount);
					}

					// One row with a positive remainder ends the check. If every row's remainder
					// is zero or negative, the method falls through to true.
					if (remainValue.compareTo(BigDecimal.ZERO) > 0) {
						return false;
					}
				}
			}
		}

		return true;
	}

	private Object eval(IEval<?> parser, String formula) throws Throwable {
		if (syntaxTreeMap == null) {
			syntaxTreeMap = new StringHashMap<SyntaxTree>();
		}

		// The lookup is by formula text, so repeating the same string reuses the earlier syntax
		// tree.
		SyntaxTree formulaTree = syntaxTreeMap.get(formula);
		if (formulaTree == null) {
			formulaTree = parser.parser(formula);
			syntaxTreeMap.put(formula, formulaTree);
		}

		return parser.eval(formulaTree);
	}
}
