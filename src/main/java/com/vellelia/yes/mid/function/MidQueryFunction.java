/*
 * Returns six rows pairing query and update function names with new implementations, each built
 * with this cluster on every call.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidQueryFunction extends BaseFunImplCluster {

	public Object[][] getImplTable() {
		// The three Named implementations come first and the three Prepare ones follow, both in
		// the same query, update, first-value order.
		return new Object[][] { 
				{ "DBNamedQuery", new NamedQueryFunction(this) },
				{ "DBNamedUpdate", new NamedUpdateFunction(this) },
				{ "DBNamedQueryValue", new NamedQueryFirstValueFunction(this) },
				{ "DBQuery", new PrepareQueryFunction(this) },
				{ "DBUpdate", new PrepareUpdateFunction(this) },
				{ "DBQueryValue", new PrepareQueryFirstValueFunction(this) }
		};
	}

}
