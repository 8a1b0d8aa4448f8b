/*
 * Provides a time picker control whose editor takes hours, minutes and, if enabled, seconds typed
 * digit by digit, padding or rejecting digits to keep the time shape. The isSecond flag, true by
 * default, picks the formatter the Date converter uses and the editor's length limit, 8 with
 * seconds and 5 without; replaceText reads the flag again on every edit. The editor mirrors its
 * focus into the control's properties map and contains-focus pseudo-class. Each edit flows through
 * replaceText, filterInput, fillInputDateStr and check, which takes its separators from
 * TimePattern.
 */
package com.vellelia.yes.fxwd.control;

import com.vellelia.yes.fxwd.skin.TimePickerSkin;
import com.vellelia.yigo.common.util.TypeConvertor;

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

public class TimePicker extends ComboBoxBase<Date> {

	private SimpleDateFormat format = null;

	private static String SHORT_FORMAT = "HH:mm";
	private static String LONG_FORMAT = "HH:mm:ss";

	public TimePicker() {
		// This first formatter keeps SimpleDateFormat's default leniency; setLenient(false) is
		// applied only when isSecond later changes.
		format = new SimpleDateFormat(LONG_FORMAT);
		isSecondProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldVal, Boolean newVal) {
				// Note the mapping: true selects the long format and false the short one, as
				// replaceText and check treat true as 8 characters.
				if (!oldVal.equals(newVal)) {
					// Reading the editor here creates it if nothing has asked for it yet.
					TimePickerTextFiled editor = (TimePickerTextFiled) editorProperty().get();
					if (newVal) {
						format = new SimpleDateFormat(LONG_FORMAT);
						format.setLenient(false);
						editor.setMaxLength(LONG_FORMAT.length());
					} else {
						format = new SimpleDateFormat(SHORT_FORMAT);
						format.setLenient(false);
						editor.setMaxLength(SHORT_FORMAT.length());
					}
				}
			}
		});
		// The skin is built after the listener is attached and is returned by createDefaultSkin.
		skin = new TimePickerSkin(this);
	}

	private TimePickerSkin skin = null;

	private ReadOnlyObjectWrapper<TextField> editor;

	public TextField getEditor() {
		return editorProperty().get();
	}

	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<TextField>(this, "editor");

			TimePickerTextFiled textField = new TimePickerTextFiled();
			textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean hasFocus) {
					TimePicker.this.getProperties().put("FOCUSED", hasFocus);
					if (!hasFocus) {
						TimePicker.this.pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, false);
					} else {
						TimePicker.this.pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, true);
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
		getEditor().requestFocus();
	}

	/**
	 * Whether the editor accepts seconds (up to 8 characters instead of 5)
	 */
	public BooleanProperty isSecondProperty() {
		return isSecond;
	}

	public final void setIsSecond(boolean arg) {
		this.isSecondProperty().set(arg);
	}

	public final boolean isSecond() {
		return isSecondProperty().get();
	}

	/**
	 * The default of true matches the long format set in the constructor; the listener reacts only
	 * to later changes.
	 */
	private BooleanProperty isSecond = new SimpleBooleanProperty(this, "isSecond", true);

	public ObjectProperty<Integer> valueProperty() {
		return value;
	}

	public final void setValue(java.lang.Integer arg) {
		this.valueProperty().set(arg);
	}

	public final java.lang.Integer getValue() {
		return this.valueProperty().get();
	}

	private ObjectProperty<java.lang.Integer> value = new SimpleObjectProperty<Integer>(this, "value", null);

	public Object getDefaultValue() {
		return value.getValue();
	}

	public void refreshTime() {
		Integer value = getValue();
		// Needs an installed TimePickerSkin: with no skin, getSkin returns null and the call
		// throws, and any other skin type makes the cast throw.
		TimePickerSkin skin = (TimePickerSkin) getSkin();
		skin.setTimePickerValue(value);
	}

	public ObjectProperty<Integer> editValueProperty() {
		return editValue;
	}

	public final void setEditValue(java.lang.Integer arg) {
		this.editValueProperty().set(arg);
	}

	private ObjectProperty<Integer> editValue = new SimpleObjectProperty<Integer>(this, "editValue", null);

	public ObjectProperty<Locale> localeObjectProperty = new SimpleObjectProperty<Locale>(this, "locale",
			Locale.getDefault());

	public Locale getLocale() {
		return localeObjectProperty.getValue();
	}

	public void setLocale(Locale value) {
		localeObjectProperty.setValue(value);
	}

	public ObjectProperty<Boolean> hideProperty() {
		return hideObjectProperty;
	}

	private final ObjectProperty<Boolean> hideObjectProperty = new SimpleObjectProperty<Boolean>(this, "hide") {
		@Override
		public void set(Boolean newValue) {
			super.set(newValue);
		}
	};

	public void setHide(boolean value) {
		hideObjectProperty.setValue(value);
	}

	private ReadOnlyObjectWrapper<StringConverter<Date>> converter = null;

	public ObjectProperty<StringConverter<Date>> converterProperty() {
		if (converter == null) {
			converter = new ReadOnlyObjectWrapper<StringConverter<Date>>();
			converter.set(new StringConverter<Date>() {
				@Override
				public Date fromString(String string) {// Format input content
					// Returns null for text the current formatter cannot parse; which formatter
					// that is depends on isSecond, since each toggle replaces the field.
					Date date = null;
					try {
						date = format.parse(string);
					} catch (ParseException e) {
					}
					return date;
				}

				@Override
				public String toString(Date object) { // Format output results
					Date date = object;
					return format.format(date);
				}
			});
		}
		return converter;
	}

	/**
	 * Inner class custom textField
	 **/
	public final class TimePickerTextFiled extends TextField {
		public void setFakeFocus(boolean b) {
			setFocused(b);
		}

		/**
		 * This is only a starting value: replaceText overwrites it from isSecond on every edit, so
		 * setMaxLength changes only what getMaxLength reports until the next edit.
		 */
		private int maxLength = 5;

		public void setMaxLength(int i) {
			maxLength = i;
		}

		public int getMaxLength() {
			return maxLength;
		}

		private int start = 0;

		@Override
		public void selectRange(int anchor, int caretPosition) {// end Select location
			super.selectRange(anchor, caretPosition);
		}

		@Override
		public void replaceText(final int start, final int end, String text) {// start end string
			if (start > end) {
				throw new IllegalArgumentException();
			}

			if (text == null) {
				throw new NullPointerException();
			}

			if (start < 0 || end > getLength()) {
				throw new IndexOutOfBoundsException();
			}

			if (isSecond()) {
				maxLength = 8;
			} else {
				maxLength = 5;
			}

			// Inserts that would end past the limit are silently dropped; with seconds, typing at
			// offset 7 passes (8) and at offset 8 is dropped (9).
			if (start + text.length() > maxLength) {
				return;
			}

			// filter input
			text = filterInput(text);

			// fill input
			fillInputDateStr(start, end, text);

		}

		// Drop invalid characters
		protected String filterInput(String txt) {
			if (containsInvalidCharacters(txt)) {
				StringBuilder s = new StringBuilder(txt.length());
				for (int i = 0; i < txt.length(); ++i) {
					char c = txt.charAt(i);
					if (!isInvalidCharacter(c)) {
						s.append(c);
					}
				}
				txt = s.toString();
			}
			return txt;
		}

		protected boolean fillInputDateStr(final int start, final int end, String text) {
			this.start = start; // The start judgment date belongs to which part
			StringBuilder characters = new StringBuilder(getText());
			// pos counts the characters after the replaced range, so the caret can be put that far
			// from the new end, after any padding check added.
			int pos = this.getText().length() - end;

			// Typing ':' at offset 1, 2 or 5 overwrites the character there; at other offsets
			// TimePattern returns an empty string, which never equals non-empty text.
			if (!text.isEmpty() && text.equalsIgnoreCase(TimePattern.getSeparator(start))) {
				// Replace delimiter
				characters.delete(start, start + 1);
				characters.insert(start, text);
			} else if (characters.length() > start) {
				// Both branches delete the selection first and let check decide what to insert;
				// empty text makes this a pure deletion.
				characters.delete(start, end);
				if (!text.isEmpty()) {
					characters = check(start, text, characters);
				}
			} else {
				// delete before input
				characters.delete(start, end);
				if (!text.isEmpty()) {
					characters = check(start, text, characters);
				}
			}

			final String sDate = characters.toString();
			setText(sDate);
			if (!textProperty().isBound()) {
				// move caret to different position with this text value
				int position = getText().length() - pos;
				this.selectRange(position, position);
			}
			return true;
		}

		protected boolean isInvalidDateStr(String sDate) {
			setText(sDate);
			return false;
		}

		protected boolean containsInvalidCharacters(String txt) {
			for (int i = 0; i < txt.length(); ++i) {
				char c = txt.charAt(i);
				if (isInvalidCharacter(c)) {
					return true;
				}
			}
			return false;
		}

		protected boolean isInvalidCharacter(char c) {
			// 47 and 59 bound the range '0' to ':', so digits, ':', '-' and space pass.
			if ((c > 47 && c < 59) || c == '-' || c == ' ') { // number
				return false;
			}
			return true;
		}

		public StringBuilder check(final int offset, String text, StringBuilder characters) { // front and back with the same position,text
			// A lone separator-like character adds nothing here; separators come from the offset
			// cases below or are overwritten in fillInputDateStr.
			if (text.equals(":") || text.equals("-") || text.equals(" ")) {
				return characters;
			}
			int len = 0;
			int charactersLen = characters.length();
			// A full text, 8 characters with seconds or 5 without, accepts nothing more.
			if (isSecond()) {
				len = 8;
				if (charactersLen == len) {
					return characters;
				}
			} else {
				len = 5;
				if (charactersLen == len) {
					return characters;
				}
			}
			text = text.replaceAll(":", "");
			int data = TypeConvertor.toInteger(text);
			String str = null;

			switch (offset) {
			// Digits 3 to 9 can't start an hour, so they are padded: typing 7 into an empty field
			// gives 07 and moves the insertion point to 2. When one character is missing, the
			// typed text joined with the current first character must be at most 23; without
			// seconds, 3:45 plus a typed 2 gives 23:45.
			case 0: // The highest hour digit (0-2)
				if (data > 2 && data < 10) {
					if (charactersLen != len - 1) {
						characters.insert(offset, "0" + String.valueOf(data));
						start = offset + 2;
					}
				} else {
					if (charactersLen == len - 1) {
						str = characters.substring(0, 1);
						str = text + str;
						if (TypeConvertor.toInteger(str) <= 23) {
							characters.insert(offset, String.valueOf(data));
						}
					} else {
						characters.insert(offset, String.valueOf(data));
					}

				}
				break;

			case 1: // second hour digit
				// When the first hour digit is 2 and the typed value is above 3, anything is
				// inserted only if the typed text followed by that first digit is at most 23.
				// Values of 6 and up then insert '0', the separator, '0' and the digit; smaller
				// ones insert '0', the separator and the digit, moving the insertion point by 4 or
				// 3.
				if (TypeConvertor.toInteger(characters.substring(0, 1)) == 2 && data > 3) {
					// 24
					str = characters.substring(0, 1);
					str = text + str;
					if (data >= 6) {
						if (TypeConvertor.toInteger(str) <= 23) {
							characters.insert(offset, "0" + TimePattern.getSeparator(offset) + "0" + String.valueOf(data));
							start = offset + 4;
						}
						break;
					}
					if (TypeConvertor.toInteger(str) <= 23) {
						characters.insert(offset, "0" + TimePattern.getSeparator(offset) + String.valueOf(data));
						start = offset + 3;
					}
				} else {
					characters.insert(offset, String.valueOf(data));
				}
				break;
			// Values of 6 and up can't start a minute: 12 plus 7 gives 12:07, with the insertion
			// point at 5; with one character missing only the separator is added, with two
			// nothing. Smaller digits add the separator and the digit, so 12 plus 4 gives 12:4.
			case 2: // Time 1bit
				if (data >= 6) {
					if (charactersLen == len - 1) {
						characters.insert(offset, TimePattern.getSeparator(offset));
						start = offset + 1;
					} else if (charactersLen != len - 2) {
						characters.insert(offset, TimePattern.getSeparator(offset) + "0" + String.valueOf(data));
						start = offset + 3;
					}
				} else {
					if (charactersLen == len - 1) {
						characters.insert(offset, TimePattern.getSeparator(offset));
						start = offset + 1;
					} else {
						characters.insert(offset, TimePattern.getSeparator(offset) + String.valueOf(data));
					}
				}
				break;
			// TimePattern gives no separator at offset 3, so only digits go in: 6 and up become
			// '0' plus the digit unless one character is missing, e.g. 12: plus 7 gives 12:07.
			case 3: // time 2 bits
				if (data >= 6) {
					if (charactersLen != len - 1) {
						characters.insert(offset, TimePattern.getSeparator(offset) + "0" + String.valueOf(data));
					}
				} else {
					characters.insert(offset, TimePattern.getSeparator(offset) + String.valueOf(data));
				}
				break;

			// The second minute digit goes in with no range check.
			case 4:
				characters.insert(offset, String.valueOf(data));
				break;

			// Mirrors offset 2 for the seconds separator and is reachable only with seconds, since
			// otherwise replaceText drops inserts at offset 5; 12:30 plus 7 gives 12:30:07 and the
			// insertion point moves to 8.
			case 5: // time second
				if (data >= 6) {
					if (charactersLen == len - 1) {
						characters.insert(offset, TimePattern.getSeparator(offset));
						start = offset + 1;
					} else if (charactersLen != len - 2) {
						characters.insert(offset, TimePattern.getSeparator(offset) + "0" + String.valueOf(data));
						start = offset + 3;
					}
				} else {
					if (charactersLen == len - 1) {
						characters.insert(offset, TimePattern.getSeparator(offset));
						start = offset + 1;
					} else {
						characters.insert(offset, TimePattern.getSeparator(offset) + String.valueOf(data));
					}
				}
				break;
			// For the first seconds digit, 6 and up get a leading '0' unless one character is
			// missing; smaller digits go in as typed.
			case 6: // time second 2bits
				if (data >= 6) {
					if (charactersLen != len - 1) {
						characters.insert(offset, "0" + String.valueOf(data));
					}
				} else {
					characters.insert(offset, String.valueOf(data));
				}
				break;
			// Offset 7, the last seconds digit, ends here, since replaceText drops inserts at
			// higher offsets.
			default:
				characters.insert(offset, String.valueOf(data));
				break;
			}
			return characters;
		}
	}
}
