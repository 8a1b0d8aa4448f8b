/*
 * Builds the ResBPM group tree from the project's BPM folder and registers each process definition
 * it reads in the MetaBPM profile map. The constructor names the root group from the inherited
 * resourcePath and that folder's folder-info file, and load then runs the inherited scan from the
 * root. Each folder handed to loadFolder becomes a ResBPMGroup attached to its parent. Each file
 * handed to loadMetaData is parsed, and DomListener files its Process elements under items of the
 * parent group.
 */
package com.vellelia.yes.design.basis.meta;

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

	/**
	 * metaBPM and resBPM are stored before any parsing because DomListener writes into metaBPM and
	 * load scans from resBPM's root.
	 */
	public ResBPMReferenceScanLoad(MetaBPM metaBPM, ResBPM bpm, IMetaResolver resolver, MetaProject metaProject) throws Throwable {
		super(resolver, metaProject, "BPM", null);
		this.metaBPM = metaBPM;
		this.resBPM = bpm;
		this.loadProcessFolder("", resourcePath, bpm.getRoot());
	}

	public void load() throws Throwable {
		this.scan(resBPM.getRoot(), resourcePath);
	}

	/**
	 * The parent must be a ResBPMGroup. The new child is returned so the caller can pass it on as
	 * the parent for entries inside this folder.
	 */
	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		ResBPMGroup group = new ResBPMGroup();
		this.loadProcessFolder(filePath, path, group);
		ResBPMGroup curGroup = (ResBPMGroup) parent;
		curGroup.addGroup(group);

		curGroup = group;
		return group;
	}

	/**
	 * Joins the path parts: filePath "proc" with fileName "sub" gives "proc", the separator, then
	 * "sub", while an empty filePath gives just the name. Key and caption start as fileName, and
	 * resource is set to filePath alone, not to the joined path.
	 */
	private void loadProcessFolder(String filePath, String fileName, ResBPMGroup group) throws Throwable {
		String resource = filePath + File.separatorChar + fileName;
		if (filePath.length() == 0) {
			resource = fileName;
		}
		group.setKey(fileName);
		group.setCaption(fileName);
		group.setResource(filePath);
		// When a folder-info file exists in the folder, the Caption attribute of its root element
		// replaces the caption; otherwise the folder name stays as the caption.
		InputStream ins = resolver.read(resource + File.separatorChar + "folder-info", 0);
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

		/**
		 * Handles only Process elements and ignores all others. The resource argument is the file
		 * being read, and parent is the object given to DomSAXReader, which is cast to
		 * ResBPMGroup.
		 */
		public void startElement(Object parent, String resource, String uri, String localName, String qName, Attributes attributes) {
			if("Process".equals(qName)){
				ResBPMFile file = new ResBPMFile();
				String key = attributes.getValue("Key");
				String caption = attributes.getValue("Caption");
				String versionStr = attributes.getValue("Version");
				// A missing or empty Version counts as 1; any other value must parse as an
				// integer.
				Integer version = versionStr == null || versionStr.length() == 0 ? 1 : Integer.parseInt(versionStr);

				file.setKey(key);
				file.setCaption(caption);
				file.setVersion(version);
				file.setResource(resource);
				
				ResBPMGroup curGroup = (ResBPMGroup) parent;
				// Process elements in the same group whose keys match ignoring case share one
				// item, which keeps the caption of the first one seen; each element still adds its
				// own file.
				ResBPMItem item = curGroup.findItem(key);
				if(item == null){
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
				
				// Profiles are keyed by key and version, so Key "Order" with Version 2 becomes
				// "Order_V2". A later profile with the same key and version replaces the earlier
				// entry.
				metaBPM.getProfileMap().put(key + "_V" + version, definitionProfile);
			}
		}

		public void endElement(String uri, String localName, String qName) {
		}

		public boolean stopParse(boolean startElement, String tagName) {
			return true;
		}
	}

	/**
	 * Parses a single file with a listener built from parentPath and filePath. Any exception from
	 * the parse is swallowed, so a bad file is skipped. The stream is closed whether or not the
	 * parse succeeds, provided the resolver returned one.
	 */
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		DomSAXReader reader = new DomSAXReader(parent, new DomListener(parentPath, filePath));
		InputStream in = resolver.read(filePath, 0);
		try {
			reader.start(in, filePath);
		} catch (Exception e) {
			return;
		} finally {
			if (in != null)
				in.close();
		}
	}
}
