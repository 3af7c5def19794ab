// Stand-in for the in-app update service's state listener (not served here).
package listener;

public interface StateChangeListener {
    void onStateChanged(Object state);
}
