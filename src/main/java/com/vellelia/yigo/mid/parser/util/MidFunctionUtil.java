package com.vellelia.yigo.mid.parser.util;

import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * Registers extra formula functions with the server's function map (for solutions' initiators).
 */
public class MidFunctionUtil {

	/**
	 * Every call adds to the one server-wide function map.
	 */
	public void regFunctionProvider(IFunctionProvider provider) {
		MidFunctionImplMap.getMidInstance().regFunctionProvider(provider);
	}
}
