/*
 * Runs the server's startup sequence when the web context starts and stops the Quartz scheduler
 * when it is destroyed. Startup loads system properties, takes the work folder from where
 * core.properties was found, records the application path, runs the mid and view initializers,
 * copies the solution's Resource folder into the web app, writes MD5 files, and then registers
 * service filters, providers and modules. Later steps read CoreSetting, which earlier steps fill,
 * so the order matters. Any failure marks the app state as failed, logs it and rethrows so the
 * container sees the startup fail.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.struct.md5.RefFile;
import com.vellelia.yes.struct.md5.RefProject;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.init.MD5Generator;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.init.SystemPropertiesInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yes.mid.module.ServiceModuleManager;
import com.vellelia.yes.mid.scheduler.QuartzManager;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yes.mid.servlet.provider.ServiceProvider;
import com.vellelia.yes.mid.servlet.provider.ServiceProviderForMobile;
import com.vellelia.yes.mid.servlet.provider.ServiceProviderForNormal;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaRefFile;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.FileUtils;

public class ServerStart implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent event) {
		try {
			// A shutdown error is only printed, so context destruction goes on.
			QuartzManager.getInstance().shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void loadEnhanceJars(String solutionPath, String appPath) throws Throwable {
	}
	
	public void contextInitialized(ServletContextEvent event) {
		FileInputStream is = null;
		try {
			// The state is set to initializing first, and only the last step of the try block sets
			// success.
			YigoAppState.setIniting();
			// core.properties and the DSN files fill CoreSetting and ServerSetting, which
			// MidSystemInit reads.
			new SystemPropertiesInit().init();


			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			// core.properties must be visible to the context class loader, or startup stops with
			// "missing core".
			URL resource = loader.getResource("core.properties");
			URL fileURL = null;

			if (resource != null) {
				fileURL = resource;
			} else {
				throw new RuntimeException("missing core");
			}

			// The URL path is decoded as UTF-8, and the work folder keeps everything up to the
			// last '/', so ".../WEB-INF/classes/core.properties" gives ".../WEB-INF/classes/".
			String workDir = URLDecoder.decode(fileURL.getPath(), "utf-8");
			int index = workDir.lastIndexOf('/');
			SvrInfo.setWorkDir(workDir.substring(0, index + 1));
			is = PropertyUtil.readProperties("core.properties");
			PropertyResourceBundle bundle = new PropertyResourceBundle(is);
			// A missing SolutionPath key makes getString throw, which the catch below turns into a
			// failed startup.
			String solutionPath = bundle.getString("SolutionPath").trim();
			String appPath = event.getServletContext().getRealPath("/");
			// App.md5 goes inside the application's folder, which some containers give without the
			// closing separator.
			if (!appPath.endsWith(File.separator)) {
				appPath = appPath + File.separator;
			}
			SvrInfo.setAppPath(appPath);
			
			this.loadEnhanceJars(solutionPath, appPath);
			
			new MidSystemInit().init();
			new ViewSystemInit().init();
			
			CoreSetting coreSetting = CoreSetting.getInstance();
			// This runs after the initializers so that CoreSetting already holds the solution
			// path.
			copyResourceFiles(event.getServletContext());

			generateAppDefinitionConfigMD5(coreSetting.getSolutionPath());

			MD5Generator.generateServerAppMD5(appPath);

			MD5Generator.generateServerConfigMD5(coreSetting.getSolutionPath());

			ServiceFilterFactory.initProtoType();
			registerServiceProvider();
			registerModule();

			LogSvr.getInstance().info("System initialize sucessfully.");
			YigoAppState.setSuccess();

		} catch (Throwable e) {
			e.printStackTrace();
			YigoAppState.setFail(e);
			LogSvr.getInstance().error("System initialize failed.", e);
			// Rethrowing after the state and log are set lets the container see the failure.
			throw new RuntimeException(e);
		} finally {
			// The properties stream is closed whether startup succeeded or failed; a close error
			// is only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void registerServiceProvider() {
		// Three provider groups are registered, in this order.
		ServiceProviderFactory.registerProvider(ServiceProviderForNormal.getServices());
		ServiceProviderFactory.registerProvider(ServiceProviderForMobile.getServices());
		ServiceProviderFactory.registerProvider(ServiceProvider.getServices());
	}

	private static void registerModule() {
		ServiceModuleManager manager = new ServiceModuleManager();
		manager.init();
	}

	private static void generateAppDefinitionConfigMD5(String solutionPath) throws Throwable {
		MetaAppDefiniton appDefiniton = MetaFactory.getGlobalInstance().getAppDefinition();
		// With no app definition, no per-app MD5 files are written.
		if (appDefiniton == null) {
			return;
		}
		List<RefProject> specialProjects = new ArrayList<RefProject>();
		// For each app, only projects with a non-empty key are collected, with their caption and
		// file paths.
		for (MetaApp metaApp : appDefiniton) {
			for (MetaRefProject metaProject : metaApp) {
				if (metaProject.getKey() == null || metaProject.getKey().isEmpty()) {
					continue;
				}
				RefProject refProject = new RefProject();
				refProject.setKey(metaProject.getKey());
				refProject.setCaption(metaProject.getCaption());
				for (MetaRefFile metaRefFile : metaProject) {
					RefFile refFile = new RefFile();
					refFile.setPath(metaRefFile.getPath());
					refProject.addFile(refFile);
				}
				specialProjects.add(refProject);
			}
			MD5Generator.generateSpecialProjectsMD5(solutionPath, metaApp.getKey(), specialProjects);
			// Clearing the list means each app's MD5 call sees only that app's projects.
			specialProjects.clear();
		}
	}

	private void copyResourceFiles(ServletContext servletContxt) throws Throwable {
		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		File file = new File(solutionPath, "Resource");
		// The copy goes to a Resource folder under the web app root, and happens only when the
		// solution has such a folder.
		if (file.exists()) {
			FileUtils.copyDirectory(file, new File(servletContxt.getRealPath("/"), "Resource"));
		}
	}
	
	private boolean inDependent = true;

    public boolean isInDependent() {
        return inDependent;
    }

    public void setInDependent(boolean inDependent) {
        this.inDependent = inDependent;
    }
	 

}
