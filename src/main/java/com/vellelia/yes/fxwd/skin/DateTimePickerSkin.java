/*
 * Builds the popup for a date-time picker: a calendar picker inside a border pane, created on the
 * first getPopupContent call and re-seeded from the picker's Date value on each later call. When
 * the popup hides, the chosen calendar becomes the picker's value, its edit value and its
 * converter-formatted editor text. A date-only picker closes its popup as soon as its calendar
 * changes outside a re-seed. The calendar picker can also close the popup through its hide
 * property.
 */
package com.vellelia.yes.fxwd.skin;

import com.vellelia.yes.fxwd.control.CalendarPicker;
import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yes.fxwd.control.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.WindowEvent;
import javafx.util.StringConverter;

/**
 * 日期时间选择组件皮肤
 */

public class DateTimePickerSkin extends ComboBoxBaseSkin<Date> {

	/**
	 * Same object as getSkinnable(), held with its concrete type for isOnlydate, getLocale and the
	 * converter.
	 */
	private DateTimePicker dateTimePicker = null;
	
    /**
     * Stays null until getPopupContent first runs, and popupOnHiding dereferences it.
     */
    private CalendarPicker calendarPicker = null;
    private BorderPane      borderPane = null;
    
	/**
	 * 构造函数
	 * @param control
	 */
    public DateTimePickerSkin(DateTimePicker control) {
        super(control);

        dateTimePicker = control;
        
        
    }
    
	@Override
	public TextField getEditor() {
		DateTimePicker picker = (DateTimePicker)getSkinnable(); 
		return picker.getEditor();
	}

    @Override
    public Node getPopupContent() {
    	if(calendarPicker == null) {
    		calendarPicker = new CalendarPicker();
    		calendarPicker.setMode(CalendarPicker.Mode.SINGLE);
    		// Time controls are shown only when the picker is not date-only.
    		calendarPicker.setShowTime(!dateTimePicker.isOnlydate());
    		calendarPicker.setLocale(dateTimePicker.getLocale());
    		
    		borderPane = new BorderPane();
    		borderPane.getStyleClass().add("calendar-picker-popup");
    		
    		///////////////////////////////////
    		//添加:通知选取日期和关闭对话框
    		borderPane.setCenter(calendarPicker);
    		
    		//设置日期(不支持面板时间?)
    		Date date = dateTimePicker.getValue();
    		// With a null value, no calendar is set on the new calendar picker.
    		if(date != null) {
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.setTime(date);
	    		
	    		calendarPicker.setCalendar(calendar);
    		}
    		
    		//监听日期变化事件
    		calendarPicker.calendarProperty().addListener( observable->{   
	    		// isInitValue is true only while the else branch below re-seeds the calendar, so
	    		// that programmatic change does not close a date-only popup.
	    		if(popup!=null&&popup.isShowing()&&!isInitValue){
	    			if(dateTimePicker.isOnlydate())
	    				popup.hide();
	    		}
    		});
    		
    		//监听隐藏对话框事件
    		calendarPicker.hideProperty().addListener( observable -> {
	        		// Resetting hide to false lets the next request for true count as a change;
	        		// setting true over true would not invalidate the property.
	        		if(calendarPicker.hideProperty().getValue()){
	        			popup.hide();
	        			calendarPicker.setHide(false);
	        		}
        		});

    		
    		
    	}else{  //Calendar值变化
			//设置日期(不支持面板时间?)
			Date date = dateTimePicker.getValue();
    		if(date != null) {
    			Calendar calendar = Calendar.getInstance();
    			calendar.setTime(date);
    			// The flag brackets setCalendar so the calendar listener above ignores this
    			// change.
    			isInitValue=true;
    			calendarPicker.setCalendar(calendar);
    			isInitValue=false;
    		}else
    			calendarPicker.setCalendar(null);
    	}

        
        return borderPane;
    }

	@Override
	public void popupOnShowing(WindowEvent event) {}

	private boolean isInitValue=false;
	
	//弹出对话框隐藏时
	@Override
	public void popupOnHiding(WindowEvent event) {
		
		//更新值
		calendarPicker.refreshCalendar();
		// refreshCalendar is called before this read. A null calendar leaves the picker's value
		// and editor text as they were.
		Calendar calendar = calendarPicker.getCalendar();
		if(calendar!=null){
			Date value = calendar.getTime();
	    	TextField editor = this.getEditor();
	    	
	        StringConverter<Date> converter = dateTimePicker.converterProperty().get();
	        // Editor text, value and edit value all come from the same Date, so they agree after
	        // the popup closes.
	        String text = converter.toString(value);
			
	        editor.setText(text);
	        dateTimePicker.setValue(value);
	        dateTimePicker.setEditValue(value);
		}
	}

    
    @Override
	public void mousePressed(MouseEvent e) {
    	// A press here only moves focus to the control.
    	ComboBoxBase<Date> cb = getSkinnable();
        cb.requestFocus();
	}

}
