/*
 * Servlet context listener that brings the middle tier up when the web application starts and
 * stops the scheduler and plugin temporaries when it ends. Start-up finds core.properties on the
 * context class loader and stores that file's directory as the work dir in SvrInfo. It stores the
 * webapp's real root as the app path, runs MidSystemInit, registers the service provider factory
 * and initializes the service modules. Any failure is logged and rethrown.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.hotdeploy.MidPluginManager;
import com.vellelia.yes.mid.module.ServiceModuleManager;
import com.vellelia.yes.mid.scheduler.QuartzManager;
import com.vellelia.yes.mid.servlet.provider.ServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yes.init.MD5Generator;

import java.net.URL;
import java.net.URLDecoder;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ServerStart implements ServletContextListener {

    private boolean inDependent = true;

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // Quartz is shut down before the plugin temp files are deleted; if shutdown throws,
        // deleteTmp is skipped and the error is only printed.
        try {
            QuartzManager.getInstance().shutdown();
            MidPluginManager.deleteTmp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        String solutionPath = null;
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            URL url = classLoader.getResource("core.properties");
            if (url == null) {
                throw new RuntimeException("missing core");
            }
            // The resource URL path is percent-encoded, so it is decoded as UTF-8 before being
            // used as a file system path.
            solutionPath = URLDecoder.decode(url.getPath(), "utf-8");
            // Keeps everything up to and including the last slash, e.g.
            // .../WEB-INF/classes/core.properties becomes .../WEB-INF/classes/.
            solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf('/') + 1);

            SvrInfo.setWorkDir(solutionPath);

            solutionPath = event.getServletContext().getRealPath("/");

            SvrInfo.setAppPath(solutionPath);

            MidSystemInit midSysInit = new MidSystemInit();
            midSysInit.init();

            // MD5 generation is skipped when the configured solution path is the literal "jar";
            // this check runs only after MidSystemInit.init() has returned.
            if (!CoreSetting.getInstance().getSolutionPath().equals("jar"))
                MD5Generator.generateServerAppMD5(solutionPath);

            registerServiceProvider();
            registerModule();
            {
                LogSvr.getInstance().info("System initialize sucessfully.");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogSvr.getInstance().error("System initialize failed.", e);
            // Rethrowing makes contextInitialized fail, so the container sees the start-up error
            // rather than carrying on half-initialized.
            throw new RuntimeException(e);
        }
    }

    private static void registerServiceProvider() {
        ServiceProviderFactory providerFactory = ServiceProvider.getServices();
        ServiceProviderFactory.registerProvider(providerFactory);
    }

    private static void registerModule() {
        ServiceModuleManager manager = new ServiceModuleManager();
        manager.init();
    }

    public boolean isInDependent() {
        return inDependent;
    }

    public void setInDependent(boolean inDependent) {
        this.inDependent = inDependent;
    }

}
