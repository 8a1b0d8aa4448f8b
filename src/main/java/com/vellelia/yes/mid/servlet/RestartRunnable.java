/*
 * Packages a restart of the shared YigoInitializer, using the map given at construction, as a
 * Runnable that a caller can run or hand to a thread.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yigo.mid.init.YigoInitializer;

import java.util.Map;

final class RestartRunnable implements Runnable {

    private ManageServlet manageServlet;
    private Map map;

    RestartRunnable(ManageServlet servlet, Map map) {
        this.manageServlet = servlet;
        this.map = map;
    }

    @Override
    public final void run() {
        YigoInitializer.getInitializer().restart(this.map);
    }
}
