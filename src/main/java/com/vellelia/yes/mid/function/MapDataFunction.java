/*
 * Runs the data map named by the first argument through MapMidUtil.midMapData and returns its
 * result. An optional second argument sets the context's system topic before mapping; a missing,
 * null or empty second argument leaves the topic unchanged.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yes.mid.datamap.calculate.MapMidUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class MapDataFunction extends BaseMidFunctionImpl {
	private MidMapFunction owner;

	MapDataFunction(MidMapFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base) throws Throwable {
		String mapKey = TypeConvertor.toString(args[0]);
		String systopic = "";
		if (args.length > 1) {
			systopic = TypeConvertor.toString(args[1]);
		}
		if (systopic != null && systopic.length() > 0) {
			context.setSysTopic(systopic);
		}

		return MapMidUtil.midMapData(context, mapKey);
	}
}
