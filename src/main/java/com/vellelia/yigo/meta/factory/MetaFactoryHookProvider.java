/*
 * Keeps one process-wide list of IMetaFactoryHook instances and forwards each metadata loading
 * event to them. Each do method calls the matching hook method on every hook in registration
 * order. The first hook that throws ends the loop, and its Throwable reaches the caller, so later
 * hooks miss that event.
 */
package com.vellelia.yigo.meta.factory;

import java.util.ArrayList;
import java.util.List;

public class MetaFactoryHookProvider {
	private static List<IMetaFactoryHook> hooks = new ArrayList<IMetaFactoryHook>();
	
	/**
	 * Returns the list itself rather than a copy, so any change made through it affects every
	 * later dispatch.
	 */
	public static List<IMetaFactoryHook> getHooks() {
		return hooks;
	}

	/**
	 * The second argument reaches the hooks as profileKey here, while doPostLoadSolution passes
	 * its second argument as solutionKey.
	 */
	public static void doPreLoadSolution(IMetaFactory metaFactory, String profileKey, boolean isPrimary) throws Throwable {
		IMetaFactoryHook hook = null;
		if (hooks != null) {
			for (int i = 0; i < hooks.size(); i++) {
				hook = hooks.get(i);
				hook.preLoadSolution(metaFactory, profileKey, isPrimary);
			}
		}
	}
	
	public static void doPostLoadSolution(IMetaFactory metaFactory, String solutionKey, boolean isPrimary) throws Throwable {
		IMetaFactoryHook hook = null;
		if (hooks != null) {
			for (int i = 0; i < hooks.size(); i++) {
				hook = hooks.get(i);
				hook.postLoadSolution(metaFactory, solutionKey, isPrimary);
			}
		}
	}

	public static void doPreLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable {
		IMetaFactoryHook hook = null;
		if (hooks != null) {
			for (int i = 0; i < hooks.size(); i++) {
				hook = hooks.get(i);
				hook.preLoadPrimarySetting(metaFactory);
			}
		}
	}
	
	public static void doPostLoadPrimarySetting(IMetaFactory metaFactory) throws Throwable {
		IMetaFactoryHook hook = null;
		if (hooks != null) {
			for (int i = 0; i < hooks.size(); i++) {
				hook = hooks.get(i);
				hook.postLoadPrimarySetting(metaFactory);
			}
		}
	}
	
	public static void doPostLoadAllSolution(IMetaFactory metaFactory) throws Throwable {
		IMetaFactoryHook hook = null;
		if (hooks != null) {
			for (int i = 0; i < hooks.size(); i++) {
				hook = hooks.get(i);
				hook.postLoadAllSolution(metaFactory);
			}
		}
	}

	public static void addMetaFactoryHook(IMetaFactoryHook metaFactoryHook) {
		if (hooks == null) {
			hooks = new ArrayList<IMetaFactoryHook>();
		}
		// Hooks are not checked for duplicates, so a hook added twice runs twice for each event.
		hooks.add(metaFactoryHook);
	}
}
