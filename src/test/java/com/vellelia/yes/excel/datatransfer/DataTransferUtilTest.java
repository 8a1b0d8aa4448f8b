package com.vellelia.yes.excel.datatransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.junit.jupiter.api.Test;

/**
 * A check-list box value is exported as the captions of its items; a stored value that no item
 * has any more is exported as it is.
 */
class DataTransferUtilTest {

	@Test
	void checkListValueWithoutItemKeepsItsOwnText() throws Throwable {
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();
		MetaDefaultItem item = new MetaDefaultItem();
		item.setValue("1");
		item.setCaption("Retail");
		items.add(item);
		MetaCheckListBoxProperties properties = new MetaCheckListBoxProperties();
		properties.setSourceType(0);
		// The captions come only from the item list set here.
		properties.setItems(items);
		VE ve = new MidVE(null, null, null);
		// "1" becomes "Retail" while "9", which matches no item, stays "9". The second line
		// reverses the stored order and shows that the order is kept.
		assertEquals("Retail,9", DataTransferUtil.convertFieldValue(ve, null, 202, properties, null, "Kinds", "1,9"));
		assertEquals("9,Retail", DataTransferUtil.convertFieldValue(ve, null, 202, properties, null, "Kinds", "9,1"));
	}
}
