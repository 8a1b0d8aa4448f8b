/*
 * Presents a MetaComponent's value-changed script to the editor as one MetaBaseScript, although
 * the meta object can hold it either as a plain string or as a script node. getValue folds the
 * string into a node when no node exists. setValue always clears the string and keeps only the
 * node, so after one edit the script lives only in the node.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

final class ValueChangedScriptProperty extends BaseComponentProperty {
   private BaseDesignComponent2 designComponent;

   ValueChangedScriptProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
      super(factory, component);
      this.designComponent = designComponent;
   }

   @Override
   public final void setValue(Object value) {
      MetaComponent metaObject = (MetaComponent)this.o.getMetaObject();
      // Clearing the string first leaves the node as the only source. Otherwise a null or empty
      // node set below would let getValue rebuild a node from the old text.
      metaObject.setValueChanged("");
      if(value == null) {
         metaObject.setValueChangedNode((MetaBaseScript)null);
      } else {
         MetaBaseScript script = (MetaBaseScript)value;
         // A script with null or empty content is stored as no node at all, so emptying the editor
         // removes the script rather than keeping a blank node.
         if(script.getContent() != null && !script.getContent().isEmpty()) {
            metaObject.setValueChangedNode(script);
         } else {
            metaObject.setValueChangedNode((MetaBaseScript)null);
         }
      }
   }

   @Override
   public final Object getValue() {
      MetaComponent metaObject = (MetaComponent)this.o.getMetaObject();
      MetaBaseScript script = metaObject.getValueChangedNode();
      String valueChanged = metaObject.getValueChanged();
      // A node is built only when none exists and the string is non-empty. For example, a string
      // "x" with no node produces a new node with content "x", so reading the value can add a data
      // binding and a node to the meta object.
      if(script == null && valueChanged != null && !valueChanged.isEmpty()) {
         script = metaObject.ensureDataBinding().ensureValueChangedNode();
         script.setContent(metaObject.getValueChanged());
      }

      return script;
   }
}
