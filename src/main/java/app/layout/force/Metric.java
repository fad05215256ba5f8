/*
 * Computes one number for a node within a layout context.
 */
package app.layout.force;

interface Metric {
    double measure(LayoutNode node, LayoutContext pc);
}
