/*
 * Converts a MetaParas list of key/value parameters to and from a text form for a property editor,
 * and opens a MapParasDialog for editing. toString writes each entry as {Key:k,Value:v} and joins
 * the entries with ';'. toObject splits on ';' to rebuild a new MetaParas from those entries.
 * getInstance lazily creates and reuses one shared factory.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.MapParasDialog;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.common.MetaParas;

public class MapParasDialogFactory implements IPropertyDialogFactory {

    public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
        return new MapParasDialog();
    }

    private static MapParasDialogFactory instance = null;

    public static MapParasDialogFactory getInstance() {
        if (instance == null) {
            instance = new MapParasDialogFactory();
        }
        return instance;
    }

    @Override
    public String toString(Object value) {
        StringBuilder showText = new StringBuilder();
        if (value != null) {
            MetaParas items = (MetaParas) value;
            for (int i = 0; i < items.size(); i++) {
                MetaPara item = items.get(i);
                String key = item.getKey();
                // An empty value is written as the word null so the entry keeps a visible value;
                // toObject maps the word null back to an empty string.
                String valueStr = item.getValue().isEmpty() ? "null" : item.getValue();
                showText.append("{Key:").append(key).append(",")
                        .append("Value:").append(valueStr)
                        .append("};");

            }
            // Drops the trailing ';' after the last entry; an empty list yields an empty string.
            if (showText.length() > 1) {
                showText.deleteCharAt(showText.length() - 1);
            }
        }

        return showText.toString();
    }

    @Override
    public Object toObject(Object value, String text) {
        if (text.trim().isEmpty()) {
            return null;
        }
        MetaParas items = new MetaParas();
        String[] strArray = text.split(";");
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            // The key lies between the first ':' and the first ','; e.g. {Key:id,Value:7} gives
            // id, so a key must not contain ','.
            int keyStartIndex = str.indexOf(":") + 1;
            int keyEndIndex = str.indexOf(",");
            String key = str.substring(keyStartIndex, keyEndIndex);
            // The value starts after the first ':' following the key's ',' and stops before the
            // final '}', e.g. Value:7} gives 7. A value may contain ',' or ':', but not ';', which
            // separates entries.
            int valueStartIndex = str.indexOf(":", keyEndIndex) + 1;
            int valueEndIndex = str.length() - 1;
            String valueStr = str.substring(valueStartIndex, valueEndIndex);
            MetaPara item = new MetaPara();
            item.setKey(key);
            item.setValue(valueStr.equals("null") ? "" : valueStr);
            items.add(item);
        }
        return items;
    }

	@Override
	public Object getParameter() {
		return null;
	}


}
