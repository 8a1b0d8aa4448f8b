/*
 * Provides the popup and editor behaviour for a time picker control. The popup is built once and
 * lists hours, minutes and, when the control has seconds enabled, seconds, with Clear, Now and Ok
 * buttons. Clicks in the lists store two-digit strings in hours, minutes and seconds, where null
 * means no pick. The buttons set the control's hide flag, and a listener on that flag closes the
 * popup. popupOnHiding then turns the picks into colon-separated editor text and an HHmm or HHmmss
 * integer value. The h, m and s fields hold the clock time that is shown as the fallback
 * selection.
 */
package com.vellelia.yes.fxwd.skin;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yes.fxwd.control.TimePicker;
import com.vellelia.yes.fxwd.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javafx.beans.InvalidationListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.WindowEvent;

public class TimePickerSkin extends ComboBoxBaseSkin<Date>{
	
	private TimePicker timepicker = null;
	private GridPane gridPane = null;
	
	/**
	 * Two-digit picks such as "09"; currentTime, Clear and setTimePickerValue reset them to null,
	 * and popupOnHiding treats all three null as no pick.
	 */
	private String  hours = null; //时
	private String minutes = null;//分
	private String seconds = null;//秒
	private Button removeall = null;
	private Button now = null;
	private Button sure= null;
	/**
	 * Set by Clear so that popupOnHiding writes empty text instead of keeping the editor's current
	 * text.
	 */
	private boolean isRemove = false;
	
	ColumnConstraints hColumn = new ColumnConstraints(150, 150, Double.MAX_VALUE); //hour
	ColumnConstraints mColumn = new ColumnConstraints(150, 150, Double.MAX_VALUE); //minute
	ColumnConstraints sColumn = new ColumnConstraints(150, 150, Double.MAX_VALUE); //second
	
	

	private ListView<String> hlistView = new ListView<String>(); //hour
	private ListView<String> mlistView = new ListView<String>(); //minute
	private ListView<String> slistView = new ListView<String>(); //second
	/**
	 * Pads to two digits, e.g. 7 becomes "07", so strings match the list items.
	 */
	DecimalFormat df = new DecimalFormat("00");
	
	/**
	 * Clock parts filled by currentTime; they stay 0 until it runs, so the lists first built in
	 * getPopupContent start at index 0.
	 */
	private int h ;
	private int m;
	private int s;
	
	
	public TimePickerSkin(TimePicker control) {
		super(control);
		this.timepicker = control;
	    arrow.getStyleClass().setAll("time_arrow");
	}

	@Override
	public TextField getEditor() {
		TimePicker picker = (TimePicker) getSkinnable();
		return picker.getEditor();
	}

	@Override
	public Node getPopupContent() {
		
		if (gridPane == null) {
			
			// When the control's hide flag becomes true the popup closes, and the flag is reset to
			// false so that the next setHide(true) invalidates it again.
			timepicker.hideProperty().addListener((InvalidationListener) ob ->{
				if(timepicker.hideProperty().getValue()) {
					popup.hide();
					timepicker.setHide(false);
				}
			  });
			
			gridPane = new GridPane();
		    gridPane.setPadding(new Insets(5));
		    gridPane.setVgap(10);
		    HBox hb = new HBox();
		    hb.setAlignment(Pos.BASELINE_RIGHT);
		    hb.setSpacing(8);
		    GridPane.setHalignment(hb, HPos.RIGHT);
		    gridPane.getStyleClass().add("calendar-picker-popup");
		    
		   
			Label hoursTxt = new Label(StringTable.getString(null,"","Hours"));
		    GridPane.setHalignment(hoursTxt, HPos.CENTER);
		    gridPane.add(hoursTxt, 0, 0);
		    initHours();
		    Label minutesTxt = new Label(StringTable.getString(null,"","Minutes"));
		    GridPane.setHalignment(minutesTxt, HPos.CENTER);
		    gridPane.add(minutesTxt, 1, 0);
		    initMinutes();
			// The second column and its list exist only with seconds on, so the button row spans
			// three columns or two.
			if(timepicker.isSecond()) {
				Label secondsTxt = new Label(StringTable.getString(null,"","Seconds"));
				GridPane.setHalignment(secondsTxt, HPos.CENTER);
			    gridPane.add(secondsTxt, 2, 0);
			    initSeconds();
			    gridPane.add(hb, 0, 2, 3, 1);
			    
			}else {
				gridPane.add(hb, 0, 2, 2, 1);
			}
		    removeall = new Button(StringTable.getString(null,"","Clear"));
		    hb.getChildren().add(removeall);
		    now = new Button(StringTable.getString(null,"","Now"));
		    hb.getChildren().add(now);
		    sure = new Button(StringTable.getString(null,"","Ok"));
		    hb.getChildren().add(sure);
		    
		    // Runs after the three buttons exist, since it attaches handlers to them.
		    buttonClick();
			
		}
		//当面板显示的时候初始化显示的时间.
		TextField editor = getEditor();
		// Each time the popup opens, the editor text is matched to the lists, e.g. "09:30" becomes
		// "0930", whose length of 4 without seconds gives hours "09" and minutes "30".
		String text = editor.getText();
		text=text.replace(":", "");
		
		if(!text.isEmpty()) {
			if(timepicker.isSecond()==false&&text.length()==4) {
				
				hours = text.substring(0, 2);
				minutes =text.substring(2, 4);
				setItem(hours,minutes,seconds);
			}else if(timepicker.isSecond()==true&&text.length()==6) {
				
				hours = text.substring(0, 2);
				minutes =text.substring(2, 4);
				seconds =text.substring(4, 6);
				setItem(hours,minutes,seconds);
			}else {
				// Text of any other length falls back to the control's value when a default value
				// exists, e.g. 930 is padded to "0930".
				Object defaultValue = timepicker.getDefaultValue();
				
				if(defaultValue!=null) {
					int value = timepicker.getValue();
					setFormat(value);
					setItem(hours,minutes,seconds);
					
				}else {
					// Shows the clock time only as a highlight: currentTime leaves the picks null,
					// so closing without a click keeps the editor text.
					currentTime();
					setItem(df.format(h),df.format(m),df.format(s));
				}		
				
			}
		}else {
			
			currentTime();
			setItem(df.format(h),df.format(m),df.format(s));
		}
		return gridPane;
	}
		
	@Override
	public void popupOnHiding(WindowEvent event) {
		
		TextField editor = getEditor();
		String value = null;
		int data = 0;
		
		// With no pick the result is empty text and 0.
		if(hours == null && minutes == null && seconds == null) {
			value = "";
			data = 0;
		}else {
			// Unpicked parts become "00", e.g. a click on minute "05" alone gives "0005".
			hours=getValue(hours);
			minutes=getValue(minutes);
			seconds=getValue(seconds);
			if(timepicker.isSecond()) {
				value = hours+minutes+seconds;
			}else {
				value = hours+minutes;
			}
			data = TypeConvertor.toInteger(value);
		}
		// With no pick and no Clear, the editor's existing text and its integer are kept, e.g.
		// "12:45" gives 1245.
		if(editor.getText()!=null&&value == ""&&isRemove==false) {
			value = editor.getText();
			value = value.replace(":", "");
			if(!value.isEmpty()) {
				data = TypeConvertor.toInteger(value);
			}
		}

		// Inserts colons into plain digits, e.g. "093015" becomes "09:30:15".
		if(value!=""&&value.indexOf(":")==-1) {
			if(timepicker.isSecond()) {
				value = value.replaceAll("(\\d{2})(\\d{2})(\\d{2})", "$1:$2:$3");
			}else {
				value = value.replaceAll("(\\d{2})(\\d{2})", "$1:$2");
			}
		}
		
		editor.setText(value);
		timepicker.setValue(data);
		timepicker.setEditValue(data);
		timepicker.refreshTime();

	}
	
	@Override
	public void popupOnShowing(WindowEvent winevent) {
		
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		((ComboBoxBase)getSkinnable()).requestFocus();
	}
	
	
	/**
	 * Null becomes "00"; other strings are parsed and re-padded, e.g. "7" becomes "07".
	 */
	public String getValue(String value){
		if(value == null) {
			value = "00";
		}else {
			value = df.format(TypeConvertor.toInteger(value));
		}
		
		return value;
		
	}
	
	/**
	 * Fills the hour list with "00" to "23" and stores the selected item in hours on each mouse
	 * click, so a selection made by keyboard alone is not stored.
	 */
	public void initHours() {
		
		//时间
		gridPane.getColumnConstraints().add(hColumn);
		hColumn.setHgrow(Priority.ALWAYS);
		ObservableList<String> data = FXCollections.observableArrayList();
		hlistView.setPrefSize(150, 150);
		
		for (int i = 0; i < 24; i++ ) {
			String number = String.valueOf(i);
			if(i<10) {
				number = "0"+number;
			}
			data.add(number);
		}
		hlistView.setItems(data);
		hlistView.getSelectionModel().select(h);
		hlistView.scrollTo(h);
		gridPane.add(hlistView, 0, 1);
		hlistView.addEventHandler(MouseEvent.MOUSE_CLICKED, e-> {
			hours = hlistView.getSelectionModel().getSelectedItem();
		});
	}
	
	/**
	 * Same as initHours for minutes "00" to "59", placed in column 1.
	 */
	public void initMinutes() {
			
			//分钟
			gridPane.getColumnConstraints().add(mColumn);
			hColumn.setHgrow(Priority.ALWAYS);
			ObservableList<String> data = FXCollections.observableArrayList();
			mlistView.setPrefSize(150, 150);
			
			for (int i = 0; i <60; i++ ) {
				String number = String.valueOf(i);
				if(i<10) {
					number = "0"+number;
				}
				data.add(number);
			}
			mlistView.setItems(data);
			mlistView.getSelectionModel().select(m);
			mlistView.scrollTo(m);
			gridPane.add(mlistView, 1, 1);
			mlistView.addEventHandler(MouseEvent.MOUSE_CLICKED, e-> {
			minutes = mlistView.getSelectionModel().getSelectedItem();
			});
		}
	
	/**
	 * Same for seconds "00" to "59" in column 2; called only when seconds are on.
	 */
	public void initSeconds() {
			
			//秒
			gridPane.getColumnConstraints().add(sColumn);
			hColumn.setHgrow(Priority.ALWAYS);
			ObservableList<String> data = FXCollections.observableArrayList();
			slistView.setPrefSize(150, 150);
			
			for (int i = 0; i < 60; i++ ) {
				String number = String.valueOf(i);
				if(i<10) {
					number = "0"+number;
				}
				data.add(number);
			}
			slistView.setItems(data);
			slistView.getSelectionModel().select(s);
			slistView.scrollTo(s);
			gridPane.add(slistView, 2, 1);
			slistView.addEventHandler(MouseEvent.MOUSE_CLICKED, e-> {
				seconds = slistView.getSelectionModel().getSelectedItem();
			});
		}
	
	public void buttonClick() {
		// Clear nulls the picks, sets isRemove and value 0, and closes the popup, so popupOnHiding
		// writes empty text; the lists then highlight the clock time for the next opening.
		removeall.setOnAction((ActionEvent event) -> {
			
			hours = null;
			minutes = null;
			seconds = null;
			isRemove = true;
			timepicker.setValue(0);
			TimePicker c = (TimePicker) getSkinnable();
			c.setHide(true);
			hlistView.getSelectionModel().clearSelection();
			mlistView.getSelectionModel().clearSelection();
			slistView.getSelectionModel().clearSelection();
			currentTime();
			setItem(df.format(h),df.format(m),df.format(s));
			
           });
		// Now stores the clock time as picks and as the value, e.g. 14:05:09 gives 140509, or 1405
		// without seconds.
		now.setOnAction((ActionEvent event) -> {
			currentTime();
			
			hours = df.format(h);
			minutes = df.format(m);
			seconds = df.format(s);
			String str = null;
			if(timepicker.isSecond()) {
				str = hours+minutes+seconds;
			}else {
				str = hours+minutes;
			}
			timepicker.setValue(TypeConvertor.toInteger(str));
			TimePicker c = (TimePicker) getSkinnable();
			c.setHide(true);
			setItem(hours, minutes, seconds);
			
          });
		
		// Ok only closes; popupOnHiding applies whatever was picked.
		sure.setOnAction((ActionEvent event) -> {
			TimePicker c = (TimePicker) getSkinnable();
			c.setHide(true);

          });
	}
	
	/**
	 * Also nulls the picks, so callers that need a pick set the strings after this call.
	 */
	public void currentTime() {
		Calendar calendar = Calendar.getInstance();
		h = calendar.get(Calendar.HOUR_OF_DAY);
		m = calendar.get(Calendar.MINUTE);
		s = calendar.get(Calendar.SECOND);
		hours =null;
		minutes = null;
		seconds = null;
	}
	
	/**
	 * Selects by item text, so arguments must be two-digit strings such as "09"; the seconds
	 * argument is ignored when seconds are off.
	 */
	public void setItem(String hoursItem,String minuteItem,String secondItem) {
		hlistView.getSelectionModel().select(hoursItem);
		hlistView.scrollTo(hoursItem);
		mlistView.getSelectionModel().select(minuteItem);
		mlistView.scrollTo(minuteItem);
		if(timepicker.isSecond()) {
			slistView.getSelectionModel().select(secondItem);
			slistView.scrollTo(secondItem);
			
		}
	}
	
	/**
	 * Zero-pads the integer to four or six digits and splits it, e.g. 93015 with seconds gives
	 * "093015", then hours "09", minutes "30" and seconds "15".
	 */
	public void setFormat(Integer value) {
		DecimalFormat decimalFormat = null;
		String str = null;
		if(!timepicker.isSecond()) {
			 decimalFormat = new DecimalFormat("0000");
			 str= decimalFormat.format(value);	
		}else {
			 decimalFormat = new DecimalFormat("000000");
			 str= decimalFormat.format(value);	
			 seconds =str.substring(4, 6);
		}
		hours = str.substring(0, 2);
		minutes =str.substring(2, 4);
	}
	
	/**
	 * Null or 0 clears the picks and highlights the current time; any other value is split by
	 * setFormat and selected.
	 */
	public void setTimePickerValue(Integer value) {
		if(value==null||value==0) {
			hours =null;
			minutes = null;
			seconds = null;
			hlistView.getSelectionModel().clearSelection();
			mlistView.getSelectionModel().clearSelection();
			slistView.getSelectionModel().clearSelection();
			currentTime();
			setItem(df.format(h),df.format(m),df.format(s));

		}else {
			setFormat(value);
			setItem(hours,minutes,seconds);
			
		}
		
	}
}
