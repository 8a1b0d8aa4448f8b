/*
 * Indexed list of expansion items, each a value and caption.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

public interface IExpandSource {
	int getItemCount();

	Object getItemValue(int index);

	String getItemCaption(int index);
}
