/*
 * Registers the expression functions: each row lists one or more names and then the
 * implementation, so alias names share one instance.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class AppFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		return new Object[][] { { "GetDictValue", new GetDictValueFunction(this) }, { "GetSessionPara", "SessionPara", new SessionParaFunction(this) }, { "LocaleString", new LocaleStringFunction(this) }, { "LocaleParaFormat", "LocaleFormat", new LocaleFormatFunction(this) } };
	}

}
