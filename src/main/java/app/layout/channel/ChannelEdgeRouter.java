package app.layout.channel;

import layout.LayoutBase;
import app.layout.config.LayoutConfig;
import app.layout.config.PatternConfig;
import app.layout.config.RoutingStep;
import app.layout.config.ShortestPathConfig;
import app.options.OptionDependencies;
import app.options.OptionGroup;
import app.options.OptionItem;
import app.options.OptionProperty;
import app.options.OptionStore;
import app.table.EventSource;

/**
 * Channel that routes existing edges according to the given properties.
 */
public class ChannelEdgeRouter extends ChannelBase {

	/** Key of the channel. */
	protected static final String ALGORITHM_ID = "CHANNEL_EDGE_ROUTER";

	/** Title of the layout option group. */
	protected static final String LAYOUT_OPTIONS_GROUP = "LAYOUT_OPTIONS";

	/* Option keys and values */

	/** Option key to determine the algorithm used for edge routing. */
	protected static final String PATHFINDER_OPTION = "PATHFINDER";

	/** Option value selecting the orthogonal pattern path finder. */
	protected static final String ORTHOGONAL_PATTERN_FINDER_ID =
			"ORTHOGONAL_PATTERN_PATH_FINDER";

	/** Option value selecting the orthogonal shortest path finder. */
	protected static final String ORTHOGONAL_SHORTEST_PATH_FINDER_ID =
			"ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

	/** Option key to determine the scope of edge routing. */
	protected static final String SCOPE_OPTION = "SCOPE";

	/** Scope value covering all edges. */
	protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";

	/** Scope value covering the selected edges. */
	protected static final String SCOPE_SELECTED_EDGES_VALUE =
			"SCOPE_SELECTED_EDGES";

	/** Scope value covering the edges at selected nodes. */
	protected static final String SCOPE_SELECTED_NODES_VALUE =
			"SCOPE_AT_SELECTED_NODES";

	/** Option key for the minimum edge distance. */
	protected static final String MINIMUM_DISTANCE_OPTION = "MINIMUM_DISTANCE";

	/** Option key to activate grid routing. */
	protected static final String GRID_ROUTING_OPTION = "ACTIVATE_GRID_ROUTING";

	/** Option key to set the grid spacing for routing. */
	protected static final String GRID_SPACING_OPTION = "GRID_SPACING";

	/** Title of the cost option group. */
	protected static final String COST_OPTION = "COST";

	/* Options for the cost function. */

	/** Option key to determine the bend cost factor. */
	protected static final String BEND_COST_FACTOR_OPTION = "BEND_COST_FACTOR";

	/** Option key to determine the edge crossing cost. */
	protected static final String EDGE_CROSSING_COST_OPTION =
			"EDGE_CROSSING_COST";

	/** Option key to determine the node crossing cost. */
	protected static final String NODE_CROSSING_COST_OPTION =
			"NODE_CROSSING_COST";

	/** Flag indicating whether a listener has been attached to the event source. */
	private boolean listenerAttached;

	/**
	 * Creates an edge router.
	 */
	public ChannelEdgeRouter() {
		super(ALGORITHM_ID);
		setAvailable(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected OptionStore createLayoutOptions() {
		OptionStore options = new OptionStore(getDefaults());
		OptionDependencies opDep = new OptionDependencies(options);

		// These values apply only when the configured path finder is neither a pattern nor a
		// shortest path configuration.
		double minDistance = 10, gridSpacing = 20, bendCostFactor = 1,
				edgeCrossingCost = 5, nodeCrossingCost = 20;
		boolean gridRouting = true;
		boolean shortestPath = false;

		// Initial values depend on the configured path finder.
		LayoutConfig config = new LayoutConfig();
		if (config.getPathFinder() instanceof PatternConfig) {
			PatternConfig patternConfig = (PatternConfig) config.getPathFinder();
			minDistance = patternConfig.getMinimumDistance();
			gridRouting = patternConfig.isGridRouting();
			gridSpacing = patternConfig.getGridSpacing();
			bendCostFactor = patternConfig.getBendCost();
			edgeCrossingCost = patternConfig.getEdgeCrossingCost();
			nodeCrossingCost = patternConfig.getNodeCrossingCost();

			shortestPath = false;
		}
		// This check is separate from the one above, so a shortest path finder overwrites the
		// values set there. Its crossing costs are fixed at 5 and 50 rather than read from the
		// finder, and the bend cost keeps its value of 1.
		if (config.getPathFinder() instanceof ShortestPathConfig) {
			ShortestPathConfig shortestPathConfig =
					(ShortestPathConfig) config.getPathFinder();
			minDistance = shortestPathConfig.getMinimumDistance();
			gridRouting = shortestPathConfig.isGridRouting();
			gridSpacing = shortestPathConfig.getGridSpacing();
			edgeCrossingCost = 5;
			nodeCrossingCost = 50;
			shortestPath = true;
		}

		OptionGroup layoutOps = new OptionGroup();
		layoutOps.setAttribute("OptionGroup.title", LAYOUT_OPTIONS_GROUP);

		// Path finder option.
		OptionItem pathfinderOption =
				layoutOps.addItem(options.addOption(PATHFINDER_OPTION,
						new String[] { ORTHOGONAL_PATTERN_FINDER_ID,
								ORTHOGONAL_SHORTEST_PATH_FINDER_ID },
						(shortestPath ? 1 : 0)));

		// Scope option.
		layoutOps.addItem(options.addOption(SCOPE_OPTION,
				new String[] { SCOPE_ALL_EDGES_VALUE, SCOPE_SELECTED_EDGES_VALUE,
						SCOPE_SELECTED_NODES_VALUE },
				0));

		// Minimum distance.
		OptionItem minDistOption =
				layoutOps.addItem(options.addOption(MINIMUM_DISTANCE_OPTION, minDistance));
		if (shortestPath) {
			// When the shortest path finder is preselected, the default value property of the
			// minimum distance is set to 4.
			minDistOption.setProperty(OptionProperty.DEFAULT_VALUE, new Double(4));
		}

		// Grid routing option.
		OptionItem gridRoutingOption = layoutOps
				.addItem(options.addOption(GRID_ROUTING_OPTION, gridRouting));
		OptionItem gridSpacingOption =
				layoutOps.addItem(options.addOption(GRID_SPACING_OPTION, gridSpacing));
		gridSpacingOption.setProperty(OptionProperty.DEFAULT_VALUE, new Double(2));
		// Grid spacing is tied to grid routing and applies only while that option is TRUE.
		opDep.addDependency(gridRoutingOption, Boolean.TRUE, gridSpacingOption);

		// Cost function options
		OptionGroup costOps = new OptionGroup();
		costOps.setAttribute("OptionGroup.title", COST_OPTION);

		OptionItem bendCostOption =
				costOps.addItem(options.addOption(BEND_COST_FACTOR_OPTION, bendCostFactor));
		OptionItem edgeCostOption = costOps
				.addItem(options.addOption(EDGE_CROSSING_COST_OPTION, edgeCrossingCost));
		OptionItem nodeCostOption = costOps
				.addItem(options.addOption(NODE_CROSSING_COST_OPTION, nodeCrossingCost));

		// The three cost items are tied to the pattern finder value of the path finder option.
		opDep.addDependency(pathfinderOption, ORTHOGONAL_PATTERN_FINDER_ID,
				bendCostOption);
		opDep.addDependency(pathfinderOption, ORTHOGONAL_PATTERN_FINDER_ID,
				edgeCostOption);
		opDep.addDependency(pathfinderOption, ORTHOGONAL_PATTERN_FINDER_ID,
				nodeCostOption);

		return options;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doLayout() {
		LayoutConfig config = new LayoutConfig();
		OptionStore options = getOptions();
		buildLayoutConfig(config, options);

		EventSource eventSource = createEventSource();
		addScopeListener(eventSource, options);

		// The finally block removes the listener even when the layout throws, so the next run sees
		// an empty key and can attach its own.
		try {
			runLayout(config);
		} finally {
			removeScopeListener(eventSource, options);
		}
	}

	/**
	 * Adds a listener to the event source depending on the scope option,
	 * unless one is already registered.
	 *
	 * @param eventSource
	 *            The event source of the current graph.
	 * @param options
	 *            Options of the channel.
	 */
	protected void addScopeListener(EventSource eventSource,
			OptionStore options) {
		// The flag is true only when no listener is stored under the key yet, so an already
		// present listener is kept and never removed by this channel.
		listenerAttached =
				(eventSource.get(LayoutConfig.LISTENER_KEY) == null);
		if (listenerAttached) {
			// Add listener depending on scope: all edges, selected edges or
			// edges with selected nodes.
			if (options.getString(SCOPE_OPTION).equals(SCOPE_ALL_EDGES_VALUE)) {
				eventSource.put(LayoutConfig.LISTENER_KEY, new AllEdgesListener(this));
				return;
			}
			if (options.getString(SCOPE_OPTION)
					.equals(SCOPE_SELECTED_EDGES_VALUE)) {
				eventSource.put(LayoutConfig.LISTENER_KEY,
						new SelectedEdgesListener(this, eventSource));
				return;
			}
			// Any scope other than all edges or selected edges ends up here with the selected
			// nodes listener.
			eventSource.put(LayoutConfig.LISTENER_KEY,
					new SelectedNodesListener(this, eventSource));
		}
	}

	/**
	 * Removes listeners added with {@link #addScopeListener(EventSource, OptionStore)}.
	 *
	 * @param eventSource
	 *            The event source of the current graph.
	 * @param options
	 *            Options of the channel.
	 */
	protected void removeScopeListener(EventSource eventSource,
			OptionStore options) {
		if (listenerAttached) {
			// The flag is cleared first, so a repeated call does not remove a listener this
			// channel did not add.
			listenerAttached = false;
			eventSource.remove(LayoutConfig.LISTENER_KEY);
		}
	}

	/**
	 * Fills the layout configuration from the options.
	 *
	 * @param config
	 *            The layout configuration to fill.
	 * @param options
	 *            The options to read.
	 */
	protected void buildLayoutConfig(LayoutConfig config, OptionStore options) {

		LayoutBase pathFinder;
		// Any value other than the pattern finder ID builds a shortest path configuration.
		if (options.getString(PATHFINDER_OPTION).equals(ORTHOGONAL_PATTERN_FINDER_ID)) {
			PatternConfig patternConfig = new PatternConfig();
			configurePattern(patternConfig, options);
			pathFinder = patternConfig;
		} else {
			ShortestPathConfig shortestPathConfig = new ShortestPathConfig();
			configureShortestPath(shortestPathConfig, options);
			pathFinder = shortestPathConfig;
		}

		config.setPathFinder(pathFinder);
		RoutingStep step = new RoutingStep();

		// The routing step gets the same distance and grid values as the path finder, but without
		// the integer truncation used for the shortest path finder.
		step.setListenerKey(LayoutConfig.LISTENER_KEY);
		step.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_OPTION));
		step.setGridRouting(options.getBoolean(GRID_ROUTING_OPTION));
		step.setGridSpacing(options.getDouble(GRID_SPACING_OPTION));

		config.setRoutingStep(step);
	}

	private void configureShortestPath(ShortestPathConfig config, OptionStore store) {
		config.setListenerKey(LayoutConfig.LISTENER_KEY);

		// The casts truncate toward zero, so a minimum distance of 7.9 becomes 7 and a grid
		// spacing of 2.5 becomes 2.
		config.setMinimumDistance((int) store.getDouble(MINIMUM_DISTANCE_OPTION));
		config.setGridRouting(store.getBoolean(GRID_ROUTING_OPTION));
		config.setGridSpacing((int) store.getDouble(GRID_SPACING_OPTION));
		// Only the edge crossing cost reaches this finder; the bend and node costs are not read
		// here.
		config.setCrossingCost(store.getDouble(EDGE_CROSSING_COST_OPTION));
	}

	private void configurePattern(PatternConfig config, OptionStore store) {
		config.setListenerKey(LayoutConfig.LISTENER_KEY);

		config.setMinimumDistance(store.getDouble(MINIMUM_DISTANCE_OPTION));
		config.setGridRouting(store.getBoolean(GRID_ROUTING_OPTION));
		config.setGridSpacing(store.getDouble(GRID_SPACING_OPTION));
		config.setBendCost(store.getDouble(BEND_COST_FACTOR_OPTION));
		config.setEdgeCrossingCost(store.getDouble(EDGE_CROSSING_COST_OPTION));
		config.setNodeCrossingCost(store.getDouble(NODE_CROSSING_COST_OPTION));

		// The extra cost has no option and is always zero.
		config.setExtraCost(0d);
	}
}
