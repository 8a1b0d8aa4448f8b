/*
 * An empty class whose constructor ignores both of its arguments.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

public class MutilLanguageAspect {

	public MutilLanguageAspect(MultiLanguageEditor editor, String key) {
	}
}
