// Stand-in for the Android support library's ActionBar, which is not served here; the app only declares a field of it.
package android.support.v7.app;

public abstract class ActionBar {
}
