/*
 * Maps sixteen utility script function rows to new implementations built with this cluster,
 * creating them anew on each getImplTable call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewUtilFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Two rows, GetPara with Para and GetSessionPara with SessionPara, hold two name strings
		// before one implementation. Confirm maps to ShowMessageDialog and EncryptPassword to
		// RsaEncryptByPublicKey.
		Object[][] objArray = new Object[][] {
				{ "Confirm", new ShowMessageDialog(this) },
				{ "EvalMidExp", new EvalMidExpression(this) },
				{ "EvalNamedMidExp", new NamedMidExpFunction(this)}, { "Eval", new EvalFormExpression(this) },
				{ "SetPara", new SetFormParameterFunction(this) }, { "PushPara", new SetCallParameterFunction(this) },
				{ "GetPara", "Para", new GetFormParameterFunction(this) },
				{ "SysPara", new GetParaFunction(this) },
				{"GetSessionPara","SessionPara",  new GetEnvValueFunction(this) },
				{ "SetSessionPara", new SetSessionParaFunction(this) },
				{ "SetClusterID", new SetClusterIdFunction(this) },
				{ "GetClusterID", new GetClusterIdFunction(this) },
				{ "EnumObjectItems", new ListDataObjects(this) },
				{ "ImportUserKeyStore", new ImportUserKeyStoreFunction(this) }, 
				{ "ImportDEE", new ImportDEEDataFunction(this) },
				{ "EncryptPassword", new RsaEncryptByPublicKey(this) }
			};
		return objArray;
	}

}
