/*
 * Collects the tag name and all attributes of an element reported by the DOM SAX reader into a
 * caller-supplied JSONObject. If several elements are reported, later ones overwrite TagName and
 * any attributes with the same name.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.json.JSONObject;
import org.xml.sax.Attributes;

final class ResElementAttributeListener
    implements IDomSAXReaderListener
{
    public final void startElement(Object userObject, String namespaceURI, String localName, String qName, String rawName, Attributes attrs)
    {
        json.put("TagName", rawName);
        for(int i = 0; i < attrs.getLength(); i++){
        	json.put(attrs.getQName(i), attrs.getValue(i));
        }
    }

    public final void endElement(String namespaceURI, String localName, String qName)
    {
    }

    public final boolean stopParse(boolean result, String errorMsg){
        return true;
    }
    
    ResElementAttributeListener(DesignProjectMetaResolver resolver, JSONObject jObj)
    {
    	this.resolver = resolver;
    	json = jObj;
    }

	private JSONObject json = null;
	private DesignProjectMetaResolver resolver = null;
}
