/*
 * Converts a list of DefSize column sizes to and from a compact text form for a property editor,
 * and opens a FuildTableColumnDialog for editing. toString writes each size as {Size:s} and joins
 * the entries with ';'. toObject splits on ';' and strips the '{Size:' prefix and the closing '}'
 * to rebuild a new list. getInstance lazily creates and then reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.FuildTableColumnDialog;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class FuildTableColumnDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new FuildTableColumnDialog();
    }
    
    private static FuildTableColumnDialogFactory instance = null;
    public static FuildTableColumnDialogFactory getInstance(){
    	if (instance == null) {
    		instance = new FuildTableColumnDialogFactory();
    	}
    	return instance;
    }

    @Override
    public String toString(Object value) {
        StringBuilder showText = new StringBuilder();
        if (value != null) {
            ArrayList<DefSize> columnDefs = (ArrayList<DefSize>) value;
             for (int i = 0; i < columnDefs.size(); i++) {
            	    DefSize splitSize=columnDefs.get(i);
                    showText.append("{Size:").append(splitSize.toString()).
                    append("};");
            }
            // Removes the ';' after the last entry, e.g. sizes a and b give {Size:a};{Size:b}; an
            // empty list leaves the builder empty, so nothing is removed.
            if (showText.length() > 1) {
                showText.deleteCharAt(showText.length() - 1);
            }
        }
        return showText.toString();
    }

    @Override
    public Object toObject(Object value, String text) {
        // Blank text yields null rather than an empty list.
        if (text.trim().isEmpty()) {
            return null;
        }
        ArrayList<DefSize> columnDefs = new ArrayList<DefSize>();
        String[] strArray = text.split(";");
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            // For an entry like {Size:a} the size starts after the first ':' and ends one
            // character before the end, dropping the '}'; each entry must keep the format toString
            // writes.
            int sizeStartIndex = str.indexOf(":") + 1;
            int sizeEndIndex = str.length() - 1;
            String size = str.substring(sizeStartIndex, sizeEndIndex);
            DefSize defSize = DefSize.parse(size);
            columnDefs.add(defSize);
        }
        return columnDefs;
    }

	@Override
	public Object getParameter() {
		return null;
	}
}
