/*
 * A layout result that reports stored values, a tab count and a tab index, and has no callback.
 * apply runs onChange with a placement scope taken from the navigator's layout node.
 */
package unnamed;

import java.util.Map;

public final class SnapshotStateHolder implements LayoutResult {
   public Map values;
   public Invokable onChange;
   public NavigatorNode navigator;
   public LookaheadOwner owner;
   public int tabCount;
   public int tabIndex;

   @Override
   public final Map values() {
      return this.values;
   }

   @Override
   public final void apply() {
      Invokable onChange = this.onChange;
      LayoutNodeRef node = this.navigator.node;
      // While looking ahead, the outer coordinator's lookahead placement scope is used if that
      // state exists. With no lookahead state, or outside lookahead, the normal placement scope is
      // used.
      if (this.owner.isLookingAhead()) {
         ViewState lookahead = node.nodes.outerCoordinator.lookaheadState;
         if (lookahead != null) {
            onChange.invoke(lookahead.placementScope);
            return;
         }
      }

      onChange.invoke(node.nodes.outerCoordinator.placementScope);
   }

   @Override
   public final int count() {
      return this.tabCount;
   }

   @Override
   public final Invokable callback() {
      return null;
   }

   @Override
   public final int index() {
      return this.tabIndex;
   }
}
