/*
 * Start and stop entry points for the middle tier, taking the ServletContext as an argument. start
 * locates core.properties, records that file's directory as the work dir and the context's real
 * root as the app path in SvrInfo, then runs MidSystemInit. It generates server MD5 data unless
 * the solution path is "jar", registers the service provider table and initializes the service
 * modules. stop shuts down Quartz and deletes plugin temporaries.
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

import javax.servlet.ServletContext;

public class BootApp {

    private boolean inDependent = true;

    public void stop(ServletContext servletContext) {
        // If the Quartz shutdown throws, deleteTmp is skipped; errors here are printed, not
        // rethrown.
        try {
            QuartzManager.getInstance().shutdown();
            MidPluginManager.deleteTmp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void start(ServletContext context) {
        String solutionPath = null;
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            URL corePropertiesURL = classLoader.getResource("core.properties");
            if (corePropertiesURL == null) {
                throw new RuntimeException("missing core");
            }
            solutionPath = URLDecoder.decode(corePropertiesURL.getPath(), "utf-8");
            // The path is URL-decoded first so percent escapes do not reach the file system. The
            // directory part keeps its trailing slash, e.g. .../classes/core.properties gives
            // .../classes/.
            solutionPath = solutionPath.substring(0, solutionPath.lastIndexOf('/') + 1);
            SvrInfo.setWorkDir(solutionPath);
            solutionPath = context.getRealPath("/");
            SvrInfo.setAppPath(solutionPath);
            MidSystemInit midSysInit = new MidSystemInit();
            midSysInit.init();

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
            // Failures are logged and rethrown so the caller of start cannot carry on with a
            // half-initialized system.
            throw new RuntimeException(e);
        }
    }

    public void resetGlobalResources() {
    }

    private static void registerServiceProvider() {
        // The services come as a two-dimensional Object table, which is handed to the factory as
        // is.
        Object[][] services = ServiceProvider.getServices();
        ServiceProviderFactory.registerProvider(services);
    }

    private static void registerModule() {
        ServiceModuleManager moduleManager = new ServiceModuleManager();
        moduleManager.init();
    }

    public boolean isInDependent() {
        return inDependent;
    }

    public void setInDependent(boolean inDependent) {
        this.inDependent = inDependent;
    }

}
