/*
 * Supplies project editors through the base factory's nine-argument newEditor, always passing
 * false for the one flag that this eight-argument overload does not expose to callers.
 */
package com.vellelia.yes.dev.ext.custom;

import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yigo.meta.base.IMetaResolver;

public class CustomProjectEditorFactory extends ProjectEditorFactory {

	public IPlugin newEditor(String key, IMetaResolver resolver, String formPath, String projectKey, IWorkspace workspace, String datasource, String solutionPath, String caption) throws Exception {
		return super.newEditor(key, resolver, formPath, projectKey, workspace, datasource, solutionPath, false, caption);
	}
}
