/*
 * Returns two rows of function names and new implementations, each built with this cluster.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidMiscFunction extends BaseFunImplCluster {

	public Object[][] getImplTable() {
		// The second row holds two name strings before its implementation, so rows differ in
		// length.
		return new Object[][] { 
			{ "LocaleString", new LocaleStringFunction(this) },
			{ "LocaleParaFormat", "LocaleFormat", new LocaleFormatFunction(this) }
		};
	}
	
}
