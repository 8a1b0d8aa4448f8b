/*
 * Shows hour, minute and second spinners in one grid row and fills them from a calendar property.
 * Construction and each later change of that property call refresh, which copies the calendar's
 * time into the three spinners. Nothing here copies spinner values back into the calendar. Each
 * getter first commits any text typed in its spinner's editor into the spinner value, then reads
 * that value, so callers see typed input the spinner has not yet committed.
 */
package com.vellelia.yes.fxwd.skin;

import com.vellelia.yes.fxwd.i18n.StringTable;
import javafx.scene.layout.GridPane;

import java.util.Calendar;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.ColumnConstraints;

/**
 * 小时，分，秒的挑选组件
 */
public class CalendarTimePicker extends GridPane {

	/**
	 * Created in the constructor and then dereferenced by refresh and the getters without null
	 * checks.
	 */
	private Spinner<Integer> hourField = null;
	private Spinner<Integer> minuteField = null;
	private Spinner<Integer> secondField = null;
	
	
	/**
	 * 构造函数
	 */
	public CalendarTimePicker() {
		setVgap(2);
		setHgap(2);
	
		//Col 1-2: 时
		//Col 3-4: 分
		//Col 5-6: 秒
		
		getColumnConstraints().add(new ColumnConstraints(55));
		// Widths alternate: even columns (55) hold the spinners and odd columns (15) hold their
		// labels, matching the add calls below.
		getColumnConstraints().add(new ColumnConstraints(15));

		
		getColumnConstraints().add(new ColumnConstraints(55));
		getColumnConstraints().add(new ColumnConstraints(15));

		
		getColumnConstraints().add(new ColumnConstraints(55));
		getColumnConstraints().add(new ColumnConstraints(15));
		
		// The range 0..23 matches Calendar.HOUR_OF_DAY with a step of 1, and wrap-around makes
		// stepping up from 23 give 0.
		hourField = new Spinner<Integer>(new SpinnerValueFactory.IntegerSpinnerValueFactory(0,23,0,1));//选择框: 用做选择小时
		hourField.setEditable(true);
		hourField.getValueFactory().setWrapAround(true);

		add(hourField, 0,0);
		add(new Label(StringTable.getString(null,"","Hour")),1,0);
		
		// Minutes and seconds both use 0..59, so stepping down from 0 wraps to 59.
		minuteField = new Spinner<Integer>(new SpinnerValueFactory.IntegerSpinnerValueFactory(0,59,0,1));//选择框: 用做选择分钟
		minuteField.setEditable(true);
		minuteField.getValueFactory().setWrapAround(true);

		add(minuteField, 2,0);		
		add(new Label(StringTable.getString(null,"","Minute")),3,0);		
		
		secondField = new Spinner<Integer>(new SpinnerValueFactory.IntegerSpinnerValueFactory(0,59,0,1));//选择框: 用做选择秒
		secondField.setEditable(true);
		secondField.getValueFactory().setWrapAround(true);

		add(secondField, 4,0);		
		add(new Label(StringTable.getString(null,"","Second")),5,0);

		// Field initializers run before this body, so calendarProperty already exists here and any
		// later setCalendar call re-syncs the spinners.
		calendarProperty.addListener( observable -> {
			refresh();
		});
		
		// The listener only fires on later changes, so this first call is what shows the initial
		// calendar's time instead of 0:0:0.
		refresh();
	}	
	
	//////////////////////////////////////////////////////////////////////////
    //Calendar
    
	/**
	 * 日历属性
	 * @return
	 */
	public ObjectProperty<Calendar> calendarProperty() {
		return calendarProperty;
	}
	
	private final ObjectProperty<Calendar> calendarProperty = new SimpleObjectProperty<Calendar>(this, "calendar", Calendar.getInstance());

	/**
	 * 获取日历
	 * @return
	 */
	public Calendar getCalendar() {
		return calendarProperty.getValue();
	}
	
	/**
	 * 设置日历
	 * @param value
	 */
	public void setCalendar(Calendar value) {
		calendarProperty.setValue(value);
	}
	
	
	/**
	 * 刷新组件: 根据日历，切换数值的显示
	 */
	private void refresh() {
		Calendar lCalendar = getCalendar();
		// A null calendar is shown as the current time; for example, setCalendar(null) at 14:05:09
		// displays 14, 5 and 9.
		if(lCalendar == null) {
			lCalendar = Calendar.getInstance();
		}
		int lHour   = lCalendar.get(Calendar.HOUR_OF_DAY);
		int lMinute = lCalendar.get(Calendar.MINUTE);
		int lSecond = lCalendar.get(Calendar.SECOND);

		hourField.getValueFactory().setValue(lHour);
		minuteField.getValueFactory().setValue(lMinute);
		secondField.getValueFactory().setValue(lSecond);
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * 获取小时
	 * @return
	 */
	public int getHour() {
		// Typed text is parsed and pushed into the value before reading, so typing 7 in the editor
		// makes getHour return 7. Empty or non-numeric text throws NumberFormatException, which
		// keeps the previous value.
		try {
		hourField.getValueFactory().setValue(
			Integer.parseInt(
				hourField.getEditor().getText()
			)
		);
		} catch (NumberFormatException e) {
			// 输入无效时保留当前数值
		}
		
		return hourField.getValue();
	}	
	
	/**
	 * 获取分钟
	 * @return
	 */
	public int getMinute() {
		// Same commit-then-read step as getHour, applied to the minute spinner.
		try {
		minuteField.getValueFactory().setValue(
			Integer.parseInt(
				minuteField.getEditor().getText()
			)
		);
		} catch (NumberFormatException e) {
			// 输入无效时保留当前数值
		}
		
		return minuteField.getValue();
	}	
	
	/**
	 * 获取秒
	 * @return
	 */
	public int getSecond() {
		// Same commit-then-read step, applied to the second spinner.
		try {
		secondField.getValueFactory().setValue(
			Integer.parseInt(
				secondField.getEditor().getText()
			)
		);
		} catch (NumberFormatException e) {
			// 输入无效时保留当前数值
		}
		
		return secondField.getValue();
	}
}
