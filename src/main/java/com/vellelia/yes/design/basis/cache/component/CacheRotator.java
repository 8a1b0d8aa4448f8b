/*
 * Component node that presets its type to 256; key and caption stay empty.
 */
package com.vellelia.yes.design.basis.cache.component;

public class CacheRotator extends CacheComponent {

	public CacheRotator() {
		super();
		
		setType(256);
	}

}
