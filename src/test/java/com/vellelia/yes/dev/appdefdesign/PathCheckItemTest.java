package com.vellelia.yes.dev.appdefdesign;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The app definition path tree: a required path that is not ticked is found even when it follows
 * an optional sibling.
 */
class PathCheckItemTest {

	@Test
	void unselectedRequiredAfterOptionalSibling() {
		PathCheckItem root = new PathCheckItem("root");
		PathCheckItem optional = new PathCheckItem("optional");
		PathCheckItem required = new PathCheckItem("required");
		required.required = true;
		root.getChildren().add(optional);
		// The required child comes after the optional one, so a check that stops at the first
		// child would pass wrongly.
		root.getChildren().add(required);

		assertFalse(PathCheckItem.isAllRequiredSelected(root));
	}
}
