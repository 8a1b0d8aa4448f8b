/*
 * Builds a GridDesigner component from MetaGridDesigner metadata within the form-building
 * framework.
 */
package com.vellelia.yes.design.grid.builder;

import com.vellelia.yes.design.grid.GridDesigner;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.design.DefaultGridDesignerFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaGridDesigner;

public class GridDesignerBuilder
  extends BaseComponentBuilder<GridDesigner, MetaGridDesigner>
{
  /**
   * Runs the base build, which creates the component through create, and then lets the component
   * build its custom properties before returning it.
   */
  public GridDesigner build(IRootComponentBuilder<BaseComponent, MetaComponent> rootBuilder, Form form, BaseComponent parent, MetaGridDesigner meta, Object position, IComponentBuilderHook hook)
    throws Throwable
  {
    GridDesigner comp = super.build(rootBuilder, form, parent, meta, position, hook);
    comp.buildCustomProperties();
    return comp;
  }
  

  /**
   * A new DefaultGridDesignerFactory is created for each component, and the form is passed as both
   * the first and third constructor argument.
   */
  public GridDesigner create(IRootComponentBuilder<BaseComponent, MetaComponent> rootBuilder, Form form, BaseComponent parent, MetaGridDesigner meta, Object position)
    throws Throwable
  {
    DefaultGridDesignerFactory factory = new DefaultGridDesignerFactory();
    return new GridDesigner(form, factory, form, parent);
  }
}
