/*
 * Wraps a layout context and forwards every query and setter to it, except the random source,
 * which is a separate generator seeded once from the delegate. Draws from the wrapper therefore
 * leave the delegate's sequence alone, while energy, iteration, graph and timers stay shared.
 */
package app.layout.force;

import app.util.SeededRandom;
import app.util.Stopwatch;

/**
 * Delegates to another context, but uses its own random source seeded from the delegate's.
 */
class WrappedNodeState extends LayoutContext {

  private final LayoutContext delegate;
  private SeededRandom seededRandom;

  WrappedNodeState(LayoutContext delegate) {
    this.delegate = delegate;
    // Construction takes one value from the delegate's generator, so wrappers created one after
    // another get different seeds. Each construction advances the delegate's sequence by one draw.
    seededRandom = new SeededRandom(delegate.getRandom().nextInt());
  }

  @Override
  Settings getSettings() {
    return delegate.getSettings();
  }

  @Override
  public long getStartTime() {
    return delegate.getStartTime();
  }

  @Override
  public double getEnergy() {
    return delegate.getEnergy();
  }

  /**
   * Setters write through, so a change made via the wrapper is seen by the delegate and by any
   * other wrapper on it.
   */
  @Override
  void setEnergy(double d) {
    delegate.setEnergy(d);
  }

  @Override
  public Layout getLayout() {
    return delegate.getLayout();
  }

  @Override
  public LayoutGraph getGraph() {
    return delegate.getGraph();
  }

  @Override
  void setGraph(LayoutState s) {
    delegate.setGraph(s);
  }

  @Override
  public int getIteration() {
    return delegate.getIteration();
  }

  @Override
  void setIteration(int i) {
    delegate.setIteration(i);
  }

  /**
   * Returns the wrapper's own generator, never the delegate's.
   */
  @Override
  public SeededRandom getRandom() {
    return seededRandom;
  }

  @Override
  public long getElapsedTime() {
    return delegate.getElapsedTime();
  }

  @Override
  LayoutState getRawGraph() {
    return delegate.getRawGraph();
  }

  @Override
  public double getRepulsion() {
    return delegate.getRepulsion();
  }

  @Override
  public double getAttraction() {
    return delegate.getAttraction();
  }

  @Override
  Stopwatch getPrimaryTimer() {
    return delegate.getPrimaryTimer();
  }

  @Override
  Stopwatch getSecondaryTimer() {
    return delegate.getSecondaryTimer();
  }

  @Override
  void reset() {
    delegate.reset();
  }

}
