/*
 * Declares three no-argument void callbacks that implementers must supply.
 */
package app.compat;

public interface DelegateLifecycle {
    void H();

    void Q();

    void o();
}
