/*
 * Adds access to extension middle-tier functions and a version string on top of IGlobalEnv.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;

public interface IMidGlobalEnv extends IGlobalEnv {
	ExtMidFuncImplMap getExtMidFuncImplMap();

	String getVersion();
}
