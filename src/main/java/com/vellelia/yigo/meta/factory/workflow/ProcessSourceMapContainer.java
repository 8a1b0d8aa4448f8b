/*
 * Lazily created shared instance that holds one ProcessSourceMap, so all code that goes through
 * getInstance registers and looks up process sources in the same map.
 */
package com.vellelia.yigo.meta.factory.workflow;

public class ProcessSourceMapContainer {
	private ProcessSourceMap processSourceMap = null;
	private static ProcessSourceMapContainer container = null;

	private ProcessSourceMapContainer() {
		processSourceMap = new ProcessSourceMap();
	}

	public static ProcessSourceMapContainer getInstance() {
		if (container == null) {
			container = new ProcessSourceMapContainer();
		}
		return container;
	}

	public ProcessSourceMap getProcessSourceMap() {
		return processSourceMap;
	}
}
