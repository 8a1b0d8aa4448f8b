/*
 * Loads a solution workspace as a JavaFX Task: call builds the tree root and sets the global meta
 * factory off the UI thread, recording the outcome in success, and succeeded later reads that flag
 * on the UI thread to add each solution to the tree and update the history config.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.DevHistoryUtil;
import com.vellelia.yes.dev.meta.ResMetaLoader;
import com.vellelia.yes.design.basis.meta.ResSolution;

import javafx.concurrent.Task;

public class BackgroundSolutionLoad extends Task<Boolean>{
	
	private ResourceTree tree = null;
	private String path;
	boolean success = true;

	
	public BackgroundSolutionLoad(ResourceTree tree, String path) {
		this.tree = tree;
		this.path = path;
	}
	

	@Override
	protected void scheduled() {
	}

	
	@Override
	public Boolean call() {
		try {
			tree.createRootItem(GlobalSetting.getWorkspacePath());
	        ResMetaFactory metaFactory;
	        if ((metaFactory = ResMetaLoader.load(path)) == null) {
	        	success = false;
	        }
	        GlobalSetting.setMetaFactory(metaFactory);
		} catch (Throwable e) {
			e.printStackTrace();
			success = false;
		}
		return this.success;
	}
	
	
	@Override
	protected void succeeded() {
		DesignWorkspace.getActiveWorkspace().getProgressInd().hide();
		if (success) {
			DevHistoryUtil.saveHistoryConfig(path);
			int count = 0;
			ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
			for (int i = 0; i < metaFactory.size(); i++) {
				String solutionPath = metaFactory.getSolutionPath(i);
				ResSolution solution = metaFactory.getResSolution(solutionPath);			
				// loadSolution is asked once per solution path; the whole tree is loaded only when
				// every one of them reports true.
				if (this.tree.loadSolution(-1, solution)) {
					count++;
				}
			}
			if (count == metaFactory.size()) {
				this.tree.loadTree();
			}		
		} else {
			// A path that failed to load is dropped from the saved history.
			DevHistoryUtil.removeHistoryConfig(this.path);
		}
	}
	
	
	@Override
	protected void failed() {
		DesignWorkspace.getActiveWorkspace().getProgressInd().hide();
	}
}
