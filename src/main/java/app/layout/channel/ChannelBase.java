package app.layout.channel;

import app.layout.config.LayoutConfig;
import app.options.OptionStore;
import app.table.EventSource;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout module of a host program: it has an id, builds its options once, and lays out the
 * graph the host gives it with {@link #run}.
 */
public abstract class ChannelBase {
    private final String id;
    private boolean available;
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private OptionStore options;
    private LayoutGraph graph;

    protected ChannelBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Values that take the place of the options' own initial values, by option key. */
    public Map<String, Object> getDefaults() {
        return defaults;
    }

    /** The module's options, built on first use. */
    public OptionStore getOptions() {
        if (options == null) {
            options = createLayoutOptions();
        }
        return options;
    }

    /** Lays out the graph with the current options. */
    public void run(LayoutGraph graph) {
        this.graph = graph;
        try {
            doLayout();
        } finally {
            this.graph = null;
        }
    }

    protected abstract OptionStore createLayoutOptions();

    protected abstract void doLayout();

    /** A view of the graph being laid out. */
    protected EventSource createEventSource() {
        return new EventSource(graph);
    }

    /** Runs the configuration on the graph being laid out. */
    protected void runLayout(LayoutConfig config) {
        config.doLayout(graph);
    }
}
