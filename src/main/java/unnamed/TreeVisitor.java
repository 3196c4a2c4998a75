/*
 * A callback for tree walks. caseIndex, fixed at construction, picks the behavior, and holder
 * carries the result from call to call. Most cases return a Boolean, and case 4 returns a
 * traversal action instead. holder must be set before the first invoke, because every case but the
 * default writes to it. The default case passes holder and a JSON element to the JSON tree
 * encoder.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.internal.TreeJsonEncoderKt;

public final class TreeVisitor implements Function1 {

   public DataHolder holder;

   public final int caseIndex;

   public TreeVisitor(int caseIndex) {
      this.caseIndex = caseIndex;
   }

   @Override
   public final Object invoke(Object input) {
      int caseIndex = this.caseIndex;
      boolean keepGoing = true;
      DataHolder holder = this.holder;
      switch(caseIndex) {
      case 0:
         holder.value = (ComposeEvent)input;
         return Boolean.TRUE;
      case 1: {
         LayoutNode node = (LayoutNode)input;
         // A node tagged "waiting" is stored and gives false. Every other node gives true and
         // leaves holder unchanged.
         if(ArraysKt.equalsValue(node.getTag(), "waiting")) {
            holder.value = node;
            keepGoing = false;
         }

         return keepGoing;
      }
      case 2: {
         SlotNode node = (SlotNode)input;
         Object found = holder.value;
         // Only the first eligible node is kept. Once holder has a value, later nodes are not
         // stored, and every call returns true.
         if(found == null && node.eligible) {
            holder.value = node;
         } else if(found != null) {
            node.getClass();
         }

         return Boolean.TRUE;
      }
      case 3: {
         TraversableNode node = (TraversableNode)input;
         // A visible node is stored and gives false. A node that is not a ViewNode throws
         // ClassCastException.
         if(((ViewNode)node).info.isVisible) {
            holder.value = node;
            keepGoing = false;
         }

         return keepGoing;
      }
      case 4: {
         TraversableNode node = (TraversableNode)input;
         node.getClass();
         RenderState state = ((RenderNode)node).state;
         // The list is built lazily: the first node creates it and later nodes append to it. Each
         // call skips that node's subtree.
         List states = (List)holder.value;
         if(states != null) {
            states.add(state);
         } else {
            states = ArraysKt.listOfArray(new RenderState[]{state});
         }

         holder.value = states;
         return TraversalResult.SkipSubtreeAndContinueTraversal;
      }
      default:
         return TreeJsonEncoderKt.a(holder, (JsonElement)input);
      }
   }
}
