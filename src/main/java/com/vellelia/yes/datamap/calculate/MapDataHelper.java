/*
 * Computes values while source rows are mapped. It reads a source field's value according to its
 * kind and can convert it to the target type. It also decides how much quantity may still be
 * pushed under a map's surplus, remainder and min/max push settings. Formulas are parsed once per
 * helper and the syntax trees are cached by their text, so later rows reuse the parse.
 */
package com.vellelia.yes.datamap.calculate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.document.src.IMapSrcRow;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.parser.IEval;

import java.math.BigDecimal;

public class MapDataHelper {
	private IEval<?> eval;
	/**
	 * Parsed formulas keyed by formula text; entries are only added and last as long as this
	 * helper.
	 */
	private StringHashMap<SyntaxTree> syntaxTreeMap = new StringHashMap<SyntaxTree>();

	public MapDataHelper(IEval<?> eval) {
		this.eval = eval;
	}

	public Object getSrcFieldValue(IMapSrcRow row, String sourceTableKey, MetaSourceField field) throws Throwable {
		Object value = null;
		// 0: table field, 1: formula, 2: constant
		if (field.getType() == 0) {
			value = row.getValue(sourceTableKey, field.getDefinition());
		} else if (field.getType() == 1) {
			value = this.eval(this.eval, field.getDefinition());
		} else if (field.getType() == 2) {
			value = field.getConstValue();
		}

		if (field.isNeedTypeConvert()) {
			value = TypeConvertor.toDataType(field.getTargetFieldDataType(), value);
		}

		return value;
	}

	public Object getAvailableValue(MetaMap metaMap, MetaMap targetMetaMap, BigDecimal sPurchaseQty,
			BigDecimal sPurQty) throws Throwable {
		// Without surplus the two quantities must agree in sign: sPurQty 5 with sPurchaseQty 0 or
		// -2 returns null, and so does sPurQty -5 with sPurchaseQty 0 or 3.
		if (!metaMap.getAllowSurplus()) {
			if (sPurQty.compareTo(BigDecimal.ZERO) > 0 && sPurchaseQty.compareTo(BigDecimal.ZERO) <= 0) {
				return null;
			}

			if (sPurQty.compareTo(BigDecimal.ZERO) < 0 && sPurchaseQty.compareTo(BigDecimal.ZERO) >= 0) {
				return null;
			}
		}

		BigDecimal minValue = null;
		if (metaMap.getMinPushValue() != null && metaMap.getMinPushValue().length() > 0) {
			minValue = TypeConvertor.toBigDecimal(eval(this.eval, metaMap.getMinPushValue()));
			// A minimum push value that evaluates to zero counts as no minimum.
			if (minValue != null && minValue.compareTo(BigDecimal.ZERO) == 0) {
				minValue = null;
			}
		}

		BigDecimal runnableValue = null;
		if (metaMap.getAllowSurplus()) {
			if (!metaMap.getAllowRemainderPush() && sPurchaseQty.compareTo(BigDecimal.ZERO) <= 0) {
				return null;
			}

			// Below the minimum, headroom is max - sPurQty + sPurchaseQty: max 100, sPurQty 30,
			// sPurchaseQty 5 gives 75, which is under a minimum of 80 and returns null, while
			// sPurQty 10 gives 95, which is returned. With no max formula, runnableValue stays
			// null.
			if (minValue != null && sPurchaseQty.compareTo(minValue) == -1) {
				if (targetMetaMap.getMaxPushValue() != null && targetMetaMap.getMaxPushValue().length() > 0) {
					runnableValue = TypeConvertor.toBigDecimal(eval(this.eval, targetMetaMap.getMaxPushValue()))
							.subtract(sPurQty);
					runnableValue = runnableValue.add(sPurchaseQty);
					if (runnableValue.compareTo(minValue) == -1) {
						return null;
					}
				}
			} else {
				// At or above the minimum, the max formula only acts as a gate, where headroom of
				// zero or less returns null; the result is sPurchaseQty raised to at least zero.
				if (targetMetaMap.getMaxPushValue() != null && targetMetaMap.getMaxPushValue().length() > 0) {
					runnableValue = TypeConvertor.toBigDecimal(eval(this.eval, targetMetaMap.getMaxPushValue()))
							.subtract(sPurQty);
					runnableValue = runnableValue.add(sPurchaseQty);
					if (runnableValue.compareTo(BigDecimal.ZERO) <= 0) {
						return null;
					}
				}

				if (sPurchaseQty.compareTo(BigDecimal.ZERO) == -1) {
					runnableValue = BigDecimal.ZERO;
				} else {
					runnableValue = sPurchaseQty;
				}
			}
		} else {
			// Without surplus, a quantity below the minimum returns null, and any other quantity
			// is returned unchanged.
			if (minValue != null && sPurchaseQty.compareTo(minValue) == -1) {
				return null;
			}

			runnableValue = sPurchaseQty;
		}

		return runnableValue;
	}

	/**
	 * Only parsing is cached; the tree is evaluated again on every call.
	 */
	private Object eval(IEval<?> eval, String formula) throws Throwable {
		SyntaxTree tree = syntaxTreeMap.get(formula);
		if (tree == null) {
			tree = eval.parser(formula);
			syntaxTreeMap.put(formula, tree);
		}
		return eval.eval(tree);
	}

}
