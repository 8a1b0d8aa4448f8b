/*
 * Default generator behaviour unchanged, only reporting the tag "ToolBar" instead of "dflt".
 */
package com.vellelia.yigo.mid.util.resource.icon.css.generator;

public class ToolBarGenerator extends DefaultGenerator{
	
	@Override
	public String getTag() {
		return "ToolBar";
	}

}
