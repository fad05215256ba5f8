package app.table;

/**
 * An object of the view, shown in a view (such as the component that draws it).
 */
public class Node {
    private Object view;

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
