/*
 * Returns the first argument converted to a string and upper-cased; extra arguments are ignored,
 * and a call with none raises a parser error.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class UpperFunImpl extends BaseFunImpl {
	@SuppressWarnings("unused")
	private InnerFunImplCluster cluster = null;
	
	UpperFunImpl(InnerFunImplCluster cluster){
		this.cluster = cluster;
	}
	@Override
	public final Object eval(String funName,IEvalContext context,Object[] argValues,IExecutor executor)throws Throwable{
		if (argValues.length > 0) {
			// toUpperCase without a locale argument follows the JVM default locale, so letters
			// such as the Turkish dotless i map according to that setting.
			return TypeConvertor.toString(argValues[0]).toUpperCase();
		} else {
			throw new ParserException(ParserException.UNEQUAL_PARAM_NUM,
					SimpleStringFormat.format(StringTable.getString(null, "", "UnequalParamNum"), new Object[] { funName }));
		}
		
	}

}
