package com.vellelia.yes.dev.prop2.base;

/**
 * The designer's key/caption pair under the dev.prop2 name; key, caption and the shown text
 * (the caption) are those of the base layer's pair, so a pair built here serves both layers.
 */
public class KeyCaptionPair extends com.vellelia.yes.design.basis.prop.base.KeyCaptionPair {

	public KeyCaptionPair(String key, String caption) {
		// Both arguments go to the base pair unchanged; this class adds nothing to it.
		super(key, caption);
	}
}
