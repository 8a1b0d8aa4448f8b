/*
 * Contract for tree menu items, exposing a lookup key and a display caption.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar;

public interface ITreeMenuBarItem {
	public String getKey();
	public String getCaption();
}
