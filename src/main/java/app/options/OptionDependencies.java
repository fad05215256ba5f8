package app.options;

/**
 * Enables option items only while another item has a given value.
 */
public class OptionDependencies {
    /** Dependencies among the items of the store. */
    public OptionDependencies(OptionStore store) {
    }

    /** The dependent item is enabled exactly while the controller's value equals value. */
    public void addDependency(final OptionItem controller, final Object value, final OptionItem dependent) {
        Runnable update = new Runnable() {
            public void run() {
                dependent.setEnabled(value.equals(controller.getValue()));
            }
        };
        controller.addListener(update);
        update.run();
    }
}
