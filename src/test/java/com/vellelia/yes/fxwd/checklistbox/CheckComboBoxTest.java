/*
 * Starts the JavaFX platform once, then checks "b" in a CheckComboBox of a, b, c and inserts "z"
 * at index 0. The checked item must stay "b" while its index moves from 1 to 2. The listener's
 * last view of the checked list must still be just "b".
 */
package com.vellelia.yes.fxwd.checklistbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks made through the check model stay on their items when the item list changes.
 */
class CheckComboBoxTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
	}

	@Test
	void aCheckSurvivesAnAddedItem() {
		CheckComboBox<String> box = new CheckComboBox<>(FXCollections.observableArrayList("a", "b", "c"));
		List<String> seen = new ArrayList<>();
		// Each notification replaces seen with the whole current list, so seen holds the checked
		// items as of the last change.
		box.getCheckModel().getCheckedItems().addListener((ListChangeListener<String>) c -> {
			seen.clear();
			seen.addAll(c.getList());
		});
		box.getCheckModel().check("b");
		// The insertion shifts "b" from index 1 to index 2.
		box.getItems().add(0, "z");
		assertEquals(List.of("b"), new ArrayList<>(box.getCheckModel().getCheckedItems()));
		// The checked index must follow the item to its new position, 2.
		assertEquals(List.of(2), new ArrayList<>(box.getCheckModel().getCheckedIndices()));
		assertEquals(List.of("b"), seen);
	}
}
