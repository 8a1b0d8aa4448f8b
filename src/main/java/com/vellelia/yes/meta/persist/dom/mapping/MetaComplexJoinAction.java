/*
 * Binds MetaComplexJoin to the inherited MetaNodeAction handling, adding nothing of its own.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yigo.meta.mapping.MetaComplexJoin;

public class MetaComplexJoinAction extends MetaNodeAction<MetaComplexJoin>{
	
}
