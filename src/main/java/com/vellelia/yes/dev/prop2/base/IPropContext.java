/*
 * Gives property editing code the current plugin and aspect.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.plugin.IAspect;
import com.vellelia.yes.dev.plugin.IPlugin;

public interface IPropContext {
	IPlugin getPlugin();
	IAspect getAspect();
}
