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
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yes.init.MD5Generator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MidMetaFactoryManager extends MetaFactoryManager {
	private MidGlobalEnv env = null;
	/**
	 * True when CoreSetting lists at least one solution profile; it makes load merge profiles and
	 * makes postLoad skip MD5 generation.
	 */
	boolean multiple = false;

	public MidMetaFactoryManager(MidGlobalEnv env) {
		this.env = env;
	}

	@Override
	protected void preLoad() throws Throwable {
		pluginsSourcePath = SvrInfo.getWorkDir() + "plugins";
		CoreSetting.getInstance().setPluginsSourcePath(pluginsSourcePath);
		File f = new File(pluginsSourcePath);
		if (!f.exists()) {
			f.mkdirs();
		} else {
			// An existing directory is emptied but kept, so plugin files from an earlier run do
			// not remain beside the new ones.
			FileUtils.cleanDirectory(f);
		}

		List<ResolverProfile> solutions = CoreSetting.getInstance().getSolutions();
		// A null or empty profile list leaves multiple false, which keeps the single solution-path
		// mode.
		if (solutions != null && solutions.size() > 0) {
			multiple = true;
		}
	}

	// 读取配置文件，获得resolverFactorys
	private IMetaFactory mergeConfig(List<ResolverProfile> solutions) throws Throwable {
		ArrayList<WrapMetaResolverFactory> resolverFactorys = new ArrayList();

		IMetaResolverFactory f;
		for(ResolverProfile resolverProfile : solutions) {
			String impl = resolverProfile.getImpl();
			boolean isPrimary = resolverProfile.isPrimary();

			// With no impl class, the factory is built from the profile's SOLUTIONPATH parameter;
			// otherwise the named class is created through its no-arg constructor and handed all
			// the profile's parameters.
			if(StringUtil.isEmptyStr(impl)) {
				String solution = TypeConvertor.toString(resolverProfile.getParas().get("SOLUTIONPATH"));
				f = new MetaResolverFactoryBuilder().build(solution);
			}else {
				f = (IMetaResolverFactory)Class.forName(impl).newInstance();
				f.initParas(resolverProfile.getParas());
			}

			// Each primary profile overwrites the env version, so if several are marked primary
			// the last one in list order wins.
			if(isPrimary) {
				String version = f.getSolutionVersion();
				this.env.setVersion(version);
			}

			resolverFactorys.add(new WrapMetaResolverFactory(resolverProfile,f));
		}

		// 合并solutions文件
		MidMetaFactoryProcess process = new MidMetaFactoryProcess(resolverFactorys);
		return process.process();
	}

	@Override
	protected void load() throws Throwable {
		if(!multiple) {
			// solutionPath is the inherited field; it is replaced below by the path the built
			// factory reports.
			String solution = this.solutionPath;
			MetaResolverFactoryBuilder b = new MetaResolverFactoryBuilder();
			IMetaResolverFactory f = b.build(solution);
			metaFactory = new MidMetaFactory(f);
			String version = f.getSolutionVersion();
			this.env.setVersion(version);
			metaFactory.getSolution();
			this.solutionPath = metaFactory.getSolutionPath();
			CoreSetting.getInstance().setSolutionPath(metaFactory.getSolutionPath());
		}else {
			// 合并配置
			List<ResolverProfile> solutions = CoreSetting.getInstance().getSolutions();
			metaFactory = this.mergeConfig(solutions);
		}
	}

	@Override
	protected void postLoad() throws Throwable {
		super.postLoad();
		if(!multiple) {
			// Solutions loaded from a jar or an http URL get no MD5 files.
			if (!solutionPath.equals("jar") && !solutionPath.startsWith("http://")) {
				generateAppDefinitionConfigMD5(solutionPath);
				MD5Generator.generateServerConfigMD5(solutionPath, metaFactory);
			}
		}
	}

	private void generateAppDefinitionConfigMD5(String solutionPath) throws Throwable {
		MetaAppDefiniton md = metaFactory.getAppDefinition();
		if (md == null) {
			return;
		}
		List<RefProject> projects = new ArrayList<>();
		// Projects are gathered per app, so each app gets one MD5 call covering its referenced
		// projects that have a non-empty key.
		for (MetaApp app : md) {
			for (MetaRefProject metaRefProject : app) {
				if (metaRefProject.getKey() == null || metaRefProject.getKey().isEmpty()) {
					continue;
				}
				RefProject refProject = new RefProject();
				refProject.setKey(metaRefProject.getKey());
				refProject.setCaption(metaRefProject.getCaption());
				for (MetaRefFile metaRefFile : metaRefProject) {
					RefFile refFile = new RefFile();
					refFile.setPath(metaRefFile.getPath());
					refProject.addFile(refFile);
				}
				projects.add(refProject);
			}
			MD5Generator.generateSpecialProjectsMD5(solutionPath, app.getKey(), projects);
			// Clearing here keeps one app's projects out of the next app's MD5 call.
			projects.clear();
		}
	}
}
