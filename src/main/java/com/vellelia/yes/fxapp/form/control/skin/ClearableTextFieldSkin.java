/*
 * Extends the standard TextFieldSkin with a clear button, a Region styled by
 * textfield-clear-button that empties the text when clicked. Listeners on editable, text and focus
 * decide whether the button is visible. Listeners on width, height and scene shift it by
 * translateX, computed as half the width inside the padding minus 0.4 of the height. For example,
 * width 200, no padding and height 30 give 100 - 12 = 88.
 */
package com.vellelia.yes.fxapp.form.control.skin;

import javafx.scene.control.skin.TextFieldSkin;

import javafx.scene.Cursor;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

public class ClearableTextFieldSkin extends TextFieldSkin {
    private Region crossButton;
    
    public ClearableTextFieldSkin(TextField textField) {
        super(textField);
        initGraphics();
        registerListeners();
    }

    private void initGraphics() {
        crossButton = new Region();
        crossButton.getStyleClass().add("textfield-clear-button");
        crossButton.setFocusTraversable(false);
        crossButton.setVisible(false);

        getChildren().addAll(crossButton);
    }

    private void registerListeners() {
        crossButton.setOnMouseClicked(event -> getSkinnable().setText(""));

        crossButton.setCursor(Cursor.HAND);

        // Unlike the text and focus listeners, this one does not check focus, so toggling editable
        // can show the button on an unfocused field.
        getSkinnable().editableProperty().addListener(observable -> crossButton.setVisible(getSkinnable().isEditable() && !getSkinnable().getText().isEmpty()));
        getSkinnable().textProperty().addListener(observable -> crossButton.setVisible(getSkinnable().isEditable() && getSkinnable().isFocused() && !getSkinnable().getText().isEmpty()));
        getSkinnable().focusedProperty().addListener(observable -> crossButton.setVisible(getSkinnable().isEditable() && getSkinnable().isFocused() && !getSkinnable().getText().isEmpty()));

        getSkinnable().widthProperty().addListener(observable -> 
        {
        	double realWidth = getRealWidth();
        	 crossButton.setTranslateX(realWidth*0.5 - getSkinnable().getHeight() * 0.4 );
        });
        
        getSkinnable().heightProperty().addListener(observable -> 
        {
            // Caps the button at half the field height, for example 15x15 on a 30-pixel field.
            crossButton.setMaxSize(getSkinnable().getHeight() * 0.5, getSkinnable().getHeight() * 0.5);
        	
        	double realWidth = getRealWidth();
            crossButton.setTranslateX(realWidth*0.5 - getSkinnable().getHeight() * 0.4 );
        });
        
        
        getSkinnable().sceneProperty().addListener(observable -> 
        {
        	double realWidth = getRealWidth();
        	 crossButton.setTranslateX(realWidth*0.5 - getSkinnable().getHeight() * 0.4);
        });
    }
    
    public double getRealWidth()
    {
    	// EnhancedTextField sets a large left padding, which shrinks this width: a left padding of
    	// 34 on width 200 moves the button from 88 to 71. The shift is recomputed only on width,
    	// height or scene changes.
    	double paddingLeft = getSkinnable().getPadding().getLeft();
    	double paddingRight = getSkinnable().getPadding().getRight();
    	
    	return getSkinnable().getWidth() - paddingLeft - paddingRight;
    }
}
