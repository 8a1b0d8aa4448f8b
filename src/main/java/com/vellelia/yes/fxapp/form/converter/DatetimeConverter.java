/*
 * Turns a Date or LocalDateTime form value into a DataNode whose text uses the pattern fixed at
 * construction. A java.util.Date is first split into calendar fields in the default time zone and
 * rebuilt as a LocalDateTime. The shared static formatter then renders that value.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.fxapp.form.base.DataNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

public class DatetimeConverter implements IUnitConverter {	
	
	private String format = null;
	
	public DatetimeConverter(String format){
		this.format = format;
	}
	
	@Override
	public Object convert(Object value) throws Throwable {
		
		String text = value == null ? "" : value.toString() ;
		LocalDateTime date = null;
		if(value instanceof Date){
			Date tmpDate = (Date)value;
			date = Date2LocalDataTime(tmpDate);
		}else{
			// Any other non-null type throws ClassCastException; null passes through and formats
			// as empty text.
			date = (LocalDateTime)value;
		}
		
		// An empty pattern gives LocalDateTime.toString output, which omits seconds that are zero.
		// A null pattern makes ofPattern throw for any non-null value.
		text = datatimeFormater.toStringFormat(date, format);
		
		DataNode dataNode = new DataNode(value, text);
	 
		return dataNode;
	}
	
	private LocalDateTime Date2LocalDataTime(Date date){
		Calendar cale = Calendar.getInstance();		
		cale.setTime(date);
		// Calendar months are zero-based, hence the +1; milliseconds are dropped.
		return LocalDateTime.of(cale.get(Calendar.YEAR), cale.get(Calendar.MONTH)+1, cale.get(Calendar.DAY_OF_MONTH), 
				cale.get(Calendar.HOUR_OF_DAY),cale.get(Calendar.MINUTE),cale.get(Calendar.SECOND));
	}
	
	/**
	 * This formatter is stateless and shared by all instances; only toStringFormat is used here.
	 */
	private static StringConverterWithFormat<LocalDateTime> datatimeFormater = new StringConverterWithFormat<LocalDateTime>(){

		@Override
		public String toString(LocalDateTime item) {
			return toStringFormat(item,"");
		}

		@Override
		public LocalDateTime fromString(String str) {
			try{
				return LocalDateTime.parse(str);
				
			}catch(Exception e){
				return null;
			}	
		}

		@Override
		public String toStringFormat(LocalDateTime item, String format) {
			if(item!=null && "".equals(format)){
				return item.toString();
			}		
			if(item!=null){
				return item.format(DateTimeFormatter.ofPattern(format));					
			}
			return "";
		}
		
	};

}
