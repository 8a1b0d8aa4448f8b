/*
 * A config env that also exposes the IAspect it works with.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.prop.IConfigEnv;

public interface IPropContext extends IConfigEnv {
	
	IAspect getAspect();
	
}
