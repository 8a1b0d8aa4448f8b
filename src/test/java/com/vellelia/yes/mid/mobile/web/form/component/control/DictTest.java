/*
 * Builds a CompDict and a DynamicDict from empty dictionary properties and checks that each
 * reports its own class name as its tag; the CompDict must also report component type 242.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

import org.junit.jupiter.api.Test;

/**
 * The tag of a dictionary follows its kind, as its component type does.
 */
public class DictTest {

	@Test
	public void compDictHasItsOwnTag() throws Throwable {
		CompDict dict = new CompDict(() -> null, null, new MetaDictProperties());
		assertEquals(242, dict.getComponentType());
		assertEquals("CompDict", dict.getTagName());
	}

	@Test
	public void dynamicDictHasItsOwnTag() throws Throwable {
		// Built exactly as the CompDict is, so only the class decides the tag.
		DynamicDict dict = new DynamicDict(() -> null, null, new MetaDictProperties());
		assertEquals("DynamicDict", dict.getTagName());
	}
}
