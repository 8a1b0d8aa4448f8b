package com.vellelia.yigo.meta.repo;

import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;

/**
 * Resolver factory of a solution read from the class path (the solution path setting "jar"):
 * Solution.xml at the class path root, a project a folder of it.
 */
public class JarMetaResolverFactory extends DefaultMetaResolverFactory {

	public JarMetaResolverFactory() {
		// "jar" is the solution name handed on; JarConfigResolver looks files up without it.
		super(new JarConfigResolver(), "jar");
	}
}
