/*
 * Removes one edge later, when run: it finds the edge in the owner's graph and asks the owner to
 * remove it only if it is found and removable.
 */
package app.layout.force;

import app.base.Edge;

class EdgeRemovalTask implements Runnable {
   private final Edge edge;
   private final GraphEditor owner;

   EdgeRemovalTask(GraphEditor owner, Edge edge) {
      this.owner = owner;
      this.edge = edge;
   }

   public void run() {
      Edge found = GraphEditor.getGraph(this.owner).findEdge(this.edge);
      if (found == null) {
         return;
      }

      if (!GraphEditor.getGraph(this.owner).isRemovable(found)) {
         return;
      }

      // The owner receives both the edge found in its graph and the edge given at construction.
      this.owner.removeEdge(found, this.edge);
   }
}
