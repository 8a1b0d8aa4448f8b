/*
 * Bundles a string, a meta resolver, a project and an arbitrary tag in public mutable fields that
 * the constructor fills in.
 */
package com.vellelia.yes.dev.tools;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

final class MetaContext {
	public String x;
	public IMetaResolver resolver;
	public Object tag;
	public MetaProject project;

	public MetaContext(String x, IMetaResolver resolver, MetaProject project, Object tag) {
		super();
		this.x = x;
		this.resolver = resolver;
		this.project = project;
		this.tag = tag;
	}
}
