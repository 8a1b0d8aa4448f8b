/*
 * Builds a Container model from container metadata and, when the metadata names a form, builds
 * that form inside it. load copies the key, caption and merge flag, and registers the container
 * with the form when the flag is set. It then takes a form key either from an evaluated formula or
 * from a fixed default. A non-empty key leads to that form's metadata being fetched from the meta
 * factory and built through a WebProxyUIBuilder that targets this container, with the outer form
 * as parent; the result is added as a pane. The container is then recorded as the form's default
 * container.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.container;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.Container;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.WebProxyUIBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.view.model.IForm;

public class ContainerBuilder extends BaseComponentBuilder<Container, MetaContainer> {

    @Override
    public Container newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaContainer metaObj, Object metaParent) throws Throwable {
        // The first constructor argument is passed as null and only the style comes from the
        // metadata; key and caption are set later in load.
        return new Container(null, metaObj.getStyle(), form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, Container model, MetaContainer meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        super.load(builder, form, parent, model, meta, metaParent, hook);
        model.setKey(meta.getKey());
        model.setCaption(meta.getCaption());
        model.setMergeOperation(meta.isMergeOperation());
        // Only a container flagged for merge operations is recorded on the form, under its own
        // key.
        if (meta.isMergeOperation()) {
            form.setMergeOperationContainer(meta.getKey());
        }

        String defaultFormKey = null;
        String formulaFormKey = meta.getFormulaFormKey();
        // The formula takes priority over the fixed default key only when it is non-null and
        // non-empty; an empty formula string falls through to getDefaultFormKey. The evaluated
        // result is cast to String, so a formula that yields any other type throws
        // ClassCastException.
        if (formulaFormKey != null && !formulaFormKey.isEmpty()) {
            defaultFormKey = (String) form.eval(0, formulaFormKey, null, null);
        } else {
            defaultFormKey = meta.getDefaultFormKey();
        }
        // A null or empty key, whether it came from the formula or the default, builds no inner
        // form.
        if (defaultFormKey != null && !defaultFormKey.isEmpty()) {
            Container defaultContainer = (Container) form.getDefaultContainer();
            if (defaultContainer == null) {
                defaultContainer = (Container) form.getContainer();
            }
            MidVE ve = (MidVE) form.getVEHost().getVE();
            IMetaFactory metaFactory = ve.getMetaFactory();
            MetaForm innerMetaForm = metaFactory.getMetaForm(defaultFormKey);
            WebProxyUIBuilder formBuilder = new WebProxyUIBuilder();
            formBuilder.setVEHost(form.getVEHost());
            formBuilder.setFormSite(form.getFormSite());
            formBuilder.setMetaForm(innerMetaForm);
            // The inner form is given this container and the outer form before build runs, which
            // ties its content and its parent to them.
            formBuilder.setContainer(model);
            formBuilder.setParentForm(form);

            IForm innerForm = formBuilder.build(null);

            // The built inner form is added to this container at index 0.
            model.addPane(form, innerForm, 0);
        }

        // Runs for every container, whether or not an inner form was built above.
        form.setDefaultContainer(model);
    }

}
