/*
 * Edits a vest form, a form that extends a source form identified by extendKey. load reads the
 * source form first, because the extended form is looked up by that source's key. It then
 * refreshes the cached form's data source and builds the UI from the extended form. saveToDocument
 * serializes the edited extended form and passes it, together with the serialized source form, to
 * DynamicVestCreator. It then imports the resulting vest XML into the caller's document. save
 * writes through the XML aspect and clears the editor's modified flag.
 */
package com.vellelia.yes.dev.vestdesign;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.tools.TabPane4NewSelectionModel;
import com.vellelia.yes.dev.vestdesign.creator.DynamicVestCreator;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

import javafx.scene.control.Tab;

import org.w3c.dom.Document;

public class VestEditor extends FormEditor2 {

	private MetaForm sourceMetaForm = null;
	private MetaForm extendedMetaForm = null;
	private String extendKey = null;
	private Document sourceDocument = null;
	
	public VestEditor(IWorkspace workspace, String vestKey, String sourceFormKey) {
		super(workspace, vestKey);
		// The source form's key is stored here, while vestKey goes to the superclass as this
		// editor's form key.
		extendKey = sourceFormKey;
	}
	
	@Override
	public void load() throws Throwable {
		uiAspect.setInitLoad(true);
		sourceMetaForm = ResMetaReader.getForm(extendKey);
		extendedMetaForm = ResMetaReader.getExtendForm(this.getFormKey(), sourceMetaForm.getKey());
		if (extendedMetaForm.getFormType() == 8) {
			this.getTabs().get(2).setDisable(true);
			this.getTabs().get(3).setDisable(true);
		}
		setMetaObject(extendedMetaForm);

		// recache reads extendedMetaForm's data source, so it has to follow the form lookup above.
		this.recache();
		this.loadUIByMeta(extendedMetaForm);
	}
	
	@Override
	public void saveToDocument(Document doc, List<String> categoryList) throws Exception {
		uiAspect.setEndSave(false);
		// saveToMeta runs first so the serialized extendedMetaForm reflects the current UI state.
		saveToMeta();
		Document extendedDocument = DomHelper.createDocument();
		MetaFormSave save = new MetaFormSave(this.extendedMetaForm);
		save.saveToDocument(extendedDocument);
		DynamicVestCreator creator = new DynamicVestCreator(getSourceDocument(), extendedDocument);
		Document vestDocument = DomHelper.createDocument(creator.createVestXml());
		// The vest root belongs to another Document, so it is deep-imported before being appended.
		doc.appendChild(doc.importNode(vestDocument.getDocumentElement(), true));
		fillSelectKeys(categoryList);
	}
	
	@Override
	public void loadByDocument(Document doc) throws Throwable {
		super.loadByDocument(doc);
	}
	
	@Override
	public void save() throws Throwable {
		this.uiAspect.setEndSave(true);
		this.requestFocus();
		// When the XML tab is the selected content, the XML is updated for the vest against
		// extendKey. Otherwise the aspect is loaded before the file is written.
		if (this.xmlAspect == ((TabPane4NewSelectionModel) this.getSelectionModel()).getSelectedItem4New().getContent()) {
			this.xmlAspect.update4Vest(extendKey);
		} else {
			xmlAspect.load();
		}

		xmlAspect.saveXmlFile(resolver);
		this.getEditorContainer().setModifiedFlag(this, false);
		this.postSaveProcess();
	}
	
	/**
	 * Serializes the source form once and reuses it on later saves. It relies on load having set
	 * sourceMetaForm.
	 */
	private Document getSourceDocument() throws Exception{
		if (sourceDocument == null) {
			sourceDocument = DomHelper.createDocument();
			MetaFormSave save = new MetaFormSave(this.sourceMetaForm);
			save.saveToDocument(sourceDocument);
		}
		return sourceDocument;
	}
	
	/**
	 * Takes the cached form entry for this editor's key. When the extended form's data object
	 * resolves, it rebinds the entry's data source ref key and data object. Otherwise the entry's
	 * data source is left unchanged.
	 */
	private void recache() throws Throwable{
		tempCacheForm = Cache.getInstance().getFormList().getBy(this.getFormKey());
		final MetaDataObject dataObject = DataObjectDesignerUtil.getDataObject(extendedMetaForm.getDataSource());
		if (dataObject != null) {
			tempCacheForm.getDataSource().setRefKey(extendedMetaForm.getDataSource().getRefObjectKey());
			CacheDataObject cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(dataObject);
			tempCacheForm.getDataSource().setDataObject(cacheDataObject);
		}
	}
}
