/*
 * Returns a fresh ProjectEditorFactory on each call, with nothing cached.
 */
package com.vellelia.yes.dev.ext;

import com.vellelia.yes.dev.plugin.ProjectEditorFactory;

public class ProjectEditorFactoryCreator {

	public ProjectEditorFactory createProjectEditorFactory() {
		return new ProjectEditorFactory();
	}
}
