/*
 * Binds MetaBegin to the inherited MetaNodeAction handling, adding nothing of its own.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yigo.meta.mapping.MetaBegin;

public class MetaBeginAction extends MetaNodeAction<MetaBegin> {

}
