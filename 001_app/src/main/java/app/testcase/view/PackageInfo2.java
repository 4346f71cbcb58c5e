package app.testcase.view;

/**
 * The run panel's holder: first is the activity, second the layout holding the panel, third the
 * panel fragment.
 */
public final class PackageInfo2 {
    public final Object first, second, third;

    public PackageInfo2(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
