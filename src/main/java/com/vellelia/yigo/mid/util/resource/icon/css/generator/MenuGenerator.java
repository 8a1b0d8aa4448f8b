/*
 * Default generator behaviour unchanged, only reporting the tag "Menu" instead of "dflt".
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

public class MenuGenerator extends DefaultGenerator{

	@Override
	public String getTag() {
		return "Menu";
	}

}
