package com.vellelia.distro.tech.yigosupport.deployment.resource;

import com.vellelia.yigo.meta.base.IMetaResolver;

/**
 * Stand-in for the maker's boot-support library's resolver of solutions packed as class-path
 * resources (not on Maven Central). Callers only test whether a project's resolver is one, to
 * skip files that such a solution has no folder for; nothing in this program creates one.
 */
public abstract class ResourceMultiSolutionResolver implements IMetaResolver {
}
