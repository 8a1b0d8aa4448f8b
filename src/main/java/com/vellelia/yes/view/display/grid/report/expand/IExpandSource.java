/*
 * Indexed list of expansion items, each pairing a value with its caption.
 */
package com.vellelia.yes.view.display.grid.report.expand;

public interface IExpandSource {

	int getItemCount();

	Object getItemValue(int index);

	String getItemCaption(int index);

}
