/*
 * Moves keyboard focus to the field's rect shape when run.
 */
package com.vellelia.yes.dev.datamap.pane;

final class FieldFocusRunnable implements Runnable {
	private DataMapBaseField field;

	FieldFocusRunnable(DataMapBaseField field) {
		this.field = field;
	}

	public final void run() {
		this.field.rect.requestFocus();
	}
}
