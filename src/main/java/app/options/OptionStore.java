package app.options;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a module by key. A value stored under an option's key in the defaults given to
 * the store takes the place of the value the option is added with.
 */
public class OptionStore {
    private final Map<String, Object> defaults;
    private final Map<String, OptionItem> items = new LinkedHashMap<String, OptionItem>();

    public OptionStore(Map<String, Object> defaults) {
        this.defaults = defaults;
    }

    /** Adds a choice among the values, the one at index selected. */
    public OptionItem addOption(String key, String[] values, int index) {
        return add(new OptionItem(key, values[index], values));
    }

    public OptionItem addOption(String key, double value) {
        return add(new OptionItem(key, Double.valueOf(value), null));
    }

    public OptionItem addOption(String key, boolean value) {
        return add(new OptionItem(key, Boolean.valueOf(value), null));
    }

    public OptionItem getItem(String key) {
        return items.get(key);
    }

    public String getString(String key) {
        return (String) items.get(key).getValue();
    }

    public double getDouble(String key) {
        return ((Number) items.get(key).getValue()).doubleValue();
    }

    public boolean getBoolean(String key) {
        return ((Boolean) items.get(key).getValue()).booleanValue();
    }

    private OptionItem add(OptionItem item) {
        if (defaults != null && defaults.containsKey(item.getKey())) {
            item.setValue(defaults.get(item.getKey()));
        }
        items.put(item.getKey(), item);
        return item;
    }
}
