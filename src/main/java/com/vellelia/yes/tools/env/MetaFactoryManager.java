/*
 * Base class for loading a metadata factory. init stores the solution and plugin paths, then runs
 * preLoad, load and postLoad in that order, and subclasses must supply load. getMetaFactory
 * returns the protected metaFactory field, which stays null until a subclass assigns it.
 */
package com.vellelia.yes.tools.env;

import com.vellelia.yigo.meta.factory.IMetaFactory;

public abstract class MetaFactoryManager {
	protected IMetaFactory metaFactory = null;
	protected String solutionPath = null;
	protected String pluginsSourcePath = null;
	
	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}
	
	public void init(String solutionPath, String pluginsSourcePath) throws Throwable {
		// The paths are stored before the hooks run so that preLoad, load and postLoad can read
		// them through the getters.
		this.solutionPath = solutionPath;
		this.pluginsSourcePath = pluginsSourcePath;
		
		preLoad();
		load();
		postLoad();
	}
	
	public String getPluginsSourcePath() {
		return this.pluginsSourcePath;
	}
	
	public String getSolutionPath() {
		return this.solutionPath;
	}
	
	protected void preLoad() throws Throwable {
		
	}
	
	protected abstract void load() throws Throwable;
	
	protected void postLoad() throws Throwable {
		
	}
}
