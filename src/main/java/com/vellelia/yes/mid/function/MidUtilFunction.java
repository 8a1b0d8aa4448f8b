/*
 * Registers the utility script functions as rows of names followed by a handler. The GetPara and
 * GetSessionPara rows carry a second name, Para and SessionPara, before the handler.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidUtilFunction extends BaseFunImplCluster {
	public Object[][] getImplTable() {
		return new Object[][]{
				{"EncryptPassword", new EncryptPasswordFunction(this)},
				{"GetPara", "Para", new GetParaFunction(this)},
				{"SetPara", new SetParaFunction(this)},
				{"GetSessionPara", "SessionPara", new GetSessionParaFunction(this)},
				{"ConditionPara", new ConditionParaFunction(this)}
		};
	}
}
