/*
 * Shows a model's property items as grid rows, with the key label in column 0 and the text field
 * in column 1. loadAttrs stores the model and fills the grid, and update, called as an Observer,
 * refills it from that model. Editable fields write their text back to the attribute item when
 * focus changes or Enter is pressed. For a section in a table, a read-only tablekey row is added
 * last.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;

public class PropPane extends GridPane implements Observer  {
    private final int optionsGridPanePadding = 0;
    private final int optionsGridPaneGap = 0;
    private final String preferredFont = "Segoe UI";
    private final int smallLabelFontSize = 15;
    private final int titleLabelFontSize = 30;
    /**
     * Set by loadAttrs; updateAttrs and update need it non-null or they throw
     * NullPointerException.
     */
    private AbstractMetaFCObject curModel = null;
    
    public PropPane() {
    	setVgap(optionsGridPaneGap);
        setHgap(optionsGridPaneGap);
        setGridLinesVisible(true);
    }
    
    public void loadAttrs(AbstractMetaFCObject model) {
        curModel = model;
        updateAttrs();
    }

    /**
     * Rows are added at row indices from 0; calling this again first removes the controls of the
     * previous rows.
     */
    public void updateAttrs() {
        // Only Label and TextField children are removed, so any other node in the grid stays.
        getChildren().removeIf(node -> node instanceof Label || node instanceof TextField);
        int i=0;
        // The raw cast treats the elements as AttributeItem; an element of another type throws
        // ClassCastException here. With three items, rows 0 to 2 are filled and i ends at 3, the
        // row used by tablekey.
        for (AttributeItem item : (List<AttributeItem>) (List) curModel.getPropItems()) {
            this.addPropView(item, i, true);
            i++;
        }
        if (curModel instanceof MetaFCSection && ((MetaFCSection)curModel).isSectionInTable()) {
            // This item is built on each refresh from the section's table key and shown read-only,
            // so no edit reaches the section.
            AttributeItem item = new AttributeItem("tablekey", ((MetaFCSection) curModel).getTableKey());
            this.addPropView(item, i, false);
        }
    }

    public void addPropView(AttributeItem attr, int row, boolean editable) {
        String key = attr.getKey();
        Object value = attr.getValue();

        Label propLabel = new Label(key);
        propLabel.setFont(new Font(preferredFont, smallLabelFontSize));
        add(propLabel, 0, row);
        
        TextField textField = new TextField();
        textField.setUserData(key);
        textField.setText(value == null ? "" : value.toString());
        
        if (editable) {
            // The listener runs on both gaining and losing focus, so setValue is called each time,
            // even when the text is unchanged.
            textField.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> attr.setValue(textField.getText()));
            textField.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
                if (event.getCode() == KeyCode.ENTER) {
                    attr.setValue(textField.getText());
                }
            });
        }
        
        // Read-only fields still show the value but get no write-back listeners.
        textField.setEditable(editable);
        add(textField, 1, row);
    }

    @Override
    public void update(Observable o, Object arg) {
        updateAttrs();
    }
}
