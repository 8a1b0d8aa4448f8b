/*
 * A CacheComponent whose no-argument constructor presets the type to 263.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheRotatorList extends CacheComponent {

	public CacheRotatorList() {
		super();
		
		setType(263);
	}

}
