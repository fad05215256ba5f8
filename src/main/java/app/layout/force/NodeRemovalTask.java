/*
 * Removes one node later, when run: it removes the node given at construction from the owner's
 * graph, with no lookup first.
 */
package app.layout.force;

import app.base.Node;

class NodeRemovalTask implements Runnable {
   private final Node originalNode;
   private final GraphEditor owner;

   NodeRemovalTask(GraphEditor owner, Node originalNode) {
      this.owner = owner;
      this.originalNode = originalNode;
   }

   public void run() {
      GraphEditor.getGraph(this.owner).removeNode(this.originalNode);
   }
}
