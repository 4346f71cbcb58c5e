package app.testcase.view;

/**
 * The run panel's holder: first is the layout holding the panel, second the panel fragment, third
 * the activity showing it.
 */
public final class PanelHolder {
    public final Object first, second, third;

    public PanelHolder(Object activity, Object layout, Object fragment) {
        this.first = layout;
        this.second = fragment;
        this.third = activity;
    }
}
