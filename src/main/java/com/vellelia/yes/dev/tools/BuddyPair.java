package com.vellelia.yes.dev.tools;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * A diff file paired with the cached object it changes, and the resolver and project the object
 * is read with.
 */
final class BuddyPair {
	/**
	 * The fields are final and package-visible: a pair cannot change once built, and the tools
	 * package reads it directly.
	 */
	final String path;
	final IMetaResolver resolver;
	final MetaProject project;
	final Object target;

	BuddyPair(String path, IMetaResolver resolver, MetaProject project, Object target) {
		this.path = path;
		this.resolver = resolver;
		this.project = project;
		this.target = target;
	}
}
