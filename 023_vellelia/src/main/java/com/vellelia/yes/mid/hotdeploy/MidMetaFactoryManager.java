/*
 * Builds the middle-tier metadata factory, either from a single solution path (a directory, or the
 * special value "jar") or by merging several solution profiles listed in CoreSetting. preLoad sets
 * up an emptied plugins directory under the work directory and turns on multi-solution mode when
 * any profiles are configured. load then creates the factory for the chosen mode and stores the
 * solution version in the shared MidGlobalEnv. postLoad writes MD5 data for app definitions and
 * server config, but only in single-solution mode with a non-jar path. preLoad must run first,
 * because the multiple flag it sets decides which branch load and postLoad take.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.struct.md5.RefFile;
import com.vellelia.yes.struct.md5.RefProject;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaRefFile;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.repo.JarMetaResolverFactory;
import com.vellelia.yes.init.MD5Generator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 中间层数据字典工厂管理类
 *
 */
public class MidMetaFactoryManager extends MetaFactoryManager {
	/**
	 * Shared environment that receives the solution version during load.
	 */
	private MidGlobalEnv env = null; // 全局变量
	
	/**
	 * Set to true only in preLoad; while false, load and postLoad follow the single solution path.
	 */
	boolean multiple = false; // 多方案
	
	public MidMetaFactoryManager(MidGlobalEnv env) {
		this.env = env;
	}
	
	@Override
	protected void preLoad() throws Throwable {
		// 设置插件jar包的路径
		pluginsSourcePath = SvrInfo.getWorkDir() + "plugins";
		CoreSetting.getInstance().setPluginsSourcePath(pluginsSourcePath);
		File fileDir  = new File(pluginsSourcePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		} else {
			// An existing plugins directory is emptied, so no jar from an earlier run stays in the
			// source path.
			FileUtils.cleanDirectory(fileDir);
		}
		List<ResolverProfile> profiles = CoreSetting.getInstance().getSolutions();
		// A null or empty profile list keeps single-solution mode; one or more profiles switch to
		// merging.
		if (profiles != null && profiles.size() > 0) {
			this.multiple = true;
		}
	}
	
	/**
	 * Creates one resolver factory per profile by reflection, using its no-argument constructor,
	 * and falls back to DefaultMetaResolverFactory when impl is empty. initParas runs before
	 * getSolutionVersion, so a primary profile reports its version with its parameters applied. If
	 * several profiles are primary, each one overwrites the env version and the last one wins. The
	 * wrapped factories then go to MidMetaFactoryProcess, which returns null for an empty list.
	 */
	private IMetaFactory mergeConfig(List<ResolverProfile> profiles) throws Throwable {
		List<WrapMetaResolverFactory> resolverFactorys = new ArrayList<WrapMetaResolverFactory>();
		for (ResolverProfile profile : profiles) {
			String impl = profile.getImpl();
			boolean isPrimary = profile.isPrimary();
			if (StringUtil.isEmptyStr(impl)) {
				impl = "com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory";
			}
			// 多方案
			Class<?> callerClass = Class.forName(impl);
			IMetaResolverFactory resolverFactory = (IMetaResolverFactory) callerClass.newInstance();
			resolverFactory.initParas(profile.getParas());			
			
			if (isPrimary) {
				String version = resolverFactory.getSolutionVersion();
				env.setVersion(version);
			}
			WrapMetaResolverFactory wResolverFactory = new WrapMetaResolverFactory(profile, resolverFactory);
			resolverFactorys.add(wResolverFactory);
		}
		MidMetaFactoryProcess process = new MidMetaFactoryProcess(resolverFactorys);
		return process.process();
	}
	
	@Override
	protected void load() throws Throwable {
		if (!this.multiple) {
			// 设置方案路径
			String solutionPath = this.solutionPath;
			IMetaResolverFactory resolverFactory = null;
			// "jar" makes the dictionary load through JarMetaResolverFactory; any other value is
			// treated as a solution directory.
			if (solutionPath.equals("jar")) {
				resolverFactory = new JarMetaResolverFactory();
			} else {
				resolverFactory = new DefaultMetaResolverFactory(solutionPath);
			}
			metaFactory = new MidMetaFactory(resolverFactory);
			String version = resolverFactory.getSolutionVersion();
			env.setVersion(version);
			// getSolution is called before getSolutionPath, and the path the factory reports is
			// written back to this manager and to CoreSetting, so postLoad and later loads use
			// that path.
			metaFactory.getSolution();
			this.solutionPath = metaFactory.getSolutionPath();
			CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());
		} else {
			metaFactory = this.mergeConfig(CoreSetting.getInstance().getSolutions());
		}
	}
	
	@Override
	protected void postLoad() throws Throwable {
		// The superclass step runs first, and then the MD5 files are generated from the loaded
		// factory.
		super.postLoad();
		if (!this.multiple) {
			if (!solutionPath.equals("jar")) { // 不是从jar包中读取字典
				generateAppDefinitionConfigMD5(solutionPath);
				MD5Generator.generateServerConfigMD5(solutionPath, metaFactory);				
			}
		}
	}
	
	/**
	 * Builds one RefProject per project that has a non-empty key, copying its caption and the
	 * paths of its files, and writes MD5 data once per app. For example, an app with projects
	 * keyed "" and "p1" passes only p1. Nothing is written when there is no app definition.
	 */
	private void generateAppDefinitionConfigMD5(String solutionPath) throws Throwable {
		MetaAppDefiniton appDefinition = metaFactory.getAppDefinition();
		if (appDefinition == null) {
			return;
		}
		List<RefProject> projects = new ArrayList<RefProject>();
		for (Iterator<MetaApp> iterator = appDefinition.iterator(); iterator.hasNext();) {
			MetaApp metaApp = iterator.next();
			for (Iterator<MetaRefProject> iterator2 = metaApp.iterator(); iterator2.hasNext();) {
				MetaRefProject metaProject = iterator2.next();
				if (metaProject.getKey() != null && !metaProject.getKey().isEmpty()) {
					RefProject project = new RefProject();
					project.setKey(metaProject.getKey());
					project.setCaption(metaProject.getCaption());
					for (Iterator<MetaRefFile> iterator3 = metaProject.iterator(); iterator3.hasNext();) {
						MetaRefFile metaRefFile = iterator3.next();
						RefFile refFile = new RefFile();
						refFile.setPath(metaRefFile.getPath());
						project.addFile(refFile);
					}
					projects.add(project);
				}
			}
			MD5Generator.generateSpecialProjectsMD5(solutionPath, metaApp.getKey(), projects);
			// The list is cleared after each app, so every MD5 call receives only that app's
			// projects.
			projects.clear();
		}
	}

}
