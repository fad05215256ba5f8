package app.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One option: its key, its value (for a choice, one of its values), whether it is enabled, and
 * properties. Listeners hear of every change of the value.
 */
public class OptionItem {
    private final String key;
    private final String[] choices;
    private Object value;
    private boolean enabled = true;
    private final Map<OptionProperty, Object> properties = new EnumMap<OptionProperty, Object>(OptionProperty.class);
    private final List<Runnable> listeners = new ArrayList<Runnable>();

    OptionItem(String key, Object value, String[] choices) {
        this.key = key;
        this.value = value;
        this.choices = choices;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /** Sets the value; a choice item only takes one of its values. */
    public void setValue(Object value) {
        if (choices != null && !Arrays.asList(choices).contains(value)) {
            throw new IllegalArgumentException(key + " has no value " + value);
        }
        this.value = value;
        for (Runnable r : new ArrayList<Runnable>(listeners)) r.run();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProperty(OptionProperty property, Object value) {
        properties.put(property, value);
    }

    void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
