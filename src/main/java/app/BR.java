package app;

/**
 * Ids of the binding variables, one per variable name across the layouts; 0 stands for all of them.
 */
public class BR {
    public static final int _all = 0;
    public static final int fragment = 1;
    public static final int fragmentHost = 2;
    public static final int lifecycleOwner = 3;
    public static final int text = 4;
    public static final int viewModel = 5;
    public static final int vm = 6;
}
