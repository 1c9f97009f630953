// Stand-in for the Android support library's AppCompatActivity, which is not served here: a plain Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library's, this adds nothing to Activity.
 */
public class AppCompatActivity extends Activity {
}
