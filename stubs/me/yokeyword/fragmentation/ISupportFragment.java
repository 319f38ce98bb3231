// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the screen type that
// SupportActivity and SupportFragmentDelegate start, pop and show/hide. Only the members the app uses.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    /** Called when the screen becomes shown and resumed (and its parent is visible). */
    void onSupportVisible();

    /** Called when a visible screen is hidden, paused or removed. */
    void onSupportInvisible();

    boolean isSupportVisible();

    /** Back press reached this screen (the top one); true = handled, false = default handling. */
    boolean onBackPressedSupport();
}
