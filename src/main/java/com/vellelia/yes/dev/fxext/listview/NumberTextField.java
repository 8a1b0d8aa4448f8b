/*
 * Keeps a text field's content to a signed decimal number with at most 10 integer digits and 10
 * fraction digits. Each edit goes through replaceText, which filters the typed characters and
 * builds the candidate text. It then hands that text to isInvalidNumber, which both checks it and
 * writes it back in a normalised form through setText. A rejected candidate leaves the field
 * unchanged. A lone "-" toggles the leading sign wherever the caret is.
 */
package com.vellelia.yes.dev.fxext.listview;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javafx.scene.control.TextField;

/**
 * 数值输入框
 */
final class NumberTextField extends TextField {

    /**
     * Total digit count; the integer part may use precision minus scale digits, 10 with these
     * values.
     */
    private int precision = 20;
    private int scale = 10;

    private DecimalFormat format = null;

    private TextFieldTableCellEx cell; // 所属Cell

    public NumberTextField(final TextFieldTableCellEx cell) {
        super();

        this.cell = cell;

        // Grouping is turned off so a reformatted integer part such as 1234567 stays "1234567"
        // rather than "1,234,567".
        this.format = new DecimalFormat();
        this.format.setGroupingUsed(false);
    }

    @Override
    public final void replaceText(final int start, final int end, final String text) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (text == null) {
            throw new NullPointerException();
        }
        if (start < 0 || end > getLength()) {
            throw new IndexOutOfBoundsException();
        }

        String inputText;
        // A single typed character that fails the check is dropped outright, while pasted text
        // keeps only its allowed characters.
        if (text.length() == 1) {
            if (this.isInvalidCharacter(text.charAt(0))) {
                return;
            }
            inputText = text;
        }
        else {
            inputText = this.filterInput(text);
        }

        StringBuilder tempText = new StringBuilder(this.getText());
        // This counts the characters after the replaced range, so the caret can be placed just
        // after the inserted text. For text "12" with "5" typed at 1: oldTextLen = 1, the new text
        // is "152", and idx = 3 - 1 = 2.
        final int oldTextLen = this.getText().length() - end;

        if (inputText.equalsIgnoreCase("-")) {
            if (tempText.length() > 0 && tempText.charAt(0) == '-') {
                tempText.delete(0, 1);
            }
            else {
                tempText.insert(0, '-');
            }
        }
        else {
            tempText.delete(start, end);
            tempText.insert(start, inputText);
        }
        // The field's text is only written inside isInvalidNumber, so the caret moves only when
        // the edit was accepted.
        if (!isInvalidNumber(tempText.toString()) && !textProperty().isBound()) {
            final int idx = getText().length() - oldTextLen;
            this.selectRange(idx, idx);// 移动输入位置光标
        }
    }

    /**
     * Digits (codes 48 to 57) and '-' always pass. '.' passes only when scale is above zero and
     * the field's current text has no dot yet; the check looks at the field, not at the rest of a
     * pasted string.
     */
    private boolean isInvalidCharacter(final char c) {
        // 0~9
        if (!((c > 47 && c < 58) || c == '-')) {
            // 小数点
            if (!(this.scale > 0 && "." .indexOf(c) >= 0 && this.getText().indexOf(".") < 0)) {

                return true;
            }
        }
        return false;
    }

    /**
     * This returns true to reject. On acceptance it sets the field's text to the normalised value
     * as a side effect. For example, "-.5" splits into integer "-" and fraction "5"; stripping the
     * sign leaves "", which becomes "0", and the field shows "-0.5".
     */
    private boolean isInvalidNumber(final String newText) {
        if (newText.isEmpty()) {
            this.setText(newText);
            return false;
        }

        String intv = "";
        String posv = "";
        final int pointPos = newText.indexOf(".");
        if (pointPos >= 0) {
            intv = newText.substring(0, pointPos);
            posv = newText.substring(pointPos + 1, newText.length());
        }
        else {
            intv = newText;
        }

        boolean isNegative = false;
        if (newText.startsWith("-")) {
            isNegative = true;
            intv = intv.substring(1);
        }
        if (newText.startsWith("--")) {
            return true;
        }

        if (intv.length() > 0) {
            try {
                // Any integer part that is not a plain long is rejected, such as one with an inner
                // '-' or more digits than a long can hold.
                Long.parseLong(intv);
            }
            catch (final Throwable e) {
                return true;
            }
        }
        else if (intv.isEmpty() && pointPos >= 0) {
            intv = "0";
        }

        if (this.precision > 0 && intv.length() > this.precision - this.scale) {
            return true;
        }

        if (posv.length() > this.scale) {

            return true;
        }

        // Reformatting drops leading zeros, so "007" becomes "7". A lone "-" has an empty integer
        // part and stays "-".
        String intText = (intv != null && !intv.isEmpty()) ? this.format.format(new BigDecimal(intv)) : "";

        this.setText((isNegative ? "-" : "") + intText
                + ((pointPos >= 0) ? ".".concat(String.valueOf(posv)) : ""));
        return false;
    }

    private String filterInput(final String input) {
        boolean inputError = false;
        for (int i = 0, len = input.length(); i < len; i++) {
            if (this.isInvalidCharacter(input.charAt(i))) {
                inputError = true;
                break;
            }
        }
        if (!inputError) {
            return input;
        }

        StringBuilder newText = new StringBuilder(input.length());
        for (int i = 0, len = input.length(); i < len; i++) {
            char c = input.charAt(i);
            if (!this.isInvalidCharacter(c)) {
                newText.append(c);
            }
        }
        return newText.toString();
    }
}
