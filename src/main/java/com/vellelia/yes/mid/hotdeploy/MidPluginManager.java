/*
 * Builds a URLClassLoader over the plugin jars. When hot deploy is on, init copies the source jars
 * into tmp/plugins_A, records state 1 and leaves plugins_B empty. reload copies into the directory
 * opposite the one the recorded plugin state names, so a new loader is built over different files
 * than the running one. When hot deploy is off, init points the loader straight at the source
 * directory. deleteTmp unloads the global environment and removes the tmp and plugins directories.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 中间层MetaFactory的插件管理类
 */
public class MidPluginManager {

	public static final String PLUGINS_A = "plugins_A";
	public static final String PLUGINS_B = "plugins_B";

	/**
	 * Stays null when the source path is null or the chosen directory holds no jars.
	 */
	protected URLClassLoader pluginClassLoader = null; // 自定义的ClassLoader
	private String sourcePath = null; // 源路径，plugins文件夹

	public MidPluginManager(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public void init() throws Throwable {
		if (this.sourcePath == null) {
			return;
		}
		File file = initAndCopyJars();
		this.initPluginsClassloader(file);
	}
	
	public void reload() throws Throwable {
		if (this.sourcePath == null) {
			return;
		}
		File file = copyJars();
		this.initPluginsClassloader(file);
	}
	
	// 初始化plugins的ClassLoader
	private void initPluginsClassloader(File file) throws Throwable {
		if (file == null) {
			return;
		}
		if (file.exists() && file.isDirectory()) {
			// Lists only the top level of the directory; listFiles returns null on an I/O error,
			// and that case builds no loader.
			File[] children = file.listFiles(new JarFileFilter());
			if (children != null && children.length > 0) {
				List<URL> urlList = new ArrayList<URL>();
				for (File jarFile : children) {
					urlList.add(jarFile.toURI().toURL());
				}
				URL[] urlEntity = urlList.toArray(new URL[0]);
				// The parent is the thread's context class loader, so plugin classes can resolve
				// the classes that loader can see.
				pluginClassLoader = new URLClassLoader(urlEntity, Thread.currentThread().getContextClassLoader());
			}
		}
	}
	
	public URLClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}
	
	// 重载
	private File copyJars() throws IOException {
		String workDir = SvrInfo.getWorkDir() + "tmp";
		File fileA = new File(workDir, PLUGINS_A);
		File fileB = new File(workDir, PLUGINS_B);
		int pluginState = MidGlobalEnvState.getPluginState();
		// For example, state 1 (running from A) copies into B and returns B; state 2 returns A.
		if (pluginState == 1 || pluginState == 0) { // 创建于A时，部署到B
			FileUtil.copyJars(new File(sourcePath), fileB, true);
			return fileB;
		} else if (pluginState == 2) { // 创建于B时，部署到A
			FileUtil.copyJars(new File(sourcePath), fileA, true);
			return fileA;
		} else {
			return null;
		}
	}

	// 初始化并复制Jar包
	private File initAndCopyJars() throws IOException {
		// No copies are made and the plugin state is left unchanged.
		if (!ServerSetting.getInstance().isSupportHotDeploy()) {
			return new File(sourcePath);
		}
		// 目录
		String workDir = SvrInfo.getWorkDir() + "tmp";
		File fileA = new File(workDir, PLUGINS_A);
		File fileB = new File(workDir, PLUGINS_B);
		if (!fileA.exists()) {
			fileA.mkdirs();
		}
		FileUtil.copyJars(new File(sourcePath), fileA, true);
		MidGlobalEnvState.setPluginState(1); // ->A
		if (!fileB.exists()) {
			fileB.mkdirs();
		} else {
			// B is emptied at startup, so the first reload copies into an empty directory.
			FileUtils.cleanDirectory(fileB);
		}
		return fileA;
	}
	
	/**
	 * 清理创建的对象
	 */
	public static void deleteTmp() {
		// 清空插件缓存对象
		MidGlobalEnv globalEnv = MidGlobalEnv.getInstance();
		if (globalEnv != null) {
			// The cached objects are unloaded before the files are deleted.
			globalEnv.unload();
		}
		// 删除临时文件tmp
		String workDir = SvrInfo.getWorkDir() + "tmp";
		File fileA = new File(workDir);
		if (fileA.exists()) {
			FileUtils.deleteQuietly(fileA);
		}
		// 删除文件plugins
		String oldDir = SvrInfo.getWorkDir() + "plugins";
		File fileB = new File(oldDir);
		if (fileB.exists()) {
			FileUtils.deleteQuietly(fileB);
		}
	}

	// 只接受jar文件
	private class JarFileFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// The match ignores case, so "Lib.JAR" is accepted.
			return pathname.getName().toLowerCase().endsWith(".jar");
		}
	}
	
}
