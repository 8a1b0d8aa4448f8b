/*
 * Creates the resource metadata factory, registers it globally, and then loads either every
 * solution listed in the workspace history or a single solution. Each solution that loads is
 * registered and scanned into the cache. Extension templates are then recached, and duplicate-name
 * warnings are queued for the JavaFX thread.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yes.dev.WorkspaceHistoryUtil;
import com.vellelia.yes.dev.ext.ExtGlobalSetting;
import com.vellelia.yes.dev.scan.CacheScan;
import com.vellelia.yes.dev.tools.DesignDiffCacheUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;

public class ResMetaLoader {
	/**
	 * 加载解决方案
	 */
	public static ResMetaFactory load(String solutionPath) throws Throwable {
		ResMetaFactory factory = ExtGlobalSetting.getResMetaFactoryCreator().createResMetaFactory();		
		// The factory is registered before loading, so it is already the global factory even when
		// this method later returns early or returns null.
		GlobalSetting.setMetaFactory(factory);	
		if(GlobalSetting.isWorkspace()) {
			List<String> historyConfig = WorkspaceHistoryUtil.getHistoryConfig();
			List<String> solutionPathArray = new ArrayList<String>();
			for(int i=0;i<historyConfig.size();i++){
				String subPath = historyConfig.get(i);
				// An entry that starts with a backslash is relative and is appended to
				// solutionPath; for example, "\sub" with "C:/ws" becomes "C:/ws\sub". Other
				// entries are used as they are.
				if(subPath.startsWith("\\")) {
					subPath = solutionPath + subPath;						
				}
				solutionPathArray.add(subPath);
			}
			
			factory.load(solutionPathArray);
			
			// Paths for which the factory has no solution after loading are neither registered nor
			// scanned.
			for(String spanSolutionPath : solutionPathArray) {
				ResSolution solution = factory.getResSolution(spanSolutionPath);
				if(solution!=null) {
					factory.addSolutionPath(spanSolutionPath);
					//扫描解决方案
					CacheScan.scan(solution, true);				
				}			
			}
			
			// Diff caching runs for every listed path, including those skipped above.
			for(String spanSolutionPath : solutionPathArray) {
				DesignDiffCacheUtil.cache4Diff(spanSolutionPath);	
			}
			// An empty factory returns before the template recache and the duplicate check.
			if(factory.size()==0) {				
				return factory;
			}
			
			//扫描模板，扩展模板			
			Cache.recacheExtend();
			
			showResRepeateDialog(factory);			
		}
		else {
			// In single-solution mode, the caller gets null when the solution cannot be found.
			if(!loadSolution(factory,solutionPath)) return null;
		}
		
		return factory;
	}
	
	public static boolean loadSolution(ResMetaFactory factory,String solutionPath) throws Throwable {
 		factory.loadSingleSolution(solutionPath);
		//从ResMetaFactory中获取
		ResSolution solution = factory.getResSolution(solutionPath);
		// Returns false before registering or scanning anything.
		if(solution==null)return false;
		factory.addSolutionPath(solutionPath);
		//扫描解决方案
		CacheScan.scan(solution);
		
		//扫描模板，扩展模板
		Cache.recacheExtend();
		showResRepeateDialog(factory);
		return true;		
	}
	
	public static void showResRepeateDialog(ResMetaFactory factory) throws Throwable {
		//检查资源是否重名
		ArrayList list = factory.getRepeateList().getRepeateTips();
		if(list.size()>0) {						
			// The dialog runs later on the FX thread, after loading has returned.
			Platform.runLater(new RepeateTipsDialogRunner(list,factory));
		}		
	}
	
}
