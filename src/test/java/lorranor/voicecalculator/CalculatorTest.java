/*
 * Robolectric tests of the calculator screen: keys are clicked by character, spoken input is fed
 * through a faked speech-recognition result, and both display lines and the STANDARD history in
 * DBHelper are checked. The primary line holds the expression and the secondary line a live result
 * that updates on each key; = moves the result up and logs "expression = result". Spoken sums that
 * start with an operator go on from the last result, and percent follows a formula chosen by the
 * operator before it.
 */
package lorranor.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * A character's index in KEYS picks the id at the same index in KEY_IDS, so both must keep the
     * same order and length; for example '+' is index 10 and maps to button_add.
     */
    private static final String KEYS = "0123456789+-*/.=%CA";
    private static final int[] KEY_IDS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_add,
            R.id.button_subtract, R.id.button_multiply, R.id.button_divide, R.id.button_decimal, R.id.button_equals,
            R.id.button_percent, R.id.buttonC, R.id.buttonAC};

    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly set-up
     * calculator.
     */
    private final ActivityCalculator calculator = Robolectric.setupActivity(ActivityCalculator.class);

    /** Clicks the keys named by the characters of keys; C is delete and A is all clear. */
    static void press(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // A character not in KEYS gives index -1 and an ArrayIndexOutOfBoundsException.
            activity.findViewById(KEY_IDS[KEYS.indexOf(key)]).performClick();
        }
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertDisplays(String primary, String secondary) {
        assertEquals(primary, shown(calculator, R.id.display_primary));
        assertEquals(secondary, shown(calculator, R.id.display_secondary));
    }

    private ArrayList<String> history() {
        // A new DBHelper on the calculator's context reads back what the screen saved.
        return new DBHelper(calculator).getHistory("STANDARD");
    }

    private void speak(String words) {
        // The mic must start a speech-recognition request with request code 1; the reply then
        // carries the words as the only recognised alternative, as a recogniser would return them.
        calculator.findViewById(R.id.voice_mic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(1, request.requestCode);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(calculator).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void keypadWorksOutAndLogsASum() {
        press(calculator, "12+3*4");
        // The live result follows precedence: 3*4 = 12, then 12+12 = 24.
        assertDisplays("12+3*4", "24");
        press(calculator, "=");
        assertDisplays("24", "24");
        assertEquals(Arrays.asList("12+3*4 = 24"), history());
        // After A, C deletes the last 2 of 1.5+22, so = works out 1.5+2 = 3.5.
        press(calculator, "A1.5+22C=");
        assertDisplays("3.5", "3.5");
        press(calculator, "A");
        assertDisplays("", "");
    }

    @Test
    public void percentKeyWorksOutThePercentAndLogsIt() {
        press(calculator, "200*20%");
        // With *, the percent is taken of the base: 200*20/100 = 40.0, shown with its .0.
        assertDisplays("200*20%", "40.0");
        press(calculator, "=");
        assertEquals(Arrays.asList("200*20% = 40.0"), history());
        press(calculator, "A200+10%");
        // With +, the percent of the base is added: 200 + 20 = 220.0.
        assertDisplays("200+10%", "220.0");
        press(calculator, "A1.5*20%=");
        assertDisplays("1.5*20%", "0.3");
        press(calculator, "A1-2*3%=");
        // A sum with two operators before the percent shows Error.
        assertDisplays("1-2*3%", "Error");
    }

    @Test
    public void voiceSumsAreWorkedOutAndGoOnFromTheResult() {
        speak("five plus three");
        assertDisplays("5+3", "8");
        // "into 2" after the result 8 becomes 8*2; "divided by two" after 16 becomes 16/2.
        speak("into 2");
        assertDisplays("8*2", "16");
        speak("divided by two");
        assertDisplays("16/2", "8");
        assertEquals(Arrays.asList("5+3 = 8", "8*2 = 16", "16/2 = 8"), history());
        speak("hello");
        // Words that make no sum bring a toast.
        assertEquals("Didn't get voice try again", ShadowToast.getTextOfLatestToast());
        press(calculator, "A");
        speak("200 plus 10.5 percent");
        // 10.5% of 200 is 21, so the result is 221, shown without a .0.
        assertEquals("221", shown(calculator, R.id.display_secondary));
        press(calculator, "A");
        speak("10 percent of 200");
        // A word after "percent" is not accepted: the primary line shows Error... and the result
        // is empty.
        assertDisplays("Error...", "");
    }

    @Test
    public void rotationKeepsTheExpression() {
        ActivityController<ActivityCalculator> controller = Robolectric.buildActivity(ActivityCalculator.class).setup();
        press(controller.get(), "12+3");
        // recreate() rebuilds the activity as a rotation would; the new instance must show the
        // same expression and work out 15 again.
        controller.recreate();
        assertEquals("12+3", shown(controller.get(), R.id.display_primary));
        assertEquals("15", shown(controller.get(), R.id.display_secondary));
    }

    @Test
    public void expressionsFollowPrecedenceDecimalsAndSigns() {
        // An expression ending in an operator, or the Error... text, gives an empty result; 1/0
        // gives Infinity, as double division does.
        String[][] cases = {{"2+3*4", "14"}, {"10-4/2", "8"}, {"-2+5", "3"}, {"1.5*3", "4.5"}, {"1/0", "Infinity"},
                {"5+", ""}, {"Error...", ""}};
        for (String[] sum : cases) {
            calculator.setText(sum[0]);
            assertDisplays(sum[0], sum[1]);
        }
        // A second operator replaces the first, so 5+* becomes 5*, and a second decimal point is
        // dropped, so 3..5 is 3.5.
        press(calculator, "A5+*3..5");
        assertDisplays("5*3.5", "17.5");
    }

    @Test
    public void percentFormulas() {
        // For + and - the second value is a percent of the first added or taken away, * gives that
        // percent of the first, and / gives the first as a percent of the second: 50 of 200 is 25.
        assertEquals(220.0, calculator.Percentage(200, 10, '+'), 0);
        assertEquals(180.0, calculator.Percentage(200, 10, '-'), 0);
        assertEquals(40.0, calculator.Percentage(200, 20, '*'), 0);
        assertEquals(25.0, calculator.Percentage(50, 200, '/'), 0);
        // A tolerance is needed because 1/3*100 is not exact in double.
        assertEquals(100 / 3.0, calculator.Percentage(1, 3, '/'), 1e-9);
        assertEquals(Double.POSITIVE_INFINITY, calculator.Percentage(5, 0, '/'), 0);
    }
}
