/*
 * Maps each metadata node kind to its runtime node class. The instanceof tests run in the order
 * shown, so an object matching several kinds gets the first matching class. Any other kind, or a
 * null argument, returns null.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yigo.meta.mapping.MetaBegin;
import com.vellelia.yigo.meta.mapping.MetaComplexJoin;
import com.vellelia.yigo.meta.mapping.MetaEnd;
import com.vellelia.yigo.meta.mapping.MetaJoin;
import com.vellelia.yigo.meta.mapping.MetaNode;
import com.vellelia.yigo.meta.mapping.MetaNormalNode;

public class RNodeFactory {

	public static RNode createNode(MetaNode node) {
		RNode rNode = null;
		if (node instanceof MetaBegin) {
			rNode = new RBegin((MetaBegin) node);
		} else if (node instanceof MetaEnd) {
			rNode = new REnd((MetaEnd) node);
		} else if (node instanceof MetaNormalNode) {
			rNode = new RNormal((MetaNormalNode) node);
		} else if (node instanceof MetaJoin) {
			rNode = new RJoin((MetaJoin) node);
		} else if (node instanceof MetaComplexJoin) {
			rNode = new RComplexJoin((MetaComplexJoin) node);
		}
		return rNode;
	}

}
