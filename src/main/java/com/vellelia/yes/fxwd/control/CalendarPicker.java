package com.vellelia.yes.fxwd.control;

import com.vellelia.yes.fxwd.i18n.StringTable;
import com.vellelia.yes.fxwd.skin.CalendarTimePicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Month calendar to pick a day from, with an optional hour/minute/second part under it. The picked
 * day (and time) is the calendar property; null means no day picked. Setting hide to true asks the
 * owner (a popup) to close.
 */
public class CalendarPicker extends VBox {

	/** How days are picked: one day at a time. */
	public enum Mode {
		SINGLE
	}

	private final ObjectProperty<Calendar> calendarProperty = new SimpleObjectProperty<Calendar>(this, "calendar", null);
	private final BooleanProperty hideProperty = new SimpleBooleanProperty(this, "hide", false);
	private Mode mode = Mode.SINGLE;
	private boolean showTime = false;
	private Locale locale = Locale.getDefault();

	/** The month on show: its first day. */
	private Calendar displayed = null;

	private final Label monthLabel = new Label();
	private final GridPane dayGrid = new GridPane();
	private final CalendarTimePicker timePicker = new CalendarTimePicker();
	private final HBox timeBox = new HBox(4);

	public CalendarPicker() {
		getStyleClass().add("calendar-picker");
		setSpacing(4);

		Button previous = new Button("<");
		previous.setOnAction(e -> moveMonth(-1));
		Button next = new Button(">");
		next.setOnAction(e -> moveMonth(1));
		BorderPane header = new BorderPane();
		header.setLeft(previous);
		header.setCenter(monthLabel);
		header.setRight(next);

		dayGrid.setHgap(1);
		dayGrid.setVgap(1);

		Button ok = new Button(StringTable.getString(null, "", "Ok"));
		ok.setOnAction(e -> setHide(true));
		timeBox.setAlignment(Pos.CENTER_RIGHT);
		timeBox.getChildren().addAll(timePicker, ok);

		getChildren().addAll(header, dayGrid);

		// A new picked value resets the time part and jumps to its month. Clearing it keeps the
		// month on show and only redraws the grid.
		calendarProperty.addListener(o -> {
			Calendar c = getCalendar();
			timePicker.setCalendar(c);
			if (c != null) {
				showMonth(c);
			} else {
				refreshDays();
			}
		});
		// Until this runs, displayed is null and refreshDays returns early. The view starts on the
		// current month.
		showMonth(Calendar.getInstance(locale));
	}

	public ObjectProperty<Calendar> calendarProperty() {
		return calendarProperty;
	}

	public Calendar getCalendar() {
		return calendarProperty.getValue();
	}

	public void setCalendar(Calendar value) {
		calendarProperty.setValue(value);
	}

	public BooleanProperty hideProperty() {
		return hideProperty;
	}

	public void setHide(boolean value) {
		hideProperty.setValue(value);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}


	/** With time shown, the hour/minute/second part and an Ok button stand under the days. */
	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
		// The time part is removed first, so repeated calls never add it twice.
		getChildren().remove(timeBox);
		if (showTime) {
			getChildren().add(timeBox);
		}
	}

	public void setLocale(Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
		// Month names, weekday names and the first day of the week come from the new locale.
		refreshDays();
	}

	/**
	 * Takes the time typed in the time part into the picked calendar (a new Calendar, so listeners
	 * hear of it). Without time shown, or with no day picked, nothing changes.
	 */
	public void refreshCalendar() {
		Calendar c = getCalendar();
		if (!showTime || c == null) {
			return;
		}
		Calendar result = (Calendar) c.clone();
		result.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
		result.set(Calendar.MINUTE, timePicker.getMinute());
		result.set(Calendar.SECOND, timePicker.getSecond());
		// Milliseconds are zeroed so the value holds whole seconds.
		result.set(Calendar.MILLISECOND, 0);
		setCalendar(result);
	}

	private void moveMonth(int months) {
		// Calendar.add rolls the year over, so December plus one gives January of the next year.
		displayed.add(Calendar.MONTH, months);
		refreshDays();
	}

	private void showMonth(Calendar c) {
		displayed = Calendar.getInstance(locale);
		// clear drops the time fields, so displayed is midnight of the first day.
		displayed.clear();
		displayed.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		refreshDays();
	}

	/** A day picked in the grid: its date with the time part's time (midnight without one). */
	private void pickDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance(locale);
		// clear also zeroes the milliseconds, which set leaves untouched.
		c.clear();
		if (showTime) {
			c.set(year, month, day, timePicker.getHour(), timePicker.getMinute(), timePicker.getSecond());
		} else {
			c.set(year, month, day);
		}
		setCalendar(c);
	}

	private void refreshDays() {
		if (displayed == null) {
			return;
		}
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		int year = displayed.get(Calendar.YEAR);
		int month = displayed.get(Calendar.MONTH);
		monthLabel.setText(year + " " + symbols.getMonths()[month]);

		dayGrid.getChildren().clear();
		int firstDayOfWeek = Calendar.getInstance(locale).getFirstDayOfWeek();
		String[] weekdays = symbols.getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			// Calendar weekdays run from 1 (SUNDAY) to 7 (SATURDAY), and getShortWeekdays is
			// indexed the same way. With Monday (2) first, i = 6 gives (2 - 1 + 6) % 7 + 1 = 1, so
			// Sunday is last.
			Label name = new Label(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
			name.getStyleClass().add("weekday-label");
			dayGrid.add(name, i, 0);
		}

		Calendar picked = getCalendar();
		Calendar today = Calendar.getInstance(locale);
		Calendar day = (Calendar) displayed.clone();
		// This is the column of the 1st. With the 1st on a Wednesday (4) and Monday (2) first, (4
		// - 2 + 7) % 7 = 2.
		int column = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
		// Row 0 holds the weekday names.
		int row = 1;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			final int dayOfMonth = d;
			ToggleButton button = new ToggleButton(String.valueOf(d));
			button.getStyleClass().add("day");
			button.setMaxWidth(Double.MAX_VALUE);
			// Only the date is compared, so a picked time still marks its day.
			button.setSelected(picked != null && isSameDay(picked, year, month, d));
			if (isSameDay(today, year, month, d)) {
				button.getStyleClass().add("today");
			}
			// year and month are locals, so each button keeps its month even after displayed
			// moves.
			button.setOnAction(e -> pickDay(year, month, dayOfMonth));
			dayGrid.add(button, column, row);
			if (++column == 7) {
				column = 0;
				row++;
			}
		}
	}

	private static boolean isSameDay(Calendar c, int year, int month, int day) {
		return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month && c.get(Calendar.DAY_OF_MONTH) == day;
	}
}
