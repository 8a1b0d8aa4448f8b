/*
 * Provides a month picker control whose text editor takes year-month input typed digit by digit
 * and reshapes it as keys arrive. The editor is created lazily by editorProperty and mirrors its
 * focus into the control's properties map and its contains-focus pseudo-class. Each edit goes
 * through replaceText, which checks the bounds and the length limit and strips disallowed
 * characters. It then hands off to fillInputDateStr, which splices the text and lets check pad or
 * reject month digits before the caret is restored. refreshButton pushes the Integer value to the
 * skin, and converterProperty maps between Date and text through the shared format.
 */
package com.vellelia.yes.fxwd.control;

import com.vellelia.yes.fxwd.skin.MonthPickerSkin;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

public class MonthPicker extends ComboBoxBase<Date> {

	public MonthPicker() {
		// The skin is built once here and handed back by createDefaultSkin, so refreshButton can
		// cast getSkin to MonthPickerSkin as long as no other skin is installed.
		skin = new MonthPickerSkin(this);
	}

	/**
	 * Format used by the converter below, matching the editor's "yyyy-MM" text.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
	
	private MonthPickerSkin skin =null ; 

	private ReadOnlyObjectWrapper<TextField> editor;

	public TextField getEditor() {
		return editorProperty().get();
	}

	/**
	 * The editor is built on the first request and reused afterwards; getEditor and requestFocus
	 * both go through this method, so after either call the editor exists.
	 */
	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<TextField>(this, "editor");

			DatePickerTextField textField = new DatePickerTextField();
			textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean hasFocus) {
					// Copies the inner field's focus into the control's properties and
					// pseudo-class, so styling of the whole control follows the text field.
					MonthPicker.this.getProperties().put("FOCUSED", hasFocus);
					if (!hasFocus) {
						MonthPicker.this.pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, false);
					} else {
						MonthPicker.this.pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, true);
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
		// Returns the instance built in the constructor rather than creating a new one.
		return skin;
	}
	
	@Override
	public void requestFocus() {
		// Focus goes to the editor, which is created first if it doesn't exist yet.
		getEditor().requestFocus();
	}

	/**
	 * The value here is an Integer, apart from the Date type parameter, and is stored as given
	 * with no range check.
	 */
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

	public ObjectProperty<Integer> editValueProperty() {
		return editValue;
	}

	public final void setEditValue(java.lang.Integer arg) {
		this.editValueProperty().set(arg);
	}

	/**
	 * Held apart from value; nothing in this class copies one into the other.
	 */
	private ObjectProperty<Integer> editValue = new SimpleObjectProperty<Integer>(this, "editValue", null);

	public ObjectProperty<Locale> localeObjectProperty = new SimpleObjectProperty<Locale>(this, "locale",
			Locale.getDefault());

	public Locale getLocale() {
		return localeObjectProperty.getValue();
	}

	public void setLocale(Locale value) {
		localeObjectProperty.setValue(value);
	}

	/**
	 * Needs an installed MonthPickerSkin: with no skin, getSkin returns null and the call throws,
	 * and any other skin type makes the cast throw.
	 */
	public void refreshButton() {
		Integer value = getValue();
		MonthPickerSkin skin = (MonthPickerSkin) getSkin();
		skin.setMonthPickerValue(value);
	}

	public ObjectProperty<Boolean> hideProperty() {
		return hideObjectProperty;
	}

	/**
	 * The override only delegates to the parent setter, so it acts like a plain object property.
	 */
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

	/**
	 * The converter is created lazily on the first call, and both directions use the shared format
	 * field.
	 */
	public ObjectProperty<StringConverter<Date>> converterProperty() {
		if (converter == null) {
			converter = new ReadOnlyObjectWrapper<StringConverter<Date>>();
			converter.set(new StringConverter<Date>() {
				@Override
				public String toString(Date object) { // 格式化输出结果
					Date date = object;
					return format.format(date);
				}

				@Override
				public Date fromString(String string) { // 格式化输入内容
					// Unparseable text leaves date null, so callers get null rather than an
					// exception.
					Date date = null;
					try {
						date = format.parse(string);
					} catch (ParseException e) {
					}
					return date;
				}
			});
		}
		return converter;
	}

	/**
	 * 内部类 自定义textField
	 * 
	 **/
	public final class DatePickerTextField extends TextField {
		/**
		 * Sets the focused state directly, with no focus request, so the field can look focused
		 * while real focus is elsewhere.
		 */
		public void setFakeFocus(boolean b) {
			setFocused(b);
		}
		/**
		 * Seven is the length of a full year-month string; replaceText drops inserts that would
		 * end past it.
		 */
		private int maxLength = 7;
		public void setMaxLength(int i) {
			maxLength = i;
		}
		public int getMaxLength(){
			return maxLength;
		}
		/**
		 * Insertion point shared by fillInputDateStr and check; check may move it past padding it
		 * adds, and case 4 inserts the typed digit there.
		 */
		private int start = 0;

		@Override
		public void selectRange(int anchor, int caretPosition) {// end 选中位置
			super.selectRange(anchor, caretPosition);
		}

		// 按词移动/选择无效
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
		public void replaceText(final int start, final int end, String text) {// 开始 结束 字符串
			// These are the same argument checks as the parent replaceText, made before any
			// filtering.
			if (start > end) {
				throw new IllegalArgumentException();
			}

			if (text == null) {
				throw new NullPointerException();
			}

			if (start < 0 || end > getLength()) {
				throw new IndexOutOfBoundsException();
			}
			
			// The limit applies to where the insert ends, not to the final length: with maxLength
			// 7, typing one character at offset 6 passes (7), while at offset 7 it is silently
			// dropped (8).
			if (start + text.length() > maxLength) {
				return;
			}

			// 筛选输入的内容
			text = filterInput(text);

			// 根据输入的内容、开始 、结束判断字符串
			fillInputDateStr(start, end, text);
		}

		// 去掉非法字符
		protected String filterInput(String txt) {
			// A new string is built only when at least one character must go; otherwise the input
			// is returned as is.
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
			this.start = start; // start 判断日期属于 哪一部分
			StringBuilder characters = new StringBuilder(getText());
			// pos counts the characters after the replaced range, and the caret is later put that
			// many characters from the new end, so it stays in front of the untouched tail even
			// when check adds padding; e.g. for six characters with typing at 6, pos is 0 and the
			// caret lands at the end.
			int pos = this.getText().length() - end;
			// A typed character equal to this offset's separator overwrites the character there
			// instead of being inserted; a pure deletion, with empty text, never takes this
			// branch.
			if (!text.isEmpty() && text.equalsIgnoreCase(MonthPattern.getSeparator(start))) {
				// 替换分割符
				characters.delete(start, start + 1);
				characters.insert(start, text);
			} else if (characters.length() > start) {
				characters.delete(start, end);
				if (!text.isEmpty()) {
					characters = check(start, text, characters);
				}
			} else {
				// 输入
				characters.delete(start, end);
				if (!text.isEmpty()) {
					characters = check(start, text, characters);
				}
			}

			final String sDate = characters.toString();
			setText(sDate);
			if (!textProperty().isBound()){
			// move caret to different position with this text value
				int position = getText().length() - pos;
				this.selectRange(position, position);
			}
			return true;
		}

		// 只设置文本，不做校验
		protected boolean isInvalidDateStr(String sDate) {
			// Writes the string without any check and always returns false.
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
			// Codes 48 to 58 are '0' through '9' and ':', so digits, ':', '-' and space are kept;
			// pasting 2023/05 leaves 202305.
			if ((c > 47 && c < 59) || c == '-' || c == ' ') { // 数字
				return false;
			}
			return true;
		}

		public StringBuilder check(final int offset, String text, StringBuilder characters) { // 前后其实位置一样，text长度不同
			int month = -1;
			// Nothing is inserted when seven characters remain after the deletion or when the text
			// is a lone '-', ':' or space; any '-' in longer text is stripped before it is read as
			// a number.
			if (characters.length() != 7 && !text.equals("-") && !text.equals(":") && !text.equals(" ")) {
				text = text.replaceAll("-", "");
				month = TypeConvertor.toInteger(text);
				String str = null;
				// offset is the insertion position: 4 is where the separator goes, 5 and 6 are the
				// month digits, and any other offset (the year) inserts the number unchanged.
				switch (offset) {

				// For 2 or above: with five characters nothing is inserted, with six only the
				// separator is added, otherwise the separator and a '0' go in and the digit is
				// placed at offset 6. For 0 or 1: with six characters only the separator is added;
				// otherwise the digit joined with what follows must not exceed 12.
				case 4: // 月份前
					start = offset + 2;
					if (month >= 2) {
						if (characters.length() != 5)
							if (characters.length() == 6) {
								characters.insert(offset, MonthPattern.getSeparator(offset));
								start = offset + 1;
							} else {
								characters.insert(offset, MonthPattern.getSeparator(offset) + "0");
								characters.insert(start, String.valueOf(month));
							}
					} else {
						if (month <= 1) {
							if (characters.length() == 6) {
								characters.insert(offset, MonthPattern.getSeparator(offset));
							} else {
								str = characters.substring(4, characters.length());
								str = text + str;
								if (TypeConvertor.toInteger(str) <= 12) {
									characters.insert(offset, MonthPattern.getSeparator(offset) + String.valueOf(month));
								}
							}
						}
					}
					break;
				// Digits 2 to 9 become '0' plus the digit, e.g. 7 gives 07 and the insertion point
				// moves to 7, unless six characters are already there. For 0 or 1 with one
				// character after it, the pair must not exceed 12: 1 before 2 gives 12 and is
				// kept, 1 before 5 gives 15 and is dropped.
				case 5: // 月份后
					if (month >= 2) {
						if (characters.length() != 6) {
							characters.insert(offset, "0" + String.valueOf(month));
							start = offset + 2;
						}
					} else {
						if (characters.length() == 6) {
							str = characters.substring(5, characters.length());
							str = text + str;
							if (TypeConvertor.toInteger(str) <= 12)
								characters.insert(offset, String.valueOf(month));
						} else {
							characters.insert(offset, String.valueOf(month));
						}
					}
					break;
				// Joins the digit already at position 5 with the typed one: 0 then 9 gives 9 and
				// is kept, 1 then 3 gives 13 and is dropped.
				case 6: // 检测两位加完成后是否大于12
					str = characters.substring(5, characters.length());
					str = str + text;
					if (TypeConvertor.toInteger(str) <= 12) {
						characters.insert(offset, String.valueOf(month));
					}
					break;
				default:
					characters.insert(offset, String.valueOf(month));
					break;
				}
			}
			return characters;
		}

	}// inner Class end ...

}
