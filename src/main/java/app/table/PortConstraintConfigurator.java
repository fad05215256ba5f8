/*
 * Prepares port constraints before a layout run and writes the results back afterwards, keeping
 * the graph's earlier constraint maps aside in fields and restoring them later. apply runs first:
 * with routeEdges it derives constraints from each edge's port candidates, and with fixPorts it
 * records edges that share a port. apply also always registers a PortDpHandler under EDGE_DP_KEY.
 * layoutPorts runs after the layout: it removes that handler, moves positions between edge views
 * and port candidates, and with fixPorts reinstalls the override maps that apply displaced. The
 * two calls must pair up on one instance, since the saved maps and the sharedPortsFound and
 * portConstraintsSet flags link them.
 */
package app.table;

import app.layout.PortConstraintValue;
import app.layout.PortKeys;
import app.table.hierarchy.LayoutGraph;
import java.util.Iterator;

/** A class that configures the layouter for layouting the ports.
 */
public class PortConstraintConfigurator {
  public static final Object EDGE_DP_KEY = "y.view.NodePortLayoutConfigurator#EDGE2D_DPKEY";

  /**
   * Off by default. When set, apply creates constraints from port candidates, and layoutPorts
   * writes results back through applyPortChanges.
   */
  private boolean routeEdges;
  private boolean fixPorts = true;
  private boolean keepEdges = true;
  /**
   * The graph's SOURCE_KEY and TARGET_KEY maps as found before assignInitialPorts replaced them.
   * applyPortChanges puts them back and clears these fields.
   */
  private app.base.DataMap sourceMarker;
  private app.base.DataMap targetMarker;
  /**
   * The SOURCE_OVERRIDE_KEY and TARGET_OVERRIDE_KEY maps displaced by assignSourcePorts;
   * restoreMarkers reinstates them.
   */
  private app.base.DataMap sourceMarkerBackup;
  private app.base.DataMap targetMarkerBackup;
  /**
   * Set by assignSourcePorts; restoreMarkers does nothing while it is false.
   */
  private boolean sharedPortsFound;
  /**
   * Set by assignInitialPorts to whether any constraint was created; applyPortChanges does nothing
   * while it is false.
   */
  private boolean portConstraintsSet;

  /**
   * One template built at class load; getDefaultTemplate returns this very instance.
   */
  private static final Path DEFAULT_TEMPLATE = createDefaultTemplate();

  public boolean getRouteEdges() {
    return routeEdges;
  }

  public void setRouteEdges(final boolean routeEdges) {
    this.routeEdges = routeEdges;
  }

  public boolean getFixPorts() {
    return fixPorts;
  }

  public void setFixPorts(final boolean fixPorts) {
    this.fixPorts = fixPorts;
  }

  public boolean getKeepEdges() {
    return keepEdges;
  }

  public void setKeepEdges(final boolean keepEdges) {
    this.keepEdges = keepEdges;
  }

  /**
   * Prepares the specified graph for the layout algorithm.
   */
  public void apply(final EventSource w) {
    // The handler is installed whatever the flags, and layoutPorts removes it again.
    if (getRouteEdges()) {
      assignInitialPorts(w);
    }
    if (getFixPorts()) {
      assignSourcePorts(w);
    }
    installEdgeDpKey(w);
  }

  private void installEdgeDpKey(final EventSource w) {
    // Any earlier value under EDGE_DP_KEY is discarded, not saved the way the constraint maps are.
    final PortDpHandler handler = new PortDpHandler(this);
    w.removeProperty(EDGE_DP_KEY);
    w.putProperty(EDGE_DP_KEY, handler);
  }

  /**
   * Collects the edges that share a port. For a port with two or more source edges, each of those
   * edges is mapped to the port in outgoingPortConstraints; target edges go to
   * incomingPortConstraints the same way. Example: a port with three source edges and one target
   * edge adds three outgoing entries and no incoming one.
   */
  protected void assignSourcePorts(final EventSource w) {
    final boolean traceOn = Path.flag;
    final app.base.EdgeListMap incomingPortConstraints = w.createEdgeListMap();
    final app.base.EdgeListMap outgoingPortConstraints = w.createEdgeListMap();
    sharedPortsFound = false;
    final app.base.NodeCursor nc = w.nodeCursor();
    while (true) {
      // remaining is 1 while nodes are left. The outer loop recomputes it after each node, and
      // once it is 0 the maps are installed or released.
      int remaining = nc.hasNext() ? 1 : 0;
      nodeLoop:
      while (true) {
        int pc;
        if (remaining != 0) {
          final Path lyt = w.layoutOf(nc.node());
          pc = lyt.portCount();
          if (!traceOn) {
            if (pc > 0) {
              final Iterator ports = lyt.ports();
              while (ports.hasNext()) {
                final PortCandidate port = (PortCandidate) ports.next();
                final app.base.EdgeCursor ec = port.sourceEdges();
                remaining = ec.size();
                if (traceOn) {
                  continue nodeLoop;
                }
                if (remaining > 1) {
                  while (true) {
                    if (ec.hasNext()) {
                      outgoingPortConstraints.put(ec.edge(), port);
                      ec.next();
                      if (traceOn) {
                        break;
                      }
                      if (!traceOn) {
                        continue;
                      }
                    }
                    sharedPortsFound = true;
                    break;
                  }
                }

                final app.base.EdgeCursor ecs2 = port.targetEdges();

                if (ecs2.size() > 1) {
                  while (true) {
                    if (ecs2.hasNext()) {
                      incomingPortConstraints.put(ecs2.edge(), port);
                      ecs2.next();
                      if (traceOn) {
                        break;
                      }
                      if (!traceOn) {
                        continue;
                      }
                    }
                    sharedPortsFound = true;
                    break;
                  }
                  if (traceOn) {
                    break;
                  }
                }
              }
            }
            nc.next();
            if (!traceOn) {
              break;
            }
            pc = sharedPortsFound ? 1 : 0;
          }
        } else {
          pc = sharedPortsFound ? 1 : 0;
        }
        // The existing override maps are saved before the new ones go in, so restoreMarkers can
        // reinstate them.
        if (pc != 0) {

          final Object sourceOverrideKey = PortKeys.SOURCE_OVERRIDE_KEY;
          sourceMarkerBackup = w.getProperty(sourceOverrideKey);
          if (sourceMarkerBackup != null) {
            w.removeProperty(sourceOverrideKey);
          }
          w.putProperty(sourceOverrideKey, outgoingPortConstraints);

          final Object targetOverrideKey = PortKeys.TARGET_OVERRIDE_KEY;
          targetMarkerBackup = w.getProperty(targetOverrideKey);
          if (targetMarkerBackup != null) {
            w.removeProperty(targetOverrideKey);
          }
          w.putProperty(targetOverrideKey, incomingPortConstraints);
        } else {
          // No shared port was found. Nothing is installed, and restoreMarkers will do nothing
          // because sharedPortsFound is false.
          w.releaseMap(incomingPortConstraints);
          w.releaseMap(outgoingPortConstraints);

        }
        return;
      }
    }
  }

  /**
   * For each edge with a source or target port candidate, stores a constraint built from the
   * candidate's side. If keepEdges is off and the opposite end is a group node of the layout
   * graph, only PortConstraintValue.of(side) is stored and the edge view is untouched. Otherwise
   * the candidate's value is copied into the view and create(side, true) is stored; isMarked later
   * tests that value.
   */
  protected void assignInitialPorts(final EventSource w) {
    final boolean traceOn = Path.flag;
    final app.base.EdgeListMap sourcePortConstraints = w.createEdgeListMap();
    final app.base.EdgeListMap targetPortConstraints = w.createEdgeListMap();
    boolean changed = false;
    final LayoutGraph lg = w.getGraph();
    final boolean hasGraph = lg != null;
    // Turning keepEdges off switches group-node edges to side-only constraints. hasGraph guards
    // against a missing layout graph.
    final boolean sideOnlyAtGroups = !getKeepEdges();
    final app.base.EdgeCursor edgeCursor = w.edgeCursor();
    Object sourceKey;
    while (true) {
      if (edgeCursor.hasNext()) {
        final app.base.Edge currentEdge = edgeCursor.edge();

        final PortCandidate sourcePort = PortCandidate.of(w, currentEdge, true);
        sourceKey = sourcePort;
        if (traceOn) {
          break;
        }
        if (sourcePort != null) {
          if (sideOnlyAtGroups && hasGraph && lg.isGroupNode(currentEdge.target())) {
            sourcePortConstraints.put(currentEdge, PortConstraintValue.of(computePortSide(sourcePort)));
            if (traceOn) {
              final EdgeView view = w.viewOf(currentEdge);
              view.setSourceValue(PortCandidate.toValue(sourcePort));
              sourcePortConstraints.put(currentEdge, PortConstraintValue.create(computePortSide(sourcePort), true));
            }
          } else {
            final EdgeView view = w.viewOf(currentEdge);
            view.setSourceValue(PortCandidate.toValue(sourcePort));
            sourcePortConstraints.put(currentEdge, PortConstraintValue.create(computePortSide(sourcePort), true));
          }
          changed = true;
        }
        final PortCandidate targetPort = PortCandidate.of(w, currentEdge, false);
        if (targetPort != null) {
          if (sideOnlyAtGroups && hasGraph && lg.isGroupNode(currentEdge.source())) {
            targetPortConstraints.put(currentEdge, PortConstraintValue.of(computePortSide(targetPort)));
            if (traceOn) {
              final EdgeView view = w.viewOf(currentEdge);
              view.setTargetValue(PortCandidate.toValue(targetPort));
              targetPortConstraints.put(currentEdge, PortConstraintValue.create(computePortSide(targetPort), true));
            }
          } else {
            final EdgeView view = w.viewOf(currentEdge);
            view.setTargetValue(PortCandidate.toValue(targetPort));
            targetPortConstraints.put(currentEdge, PortConstraintValue.create(computePortSide(targetPort), true));
          }
          changed = true;
        }
        edgeCursor.next();
        if (!traceOn) {
          continue;
        }
      }
      portConstraintsSet = changed;
      // With no candidate on any edge, the empty maps are released and the graph's own maps stay
      // in place.
      if (!changed) {
        w.releaseMap(sourcePortConstraints);
        w.releaseMap(targetPortConstraints);
        return;
      }
      // From here on, sourceKey holds the property key rather than a port candidate.
      sourceKey = PortKeys.SOURCE_KEY;
      break;
    }

    // The existing maps are kept in sourceMarker and targetMarker for applyPortChanges to restore.
    sourceMarker = w.getProperty(sourceKey);
    if (sourceMarker != null) {
      w.removeProperty(sourceKey);
    }
    w.putProperty(sourceKey, sourcePortConstraints);

    final Object targetKey = PortKeys.TARGET_KEY;
    targetMarker = w.getProperty(targetKey);
    if (targetMarker != null) {
      w.removeProperty(targetKey);
    }
    w.putProperty(targetKey, targetPortConstraints);
  }

  /**
   * Returns 0 if the port lies in the central area of its layout, otherwise the nearest side:
   * 1 or 2 for the minimum or maximum y side, 8 or 4 for the minimum or maximum x side.
   */
  protected byte computePortSide(final PortCandidate port) {
    final app.geom.Point p = port.getPoint();
    final Path f = port.getLayout();
    final double fx = f.getX();
    final double fy = f.getY();
    final double fw = f.getWidth();
    final double fh = f.getHeight();
    final double dx4 = fw * 0.25;
    final double dy4 = fh * 0.25;
    // The central test allows a quarter of the width and height on each side of getX and getY.
    // Example: getX()=20, getY()=10, width 40 and height 20 allow x from 10 to 30 and y from 5 to
    // 15, so (38, 10) is not central.
    if (fx - dx4 <= p.getX() && p.getX() <= fx + dx4
        && fy - dy4 <= p.getY() && p.getY() <= fy + dy4) {
      return 0;
    }

    byte r = 0;
    double len = Double.POSITIVE_INFINITY;
    final double x = f.getMinX();
    final double y = f.getMinY();

    // The four side distances are compared with a strict >, so on a tie the earlier side in the
    // order 1, 2, 8, 4 wins. Example: minX 0, minY 0, width 40, height 20 and point (38, 10) give
    // 10, 10, 38 and 2, so 4 is returned.
    final double l1 = Math.abs(y - p.getY());
    if (len > l1) {
      len = l1;
      r = 1;
    }

    final double l2 = Math.abs(y + fh - p.getY());
    if (len > l2) {
      len = l2;
      r = 2;
    }

    final double l3 = Math.abs(x - p.getX());
    if (len > l3) {
      len = l3;
      r = 8;
    }

    final double l4 = Math.abs(x + fw - p.getX());
    if (len > l4) {
      len = l4;
      r = 4;
    }
    return r;
  }

  public void layoutPorts(final EventSource gw) {
    // Relies on the maps and flags that apply stored on this instance. The handler is removed
    // first, results then flow into the port candidates, and the override maps are restored last.
    clearEdgeDpKey(gw);

    // With routeEdges set, applyPortChanges does the write-back; with it off, assignTargetPorts
    // does.
    if (getRouteEdges()) {

      applyPortChanges(gw);
      if (Path.flag) {
        assignTargetPorts(gw);
      }
    } else {
      assignTargetPorts(gw);
    }
    if (getFixPorts()) {
      restoreMarkers(gw);
    }
  }

  private void clearEdgeDpKey(final EventSource gw) {
    gw.removeProperty(EDGE_DP_KEY);
  }

  protected void restoreMarkers(final EventSource w) {
    // Removes the override maps installed by assignSourcePorts and releases those that are
    // EdgeListMaps. It then reinstalls the saved maps and nulls the backup fields.
    if (sharedPortsFound) {

      final Object sourceOverrideKey = PortKeys.SOURCE_OVERRIDE_KEY;
      final app.base.DataMap sourceMarkerMap = w.getProperty(sourceOverrideKey);
      if (sourceMarkerMap != null) {
        w.removeProperty(sourceOverrideKey);
        if (sourceMarkerMap instanceof app.base.EdgeListMap) {
          w.releaseMap((app.base.EdgeListMap) sourceMarkerMap);
        }
      }
      if (sourceMarkerBackup != null) {
        w.putProperty(sourceOverrideKey, sourceMarkerBackup);
        sourceMarkerBackup = null;
      }

      final Object targetOverrideKey = PortKeys.TARGET_OVERRIDE_KEY;
      final app.base.DataMap targetMarkerMap = w.getProperty(targetOverrideKey);
      if (targetMarkerMap != null) {
        w.removeProperty(targetOverrideKey);
        if (targetMarkerMap instanceof app.base.EdgeListMap) {
          w.releaseMap((app.base.EdgeListMap) targetMarkerMap);
        }
      }
      if (targetMarkerBackup != null) {
        w.putProperty(targetOverrideKey, targetMarkerBackup);
        targetMarkerBackup = null;
      }
    }
  }

  protected void applyPortChanges(final EventSource w) {
    final boolean traceOn = Path.flag;
    // Runs only if assignInitialPorts created constraints. For each edge, a candidate whose
    // constraint isMarked reports as fixed is copied into the edge view. Any other candidate is
    // set from the view's value, so the layout's result flows into the port.
    if (portConstraintsSet) {
      final Object sourceKey = PortKeys.SOURCE_KEY;
      final app.base.DataMap graphSourceMarker = w.getProperty(sourceKey);
      final Object targetKey = PortKeys.TARGET_KEY;
      final app.base.DataMap graphTargetMarker = w.getProperty(targetKey);
      final app.base.EdgeCursor ec = w.edgeCursor();
      Object sourceKey2;
      while (true) {
        if (ec.hasNext()) {
          final app.base.Edge edge = ec.edge();
          final EdgeView view = w.viewOf(edge);

          final PortCandidate sourceCandidate = PortCandidate.of(w, edge, true);
          sourceKey2 = sourceCandidate;
          if (traceOn) {
            break;
          }
          if (sourceCandidate != null) {
            if (isMarked(graphSourceMarker, edge)) {
              view.setSourceValue(PortCandidate.toValue(sourceCandidate));
              if (traceOn) {
                PortCandidate.assign(sourceCandidate, view.getSourceValue());
              }
            } else {
              PortCandidate.assign(sourceCandidate, view.getSourceValue());
            }
          }

          final PortCandidate targetCandidate = PortCandidate.of(w, edge, false);
          if (targetCandidate != null) {
            if (isMarked(graphTargetMarker, edge)) {
              view.setTargetValue(PortCandidate.toValue(targetCandidate));
              if (traceOn) {
                PortCandidate.assign(targetCandidate, view.getTargetValue());
              }
            } else {
              PortCandidate.assign(targetCandidate, view.getTargetValue());
            }
          }
          ec.next();
          if (!traceOn) {
            continue;
          }
        }
        sourceKey2 = PortKeys.SOURCE_KEY;
        break;
      }

      // Afterwards the constraint maps are removed, released when they are EdgeListMaps, and the
      // maps saved by assignInitialPorts are put back.
      if (graphSourceMarker != null) {
        w.removeProperty(sourceKey2);
        if (graphSourceMarker instanceof app.base.EdgeListMap) {
          w.releaseMap((app.base.EdgeListMap) graphSourceMarker);
        }
      }
      if (sourceMarker != null) {
        w.putProperty(sourceKey2, sourceMarker);
        sourceMarker = null;
      }

      final Object targetKey2 = PortKeys.TARGET_KEY;
      if (graphTargetMarker != null) {
        w.removeProperty(targetKey2);
        if (graphTargetMarker instanceof app.base.EdgeListMap) {
          w.releaseMap((app.base.EdgeListMap) graphTargetMarker);
        }
        if (targetMarker != null) {
          w.putProperty(targetKey2, targetMarker);
          targetMarker = null;
        }
      }
    }
  }

  protected void assignTargetPorts(final EventSource w) {
    final boolean traceOn = Path.flag;
    // Visits every port of every node and lets assignPortForEdge set it from one of its edges.
    for (app.base.NodeCursor nc = w.nodeCursor(); nc.hasNext(); nc.next()) {
      final Path lyt = w.layoutOf(nc.node());

      if (lyt.portCount() > 0) {
        final Iterator ports = lyt.ports();
        do {
          if (!ports.hasNext()) {
            break;
          }
          final PortCandidate port = (PortCandidate) ports.next();
          assignPortForEdge(w, port);
          if (traceOn) {
            break;
          }
        } while (!traceOn);
      }
      if (traceOn) {
        break;
      }
    }
  }

  private void assignPortForEdge(final EventSource w, final PortCandidate port) {
    final boolean traceOn = Path.flag;
    // Picks the last non-loop edge at the port, or the last self-loop when the port has only
    // loops, and sets the port from that edge's view. Example: edges loop, e2, e3 in that order
    // select e3. An empty cursor leaves the port unchanged.
    final app.base.EdgeCursor ec = port.edges();
    if (ec.hasNext()) {
      // the last self-loop and the last other edge at the port
      app.base.Edge loopEdge = null;
      app.base.Edge edge = null;
      app.base.Edge chosen;
      while (true) {
        if (ec.hasNext()) {
          final app.base.Edge currentEdge = ec.edge();
          chosen = currentEdge;
          if (traceOn) {
            break;
          }
          if (chosen.isLoop()) {
            loopEdge = currentEdge;
            if (traceOn) {
              edge = currentEdge;
            }
          } else {
            edge = currentEdge;
          }
          ec.next();
          if (!traceOn) {
            continue;
          }
        }
        chosen = edge;
        break;
      }

      final EdgeView view = (chosen == null) ? w.viewOf(loopEdge) : w.viewOf(edge);

      // The source end is checked first and returns, so a loop with both ends on this port takes
      // its source value. A view whose ends both belong to other ports leaves this port unchanged.
      if (PortCandidate.sourceOf(view) == port) {
        PortCandidate.assign(port, view.getSourceValue());
        if (!traceOn) {
          return;
        }
      }

      if (PortCandidate.targetOf(view) == port) {
        PortCandidate.assign(port, view.getTargetValue());
      }
    }
  }

  /**
   * Creates a new PortStage on each call, tied to this configurator.
   */
  public app.layout.LayoutStage createStage() {
    return new PortStage(this, null);
  }

  private static boolean isMarked(final app.base.DataMap f, final app.base.Edge e) {
    // A missing map, or an edge without an entry, counts as not marked. Any other entry must be a
    // PortConstraintValue or the cast fails.
    if (f == null) {
      return false;
    }
    final Object mark = f.get(e);
    if (mark == null) {
      return false;
    }
    return ((PortConstraintValue) mark).isFixed();
  }

  private static Path createDefaultTemplate() {
    // Starts from a MutablePath at the origin with no fill, line or text color. It removes
    // portAt(0) until count() reaches 0, then adds a single fresh PortCandidate.
    final MutablePath n = new MutablePath();
    n.setLocation(0.0, 0.0);
    n.setFillColor(null);
    n.setLineColor(null);
    n.setTextColor(null);
    while (n.count() > 0) {
      n.removePort(n.portAt(0));
    }
    n.addPort(new PortCandidate());
    return n;
  }

  /**
   * Returns the shared default template.
  */
  static Path getDefaultTemplate() {
    // Shared instance, so a change made through it is seen by every other caller.
    return DEFAULT_TEMPLATE;
  }

  /**
   * Returns whether the value stored for the edge in the given map is marked as fixed.
  */
  static boolean hasMarker(final app.base.DataMap marker, final app.base.Edge edge) {
    return isMarked(marker, edge);
  }
}
