/*
 * Default generator behaviour unchanged, only reporting the tag "Button" instead of "dflt".
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

public class ButtonGenerator extends DefaultGenerator{
	
	@Override
	public String getTag() {
		return "Button";
	}

}
