/*
 * Key and caption accessors shared by tree menu items.
 */
package com.vellelia.yes.mid.web.form.component.bar.treemenubar;

public interface ITreeMenuBarItem {
	public String getKey();
	
	public String getCaption();
}
