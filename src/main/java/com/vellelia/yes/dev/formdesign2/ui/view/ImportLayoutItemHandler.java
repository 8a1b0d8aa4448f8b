/*
 * Context-menu action that imports one item into the captured layout component through a modal
 * dialog. The key entered there decides the path: when it names a UI component already in the
 * form, a layout component is loaded from that metadata and keeps its buddy key. Otherwise a fresh
 * list-column component of the chosen column type is built from the dialog's key and caption.
 * Either result goes to the site listener as a new layout component, together with the stored
 * extra value.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.persist.DesignViewLoad;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.ImportLayoutItemDialog;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;

final class ImportLayoutItemHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private Object extra;
	
	private ViewContextMenuBuilder builder;
	
	ImportLayoutItemHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component, Object _extra) {
		this.builder = _builder;
		this.component = _component;
		this.extra = _extra;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		
		MetaForm form = (MetaForm) this.builder.handler.getAspect().getEditor().getMetaObject();
		ImportLayoutItemDialog dialog = new ImportLayoutItemDialog(form,this.component);
		dialog.showAndWait();
		// Any close other than OK leaves the layout unchanged.
		if(dialog.getResult().getButtonData()==ButtonData.OK_DONE) {
			BaseLayoutComponent childComposite ;
			IDesignLayoutListener listener = component.getSite().getListener();
			
			String itemKey = dialog.getKey();
			AbstractMetaObject metaObj = form.getAllUIComponents().get(itemKey); 
			if( metaObj != null) {
				MetaComponent _meta = (MetaComponent) metaObj;
				DesignView designView = (DesignView) this.component.getSite();
				DesignViewLoad load = new DesignViewLoad(designView.getMetaView(),designView);
				
				// Loading goes through DesignViewLoad for the site's meta view, so the site must
				// be a DesignView.
				childComposite = load.loadComponentBase(_meta, component);
				childComposite.setBuddyKey(_meta.getBuddyKey());
			}else {
				childComposite = NewComponentFactory.newLayoutComponent(dialog.getColumnType(), this.component.getSite());
				childComposite.setKey(dialog.getKey());
				childComposite.setCaption(dialog.getCaption());
				childComposite.setListColumn(true);
				
				DefSize width = new DefSize(2,0),height = new DefSize(2,0);
				Size size = new Size(width,height);
				childComposite.setSize(size);
			}
			// NewLayoutComponentHandler passes a control type and key with no component; this call
			// instead passes -1 and null keys along with the component built above.
			listener.fireLayoutComponentNew(this.component, -1, null, null, childComposite, this.extra);
		}
		
	}
}
