/*
 * Mutable holder for a cell's previous value, running total and per-group totals.
 */
package com.vellelia.yigo.report.expr;

import java.util.HashMap;

final class CellCacheEntry {

	public Object lastValue = null;// 上个单元值
	public Object accuValue = null;// 累计单元值
	HashMap<String, Object> groupAccuValues = null;// 同组累计单元值
}
