package com.vellelia.yigo.bpm.analysis;

/**
 * The built-in analysis modes and the keys the analysis requests name them by.
 */
public enum DefaultAnalysisMode {
	/** duration of whole instances */
	AnalyseDuration("InstanceDuration"),
	/** duration of the work items of instances */
	AnalyseWorkitemDuration("WorkitemDuration");

	private final String key;

	DefaultAnalysisMode(String key) {
		this.key = key;
	}

	/**
	 * The mode of that key or constant name, case ignored; an unknown name is an error.
	 */
	public static DefaultAnalysisMode parse(String name) {
		for (DefaultAnalysisMode mode : values()) {
			// Either form works: "workitemduration" and "AnalyseWorkitemDuration" both give
			// AnalyseWorkitemDuration; a null name matches nothing and throws.
			if (mode.key.equalsIgnoreCase(name) || mode.name().equalsIgnoreCase(name)) {
				return mode;
			}
		}
		throw new IllegalArgumentException("Unknown analysis mode: " + name);
	}
}
