/*
 * A combo-box-style control for choosing a Date by typing it into its own text editor. The
 * onlydate flag picks a date-only or a date-and-time pattern, and its listener swaps the shared
 * strict format and the editor's length limit together. The converter reads that format on every
 * call, so formatting and parsing follow the current mode. The lazily created editor drops
 * unaccepted characters, ignores inserts past its limit and places separators through DatePattern
 * while keeping the caret where it was. Focus requests go to the editor, and the editor's focus is
 * mirrored onto the control.
 */
package com.vellelia.yes.fxwd.control;

import com.vellelia.yes.fxwd.skin.DateTimePickerSkin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

public class DateTimePicker extends ComboBoxBase<Date> {

	/**
	 * The onlydate listener and the converter share this field. The listener replaces the object
	 * instead of changing its pattern, and the converter reads the field on each call.
	 */
	private SimpleDateFormat format = null;
	/**
	 * Its length, 10, matches the editor's initial maxLength, so date-only mode needs no
	 * adjustment at start. LONG_FORMAT's 19 characters become the limit in date-and-time mode.
	 */
	private static String SHORT_FORMAT = "yyyy-MM-dd";
	private static String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public DateTimePicker() {
		getStyleClass().add("date-picker");
		// The constructor's initial format is strict, like the formats set by the onlydate
		// listener.
		format = new SimpleDateFormat(SHORT_FORMAT);
		format.setLenient(false);
		this.onlydateProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!oldValue.equals(newValue)) {
					// The cast holds because editorProperty always creates a DatePickerTextField,
					// and calling it here creates the editor if none exists yet.
					DatePickerTextField editor = (DatePickerTextField) DateTimePicker.this.editorProperty().get();
					if (newValue) {
						format = new SimpleDateFormat(SHORT_FORMAT);
						format.setLenient(false);
						editor.setMaxLength(SHORT_FORMAT.length());
					} else {
						format = new SimpleDateFormat(LONG_FORMAT);
						format.setLenient(false);
						editor.setMaxLength(LONG_FORMAT.length());
					}
				}
			}
			
		});
		// The skin is built once, after the listener is registered, and createDefaultSkin returns
		// this same instance.
		skin = new DateTimePickerSkin(this);
	}
	
	private DateTimePickerSkin skin = null; 



	private ReadOnlyObjectWrapper<TextField> editor;

	/**
	 * The editor for this {@link DateTimePicker} control. This will contain the
	 * text when the user types into the date picker.
	 */
	public TextField getEditor() {
		return editorProperty().get();
	}

	/**
	 * The editor for this {@link DateTimePicker} control. This will contain the
	 * text when the user types into the date picker.
	 */
	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		// The editor is created on first access, and later calls return the same text field.
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<>(this, "editor");
			DatePickerTextField textField = new DatePickerTextField();
			textField.focusedProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean hasFocus) {
					// Mirror the focus state of the text field onto this control.
					getProperties().put("FOCUSED", hasFocus); //$NON-NLS-1$ 
					// Setting contains-focus lets stylesheets style the whole control while its
					// text field holds focus.
					if (!hasFocus) {
						pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, false);
					} else {
						pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, true);
					}
				}
			});
			
			editor.set(textField);
		}
		return editor.getReadOnlyProperty();
	}

	private static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");


	@Override
	protected Skin<?> createDefaultSkin() {
		return skin;
	}

	@Override
	public void requestFocus() {
		// Keyboard focus goes to the editor, whose focus listener then marks this control with
		// contains-focus.
		getEditor().requestFocus();
	}
	
	
	
	
	public BooleanProperty onlydateProperty() {
		return onlydate;
	}

	public final void setOnlydate(boolean value) {
		onlydateProperty().set(value);
	}

	public final boolean isOnlydate() {
		return onlydateProperty().get();
	}

	/**
	 * It defaults to true, so the listener does not run for the initial state and the
	 * constructor's date-only format stays in effect.
	 */
	private BooleanProperty onlydate = new SimpleBooleanProperty(this, "onlydate", true);

	public ObjectProperty<Date> valueProperty() {
		return value;
	}

	public final void setValue(Date value) {
		valueProperty().set(value);
	}

	public final Date getValue() {
		return valueProperty().get();
	}

	private ObjectProperty<Date> value = new SimpleObjectProperty<Date>(this, "value", null);

	public ObjectProperty<Date> editValueProperty() {
		return editValue;
	}

	public final void setEditValue(Date editValue) {
		editValueProperty().set(editValue);
	}

	private ObjectProperty<Date> editValue = new SimpleObjectProperty<Date>(this, "editValue", null);

	public ObjectProperty<Locale> localeObjectProperty = new SimpleObjectProperty<Locale>(this, "locale",
			Locale.getDefault());

	public Locale getLocale() {
		return localeObjectProperty.getValue();
	}

	public void setLocale(Locale value) {
		localeObjectProperty.setValue(value);
	}
	
	private ReadOnlyObjectWrapper<StringConverter<Date>> converter = null;

	public ObjectProperty<StringConverter<Date>> converterProperty() {
		// The converter is created once. Because it reads format at each call, toggling onlydate
		// changes its pattern without replacing it.
		if (converter==null) {
			converter = new ReadOnlyObjectWrapper<StringConverter<Date>>();
			converter.set(new StringConverter<Date>() {

				@Override
				public String toString(Date object) {
					return format.format(object);
				}

				@Override
				public Date fromString(String string) {
					Date date = null;
					try {
						// Parsing is strict, so text that does not fit the current pattern, such
						// as month 13, throws ParseException. The exception is caught, so
						// fromString returns null.
						date = format.parse(string);
					} catch (ParseException e) {
					}
					return date;
				}
				
			});
			
		}
		return converter;
	}
	
	public final class DatePickerTextField extends TextField {

		public void setFakeFocus(boolean b) {
			this.setFocused(b);
		}

		/**
		 * 10 equals the length of the date-only pattern, and the onlydate listener resets this to
		 * the active pattern's length.
		 */
		private int maxLength = 10;

		public void setMaxLength(int i) {
			maxLength = i;
		}

		public int getMaxLength() {
			return maxLength;
		}

		public void selectRange(int anchor, int caretPosition) {
			super.selectRange(anchor, caretPosition);
		}

		/**
		 * These empty overrides turn off word-wise caret moves and selections.
		 */
		@Override
		public void previousWord() {
		}

		@Override
		public void selectNextWord() {
		}

		@Override
		public void selectEndOfNextWord() {
		}

		@Override
		public void replaceText(int start, int end, String text) {
			if (start > end) {
				throw new IllegalArgumentException();
			}

			if (text == null) {
				throw new NullPointerException();
			}
			if (start < 0 || end > getLength()) {
				throw new IndexOutOfBoundsException();
			}
			// Input that would end past maxLength is dropped whole. With limit 10, typing "12" at
			// offset 9 gives 11, and nothing changes.
			if (start + text.length() > maxLength) {
				return;
			}
			// Unaccepted characters are removed before placement, so a paste of "2024/01" arrives
			// as "202401".
			text = filterInput(text);
			this.fillInputDateStr(start, end, text);
		}

		protected String filterInput(String txt) {
			if (containsInvalidCharacters(txt)) {
				StringBuilder s = new StringBuilder(txt.length());
				for (int i = 0; i < txt.length(); i++) {
					char c = txt.charAt(i);
					if (!isInvalidCharacter(c)) {
						s.append(c);
					}
				}
				txt = s.toString();
			}
			return txt;
		}

		protected boolean fillInputDateStr(int start, int end, String text) {
			StringBuilder characters = new StringBuilder(getText());
			// pos counts the characters after the replaced range. The caret is later put that far
			// from the end, so it lands just after the new text.
			int pos = getText().length() - end;
			// Typing the separator expected at start inserts it. A separator typed anywhere else
			// leaves the text untouched and returns false.
			if (!text.isEmpty() && text.equalsIgnoreCase(DatePattern.getSeparator(start))) {
				// Separator typed at its own position
				characters.insert(start, text);
			} else if (DatePattern.isSeparator(text)) {
				// No change
				return false;
			} else if (characters.length() > start) {
				// This branch handles editing inside existing text, and it removes the selected
				// range first.
				characters.delete(start, end);

				if (!text.isEmpty()) {
					// Replace char
					if (DatePattern.isSeparator(start)) {
						// At a separator offset, the separator plus the new text overwrite the
						// same number of following characters, and pos shrinks by that much.
						characters.delete(start, end + (DatePattern.getSeparator(start) + text).length());
						characters.insert(start, DatePattern.getSeparator(start) + text);
						pos -= (DatePattern.getSeparator(start) + text).length();
					} else {
						// Once the text is at its limit, typing overwrites. With "2024-01-15" and
						// the caret at 5, typing "3" removes the "0" and gives "2024-31-15",
						// provided offset 5 is not a separator position. pos drops from 5 to 4, so
						// the caret ends at 6.
						if (characters.length() >= ((DatePickerTextField)DateTimePicker.this.editorProperty().get()).getMaxLength()) {
							characters.delete(start, end + text.length());
							pos -= text.length();
						}
						characters.insert(start, text);
					}
				}
				
			} else {
				// Typing at the end appends. At a separator offset, the separator is added in
				// front of the typed text.
				characters.delete(start, end);
				if (!text.isEmpty()) {
					if (DatePattern.isSeparator(start)) {
						characters.insert(start, DatePattern.getSeparator(start) + text);
					} else {
						characters.insert(start, text);
					}
					
				}
			}

			String sDate = characters.toString();
			setText(sDate);
			// The caret is moved only when the text is not bound.
			if (!textProperty().isBound()) {
				start = getText().length() - pos;
				selectRange(start, start);
			}

			return true;
		}

		protected boolean isInvalidDateStr(String sDate) {
			setText(sDate);
			return false;
		}

		protected boolean containsInvalidCharacters(String txt) {
			for (int i = 0; i < txt.length(); i++) {
				char c = txt.charAt(i);
				if (isInvalidCharacter(c)) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Codes 48 to 58 are '0' through '9' followed by ':'.
		 */
		protected boolean isInvalidCharacter(char c) {
			// Only digits, ':', '-' and space are accepted.
			return !((c > 47 && c < 59) || c == '-' || c == ' ');
		}

	}

}
