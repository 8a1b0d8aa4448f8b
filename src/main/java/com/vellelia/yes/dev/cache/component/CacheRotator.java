/*
 * A CacheComponent whose no-argument constructor presets the type to 256.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheRotator extends CacheComponent {

	public CacheRotator() {
		super();
		
		setType(256);
	}

}
