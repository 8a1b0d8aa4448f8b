package com.vellelia.yes.dev.vestdesign.creator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.common.dom.DomHelper;

import org.junit.jupiter.api.Test;

/**
 * The extension XML as the vest editor builds it from the source form and the edited form.
 */
class DynamicVestCreatorTest {

	@Test
	void scriptTextAddedWhereTheSourceScriptIsEmptyGoesIntoTheVest() throws Exception {
		// The source Script element is empty, and the edited form adds text to it.
		String source = "<Form Key=\"F\" Caption=\"f\"><Script Name=\"s\"/></Form>";
		String current = "<Form Key=\"F\" Caption=\"f\"><Script Name=\"s\">abc</Script></Form>";
		String vest = new DynamicVestCreator(DomHelper.createDocument(source), DomHelper.createDocument(current))
				.createVestXml();
		// Whitespace is stripped so the layout of the vest XML does not matter. The full vest is
		// the failure message.
		assertTrue(vest.replaceAll("\\s", "").contains("<Script>abc</Script>"), vest);
	}
}
