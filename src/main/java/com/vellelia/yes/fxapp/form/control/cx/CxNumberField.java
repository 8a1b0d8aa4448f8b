/*
 * Restricts a text field to a signed decimal number and shows its integer part with grouping
 * separators. Typing, deleting, pasting and replacing the selection all end in replaceText, which
 * drops disallowed characters and passes the edit to fillInputNumber. That method builds the
 * candidate text, and isInvalidNumber either rejects it, leaving the text as it was, or reformats
 * it and writes it. The precision, scale and separator fields feed a NumberFormat that is built
 * once on first use, and getValue uses the same format to parse the text back into a BigDecimal.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yigo.view.model.unit.NumberFormat;

import java.math.BigDecimal;
import java.text.ParseException;

import javafx.scene.control.IndexRange;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;

public class CxNumberField extends TextField{

	/**
	 * Integer digits are capped at precision minus scale, which is 14 with the defaults; a
	 * precision of 0 or less removes that cap.
	 */
	private int precision = 16;

	/**
	 * With a scale of 0, the scale separator is refused as input, so no fraction can be typed.
	 */
	private int scale = 2;
		
	private int groupingSize = 3;
	
	private boolean useGroupingSeparator = true;

	private String groupingSeparator = ",";
	
	private String scaleSeparator = ".";
	
    private NumberFormat format = null;
    
    private boolean integerValue = false;
    
    public void setGroupingSize(int groupingSize){
    	this.groupingSize=groupingSize;
    }
    
    public void setPrecision(int precision){
    	this.precision=precision;
    }
    
    public void setScale(int scale){
    	this.scale=scale;
    }
    
    public void setUseGroupingSeparator(boolean isUseGroupingSeparator){
    	this.useGroupingSeparator=isUseGroupingSeparator;
    }
    
    public void setIntegerValue(boolean isIntegerValue){
    	this.integerValue=isIntegerValue;
    }
    
    public boolean isUseGroupingSeparator(){
    	return this.useGroupingSeparator;
    }
    
    public void setGroupingSeparator(String groupingSeparator){
    	this.groupingSeparator=groupingSeparator;
    }
    
    public void setScaleSeparator(String scaleSeparator){
    	this.scaleSeparator = scaleSeparator;
    }
    
	public CxNumberField() {
		super("");
	}

	@Override
    public void appendText(String text) {
        super.appendText(text);
    }
	
    /**
     * TextInputControl sends inserts, appends and deletes through replaceText(int, int, String),
     * so all of them meet the filtering below.
     */
    @Override public void insertText(int index, String text) {
        super.insertText(index, text);
    }
	
    @Override public void deleteText(IndexRange range) {
        super.deleteText(range);
    }

	@Override
    public void deleteText(int begin, int end) {
        super.deleteText(begin, end);
    }
	
    @Override
    public void replaceText(IndexRange range, String text){
    	super.replaceText(range,text);
    }

    @Override
	public void replaceText(int start, int end, String text) {
        // A reversed range, null text or a range beyond the text is refused before any change is
        // made.
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (text == null) {
            throw new NullPointerException();
        }
        if (start < 0 || end > getLength()) {
            throw new IndexOutOfBoundsException();
        }
        
        // A single invalid character is dropped silently. Longer text, including the empty text of
        // a deletion, is kept but stripped of invalid characters, so "1a2" becomes "12".
        if (text.length()==1) {
            if(isInvalidCharacter(text.charAt(0))){
        		return;
        	} 
        }else{
        	text = filterInput(text);
        }
        
		// The parent replaceText is never called: the text only changes through setText inside
		// isInvalidNumber, and a rejected edit leaves it untouched.
		if(!fillInputNumber(start, end, text)){
    		return;
    	}
	}
    
    /**
     * The pasted text replaces the current selection and goes through the same input filtering
     * and number check as typed text.
     */
    public void paste() {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        String text = clipboard.getString();

        String value = text;
        
        // An empty clipboard, or one holding no text, changes nothing.
        if (text != null && text.length() > 0) {
            int start = getSelection().getStart();
            int end = getSelection().getEnd();

            if(start >= 0){
            	value = getText().substring(0, start) + text + getText().substring(end);
            }
            if(value == null || value.isEmpty()){
            	return;
            }
            // The pasted text goes through replaceText over the current selection, so it is
            // filtered and validated like typed text.
            replaceText(start, end, text);
        }
    }
    
	@Override
    public void replaceSelection(String replacement) {
        if (textProperty().isBound()) {
            return;
        }
        
        if (replacement == null) {
            throw new NullPointerException();
        }
        
		int dot = getCaretPosition();
		int mark = getAnchor();
		// Caret and anchor can be in either order; a caret at 2 with the anchor at 5 replaces
		// characters 2 to 5.
		int start = Math.min(dot, mark);
		int end = Math.max(dot, mark);
		
		replaceText(start, end, replacement);
    }	
	
	public NumberFormat getDefaultFormat(){
    	// The fields are read only here, so setters called after the first use no longer change
    	// formatting, parsing or the separators reported below.
    	if(format==null){
    		format = new NumberFormat();
    		format.setGroupingSize(this.groupingSize);
    		format.setGroupingUsed(this.useGroupingSeparator);
        	format.setMaximumFractionDigits(this.scale);
        	
        	// Only the first character of each separator string is used.
        	format.getDecimalFormatSymbols().setGroupingSeparator(this.groupingSeparator.charAt(0));
        	format.getDecimalFormatSymbols().setDecimalSeparator(this.scaleSeparator.charAt(0));
        	
        	if(this.precision>0){
        		format.setMaximumIntegerDigits(this.precision-this.scale);
        	}
    	}
    	return format;
	}
	
    public String getGroupingSeparator(){
    	return String.valueOf(getDefaultFormat().getDecimalFormatSymbols().getGroupingSeparator());
    }
    
    public String getScaleSeparator(){
    	return String.valueOf(getDefaultFormat().getDecimalFormatSymbols().getDecimalSeparator());
    }
	
    public String formatString(String s) {
    	if(s==null||s.isEmpty()){
    		return "";
    	}
    	
    	// The separator is removed as literal text, so a separator such as "." is handled as itself.
    	s = s.replace(getGroupingSeparator(), "");
    	
    	try {
    		// Text that is still not a number once the separators are removed, such as "12a",
    		// yields an empty string.
    		Double.parseDouble(s);
		} catch (Throwable e) {
			return "";
		}
    	
    	return getDefaultFormat().format(new BigDecimal(s));
    }
	
	protected boolean fillInputNumber(int start, int end, String text) {
		StringBuilder characters = new StringBuilder(getText());

		
		// This counts the characters after the edited range. The caret is put back the same
		// distance from the end, so it stays in place when regrouping adds or removes separators.
		// For example, typing "5" at the end of "1,234" gives pos 0; if the text becomes "12,345",
		// the caret goes to 6.
		int pos = getText().length()- end;
		
        // A lone "-" typed anywhere except over the whole text toggles the leading sign instead of
        // being inserted: "12" becomes "-12", and "-12" becomes "12".
        if (text.equalsIgnoreCase("-")&&(end-start)!=this.getLength()) {
        	if(characters.length()>0 && characters.charAt(0)=='-'){
            	characters.delete(0, 1);
        	}else{
        		characters.insert(0, '-');
        	}
        }else{
            characters.delete(start, end);
            characters.insert(start, text);
        }
    	
		String sNumber = characters.toString();
		// A true result rejects the edit; on acceptance, isInvalidNumber has already written the
		// reformatted text.
		if(isInvalidNumber(sNumber)){
			return false;
		}
		if (!textProperty().isBound()) {
			start = getText().length()-pos;
			this.selectRange(start, start);
        }
		return true;
	}
	
	protected boolean isInvalidNumber(String sNumber) {
		boolean isNegative = false;
		// An empty candidate is accepted and clears the field.
		if(sNumber.isEmpty()){
			this.setText(sNumber);
			return false;
		}
		
		int dotPos = sNumber.indexOf(getScaleSeparator());
		
		String sInteger="";
		String sDecimals="";
		if(dotPos>=0){
			sInteger = sNumber.substring(0, dotPos);
			sDecimals = sNumber.substring(dotPos+1,sNumber.length());
		}else{
			sInteger = sNumber;
		}

		// must contain only one '-'
		if(sNumber.startsWith("-")){
			// The sign is removed from the integer part here and added back when the text is
			// rebuilt. A lone "-" leaves an empty integer part and is accepted as it stands.
			isNegative = true;
			sInteger = sInteger.substring(1);
		}
		if(sNumber.startsWith("--")){
			return true;
		}
		
		sInteger = sInteger.replace(getGroupingSeparator(), "");

		if(sInteger.length()>0){
			try {
				// Any other character left over, such as a "-" inside the number, fails this parse
				// and rejects the edit, as does a value beyond the long range.
				Long.parseLong(sInteger);
			} catch (Throwable e) {
				return true;//非法数字，阻止之
			}	
		}else{
			if(sInteger.isEmpty()&&dotPos>=0){
				// A leading separator gets an integer part of "0", so typing "." into an empty
				// field shows "0.".
				sInteger = "0";//补上一个0
			}
		}
		
		//整数部分
		if(this.precision>0&&sInteger.length()>this.precision-this.scale){
			return true;
		}
		//小数部分
		if(sDecimals.length()>this.scale){
			return true;
		}
		if(integerValue){
			if(sInteger.length()>0){
				Integer v;
				try {
					// With integerValue set, an integer part above 2147483647, such as 3000000000,
					// fails to parse as an int and is rejected.
					v = Integer.parseInt(sInteger);
				} catch (Throwable e) {
					return true;
				}
				if(v>Integer.MAX_VALUE||v<Integer.MIN_VALUE){
					return true;
				}
			}
		}
		
		// Only the integer part is regrouped; the fraction is appended as typed, so "12." keeps
		// its trailing separator while more digits are entered.
		sInteger = formatString(sInteger);
		
		String str = (isNegative?"-":"")+sInteger+(dotPos>=0?(getScaleSeparator()+sDecimals):"");
		
		this.setText(str);
		return false;
	}    
    
    protected String filterInput(String txt) {
        if (containsInvalidCharacters(txt)) {
            StringBuilder s = new StringBuilder(txt.length());
            for (int i = 0; i < txt.length(); i++) {
                char c = txt.charAt(i);
                if (!isInvalidCharacter(c)){
                    s.append(c);
                }
            }
            txt = s.toString();
        }
        return txt;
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
    
    /** Is this an invalid input character? */
    protected boolean isInvalidCharacter(final char c) {
    	// Digits and "-" are always allowed. The scale separator is allowed only while scale is
    	// above 0 and the text has none yet. The grouping separator is refused, so pasting "1,234"
    	// arrives as "1234".
    	if((c>'/'&&c<':')||c=='-'){
    		return false;
    	}else if(this.scale>0 && getScaleSeparator().indexOf(c)>=0&&getText().indexOf(getScaleSeparator())<0){
    		return false;
    	}
        return true;
    }
    
    public BigDecimal getValue() {
        BigDecimal dValue = null;
        try {
            String sValue = getText();
            // Grouping separators are removed before parsing, so "1,234.5" is read as 1234.5.
            sValue = sValue.replace(getGroupingSeparator(), "");
            // 增加对单个减号的判断
            if (sValue != null && sValue.equals("-")) {
                // A lone "-", which editing accepts, counts as no value.
                sValue = "";
            }

            if (sValue.isEmpty()) {
                dValue = null;
            } else {
                NumberFormat format = getDefaultFormat();
                // This switches the shared cached format to BigDecimal parsing; text it cannot
                // parse yields null.
                format.setParseBigDecimal(true);
                Number number = format.parse(sValue);
                dValue = new BigDecimal(number.toString());
            }
        } catch (ParseException e) {
            dValue = null;
        }
        return dValue;
    }	
}
