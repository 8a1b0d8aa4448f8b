/*
 * Drives diff merging per project: scanAndMerge visits each project profile in the solution in
 * iterator order. getDiffFold resolves where a diff directory lives.
 */
package com.vellelia.yes.dev.diff.merge;

import com.vellelia.yes.design.basis.meta.ResSolution;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;
import java.util.Iterator;

public class DiffMergeUtil {

	public static void scanAndMerge(ResSolution solution) throws Throwable {
		for(Iterator<MetaProjectProfile> itor = solution.getProjectCollection().iterator(); itor.hasNext(); ) {
			MetaProjectProfile projectProfile = itor.next();
			scanMergeProject(solution, projectProfile);
		}
	}
	
	private static String getDiffFold(String solutionPath, String diffPath, String key) {
		String fold = "";
		// A relative diffPath is placed under the solution path and a per-key subfolder is added,
		// for example "/s" + "diff" + "p1" gives "/s/diff/p1". An absolute path is used as is,
		// with no key added.
		if(!FileUtil.isAbsolutePath(diffPath)) {
			fold = solutionPath + File.separatorChar + diffPath + File.separatorChar + key;
		}
		else {
			fold = diffPath;
		}
		return fold;
	}
	
	private static void scanMergeProject(ResSolution solution, MetaProjectProfile project) throws Throwable {
		String projectKey = project.getKey();
		String solutionPath = solution.getSolutionPath();
	}
	
}
