package app.layout.force;

/**
 * Owner of the steps that keep fixed groups fixed.
 */
class FixedGroupingForce {
}
