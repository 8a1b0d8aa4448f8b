package com.vellelia.yes.mid.module;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.ServiceConfigurationError;

import com.vellelia.yes.common.log.LogSvr;

public class ServiceModuleManager {
    /**
     * Creates every IModulePlugin registered through ServiceLoader, in discovery order. A module
     * that cannot be loaded is logged and the rest still start.
     */
    public void init() {
        ServiceLoader<IModulePlugin> loader = ServiceLoader.load(IModulePlugin.class,
                Thread.currentThread().getContextClassLoader());
        Iterator<IModulePlugin> it = loader.iterator();
        // hasNext is inside the try as well as next, since the lazy iterator can throw
        // ServiceConfigurationError from either; the error is logged and the loop asks again, so
        // one bad entry does not stop start.
        while (true) {
            try {
                if (!it.hasNext()) {
                    break;
                }
                IModulePlugin plugin = it.next();
                LogSvr.getInstance().info("Module " + plugin.getClass().getName() + " started.");
            } catch (ServiceConfigurationError e) {
                LogSvr.getInstance().error("Module failed to start.", e);
            }
        }
    }
}
