/*
 * Builds the design-time cache for one solution by scanning its files. scan registers a
 * CacheSolution in the shared Cache and reads the solution-level CommonDef.xml and setting.xml.
 * Then, for each loaded project, it adds a CacheProject and calls scanProject, which runs the
 * project's dictionary, entry, typed metadata loaders and BPM scan. Project files are found under
 * the solution path plus the project key.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.dev.tools.DesignDiffCacheUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;

public class CacheScan {
	public static void scan(ResSolution resSolution) throws Throwable {
		// The one-argument form passes false, so it also takes the diff snapshot at the end.
		scan(resSolution, false);
	}
	
	public static void scan(ResSolution resSolution, boolean saveDiffCache) throws Throwable {
		Cache cache = Cache.getInstance();
		IMetaResolver solutionResolver = resSolution.getSolutionResolver();
		String solutionPath = resSolution.getSolutionPath();
		
		// 解决方案字典
		String solutionCommonDefPath = solutionPath + File.separatorChar + "CommonDef.xml";

		CacheSolution solution = CacheSolution.newInstance();

		// The solution is added to the cache list before its fields are set and before any file is
		// read, so it stays listed even if a later scan throws.
		cache.getSolutionList().add(solution);

		solution.setKey(resSolution.getSolution().getKey());
		solution.setCaption(resSolution.getSolution().getCaption());
		solution.setSolutionPath(solutionPath);

		// Solution-level scans pass null for the project and use the solution resolver; the
		// project scans below pass the project and its own resolver.
		new DesignCommonDefSAXScan(solutionPath, null, solutionResolver, solutionCommonDefPath).scan();
		
		// 解决方案配置
		String solutionSetting = solutionPath + File.separatorChar + "setting.xml";
		new DesignSettingSAXScan(solutionPath, null, solutionResolver, solutionSetting).scan();
		
		for (Iterator<MetaProjectProfile> iterator = resSolution.getProjectCollection().iterator(); iterator.hasNext();) {
			MetaProjectProfile meta = iterator.next();
			// A listed project without its Project.xml folder was not loaded, so it is not scanned.
			if (meta.getProject() == null) {
				continue;
			}

			CacheProject project = new CacheProject();
			project.setKey(meta.getKey());
			project.setCaption(meta.getCaption());
			solution.add(project);

			scanProject(resSolution, meta);
		}

		// The diff snapshot of the solution path is taken only when saveDiffCache is false.
		if (saveDiffCache == false) {
			// 模板比较用
			DesignDiffCacheUtil.cache4Diff(solutionPath);
		}
	}

	/**
	 * Paths are built from the solution path and project key: solution path /sol and key Basic
	 * give /sol/Basic/CommonDef.xml, /sol/Basic/Entry.xml and /sol/Basic/BPM.xml. Loaders run in a
	 * fixed order, with the dictionary and entry first and BPM last, and any exception a loader
	 * throws ends the project scan.
	 */
	public static void scanProject(ResSolution resSolution, MetaProjectProfile meta) throws Throwable {
		String projectKey = meta.getKey();
		String solutionPath = resSolution.getSolutionPath();
		String projectPath = solutionPath + File.separatorChar + projectKey;
		IMetaResolver projectResolver = resSolution.getProjectResolver(projectKey);
		MetaProject metaProject = meta.getProject();
		
		// 项目字典
		String projectCommonDefPath = projectPath + File.separatorChar + "CommonDef.xml";
		new DesignCommonDefSAXScan(solutionPath, metaProject, projectResolver, projectCommonDefPath).scan();

		// 入口
		String entryPath = projectPath + File.separatorChar + "Entry.xml";
		new DesignEntrySAXScan(metaProject, projectResolver, entryPath).scan();

		// 表单
		new DesignMetaFormScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// 数据对象
		new DesignMetaDataObjectScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// 数据对象映射
		new DesignMetaDataMapScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// 数据迁移
		new DesignMetaDataMigrationScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// 模板
		new DesignMetaReportScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// Excel模板
		new DesignMetaExcelScanLoad(projectResolver, solutionPath, metaProject, null).load();

		// 处理定义
		new DesignMetaProcessScanLoad(projectResolver, solutionPath, metaProject, null).load();
		
		// BPM工作流
		String bpmPath = projectPath + File.separatorChar + "BPM.xml";
		new DesignMetaBPMScanLoad(metaProject, projectResolver, bpmPath).scan();
	}
}
