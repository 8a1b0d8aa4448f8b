/*
 * Builds a BPM resource tree for a project and registers a process definition profile for every
 * Process element read. The constructor names the root group and reads its folder-info; load()
 * then scans from that root. Folders given to loadFolder become child groups of their parent, and
 * files given to loadMetaData are SAX-read by DomListener, which adds each process under a per-key
 * item and into the MetaBPM profile map.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.ResBPM;
import com.vellelia.yes.design.basis.meta.ResBPMFile;
import com.vellelia.yes.design.basis.meta.ResBPMGroup;
import com.vellelia.yes.design.basis.meta.ResBPMItem;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public class ResBPMReferenceScanLoad extends BaseMetaScanLoad {
	private MetaBPM metaBPM = null;
	private ResBPM resBPM = null;
	
	public ResBPMReferenceScanLoad(MetaBPM metaBPM, ResBPM bpm, IMetaResolver resolver, MetaProject metaProject) throws Throwable {
		super(resolver, metaProject, "BPM", null);
		this.metaBPM = metaBPM;
		this.resBPM = bpm;
		
		String resource = resourcePath;
		// With an empty folder path the root group's key and caption are the resource path itself,
		// and its stored resource is "".
		this.loadProcessFolder("", resource, bpm.getRoot());
	}
	
	public void load() throws Throwable {
		scan(this.resBPM.getRoot(), resourcePath);
	}

	/**
	 * path names the new group and filePath is its parent prefix, so the call below swaps their
	 * order.
	 */
	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		ResBPMGroup group = new ResBPMGroup();
		this.loadProcessFolder(filePath, path, group);

		ResBPMGroup curGroup = (ResBPMGroup)parent;
		curGroup.addGroup(group);
		
		curGroup = group;
		return group;
	}
		
	private void loadProcessFolder(String filePath, String fileName, ResBPMGroup group) throws Throwable {
		// Example on Unix: prefix "bpm" and name "Sales" give "bpm/Sales", and folder-info is read
		// from "bpm/Sales/folder-info"; the group's stored resource is just the prefix.
		String resource = filePath + File.separatorChar + fileName;
		if (filePath.length() == 0) {
			resource = fileName;
		}
		
		group.setKey(fileName);
		group.setCaption(fileName);
		group.setResource(filePath);

		// Without folder-info the caption stays the folder name; with it, the root element's
		// Caption attribute replaces it.
		InputStream ins = this.resolver.read(resource + File.separatorChar + "folder-info", 0);
		if (ins != null) {
			Document document = DomHelper.createDocument(ins);
			Element rootElement = document.getDocumentElement();
			String caption = DomHelper.readAttr(rootElement, "Caption", "");
			group.setCaption(caption);

			ins.close();
		}
	}
	
	private class DomListener implements IDomSAXReaderListener {
		private String folderPath = null;
		private String filePath = null;
		
		private DomListener(String folderPath, String filePath) {
			this.folderPath = folderPath;
			this.filePath = filePath;
		}
		
		public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
			if ("Process".equals(qName)) {
				ResBPMFile file = new ResBPMFile();
								
				String key = attributes.getValue("Key");
				String caption = attributes.getValue("Caption");
				String versionStr = attributes.getValue("Version");
				// A missing or empty Version counts as 1; any other text goes through
				// Integer.parseInt, which throws on non-numeric input.
				Integer version = ((versionStr != null) && (versionStr.length() != 0)) ? Integer.parseInt(versionStr) : 1;
				
				file.setKey(key);
				file.setCaption(caption);
				file.setVersion(version);
				
				file.setResource(resource);
				
				ResBPMGroup curGroup = (ResBPMGroup)parent;
				
				// Several Process files with the same key, such as different versions, collect
				// under one item created on the first sighting.
				ResBPMItem item = curGroup.findItem(key);
				if (item == null) {
					item = new ResBPMItem();
					item.setKey(key);
					item.setCaption(caption);
					
					curGroup.addItem(item);
				}
				
				item.addFile(file);
				
				ProcessDefinitionProfile definitionProfile = new ProcessDefinitionProfile();
				definitionProfile.setKey(key);
				definitionProfile.setCaption(caption);
				definitionProfile.setVersion(version);
				definitionProfile.setResource(resource);
				definitionProfile.setProject(metaProject);
				
				// Profiles are keyed by key and version, e.g. key "Order" with Version "2" gives
				// "Order_V2".
				metaBPM.getProfileMap().put(key + "_V" + version, definitionProfile);
			}
		}

		public void endElement(String uri, String localName, String qName) {
		}

		public boolean stopParse(boolean startElement, String tagName) {
			return true;
		}
	}
	
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		DomSAXReader reader = new DomSAXReader(parent, new DomListener(parentPath, filePath));
		InputStream in = this.resolver.read(filePath, 0);
		try {
			// Exceptions from the read are dropped here, so a parse failure never reaches the
			// caller; finally still closes the stream.
			reader.start(in, filePath);
		}
		catch (Exception e) {
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
	}	
}
