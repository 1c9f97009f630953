/*
 * Robolectric tests that walk the app's screens by following each click to the intent it starts,
 * checking the target class, then building that screen from the same intent. They cover the
 * launcher entry, home navigation and its back behaviour, the history list after sums are entered,
 * the plain calculator with its mic views gone, and the help text's spoken operator words. Key
 * presses and text reads use CalculatorTest's static helpers, so both classes depend on the same
 * key ids.
 */
package lorranor.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Clicks the view and starts the screen that it opens, as Android would. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        // This takes the latest start request from the shadow; if the click starts nothing it is
        // null, and the next line fails with a NullPointerException rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() runs the create, start and resume steps, so the returned screen's views are
        // ready to click or read.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reads every item the adapter holds rather than the drawn rows, so the whole list can be
     * compared as one value.
     */
    private static ArrayList<Object> rows(ActivityHistory history) {
        ListView list = (ListView) history.findViewById(R.id.history_list);
        ArrayList<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void launcherStartButtonOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // The start button on the launcher screen must lead to ActivityHome; open asserts the
        // class.
        open(Robolectric.buildActivity(StartActivity.class, launch).setup().get(), R.id.btn_start, ActivityHome.class);
    }

    @Test
    public void homeOpensItsScreensAndGoesBack() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        open(home, R.id.btn_start, ActivityCalculator.class);
        // Back on home is expected to start StartActivity. The earlier calculator intent was
        // already taken by open, so the next started activity comes from this press.
        home.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // ivBack instead finishes home without starting anything checked here.
        home.findViewById(R.id.ivBack).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyListsTheSavedSums() {
        ActivityCalculator calculator = Robolectric.setupActivity(ActivityCalculator.class);
        // The history is empty before any sum is entered in this test.
        assertEquals(new ArrayList<>(), rows(open(calculator, R.id.settings, ActivityHistory.class)));
        // A between the sums clears the display so 7*6 starts afresh; each = logs one row.
        CalculatorTest.press(calculator, "5+3=A7*6=");
        ArrayList<Object> rows = rows(open(calculator, R.id.settings, ActivityHistory.class));
        // Rows come back in entry order, each as "expression = result".
        assertEquals("[5+3 = 8, 7*6 = 42]", rows.toString());
    }

    @Test
    public void normalCalculatorHasNoMic() {
        NormalCalcyActivity normal = open(Robolectric.setupActivity(ActivityHome.class), R.id.btn_normal_calcy, NormalCalcyActivity.class);
        CalculatorTest.press(normal, "7*6=");
        // The mic-less calculator still works out sums with the same keys.
        assertEquals("42", CalculatorTest.shown(normal, R.id.display_primary));
        assertEquals(View.GONE, normal.findViewById(R.id.voice_mic).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.voice_mic_word).getVisibility());
    }

    @Test
    public void helpNamesTheSpokenOperators() {
        ActivityHelp help = open(Robolectric.setupActivity(ActivityHome.class), R.id.btn_help, ActivityHelp.class);
        String text = CalculatorTest.shown(help, R.id.help_text);
        for (String word : new String[]{"plus", "minus", "into", "divided", "percent", "thousand"}) {
            // The word is the failure message, so a failing run names the missing word.
            assertTrue(word, text.contains(word));
        }
    }
}
