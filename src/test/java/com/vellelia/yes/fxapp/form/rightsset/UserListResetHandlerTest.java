/*
 * Checks that the reset handler takes a user list on page 3 of 5 back to page 0 and requests that
 * page once. The handler is called with a null event.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class UserListResetHandlerTest {

	@Test
	void searchOnALaterPageGoesBackToPageZero() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// no form: the first load in the constructor fails and is only printed
		UserListPane pane = new UserListPane(null, "Operator");
		List<Integer> pages = new ArrayList<Integer>();
		// Records requested pages instead of loading them, so the test needs no form.
		pane.handler = new UserListPaneHandler(null) {
			@Override
			public void gotoPage(UserListPane panel, int pageIndex) {
				pages.add(pageIndex);
			}
		};
		pane.pagination.setPageCount(5);
		pane.pagination.setCurrentPageIndex(3);
		// Drops any page request made while the pagination was set to page 3.
		pages.clear();

		new UserListResetHandler(pane).handle(null);
		assertEquals(0, pane.pagination.getCurrentPageIndex());
		assertEquals(Arrays.asList(0), pages);
	}
}
