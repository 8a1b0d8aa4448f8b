/*
 * Joins property arrays and wraps them in JavaFX observable lists for the property sheet.
 */
package com.vellelia.yes.dev.prop2;

import com.vellelia.yes.dev.prop2.base.Property;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Array helpers for building the property lists of the dev.prop2 property sheet.
 */
public class PropertyUtil {

    public static Property[] concat(Property[] a, Property[] b) {
        // Example: an a of length 2 and a b of length 3 give a length-5 array, with a at indexes 0
        // and 1 and b starting at index 2.
        Property[] result = new Property[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static ObservableList<Property> newProperties(Property[] propArr) {
        ObservableList<Property> observableList = FXCollections.observableArrayList();
        // Elements are added in array order, and the list is separate from the array afterwards.
        for (Property property : propArr) {
            observableList.add(property);
        }
        return observableList;
    }
}
