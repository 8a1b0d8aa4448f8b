/*
 * Presents a MetaComponent's value-changing script as one MetaBaseScript, merging two stored
 * forms: a plain string and a script node. getValue turns a lone string into a node, and setValue
 * empties the string and writes only the node. After any edit, only the node carries the script.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class ValueChangingScriptProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   ValueChangingScriptProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      MetaComponent metaObject = (MetaComponent)this.o.getMetaObject();
      // Blanking the string before setting the node keeps getValue from recreating a node out of
      // stale text when the node is set to null below.
      metaObject.setValueChanging("");
      if(value == null) {
         metaObject.setValueChangingNode((MetaBaseScript)null);
      } else {
         MetaBaseScript script = (MetaBaseScript)value;
         // Null or empty content is saved as a null node, so a cleared script leaves no empty node
         // behind.
         if(script.getContent() != null && !script.getContent().isEmpty()) {
            metaObject.setValueChangingNode(script);
         } else {
            metaObject.setValueChangingNode((MetaBaseScript)null);
         }
      }
   }

   @Override
   public final Object getValue() {
      MetaComponent metaObject = (MetaComponent)this.o.getMetaObject();
      MetaBaseScript script = metaObject.getValueChangingNode();
      String valueChanging = metaObject.getValueChanging();
      // This runs only when the node is null and the string has text. The node is then created
      // through ensureDataBinding().ensureValueChangingNode() and given that text, so a read can
      // change the meta object.
      if(script == null && valueChanging != null && !valueChanging.isEmpty()) {
         script = metaObject.ensureDataBinding().ensureValueChangingNode();
         script.setContent(valueChanging);
      }

      return script;
   }
}
