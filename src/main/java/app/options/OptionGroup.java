package app.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Option items shown together, with attributes such as the group's title.
 */
public class OptionGroup {
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final List<OptionItem> items = new ArrayList<OptionItem>();

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /** Adds the item to the group and returns it. */
    public OptionItem addItem(OptionItem item) {
        items.add(item);
        return item;
    }
}
