/*
 * Package-private holder for one saveable container and one context container; both stay null
 * until assigned.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.saveable.SaveableContainer;

final class ContainerHolder {
	SaveableContainer	saveableContainer	= null;

	ContextContainer	contextContainer	= null;
}
