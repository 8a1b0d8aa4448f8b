/*
 * Creates a solution directory path from a parent path and a key, writes its Solution.xml and
 * loads it into the meta factory. With a default configuration, the solution already at that path
 * is loaded and then renamed; without one, a blank solution and an empty CommonDef.xml are written
 * first and then loaded. The path is then registered, cached and checked for duplicates, and the
 * full path is returned.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.DesignSolutionMetaResolver;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.dev.meta.DesignCommonDefMetaResolver;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.dev.scan.CacheScan;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefSave;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionSave;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;

public class CreateEmptySolutionAction {
	private String key = null;
	private String caption = null;
	private String path = null;
	private boolean hasDefaultConfig = false;

	public CreateEmptySolutionAction(String path, String key, String caption, boolean hasDefaultConfig) {
		this.key = key;
		this.caption = caption;
		this.path = path;
		this.hasDefaultConfig = hasDefaultConfig;
	}

	public String doAction() throws Throwable {
		String solutionFullPath;
		// This avoids a doubled separator: "/work/" and "/work" with key "Sol" both give
		// "/work/Sol".
		if (path.endsWith(File.separator)) {
			solutionFullPath = path + key;
		} else {
			solutionFullPath = path + File.separator + key;
		}
		
		ResMetaFactory metaFactory =  GlobalSetting.getMetaFactory();		
		if (hasDefaultConfig) {
			// The existing contents at the path are loaded first; only key and caption are then
			// changed before Solution.xml is rewritten.
			metaFactory.loadSingleSolution(solutionFullPath); 
			MetaSolution solution = metaFactory.getSolution(solutionFullPath);	
			solution.setKey(key);
			solution.setCaption(caption);			
			MetaSolutionSave metaSolutionSave = new MetaSolutionSave(solution);
			metaSolutionSave.save(new DesignSolutionMetaResolver(solutionFullPath), solutionFullPath + File.separator + "Solution.xml");
		} else {
			// The files are written before loadSingleSolution so that loading finds them on disk.
			MetaSolution solution = new MetaSolution();
			solution.setKey(key);
			solution.setCaption(caption);
			
			DesignSolutionMetaResolver solutionResolver = new DesignSolutionMetaResolver(solutionFullPath);
			
			MetaSolutionSave metaSolutionSave = new MetaSolutionSave(solution);			
			metaSolutionSave.save(solutionResolver, solutionFullPath + File.separator + "Solution.xml");
				
			MetaCommonDef commonDef = new MetaCommonDef();
				
			DesignCommonDefMetaResolver commonDefResolver = new DesignCommonDefMetaResolver();
			MetaCommonDefSave commonDefSave = new MetaCommonDefSave(commonDef);

			commonDefSave.save(commonDefResolver, solutionFullPath + File.separator + "CommonDef.xml");
			
			metaFactory.loadSingleSolution(solutionFullPath);
		}		
		
		// The path is registered after loading in both branches.
		metaFactory.addSolutionPath(solutionFullPath);

		ResSolution resSolution = metaFactory.getResSolution(solutionFullPath);
     	// Without a resource solution, the cache scan, recache and duplicate check are skipped,
     	// but the path is still returned.
     	if(resSolution == null){
     		return solutionFullPath;
     	}
		
		// The new solution's resources are scanned into the cache before the extended cache is
		// rebuilt.
		CacheScan.scan(resSolution);

		Cache.recacheExtend();
		//求解方案重复性验证
		ResMetaLoader.showResRepeateDialog(metaFactory);
		
		return solutionFullPath;
	}
}
