/*
 * Formats and parses LocalDateTime values for JavaFX controls, with an optional date-only output.
 * toString delegates to toStringFormat with an empty pattern, which selects a default pattern.
 */
package com.vellelia.yes.fxapp.form.converter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateTimeConverterWithFormat extends StringConverterWithFormat<LocalDateTime>{	
	
	private boolean isOnlyDate = false;
	private boolean isNoTimeZone = true;  //是否本时区

	public void setOnlyDate(boolean onlyDate) {
		this.isOnlyDate = onlyDate;
	}

	public void setNoTimeZone(boolean noTimeZone) {
		this.isNoTimeZone = noTimeZone;
	}

	@Override
    public String toString(LocalDateTime item) {
		return toStringFormat(item,"");		
    }

	@Override
	public LocalDateTime fromString(String str) {
		try{
			// Only ISO-8601 text (date, 'T', time) parses; any other text, including null, returns
			// null instead of throwing.
			return LocalDateTime.parse(str);
			
		}catch(Exception e){
			return null;
		}		
	}	

	@Override
	public String toStringFormat(LocalDateTime item, String format) {
		// Date-only mode drops the time part and formats through the LocalDate overload.
		if(isOnlyDate && item!=null){
			return toStringFormat(item.toLocalDate(), format);
		}
		
		// An empty format falls back to a default pattern; "HH" is the 24-hour clock,
		// so 14:05 prints as 14:05.
		if(item!=null && "".equals(format)){
			return item.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		}	
		
		if(item!=null){
			return item.format(DateTimeFormatter.ofPattern(format));					
		}
		// A null item prints as empty text, whatever the pattern.
		return "";
	}
	
	/**
	 * The date counterpart: an empty pattern gives yyyy-MM-dd, and any other pattern goes to
	 * DateTimeFormatter.ofPattern.
	 */
	public String toStringFormat(LocalDate item, String format) {
		if(item!=null && "".equals(format)){	
			return item.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		}		
		
		if(item!=null){
			return item.format(DateTimeFormatter.ofPattern(format));					
		}
		return "";
	}
}
