package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

/**
 * Shows a form inside the frame of a template form. The template holds an Embed without FormKey:
 * the place of the framed form. The result is a copy of the template that carries the key,
 * caption, type, data source and project of the form, with that Embed pointing at the form.
 */
public class MetaFormFrameProcess {
	private IMetaFactory metaFactory = null;
	private MetaForm metaForm = null;
	private MetaForm template = null;

	public MetaFormFrameProcess(IMetaFactory metaFactory, MetaForm metaForm, MetaForm template) {
		this.metaFactory = metaFactory;
		this.metaForm = metaForm;
		this.template = template;
	}

	/**
	 * A template without a free Embed cannot frame the form; the form is then returned as it is.
	 */
	public MetaForm process() throws Throwable {
		// Without a template the form is returned unchanged.
		if (template == null) {
			return metaForm;
		}
		// The template is cloned so that filling the slot leaves the template itself untouched.
		MetaForm frame = (MetaForm) template.clone();
		MetaEmbed slot = null;
		// The slot is the first Embed without FormKey, in getAllComponents order. Any later free
		// Embed stays empty.
		for (MetaComponent component : frame.getAllComponents()) {
			if (component instanceof MetaEmbed) {
				String formKey = ((MetaEmbed) component).getFormKey();
				if ((formKey == null) || formKey.isEmpty()) {
					slot = (MetaEmbed) component;
					break;
				}
			}
		}
		if (slot == null) {
			return metaForm;
		}
		slot.setFormKey(metaForm.getKey());
		frame.setKey(metaForm.getKey());
		frame.setCaption(metaForm.getCaption());
		frame.setFormType(metaForm.getFormType());
		MetaDataSource dataSource = metaForm.getDataSource();
		// The data source is cloned, so the frame and the form do not share one data source
		// object.
		frame.setDataSource(dataSource == null ? null : (MetaDataSource) dataSource.clone());
		frame.setProject(metaForm.getProject());
		frame.setProjectKey(metaForm.getProjectKey());
		// The frame records the key of the template that framed it.
		frame.setTemplateKey(template.getKey());
		return frame;
	}
}
