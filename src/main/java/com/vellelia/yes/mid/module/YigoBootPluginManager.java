/*
 * Calls preBoot on every IYigoBootPlugin that ServiceLoader finds, in the order the loader yields
 * them.
 */
package com.vellelia.yes.mid.module;

import java.util.ServiceLoader;

public class YigoBootPluginManager {
    public static void preBoot() {
        ServiceLoader<IYigoBootPlugin> loader = ServiceLoader.load(IYigoBootPlugin.class);

        for (IYigoBootPlugin plugin : loader) {
            plugin.preBoot();
        }
    }
}
