/*
 * Scans one relation check file and registers each Relation element it finds as a profile in the
 * shared part list. loadMetaData hands a SAX listener to a DomSAXReader, opens the file through
 * the resolver and runs the reader. For each Relation element the listener builds a profile from
 * the Key and Caption attributes, stamps it with project and resource, calls doFind and then adds
 * it. A key already in the list stops the load with a MetaException.
 */
package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

import org.xml.sax.Attributes;

public class MetaRelationPartScanLoad extends BaseMetaScanLoad {
	
	private MetaRelationPartList partList = null;
	/**
	 * Defaults to 1, and the constructor overwrites it with the value passed in.
	 */
	private int runType = 1;//运行类型
	
	public MetaRelationPartScanLoad( MetaRelationPartList relationPartList, IMetaResolver resolver, MetaProject metaProject,Object user,int runtype) {
		// Passes "RelationCheck" to the base loader as its fixed type name.
		super(resolver,metaProject, "RelationCheck",user);
		
		this.partList = relationPartList;
		this.runType = runtype;
	}

	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		
		DomSAXReader reader = new DomSAXReader(parent, new IDomSAXReaderListener() {

			public void endElement(String uri, String localName, String qName) {
			}

			public void startElement(Object parent, String resource,
					String uri, String localName, String qName,
					Attributes attributes) {
				if ("Relation".equals(qName)) {
					MetaRelationPartProfile profile = new MetaRelationPartProfile();

					profile.setKey(attributes.getValue("Key"));
					profile.setCaption(attributes.getValue("Caption"));
					
					profile.setProject(metaProject);
					profile.setResource(resource);

					String key = profile.getKey();

					// Testing before adding keeps keys unique, so doFind and add run only for a
					// key not yet in the list.
					if(!partList.containsKey(key)) {
						doFind(parent, parentPath, filePath, fileName, profile);
						partList.add(profile);
					} else {
						// The message comes from a string table entry, filled with the project
						// key, an empty slot and the repeated key.
						throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(
								StringTable.getString(null, "", "RepeatDataObjectDefined"), new Object[] { metaProject.getKey(), "", profile.getKey() }));
					}
				}
			}

			public boolean stopParse(boolean startElement, String qName) {
				// Returns true on every call, whatever element is passed.
				return true;
			}
		});
		
		InputStream in =  this.resolver.read(filePath,0);
		try {
			reader.start(in,filePath);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
	}
	
	/**
	 * Empty hook called for each new profile just before it is added, and as a protected method a
	 * subclass can override it to fill in more of the profile.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaRelationPartProfile profile){
		
	}
}
