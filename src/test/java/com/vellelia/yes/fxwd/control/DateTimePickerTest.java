/*
 * Tests the DateTimePicker editor and converter on the JavaFX thread through onFx, and builds each
 * picker inside its job. type inserts characters through replaceSelection. One test fires
 * KEY_TYPED events at a shown picker. Another opens the skin's popup and fires the calendar button
 * for day 15. The converter is read from converterProperty each time, so it reflects the picker's
 * settings, such as setOnlydate.
 */
package com.vellelia.yes.fxwd.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import com.vellelia.yes.fxwd.skin.DateTimePickerSkin;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The date-time picker's editor takes typed keys (filling in separators, dropping other
 * characters) and its converter turns the text into a date, or into null when it is no date.
 */
class DateTimePickerTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		// the toolkit stays up when a test closes its window
		Platform.setImplicitExit(false);
	}

	/**
	 * Runs the job with runLater and waits up to 10 seconds. A throw inside the job completes the
	 * future exceptionally, so get rethrows it wrapped in an ExecutionException. A job that never
	 * finishes ends in a TimeoutException.
	 */
	private static <T> T onFx(Supplier<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	/** Types the keys one by one, as the keyboard does, and returns the editor's text. */
	private static String type(DateTimePicker picker, String keys) {
		// Each character is inserted separately at the caret, so any filtering or formatting the
		// editor applies runs once per key.
		TextField editor = picker.getEditor();
		for (char c : keys.toCharArray()) {
			editor.replaceSelection(String.valueOf(c));
		}
		return editor.getText();
	}

	private static Date parse(DateTimePicker picker, String text) {
		return picker.converterProperty().get().fromString(text);
	}

	@Test
	void aPartDateIsNoDate() throws Exception {
		Object[] r = onFx(() -> {
			DateTimePicker picker = new DateTimePicker();
			// Six digits become "2024-03": a dash is inserted after the year. The partial text
			// converts to null.
			String text = type(picker, "202403");
			return new Object[] { text, parse(picker, text) };
		});
		assertEquals("2024-03", r[0]);
		assertNull(r[1]);
	}

	@Test
	void aDateOnlyDayMustExist() throws Exception {
		// The text is parsed without typing; February 30 does not exist, so the result is null.
		Date r = onFx(() -> parse(new DateTimePicker(), "2023-02-30"));
		assertNull(r);
	}

	@Test
	void withTimeTheDayMustExist() throws Exception {
		Object[] r = onFx(() -> {
			DateTimePicker picker = new DateTimePicker();
			// setOnlydate(false) comes before typing, so fourteen digits fill both the date and
			// the time fields.
			picker.setOnlydate(false);
			String leapDay = type(picker, "20240229101500");
			Date ok = parse(picker, leapDay);
			// The same day in the non-leap year 2023 converts to null.
			return new Object[] { leapDay, ok, parse(picker, "2023-02-29 10:15:00") };
		});
		assertEquals("2024-02-29 10:15:00", r[0]);
		// Formatting in the default time zone gives back the typed fields, matching the editor
		// text.
		assertEquals("2024-02-29 10:15:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) r[1]));
		assertNull(r[2]);
	}

	@Test
	void keysTypedIntoTheShownPickerBecomeADate() throws Exception {
		Object[] r = onFx(() -> {
			DateTimePicker picker = new DateTimePicker();
			// A shown stage gives the picker its skin and delivers the key events to the editor's
			// handlers.
			Stage stage = new Stage();
			stage.setScene(new Scene(new StackPane(picker), 300, 100));
			stage.show();
			TextField editor = picker.getEditor();
			for (char c : "2024a0315".toCharArray()) {
				// Each KEY_TYPED event carries one character, with an undefined key code and no
				// modifiers.
				Event.fireEvent(editor, new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(c), "", KeyCode.UNDEFINED,
						false, false, false, false));
			}
			stage.hide();
			return new Object[] { editor.getText(), parse(picker, editor.getText()) };
		});
		// the letter is dropped, the dashes come by themselves
		assertEquals("2024-03-15", r[0]);
		// A date-only value parses to midnight.
		assertEquals("2024-03-15 00:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) r[1]));
	}

	@Test
	void aDayPickedInTheCalendarBecomesTheValue() throws Exception {
		Object[] r = onFx(() -> {
			DateTimePicker picker = new DateTimePicker();
			Stage stage = new Stage();
			stage.setScene(new Scene(new StackPane(picker), 300, 100));
			stage.show();
			// The skin exists only after the stage is shown.
			DateTimePickerSkin skin = (DateTimePickerSkin) picker.getSkin();
			skin.show();
			// The popup content is a BorderPane whose center holds the calendar; day buttons carry
			// the style class day.
			Node calendar = ((BorderPane) skin.getPopupContent()).getCenter();
			for (Node n : calendar.lookupAll(".day")) {
				if ("15".equals(((ToggleButton) n).getText())) {
					((ToggleButton) n).fire();
				}
			}
			// Picking a day must close the popup; this is read before the stage is hidden.
			boolean showing = skin.getPopup().isShowing();
			stage.hide();
			return new Object[] { showing, picker.getValue(), picker.getEditor().getText() };
		});
		assertEquals(false, r[0]);
		// The expected value is the current year and month with day 15, so the calendar is taken
		// to open on the current month when the picker has no value.
		String expected = new SimpleDateFormat("yyyy-MM-").format(new Date()) + "15";
		assertEquals(expected, new SimpleDateFormat("yyyy-MM-dd").format((Date) r[1]));
		assertEquals(expected, r[2]);
	}
}
