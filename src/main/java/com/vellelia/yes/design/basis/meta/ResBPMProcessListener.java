/*
 * Turns each Process element reported by the DOM SAX reader into a ResBPMFile and files it under a
 * ResBPMItem of the ResBPMGroup passed as the user object. Files that share a Key collect under
 * one item, so several versions of one process sit side by side. The end callback does nothing,
 * and stopParse returns true whatever it is given.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class ResBPMProcessListener  implements IDomSAXReaderListener
{
    public final void startElement(Object userObject, String namespaceURI, String localName, String qName, String rawName, Attributes attrs)
    {
    	// Only elements whose raw name is exactly Process are handled; all other elements are
    	// ignored.
    	if ("Process".equals(rawName)){
    		ResBPMFile bpmFile = new ResBPMFile();
    		
    		String id = attrs.getValue("Key");
    		String name = attrs.getValue("Caption");
    		String version = attrs.getValue("Version");
    		// Version defaults to 1 when the attribute is missing or empty; a non-numeric value
    		// makes parseInt throw NumberFormatException out of this callback.
    		Integer v = 1;
    		if (version!=null && version.length()>0){
    			v = Integer.parseInt(version);
    		}
    		bpmFile.setKey(id);
    		bpmFile.setCaption(name);
    		bpmFile.setVersion(v);
    		bpmFile.setResource(namespaceURI);
    		
    		// The user object must be a ResBPMGroup, or the cast throws ClassCastException.
    		ResBPMGroup bpmGroup = (ResBPMGroup) userObject;
    		
    		// The item for this Key is reused, so two files with Key P1 and versions 1 and 2 give
    		// one item holding two files; the item keeps the caption of the first file seen.
    		ResBPMItem item = bpmGroup.findItem(id);
    		if (item == null){
    			item = new ResBPMItem();
    			item.setKey(id);
    			item.setCaption(name);
    			
    			bpmGroup.addItem(item);
    		}

    		item.addFile(bpmFile);
    	}
    }

    public final void endElement(String namespaceURI, String localName, String qName)
    {
    }

    public final boolean stopParse(boolean result, String errorMsg){
        return true;
    }
    
    private ResBPMProcessListener(ResBPMReferenceScanLoad bpmReferenceScanLoad, String projectPath, String fileName)
    {
    	this.load = bpmReferenceScanLoad;
    	this.name = null;
    	this.path = null;
    	// After these assignments, name holds projectPath and path holds fileName.
    	this.name = projectPath;
    	this.path = fileName;
    }

    ResBPMProcessListener(ResBPMReferenceScanLoad bpmReferenceScanLoad, String projectPath, String fileName, byte unused)
    {
    	this(bpmReferenceScanLoad, projectPath, fileName);
    }
	
	private ResBPMReferenceScanLoad load = null;
	private String name = null;
	private String path = null;
}
