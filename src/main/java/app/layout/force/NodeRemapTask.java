/*
 * Task that looks up the current counterpart of a node in the owner's mapping and remaps it; a
 * null lookup does nothing.
 */
package app.layout.force;

import app.base.Node;

class NodeRemapTask implements Runnable {
    NodeRemapTask(NodeMapper owner, Node originalNode) {
        this.owner = owner;
        this.originalNode = originalNode;
    }

    public void run() {
        Node n = NodeMapper.getMapping(owner).lookup(originalNode);
        if (n == null) { return; }
        owner.remap(n, originalNode);
    }

    private final Node originalNode;
    private final NodeMapper owner;
}
