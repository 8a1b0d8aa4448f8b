/*
 * Empty subclass of BaseFunImplMap; its constructor only calls the parent constructor.
 */
package com.vellelia.yes.tools.env.fun;

import com.vellelia.yes.parser.BaseFunImplMap;

public class ExtMidFuncImplMap extends BaseFunImplMap {
	public ExtMidFuncImplMap() {
		super();
	}
}
