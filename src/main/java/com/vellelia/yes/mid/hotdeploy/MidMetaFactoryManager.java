/*
 * Loads the metadata factory in three steps that are meant to run in order: preLoad, then load,
 * then postLoad. preLoad prepares an empty plugins folder under the work directory and decides
 * between single-solution and multi-solution mode. load then builds the factory from the one
 * solution path, or merges every configured profile through MidMetaFactoryProcess. postLoad writes
 * MD5 data, but only for a single solution read from a local path.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.meta.MetaResolverFactoryBuilder;
import com.vellelia.yes.mid.meta.MidMetaFactory;
import com.vellelia.yes.struct.md5.RefFile;
import com.vellelia.yes.struct.md5.RefProject;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaRefFile;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.checker.MetaSolutionChecker;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactoryHookProvider;
import com.vellelia.yes.init.MD5Generator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 元数据工厂的加载
 *
 */
public class MidMetaFactoryManager extends MetaFactoryManager {
	private MidGlobalEnv env = null;
	/**
	 * Set by preLoad when CoreSetting lists at least one solution profile; load and postLoad both
	 * branch on it, so preLoad must run first.
	 */
	boolean multiple = false;

	public MidMetaFactoryManager(MidGlobalEnv env) {
		this.env = env;
	}

	@Override
	protected void preLoad() throws Throwable {
		pluginsSourcePath = SvrInfo.getWorkDir() + "plugins";
		CoreSetting.getInstance().setPluginsSourcePath(pluginsSourcePath);
		File file = new File(pluginsSourcePath);
		// Each start begins with an empty plugins folder: an existing one is emptied rather than
		// kept.
		if (!file.exists()) {
			file.mkdirs();
		} else {
			FileUtils.cleanDirectory(file);
		}
		
		
		List<ResolverProfile> solutions = CoreSetting.getInstance().getSolutions();
		if (solutions != null && solutions.size() >0){
			multiple = true;
		}
		// The MetaSolutionChecker hook is registered here so that it is already in place when load
		// builds the factory.
		MetaFactoryHookProvider.addMetaFactoryHook(new MetaSolutionChecker());
	}


	
	/**
	 * Each profile gets its own resolver factory, wrapped with the profile for
	 * MidMetaFactoryProcess. If more than one profile is primary, the environment keeps the
	 * version of the last one.
	 */
	private IMetaFactory mergeConfig(List<ResolverProfile> list) throws Throwable {
		List<WrapMetaResolverFactory> resolverFactorys = new ArrayList<WrapMetaResolverFactory>();
		for(ResolverProfile profile:list){
			IMetaResolverFactory resolverFactory = null;
			String impl = profile.getImpl();
			boolean isPrimary = profile.isPrimary();
			
			// With no implementation class named, the resolver is built from the profile's
			// SOLUTIONPATH parameter instead.
			if (StringUtil.isEmptyStr(impl)) {
				String solutionPath = TypeConvertor.toString(profile.getParas().get("SOLUTIONPATH"));
				resolverFactory = (new MetaResolverFactoryBuilder()).build(solutionPath);
			} else {
				// The class named by impl needs a public no-argument constructor. It only gets its
				// parameters through initParas after it has been created.
				resolverFactory = (IMetaResolverFactory) Class.forName(impl).newInstance();
				resolverFactory.initParas(profile.getParas());
			}
			
			if (isPrimary) {
				String version = resolverFactory.getSolutionVersion();
				env.setVersion(version);
			}
			
			WrapMetaResolverFactory resolverFactoryExt = new WrapMetaResolverFactory(profile, resolverFactory);
			resolverFactorys.add(resolverFactoryExt);
		}
		MidMetaFactoryProcess process = new MidMetaFactoryProcess(resolverFactorys);
		return process.process();
	}
	
	protected void load() throws Throwable {
		String solutionPath = null;
		if (multiple == false) {
			solutionPath = this.solutionPath;
			IMetaResolverFactory resolverFactory = (new MetaResolverFactoryBuilder()).build(solutionPath);
			
			
			metaFactory = new MidMetaFactory(resolverFactory);
			String version = resolverFactory.getSolutionVersion();
			env.setVersion(version);
			
			// getSolution is called before getSolutionPath is read back. The resolved path then
			// replaces the configured one, for both this object and CoreSetting.
			metaFactory.getSolution();
			
			this.solutionPath = metaFactory.getSolutionPath();
			
			CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());
			
		} else {
			metaFactory = this.mergeConfig(CoreSetting.getInstance().getSolutions());
		}
	}
	
	@Override
	protected void postLoad() throws Throwable {
		super.postLoad();
		if(multiple==false && !solutionPath.equals("jar") && !solutionPath.startsWith("http://")){
			generateAppDefinitionConfigMD5(solutionPath);
			MD5Generator.generateServerConfigMD5(solutionPath);
		}
	}
	
	/**
	 * Gathers, for each app, the referenced projects and their file paths, and writes one MD5 set
	 * per app key.
	 */
	private void generateAppDefinitionConfigMD5(String solutionPath) throws Throwable {
		MetaAppDefiniton appDefinition = metaFactory.getAppDefinition();
		if(appDefinition == null) return;
		List<RefProject> projectList = new ArrayList<RefProject>();
		MetaRefProject refProject = null;
		MetaApp metaApp = null;
		for(Iterator<MetaApp> iter = appDefinition.iterator(); iter.hasNext();) {
			metaApp = iter.next();
			for(Iterator<MetaRefProject> iterPro = metaApp.iterator(); iterPro.hasNext();) {
				refProject = iterPro.next();
				// Projects with a null or empty key are skipped, along with all their files.
				if(refProject.getKey() == null || refProject.getKey().isEmpty()) continue;
				RefProject project = new RefProject();
				project.setKey(refProject.getKey());
				project.setCaption(refProject.getCaption());
				for(Iterator<MetaRefFile> iterFile = refProject.iterator(); iterFile.hasNext();) {
					MetaRefFile file = iterFile.next();
					RefFile f = new RefFile();
					f.setPath(file.getPath());
					project.addFile(f);
				}
				projectList.add(project);
			}
			MD5Generator.generateSpecialProjectsMD5(solutionPath, metaApp.getKey(), projectList);
			// The list is reused across apps, so it is cleared here; otherwise the next app's MD5
			// would also include this app's projects.
			projectList.clear();
		}
	}
}
