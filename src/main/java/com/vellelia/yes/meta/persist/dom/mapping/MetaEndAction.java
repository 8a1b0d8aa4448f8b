/*
 * Binds MetaEnd to the inherited MetaNodeAction handling, adding nothing of its own.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yigo.meta.mapping.MetaEnd;

public class MetaEndAction extends MetaNodeAction<MetaEnd> {

}
