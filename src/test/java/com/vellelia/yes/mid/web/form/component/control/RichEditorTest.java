package com.vellelia.yes.mid.web.form.component.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The old value of a rich editor is the value it had before the last change.
 */
public class RichEditorTest {

	@Test
	public void oldValueIsThePreviousText() throws Throwable {
		RichEditor editor = new RichEditor(() -> null, null);
		editor.setValue("first");
		editor.setValue("second");
		assertEquals("first", editor.getOldValue());
	}
}
