/*
 * A CacheComponent whose no-argument constructor presets the type to 217.
 */
package com.vellelia.yes.dev.cache.component;

public class CacheGrid extends CacheComponent {

	public CacheGrid() {
		super();
		
		setType(217);
	}

}
