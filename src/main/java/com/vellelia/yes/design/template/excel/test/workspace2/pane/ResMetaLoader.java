/*
 * Builds and loads a factory for a solution path, returning null when loading yields no solution.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

/**
 * 解决方案加载
 */
public class ResMetaLoader {

	public static ResMetaFactory load(String solutionPath) throws Throwable {
		ResMetaFactory metaFactory = new ResMetaFactory(solutionPath);
		metaFactory.load();
		if (metaFactory.getSolution() == null)
			return null;
		return metaFactory;
	}
}
