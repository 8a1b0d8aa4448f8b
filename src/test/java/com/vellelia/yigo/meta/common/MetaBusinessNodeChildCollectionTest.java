/*
 * Parses a small XML fragment with DomHelper and passes its Layer element to
 * createChildMetaObject. It then checks that the result is a MetaLayer carrying the ItemKey
 * attribute, and that it is the collection's single element, at index 0.
 */
package com.vellelia.yigo.meta.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A child element under the collection becomes the meta object of its tag, read and added.
 */
class MetaBusinessNodeChildCollectionTest {

	@Test
	void createsReadsAndAddsTheChildOfTheTag() throws Exception {
		Document doc = DomHelper.createDocument(
				"<BusinessNodeChildCollection><Layer ItemKey=\"Province\"/></BusinessNodeChildCollection>");
		Element layer = DomHelper.getElement(doc.getDocumentElement(), "Layer");
		MetaBusinessNodeChildCollection collection = new MetaBusinessNodeChildCollection();

		// The element and the tag "Layer" are passed together, with null in the fifth argument;
		// the cast below shows that a Layer tag yields a MetaLayer.
		AbstractMetaObject child = collection.createChildMetaObject(new MetaDataObjectLoad(1), doc, layer, "Layer", null, 1);
		assertEquals("Province", ((MetaLayer) child).getItemKey());
		assertEquals(1, collection.size());
		assertSame(child, collection.get(0));
	}
}
