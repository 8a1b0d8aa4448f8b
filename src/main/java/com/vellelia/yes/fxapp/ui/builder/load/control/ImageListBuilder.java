/*
 * Builds an ImageList control: it sets stretching, attaches an ImageListHandler and the form's
 * unit value handler, then converts each meta image item into a ComboBoxItem holding the item's
 * value and image. Items keep their meta index order, and a meta with zero items yields an empty
 * list rather than null.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.ImageList;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.ImageListHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaImageListItem;

import java.util.ArrayList;
import java.util.List;

public class ImageListBuilder extends BaseComponentBuilder<ImageList,MetaImageList> {
    @Override
    public ImageList build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaImageList meta, Object data, IComponentBuilderHook hook) throws Throwable {
        ImageList control = super.build(rootbuilder, form, parent, meta, data, hook);
        control.setStretch(meta.isStretch());
        control.setHandler(new ImageListHandler(form));
        control.setValueHandler(form.getUnitValueHandler());
        // Items are read by index from 0 to count minus 1, so the list order matches the meta
        // order.
        int c = meta.getItemCount();
        List<ComboBoxItem> listItems = new ArrayList<ComboBoxItem>();
        for (int i = 0; i < c; i++) {
            MetaImageListItem item = meta.getItem(i);
            // The value is passed first and the image second.
            ComboBoxItem cmbItem = new ComboBoxItem(item.getValue(), item.getImage());
            listItems.add(cmbItem);
        }
        // Always called, even with an empty list.
        control.setListItems(listItems);
        return control;
    }

    @Override
    public ImageList create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent component, MetaImageList meta, Object data) throws Throwable {
        ImageList imageList = new ImageList(form, component);
        return imageList;
    }

}
