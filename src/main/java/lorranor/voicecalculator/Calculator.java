/*
 * Builds an arithmetic expression one key at a time and evaluates it as it grows. Each editing
 * method passes a new string to setText, which stores it and shows both the text and its current
 * value. The value comes from a small recursive-descent parser whose position lives in the shared
 * expression and pos fields, which value resets before each parse.
 */
package lorranor.voicecalculator;

/**
 * Holds the expression that the person builds on ActivityCalculator and shows it,
 * with its value, through the activity's display methods.
 */
public class Calculator {
    private static final String OPERATORS = "+-*/%";
    private final ActivityCalculator activity;
    private String text = "";
    private String expression;
    private int pos;

    public Calculator(ActivityCalculator activity) {
        this.activity = activity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        activity.displayPrimaryScrollRight(text);
        activity.displaySecondary(value(text));
    }

    public void digit(char digit) {
        setText(text + digit);
    }

    /**
     * A point is added only if the number after the last operator has none: "1.5+2" gives start 4
     * and becomes "1.5+2.".
     */
    public void decimal() {
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (OPERATORS.indexOf(text.charAt(i)) >= 0) {
                start = i + 1;
            }
        }
        if (!text.substring(start).contains(".")) {
            setText(text + ".");
        }
    }

    public void numOpNum(char operator) {
        if (text.length() == 0) {
            return;
        }
        // A trailing operator is swapped, not doubled, so "3+" then '*' gives "3*"; empty text
        // ignores operators.
        if (OPERATORS.indexOf(text.charAt(text.length() - 1)) >= 0) {
            setText(text.substring(0, text.length() - 1) + operator);
        } else {
            setText(text + operator);
        }
    }

    public void delete() {
        if (text.length() != 0) {
            setText(text.substring(0, text.length() - 1));
        }
    }

    public void equal() {
        String result = value(text);
        if (result.length() != 0) {
            // Set directly rather than through setText so the primary display scrolls left; an
            // empty value leaves everything unchanged.
            text = result;
            activity.displayPrimaryScrollLeft(result);
            activity.displaySecondary(result);
        }
    }

    // The value of an expression of + - * / with the usual precedence, or "" when it cannot be worked out.
    String value(String text) {
        expression = text.replace(" ", "");
        pos = 0;
        try {
            double result = sum();
            // Characters the parser could not consume make the whole value empty rather than
            // partial.
            if (pos < expression.length()) {
                return "";
            }
            // Whole results drop the fraction: "2+3*4" gives 14.0, shown as "14", while "7/2"
            // stays "3.5".
            return result == (long) result ? String.valueOf((long) result) : String.valueOf(result);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private double sum() {
        double result = product();
        while (pos < expression.length() && (expression.charAt(pos) == '+' || expression.charAt(pos) == '-')) {
            result = expression.charAt(pos++) == '+' ? result + product() : result - product();
        }
        return result;
    }

    private double product() {
        double result = number();
        while (pos < expression.length() && (expression.charAt(pos) == '*' || expression.charAt(pos) == '/')) {
            result = expression.charAt(pos++) == '*' ? result * number() : result / number();
        }
        return result;
    }

    private double number() {
        // A leading minus is read as a sign, recursively; an empty digit run, as in "3+", makes
        // parseDouble throw, which value turns into "".
        if (pos < expression.length() && expression.charAt(pos) == '-') {
            pos++;
            return -number();
        }
        int start = pos;
        while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
            pos++;
        }
        return Double.parseDouble(expression.substring(start, pos));
    }
}
