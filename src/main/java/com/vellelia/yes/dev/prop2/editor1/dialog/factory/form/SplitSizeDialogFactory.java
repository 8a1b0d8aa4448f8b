/*
 * Converts a list of DefSize split sizes to and from a text form for a property editor, and opens
 * a SplitSizeDialog for editing. toString writes each size as {Size:s} and joins the entries with
 * ';'. toObject splits on ';' and rebuilds a new ArrayList from those entries, and getInstance
 * lazily creates and reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.SplitSizeDialog;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class SplitSizeDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new SplitSizeDialog();
    }

    private static SplitSizeDialogFactory instance = null;

    public static SplitSizeDialogFactory getInstance() {
        if (instance == null) {
            instance = new SplitSizeDialogFactory();
        }
        return instance;
    }

    @Override
    public String toString(Object value) {
        StringBuilder showText = new StringBuilder();
        if (value != null) {
            ArrayList<DefSize> splitSizes = (ArrayList<DefSize>) value;
             for (int i = 0; i < splitSizes.size(); i++) {
            	 DefSize splitSize=splitSizes.get(i);
                    showText.append("{Size:").append(splitSize.toString()).
                    append("};");
            }
            // Removes the ';' after the last entry, e.g. sizes a and b give {Size:a};{Size:b}; an
            // empty list stays empty.
            if (showText.length() > 1) {
                showText.deleteCharAt(showText.length() - 1);
            }
        }
        return showText.toString();
    }

    @Override
    public Object toObject(Object value, String text) {
        // Blank text gives null rather than an empty list.
        if (text.trim().isEmpty()) {
            return null;
        }
        ArrayList<DefSize> splitSizes = new ArrayList<DefSize>();
        String[] strArray = text.split(";");
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            // Each entry {Size:s} yields s: it starts after the first ':' and ends one character
            // before the end, dropping the '}'. String.split drops a trailing empty piece, so text
            // ending in ';' still parses.
            int sizeStartIndex = str.indexOf(":") + 1;
            int sizeEndIndex = str.length() - 1;
            String size = str.substring(sizeStartIndex, sizeEndIndex);
            DefSize defSize = DefSize.parse(size);
            splitSizes.add(defSize);
        }
        return splitSizes;
    }

	@Override
	public Object getParameter() {
		return null;
	}
}
