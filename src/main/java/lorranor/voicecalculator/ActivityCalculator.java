/*
 * Runs a calculator screen that takes input from on-screen buttons or from speech and writes each
 * finished calculation to a history store under the tag STANDARD. Button listeners pass digits and
 * operators to a Calculator object, and all expression text is set and read back through it. The
 * activity also reads the two display TextViews back to handle percentage expressions itself,
 * computing a preview or a result with Percentage. Voice input launches a speech-recognition
 * activity; its result arrives in onActivityResult, where heard words are mapped to digits and
 * operators before the text goes to the Calculator or is evaluated as a percentage. Many fields
 * are scratch state written by several handlers, and the expression text is saved and restored
 * through the instance-state bundle.
 */
package lorranor.voicecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the screen's views, the word lists used to read speech, and the scratch fields shared by
 * the percentage handlers. Every handler here is a click callback, a lifecycle callback or an
 * activity-result callback, so they all run one at a time on the main thread.
 */
public class ActivityCalculator extends AppCompatActivity {
    static String pendingText;
    TextView allClearButton;
    BaseInputConnection inputConnection;
    /**
     * Text form of the last percentage result that the voice path computed before handing it to
     * the Calculator.
     */
    private String percentResult;
    TextView clearButton;
    public String id;
    /**
     * Created anew on every mic tap in VoiceClickListener and stopped in onActivityResult, so it
     * stays null until the first tap.
     */
    SpeechRecognizer speechRecognizer;
     RecognitionListener recognitionListener;
     Intent speechIntent;
    SharedPreferences preferences;
    /**
     * Candidate transcriptions from the recognizer activity; only the first entry is used.
     */
    ArrayList<String> speechResults;
    ImageView micButton;
    InterstitialAd interstitialAd;
    /**
     * History store; every insert in this activity uses the tag STANDARD, which
     * HistoryClickListener also passes to the history screen.
     */
    private DBHelper dbHelper;
    private TextView displaySecondary;
    private TextView displayPrimary;
    /**
     * Built near the end of onCreate, so nothing may call setText or getText before that point.
     */
    private Calculator calculator;
    private int brack_pos;
    ScrollView displayScroll;
    private String primary_text;
    private CharSequence secondary_text;
    private String final_total;
    private String prim;
    /**
     * p_num and p_val hold the operands of the latest percentage computation, for example 200 and
     * 15 for 200+15%. Each handler overwrites them before use, so they carry no meaning between
     * calls.
     */
    private double p_num;
    private double p_val;
    private String requiredString;
    private String firstWord;
    private String expression = "";
    private String text = "";
    private String prim_str;
    private String pl_str;
    private String perc_primary_text;

    /**
     * Each of these lists holds words the recognizer may return when a token is spoken.
     * onActivityResult replaces any heard word found in a list with that list's digit, zero run or
     * symbol. A word in two lists is handled by whichever list is checked first in that method.
     */
    private ArrayList<String> one = new ArrayList<>(Arrays.asList("want", "won"));
    private ArrayList<String> two = new ArrayList<>(Arrays.asList("to", "two", "too", "shoe", "shoes", "who"));
    private ArrayList<String> three = new ArrayList<>(Arrays.asList("three", "tree", "free", "sri", "re"));
    private ArrayList<String> four = new ArrayList<>(Arrays.asList("for", "four", "her", "far", "or"));
    private ArrayList<String> five = new ArrayList<>(Arrays.asList("pi", "fi", "spy", "sigh", "sai", "high", "five", "fight", "i", "sai"));
    private ArrayList<String> six = new ArrayList<>(Arrays.asList("sex", "six", "fix", "fax", "sucks", "thicks"));
    private ArrayList<String> eight = new ArrayList<>(Arrays.asList("ate", "wait", "eight"));
    private ArrayList<String> ten = new ArrayList<>(Arrays.asList("n", "ten", "dan", "Van", "ben", "and", "pen", "can"));
    private ArrayList<String> operators = new ArrayList<>(Arrays.asList("+", "-", "*", "/", "^", "!", "%"));
    /**
     * Set to 1 by PercentClickListener just before it tests the value.
     */
    private int perc_check = 0;
    private ArrayList<String> plus = new ArrayList<>(Arrays.asList("plus", "place", "press", "ps2", "phase", "less", "bless", "pulse", "flush", "flash"));
    private ArrayList<String> minus = new ArrayList<>(Arrays.asList("minus"));
    /**
     * Holds "x", which the lac list also holds. This list is checked first in onActivityResult, so
     * a spoken "x" becomes "*" before the lac check runs.
     */
    private ArrayList<String> multiply = new ArrayList<>(Arrays.asList("into", "multiply", "multiplication", "multiplied", "x", "X", "times", "time", "*", "by", "byte", "buy"));
    /**
     * When a word from this list is followed by "by", the two words are replaced together, so
     * "divided by" gives a single "/".
     */
    private ArrayList<String> divide = new ArrayList<>(Arrays.asList("divided", "of", "/*", "wide", "divide", "device"));
    private ArrayList<String> hundred = new ArrayList<>(Arrays.asList("hundred", "Android"));
    private ArrayList<String> thousand = new ArrayList<>(Arrays.asList("thousand", "Heusen"));
    private ArrayList<String> thirty = new ArrayList<>(Arrays.asList("Turkey", "thirty"));
    private ArrayList<String> million = new ArrayList<>(Arrays.asList("million", "crore"));
    /**
     * Words in this list, and in the million and billion lists, become a run of zeros that is
     * joined onto the number before it, instead of a separate token.
     */
    private ArrayList<String> lac = new ArrayList<>(Arrays.asList("lac", "lacs", "lex", "lakhs", "likes", "lake", "luck", "x", "lap", "lab", "lock"));
    private ArrayList<String> billion = new ArrayList<>(Arrays.asList("billion"));
    private ArrayList<String> percent = new ArrayList<>(Arrays.asList("%", "percent", "percentage", "version", "person"));
    private ArrayList<String> bracket = new ArrayList<>(Arrays.asList("bracket", "breakup", "jacket", "packet", "brace", "bless", "dress"));
    /**
     * Request code given to startActivityForResult for speech; onActivityResult only treats a
     * result as speech when the code matches this value.
     */
    int voiceRequestCode = 1;
    /**
     * Set back to 0 by the all-clear button, the delete button and a mic tap on an empty display.
     */
    int resetFlag = 0;

    /**
     * Returns how many times c appears in s. insideQuotes is set to 0 on every pass, so
     * quotedCount never grows and only the branches that add directly to count take effect.
     * Example: ('*', "50*10%") gives 1. An empty string gives 0.
     */
    public static int countCharOfString(char c, String s) {
        int quotedCount = 0;
        int count = 0;

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int insideQuotes = 0;
            // The last character gets its own branch, which adds any pending quotedCount before
            // counting the character.
            if (i == (s.length() - 1) && ch != '\"') {
                count += quotedCount;
                if (ch == c) {
                    count++;
                }
            } else if (ch == c && insideQuotes == 0) {
                count++;
            } else if (ch == c && insideQuotes != 0) {
                quotedCount++;
            } else if (ch == '\"' && insideQuotes != 0) {
                quotedCount = 0;
            }
        }
        return count;
    }

    /**
     * Plain linear count of ch in source. Example: ("1+2+3", '+') gives 2.
     */
    public static int countOccurrences(String source, char ch) {
        int result = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == ch) {
                result++;
            }
        }

        return result;
    }

    /**
     * Turns the stored expression into display text. One-letter function markers followed by a
     * space become a function name with an opening parenthesis, for example "s 30" becomes
     * "sin(30" and "l 100" becomes "log(100". The markers must be replaced before spaces are
     * stripped, because stripping first would remove the space that identifies them. The infinity
     * sign and NaN are shown as words.
     */
    private String formatToDisplayMode(String text) {
        return text.replace("n ", "ln(")
                .replace("l ", "log(")
                .replace("\u221a ", "\u221a(")
                .replace("s ", "sin(")
                .replace("c ", "cos(")
                .replace("t ", "tan(")
                .replace(" ", "")
                .replace("\u221e", "Infinity")
                .replace("NaN", "Undefined");
    }

    /**
     * Applies a percentage in one of four ways, picked by choice. With num1=200 and num2=15: '*'
     * gives 200*15/100 = 30.0, '+' gives 200+30 = 230.0, '-' gives 200-30 = 170.0. With '/', 20
     * and 50 give 100*20/50 = 40.0, meaning what percent num1 is of num2. Any other choice returns
     * 0.0. A zero num2 with '/' gives Infinity or NaN instead of an exception, because the
     * arithmetic is floating point.
     */
    public double Percentage(double num1, double num2, char choice) {
        double result = 0.0;

        if (choice == '/') {
            result = ((100 * num1) / num2);
        } else if (choice == '*') {
            result = num1 * num2 / 100.0;
        } else if (choice == '+') {
            result = num1 + num1 * num2 / 100.0;
        } else if (choice == '-') {
            result = num1 - num1 * num2 / 100.0;
        }
        return result;
    }

    /**
     * Integer version that truncates: (3, 8) gives 300/8 = 37. A zero num2 throws
     * ArithmeticException, and num1*100 can overflow int when num1 is larger than about 21
     * million.
     */
    public int Percentage(int num1, int num2) {
        return ((num1 * 100) / num2);
    }

    /**
     * Sets the formatted text, then scrolls to the left edge once the next layout pass has
     * measured the new text. The listener removes itself first so it runs only once, instead of
     * pulling the view back on every later layout.
     */
    public void displayPrimaryScrollLeft(String text) {
        displayPrimary.setText(formatToDisplayMode(text));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ActivityCalculator.this.displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ActivityCalculator.this.displayScroll.fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    /**
     * Same one-shot scroll as displayPrimaryScrollLeft, but it scrolls to the right edge so the
     * end of a long expression stays in view.
     */
    public void displayPrimaryScrollRight(String text) {
        displayPrimary.setText(formatToDisplayMode(text));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ActivityCalculator.this.displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ActivityCalculator.this.displayScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Writes the formatted preview or result line. The name matches the field but not its type;
     * this method is what other code calls.
     */
    public void displaySecondary(String text) {
        displaySecondary.setText(formatToDisplayMode(text));
    }

    public String getText() {
        return calculator.getText();
    }

    /**
     * True when the string holds at least one ASCII letter. onActivityResult uses this to reject
     * speech that still has unmapped words after substitution.
     */
    public boolean isAlpha(String name) {
        return name.matches(".*[a-zA-Z]+.*");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shuts down the in-process recognizer started on the mic tap. Any exception is swallowed,
        // including the one raised when no recognizer was ever created, because the result still
        // has to be processed.
        try {
            this.speechRecognizer.stopListening();
            this.speechRecognizer.cancel();
        } catch (Exception e) {
        }
        if (requestCode == voiceRequestCode && resultCode == RESULT_OK) {
            // The first entry in the list is the recognizer's top candidate; the rest are ignored.
            speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String s = speechResults.get(0);
            // Words are split on single spaces and checked one by one against the lists. Each
            // match replaces every occurrence of that word text in s2 as a substring, not just the
            // whole word. Example: "five plus three" becomes "5 + 3".
            ArrayList<String> myList = new ArrayList<>(Arrays.asList(s.split(" ")));
            String s2 = s;

            for (int i = 0; i < myList.size(); i++) {
                if (one.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "1");
                }

                if (two.contains(myList.get(i))) {

                    s2 = s2.replace("" + myList.get(i), "2");
                }

                if (three.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "3");

                }

                if (four.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "4");

                }

                if (five.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "5");

                }

                if (six.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "6");

                }

                if (eight.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "8");

                }

                if (ten.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "10");

                }

                if (plus.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "+");

                }

                if (minus.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "-");

                }
                if (multiply.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "*");

                }
                if (divide.contains(myList.get(i))) {
                    // "by" is also in the multiply list. Because the words are checked in spoken
                    // order, "divided by" has already become "/" by the time the loop reaches
                    // "by". Example: "8 divided by 2" becomes "8 / 2".
                    s2 = s2.replace(myList.get(i) + " by", "/").replace("" + myList.get(i), "/");

                }
                if (hundred.contains(myList.get(i))) {
                    // Only the word is replaced, so the space before it stays: "5 hundred" becomes
                    // "5 00".
                    s2 = s2.replace("" + myList.get(i), "00");

                }
                if (thousand.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "000");
                }
                if (lac.contains(myList.get(i))) {
                    // The zeros are put in with a leading space, which leaves two spaces after the
                    // number. The regex then removes any two spaces that sit between word
                    // boundaries, together with the spaces around them. Example: "2 lac" becomes
                    // "2  00000" and then "200000".
                    s2 = s2.replace("" + myList.get(i), " 00000").replaceAll("\\s*\\b  \\b\\s*", "");
                }

                if (million.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), " 0000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }

                if (billion.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), " 000000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }

                if (thirty.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "30");
                }
                if (percent.contains(myList.get(i))) {
                    s2 = s2.replace("" + myList.get(i), "%");
                }
            }

            // Any letter still left means some word had no mapping, so nothing is sent to the
            // calculator and the user is asked to speak again.
            if (isAlpha(s2)) {
                Toast.makeText(this, "Didn't get voice try again", Toast.LENGTH_LONG).show();
            } else {
                try {
                    String firstPart;
                    // Fresh start. prim_str keeps the spoken expression so it can be shown again
                    // after the computed result replaces the calculator text.
                    if (displayPrimary.length() == 0) {
                        prim_str = s2;
                        // Without a percent sign the text goes straight to the Calculator. The
                        // history row is then built from whatever the two displays show after that
                        // call.
                        if (!s2.contains("%")) {
                            calculator.setText(s2);
                            dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                        } else {
                            // With a percent sign, the first operator found in the order *, +, -,
                            // / decides the computation, and it runs only when that operator
                            // occurs exactly once. Spaces are stripped, the part before the
                            // operator is the base, and the part between the operator and % is the
                            // rate. Example: "200 + 15%" becomes "200+15%", with base "200" and
                            // rate "15", giving 230.0.
                            if (s2.contains("*")) {
                                int myCount = countCharOfString('*', s2);
                                if (myCount == 1) {
                                    pl_str = s2.replaceAll("\\s", "");
                                    firstPart = pl_str.substring(0, pl_str.indexOf('*'));
                                    requiredString = pl_str.substring(pl_str.indexOf("*") + 1, pl_str.indexOf("%"));
                                    if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                        p_num = Double.valueOf(firstPart.toString());
                                        p_val = Double.valueOf(requiredString.toString());
                                        percentResult = String.valueOf(Percentage(p_num, p_val, '*'));
                                        perc_primary_text = firstPart;
                                        // The result goes in through the Calculator, and then the
                                        // primary line is overwritten with the spoken expression
                                        // so the user sees what was computed.
                                        calculator.setText(percentResult.toString());
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (s2.contains("+")) {
                                int myCount = countCharOfString('+', s2);
                                if (myCount == 1) {
                                    pl_str = s2.replaceAll("\\s", "");
                                    firstPart = pl_str.substring(0, pl_str.indexOf('+'));
                                    requiredString = pl_str.substring(pl_str.indexOf("+") + 1, pl_str.indexOf("%"));
                                    if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                        p_num = Double.valueOf(firstPart.toString());
                                        p_val = Double.valueOf(requiredString.toString());
                                        percentResult = String.valueOf(Percentage(p_num, p_val, '+'));
                                        perc_primary_text = firstPart;
                                        calculator.setText(percentResult.toString());
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (s2.contains("-")) {
                                int myCount = countCharOfString('-', s2);
                                if (myCount == 1) {
                                    pl_str = s2.replaceAll("\\s", "");
                                    firstPart = pl_str.substring(0, pl_str.indexOf('-'));
                                    requiredString = pl_str.substring(pl_str.indexOf("-") + 1, pl_str.indexOf("%"));
                                    if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                        p_num = Double.valueOf(firstPart.toString());
                                        p_val = Double.valueOf(requiredString.toString());
                                        percentResult = String.valueOf(Percentage(p_num, p_val, '-'));
                                        perc_primary_text = firstPart;
                                        calculator.setText(percentResult.toString());
                                        displayPrimary.setText(prim_str);
                                    } else {
                                        calculator.setText("Error...");
                                    }
                                }
                            } else if (s2.contains("/")) {
                                // In the divide case the primary line is not overwritten. The
                                // history row takes whatever the displays show after the
                                // Calculator receives the result.
                                int myCount = countCharOfString('/', s2);
                                if (myCount == 1) {

                                    pl_str = s2.replaceAll("\\s", "");
                                    firstPart = pl_str.substring(0, pl_str.indexOf('/'));
                                    requiredString = pl_str.substring(pl_str.indexOf("/") + 1, pl_str.indexOf("%"));
                                    if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                        p_num = Double.valueOf(firstPart.toString());
                                        p_val = Double.valueOf(requiredString.toString());
                                        double perc_result = Percentage(p_num, p_val, '/');
                                        perc_primary_text = firstPart;
                                        calculator.setText(String.valueOf(perc_result));
                                        dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                                    } else {
                                        calculator.setText("Error...");
                                    }

                                }
                            }
                        }
                    } else if (displayPrimary.length() != 0 && displaySecondary.length() != 0) {
                        primary_text = displayPrimary.getText().toString();
                        secondary_text = displaySecondary.getText().toString();
                        final_total = secondary_text + " " + s2;
                        calculator.setText(final_total);
                        primary_text = final_total + " ";

                        // A trailing space is added before counting; it does not change how many
                        // percent signs there are.
                        int percentCount = countCharOfString('%', primary_text);
                        // With exactly one percent sign, the operands are read back from the
                        // primary display after the Calculator has taken final_total. The operator
                        // count that gates each case is taken from the spoken text s2, not from
                        // the display.
                        if (percentCount == 1 && displayPrimary.length() != 0) {
                            firstPart = displayPrimary.getText().toString();


                            if (firstPart.contains("%")) {
                                if (firstPart.contains("*")) {
                                    int myCount = countCharOfString('*', s2);
                                    if (myCount == 1) {
                                        pl_str = firstPart.replaceAll("\\s", "");
                                        firstPart = pl_str.substring(0, pl_str.indexOf('*'));
                                        requiredString = pl_str.substring(pl_str.indexOf("*") + 1, pl_str.indexOf("%"));
                                        if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                            p_num = Double.valueOf(firstPart.toString());
                                            p_val = Double.valueOf(requiredString.toString());
                                            percentResult = String.valueOf(Percentage(p_num, p_val, '*'));
                                            calculator.setText(percentResult.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }
                                    }
                                } else if (firstPart.contains("+")) {
                                    int myCount = countCharOfString('+', s2);
                                    if (myCount == 1) {
                                        pl_str = firstPart.replaceAll("\\s", "");
                                        firstPart = pl_str.substring(0, pl_str.indexOf('+'));
                                        requiredString = pl_str.substring(pl_str.indexOf("+") + 1, pl_str.indexOf("%"));
                                        if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                            p_num = Double.valueOf(firstPart.toString());
                                            p_val = Double.valueOf(requiredString.toString());
                                            percentResult = String.valueOf(Percentage(p_num, p_val, '+'));
                                            calculator.setText(percentResult.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }

                                    }
                                } else if (firstPart.contains("-")) {
                                    int myCount = countCharOfString('-', s2);
                                    if (myCount == 1) {
                                        pl_str = firstPart.replaceAll("\\s", "");
                                        firstPart = pl_str.substring(0, pl_str.indexOf('-'));
                                        requiredString = pl_str.substring(pl_str.indexOf("-") + 1, pl_str.indexOf("%"));
                                        if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                            p_num = Double.valueOf(firstPart.toString());
                                            p_val = Double.valueOf(requiredString.toString());
                                            percentResult = String.valueOf(Percentage(p_num, p_val, '-'));
                                            calculator.setText(percentResult.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }

                                    }
                                } else if (firstPart.contains("/")) {
                                    int myCount = countCharOfString('/', s2);
                                    if (myCount == 1) {
                                        pl_str = firstPart.replaceAll("\\s", "");
                                        firstPart = pl_str.substring(0, pl_str.indexOf('/'));
                                        requiredString = pl_str.substring(pl_str.indexOf("/") + 1, pl_str.indexOf("%"));
                                        if (firstPart.toString().length() != 0 && requiredString.toString().length() != 0) {
                                            p_num = Double.valueOf(firstPart.toString());
                                            p_val = Double.valueOf(requiredString.toString());
                                            percentResult = String.valueOf(Percentage(p_num, p_val, '/'));
                                            calculator.setText(percentResult.toString());
                                            displayPrimary.setText(final_total);
                                            dbHelper.insert("STANDARD", final_total + " = " + displaySecondary.getText());
                                        } else {
                                            calculator.setText("Error...");
                                        }

                                    }
                                } else {
                                    // Shown when a percent sign is present but none of the four
                                    // operators is.
                                    calculator.setText("Error");
                                }
                            }
                        } else {
                            // No single percent sign, so the combined text goes to the Calculator
                            // as a normal expression and is logged.
                            calculator.setText(final_total);
                            dbHelper.insert("STANDARD", displayPrimary.getText() + " = " + displaySecondary.getText());
                        }
                    }
                } catch (Exception e) {
                    calculator.setText("Error...");
                }
            }
        } else if (data != null || resultCode != RESULT_CANCELED) {
            calculator.setText("Error");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ActivityHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        // FB Intersitial...........................................................
        showFBInterestial();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here for launch_count near the end of this method.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_calculator);

        // FB Intersitial...........................................................
        LoadFBInterestial();


        displayPrimary = (TextView) findViewById(R.id.display_primary);
        displaySecondary = (TextView) findViewById(R.id.display_secondary);
        displayScroll = (ScrollView) findViewById(R.id.display_hsv);
        micButton = (ImageView) findViewById(R.id.voice_mic);
        clearButton = (TextView) findViewById(R.id.buttonC);
        allClearButton = (TextView) findViewById(R.id.buttonAC);

        dbHelper = new DBHelper(this);
        // The order of this array does not matter for behaviour, because each button sends the
        // first character of its own label.
        TextView[] numbers = {
                (TextView) findViewById(R.id.button_0),
                (TextView) findViewById(R.id.button_1),
                (TextView) findViewById(R.id.button_2),
                (TextView) findViewById(R.id.button_3),
                (TextView) findViewById(R.id.button_4),
                (TextView) findViewById(R.id.button_5),
                (TextView) findViewById(R.id.button_6),
                (TextView) findViewById(R.id.button_7),
                (TextView) findViewById(R.id.button_8),
                (TextView) findViewById(R.id.button_9)};


        for (int n = 0; n < numbers.length; n++) {
            // The label is read once at setup, and its first character is captured for the click.
            // A button labelled "7" always sends '7'.
            final String digit = (String) numbers[n].getText();
            numbers[n].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    calculator.digit(digit.charAt(0));
                }
            });
        }

        allClearButton.setOnClickListener(new AllClearClickListener(this));
        clearButton.setOnClickListener(new DeleteClickListener(this));
        // An input connection bound to the primary display; nothing else in this class reads it.
        this.inputConnection = new BaseInputConnection(this.displayPrimary, true);
        setonclickonview();
        micButton.setOnClickListener(new VoiceClickListener(this));
        recognitionListener = new VoiceRecognitionListener(this);
        findViewById(R.id.settings).setOnClickListener(new HistoryClickListener(this));
        calculator = new Calculator(this);
        if (savedInstanceState != null) {
            setText(savedInstanceState.getString("text"));
        }
        // Defaults to 5 when the key is absent. A stored 0 is changed to -1 so that this branch
        // runs at most once for that value; nothing in this class writes any other count.
        int launch_count = preferences.getInt("launch_count", 5);

        if (launch_count == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("launch_count", -1);
            editor.apply();
        }

    }


    /**
     * Creates a new interstitial for the placement id in the string resources, attaches a listener
     * whose callbacks do nothing, and starts loading. The ad can only be shown later, once
     * isAdLoaded reports true.
     */
    private void LoadFBInterestial() {

        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_fb));


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only if one exists and has finished loading, then starts loading a
     * new one, so the next back press has a fresh ad to show. An ad that is not ready is skipped
     * without waiting.
     */
    private void showFBInterestial() {
        // FB Intersitial...........................................................
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            interstitialAd.show();

            // Load the next interstitial
            LoadFBInterestial();


        }
    }


    /**
     * Passes straight to the superclass view inflation.
     */
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Passes straight to the superclass view inflation.
     */
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Puts the expression saved under "text" back into the Calculator when the activity is
     * recreated.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setText(savedInstanceState.getString("text"));
    }

    /**
     * Sets the current text to itself so the Calculator redraws the displays on return to the
     * screen.
     */
    protected void onResume() {
        super.onResume();
        setText(getText());
    }

    /**
     * Saves the Calculator's current text under "text", the key read back in onCreate and
     * onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text", getText());
    }

    /**
     * Returns a copy of str with the character at index swapped. Example: ("5+3", 1, '-') gives
     * "5-3". A null string or an index outside 0..length-1 returns the input unchanged instead of
     * throwing.
     */
    public String replace(String str, int index, char replace) {
        if (str == null || index < 0 || index >= str.length()) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        return String.valueOf(chars);
    }

    public void setText(String text) {
        calculator.setText(text);
    }

    /**
     * Wires the operator, decimal and equals buttons. Multiply, divide, add and subtract all go
     * through calculator.numOpNum with their symbol; percent and equals have extra handling in
     * this class.
     */
    public void setonclickonview() {
        findViewById(R.id.button_percent).setOnClickListener(new PercentClickListener(this));
        findViewById(R.id.button_add).setOnClickListener(new AddClickListener(this));
        findViewById(R.id.button_subtract).setOnClickListener(new SubtractClickListener(this));
        findViewById(R.id.button_multiply).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityCalculator.this.calculator.numOpNum('*');
            }
        });
        findViewById(R.id.button_divide).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityCalculator.this.calculator.numOpNum('/');
            }
        });
        findViewById(R.id.button_decimal).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityCalculator.this.calculator.decimal();
            }
        });
        findViewById(R.id.button_equals).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The display text has already been through formatToDisplayMode, so it holds no
                // spaces, and substring can split it directly at the operator and at %.
                ActivityCalculator.this.prim = ActivityCalculator.this.displayPrimary.getText().toString();
                try {
                    // The checks run in the order *, +, -, /, and the first operator present wins.
                    // Example: "50*10%" splits into 50 and 10, shows 5.0 and logs "50*10% = 5.0".
                    // When the operator occurs more than once, that case does nothing and equal is
                    // not called.
                    if (ActivityCalculator.this.prim.contains("%") && ActivityCalculator.this.prim.contains("*") && ActivityCalculator.this.displayPrimary.length() != 0) {
                        if (ActivityCalculator.countCharOfString('*', ActivityCalculator.this.prim) == 1) {
                            String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('*'));
                            ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("*") + 1, ActivityCalculator.this.prim.indexOf("%"));
                            ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                            ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                            double result_perc = ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '*');
                            ActivityCalculator.this.displaySecondary.setText(String.valueOf(result_perc));
                            ActivityCalculator.this.dbHelper.insert("STANDARD", ActivityCalculator.this.displayPrimary.getText().toString() + " = " + result_perc);
                        }
                    } else if (ActivityCalculator.this.prim.contains("%") && ActivityCalculator.this.prim.contains("+") && ActivityCalculator.this.displayPrimary.length() != 0) {
                        if (ActivityCalculator.countCharOfString('+', ActivityCalculator.this.prim) == 1) {
                            String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('+'));
                            ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("+") + 1, ActivityCalculator.this.prim.indexOf("%"));
                            ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                            ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                            double result_perc = ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '+');
                            ActivityCalculator.this.displaySecondary.setText(String.valueOf(result_perc));
                            ActivityCalculator.this.dbHelper.insert("STANDARD", ActivityCalculator.this.displayPrimary.getText().toString() + " = " + result_perc);
                        }
                    } else if (ActivityCalculator.this.prim.contains("%") && ActivityCalculator.this.prim.contains("-") && ActivityCalculator.this.displayPrimary.length() != 0) {
                        String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('-'));
                        ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("-") + 1, ActivityCalculator.this.prim.indexOf("%"));
                        ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                        ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                        double result_perc = ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '-');
                        ActivityCalculator.this.displaySecondary.setText(String.valueOf(result_perc));
                        ActivityCalculator.this.dbHelper.insert("STANDARD", ActivityCalculator.this.displayPrimary.getText().toString() + " = " + result_perc);
                    } else if (ActivityCalculator.this.prim.contains("%") && ActivityCalculator.this.prim.contains("/") && ActivityCalculator.this.displayPrimary.length() != 0) {
                        if (ActivityCalculator.countCharOfString('/', ActivityCalculator.this.prim) == 1) {
                            String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('/'));
                            ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("/") + 1, ActivityCalculator.this.prim.indexOf("%"));
                            ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                            ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                            double result_perc = ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '/');
                            ActivityCalculator.this.displaySecondary.setText(String.valueOf(result_perc));
                            ActivityCalculator.this.dbHelper.insert("STANDARD", ActivityCalculator.this.displayPrimary.getText().toString() + " = " + result_perc);
                        }
                    } else {
                        ActivityCalculator.this.dbHelper.insert("STANDARD", ActivityCalculator.this.displayPrimary.getText().toString() + " = " + ActivityCalculator.this.displaySecondary.getText().toString());
                        ActivityCalculator.this.calculator.equal();
                    }
                } catch (Exception e2) {
                    ActivityCalculator.this.displaySecondary.setText("Error");
                }
            }
        });
    }


    /**
     * Empties the Calculator's text and clears resetFlag. The stored activity reference is not
     * used; the outer instance is reached directly.
     */
    class AllClearClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        AllClearClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            ActivityCalculator.this.calculator.setText("");
            ActivityCalculator.this.resetFlag = 0;
        }
    }


    /**
     * Deletes through the Calculator, then copies both displays into the scratch fields when both
     * have text, so later code sees the state after the deletion.
     */
    class DeleteClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        DeleteClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            ActivityCalculator.this.calculator.delete();
            if (ActivityCalculator.this.resetFlag == 1) {
                ActivityCalculator.this.resetFlag = 0;
            }
            if (ActivityCalculator.this.displayPrimary.length() != 0 && ActivityCalculator.this.displaySecondary.length() != 0) {
                ActivityCalculator.this.primary_text = ActivityCalculator.this.displayPrimary.getText().toString();
                ActivityCalculator.this.secondary_text = ActivityCalculator.this.displaySecondary.getText().toString();
            }
        }
    }


    /**
     * Each tap builds a new in-process recognizer and also starts the system speech activity with
     * the same intent. The text used for calculation comes back through onActivityResult, which
     * stops and cancels the recognizer.
     */
    class VoiceClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        VoiceClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            if (ActivityCalculator.this.displayPrimary.getText().length() == 0) {
                ActivityCalculator.this.resetFlag = 0;
            }
            // A new instance replaces the field each time, so onActivityResult always stops the
            // one made by the most recent tap.
            ActivityCalculator.this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(ActivityCalculator.this.getApplicationContext());
            ActivityCalculator.this.speechRecognizer.setRecognitionListener(ActivityCalculator.this.recognitionListener);
            ActivityCalculator.this.speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            ActivityCalculator.this.speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
            // Uses the package of this listener class as the caller name that the recognizer
            // receives.
            ActivityCalculator.this.speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
            ActivityCalculator.this.speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Calculator");
            ActivityCalculator.this.speechRecognizer.startListening(ActivityCalculator.this.speechIntent);
            try {
                this.activity.startActivityForResult(ActivityCalculator.this.speechIntent, ActivityCalculator.this.voiceRequestCode);
            } catch (Exception e) {
                Toast.makeText(ActivityCalculator.this.getApplicationContext(), "Your device is not registered with TextToSpeech engine, please register through your device settings.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callbacks for the in-process recognizer. Only onResults does anything, and it just logs the
     * candidates; the calculation is driven by the activity result, not by this listener.
     */
    class VoiceRecognitionListener implements RecognitionListener {
        final ActivityCalculator activity;

        VoiceRecognitionListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onBeginningOfSpeech() {
        }

        public void onBufferReceived(byte[] bytes) {
        }

        public void onEndOfSpeech() {
        }

        public void onError(int i) {
        }

        public void onEvent(int i, Bundle bundle) {
        }

        public void onPartialResults(Bundle bundle) {
        }

        public void onReadyForSpeech(Bundle bundle) {
        }

        /**
         * Logs the candidate list from the RESULTS_RECOGNITION key. The bundle is expected to
         * carry that key, since toString is called on the list directly.
         */
        public void onResults(Bundle results) {
            Log.d("SPEECH RESULTS", ">>> onResults" + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).toString());
        }

        public void onRmsChanged(float v) {
        }
    }

    /**
     * Opens the history screen filtered by "STANDARD", the same tag every insert in this activity
     * uses, with a slide-from-right transition.
     */
    class HistoryClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        HistoryClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            Intent i = new Intent(this.activity, ActivityHistory.class);
            i.putExtra("calcName", "STANDARD");
            this.activity.startActivity(i);
            ActivityCalculator.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    /**
     * Appends % through the Calculator, then reads the primary display back to show a preview in
     * the secondary display. The operator is picked in the order *, +, -, /, and the preview is
     * shown only when it occurs exactly once. Example: "200+15%" previews 230.0. With none of the
     * four operators present, "Error" is shown.
     */
    class PercentClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        PercentClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            ActivityCalculator.this.calculator.numOpNum('%');
            ActivityCalculator.this.perc_check = 1;

            // perc_check was set to 1 just above, so this test always passes.
            try {
                if (ActivityCalculator.this.perc_check == 1) {
                    int myCount;
                    if (ActivityCalculator.this.displayPrimary.length() != 0) {
                        ActivityCalculator.this.prim = ActivityCalculator.this.displayPrimary.getText().toString();
                        if (ActivityCalculator.this.prim.contains("*")) {
                            myCount = ActivityCalculator.countCharOfString('*', ActivityCalculator.this.prim);
                            if (myCount == 1) {
                                String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('*'));
                                ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("*") + 1, ActivityCalculator.this.prim.indexOf("%"));
                                ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                                ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                                ActivityCalculator.this.displaySecondary.setText(String.valueOf(ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '*')));
                            }
                        } else if (ActivityCalculator.this.prim.contains("+")) {
                            myCount = ActivityCalculator.countCharOfString('+', ActivityCalculator.this.prim);
                            if (myCount == 1) {
                                String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('+'));
                                ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("+") + 1, ActivityCalculator.this.prim.indexOf("%"));
                                ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                                ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                                ActivityCalculator.this.displaySecondary.setText(String.valueOf(ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '+')));
                            }
                        } else if (ActivityCalculator.this.prim.contains("-")) {
                            myCount = ActivityCalculator.countCharOfString('-', ActivityCalculator.this.prim);
                            if (myCount == 1) {
                                String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('-'));
                                ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("-") + 1, ActivityCalculator.this.prim.indexOf("%"));
                                ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                                ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                                ActivityCalculator.this.displaySecondary.setText(String.valueOf(ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '-')));
                            }
                        } else if (!ActivityCalculator.this.prim.contains("/")) {
                            ActivityCalculator.this.displaySecondary.setText("Error");
                        } else if (ActivityCalculator.countCharOfString('/', ActivityCalculator.this.prim) == 1) {
                            String firstPart = ActivityCalculator.this.prim.substring(0, ActivityCalculator.this.prim.indexOf('/'));
                            ActivityCalculator.this.requiredString = ActivityCalculator.this.prim.substring(ActivityCalculator.this.prim.indexOf("/") + 1, ActivityCalculator.this.prim.indexOf("%"));
                            ActivityCalculator.this.p_num = Double.valueOf(firstPart.toString());
                            ActivityCalculator.this.p_val = Double.valueOf(ActivityCalculator.this.requiredString.toString());
                            ActivityCalculator.this.displaySecondary.setText(String.valueOf(ActivityCalculator.this.Percentage(ActivityCalculator.this.p_num, ActivityCalculator.this.p_val, '/')));
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
    }


    /**
     * Sends '+' to the Calculator, which decides how the operator joins the expression.
     */
    class AddClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        AddClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            ActivityCalculator.this.calculator.numOpNum('+');
        }
    }


    /**
     * Sends '-' to the Calculator, in the same way as AddClickListener does for '+'.
     */
    class SubtractClickListener implements View.OnClickListener {
        final ActivityCalculator activity;

        SubtractClickListener(ActivityCalculator activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            ActivityCalculator.this.calculator.numOpNum('-');
        }
    }
}
