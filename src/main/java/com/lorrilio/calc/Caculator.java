/*
 * Turns calculator input into a number in steps. strFilter cleans the text, bracketsMachCount
 * checks the brackets, caculateFromString evaluates it with a recursive-descent Parser over double
 * arithmetic, and formatResult prints the value. The class keeps no state, so one instance can
 * serve every call.
 */
package com.lorrilio.calc;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Works out the expressions typed on the calculator keys: numbers, + - x ÷ (also * and /),
 * brackets and a leading minus sign; x and ÷ bind before + and -.
 */
public class Caculator {

    public boolean isOperator(char c) {
        return c == '+' || c == '-' || c == 'x' || c == '÷' || c == '*' || c == '/' || c == '(' || c == ')';
    }

    /**
     * Whether the text is a number, e.g. "12", "-3.5".
     */
    public boolean isDigit(String str) {
        if (str == null || str.trim().isEmpty()) {
            return false;
        }
        try {
            // BigDecimal also accepts forms like "1e3" but rejects "Infinity" and "NaN", so those
            // count as non-numbers.
            new BigDecimal(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Keeps only digits, points, operators and brackets, writes x and ÷ as * and /, and drops
     * operators left dangling at the end, e.g. "3x(2+" becomes "3*(2".
     */
    public String strFilter(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c == 'x') {
                sb.append('*');
            } else if (c == '÷') {
                sb.append('/');
            } else if (Character.isDigit(c) || c == '.' || isOperator(c)) {
                sb.append(c);
            }
        }
        // Only a trailing + - * / or ( is dropped, repeatedly; a trailing ")" or "." stays, so
        // "5." is kept.
        while (sb.length() > 0 && "+-*/(".indexOf(sb.charAt(sb.length() - 1)) >= 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * How many "(" are left open, or -1 when a ")" closes nothing.
     */
    public int bracketsMachCount(String str) {
        int open = 0;
        for (char c : str.toCharArray()) {
            if (c == '(') {
                open++;
            } else if (c == ')' && --open < 0) {
                return -1;
            }
        }
        return open;
    }

    /**
     * The value of a filtered expression as text ("Infinity" or "NaN" for a division by zero),
     * or "Error" when it can't be read.
     */
    public String caculateFromString(String expression) {
        try {
            Parser parser = new Parser(expression);
            double value = parser.expression();
            // Stopping early means text was left over: "2)3" stops at ")" and gives "Error".
            if (parser.pos != expression.length()) {
                return "Error";
            }
            return String.valueOf(value);
        } catch (RuntimeException e) {
            return "Error";
        }
    }

    /**
     * A number printed with format and then stripped of needless zeros, e.g. "2.500000000000" as
     * "2.5"; anything else is returned as it is.
     */
    public String formatResult(String result, String format) {
        if (!isDigit(result)) {
            return result;
        }
        // Format "%.12f" turns "2.5" into "2.500000000000", and the trims below leave "2.5".
        String s = String.format(Locale.US, format, Double.parseDouble(result));
        if (s.contains(".")) {
            // Trimming only when a point is present keeps "100" intact, while "2.000" loses its
            // zeros and then its point.
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        // A tiny negative such as -0.0001 with "%.2f" becomes "-0.00", is trimmed to "-0", and is
        // shown as "0".
        return "-0".equals(s) ? "0" : s;
    }

    private static class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        /**
         * Works left to right, so "8-3-2" is (8-3)-2 = 3.
         */
        double expression() {
            double value = term();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                value = s.charAt(pos++) == '+' ? value + term() : value - term();
            }
            return value;
        }

        double term() {
            double value = factor();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
                // Division by zero is double division and gives Infinity or NaN instead of
                // throwing.
                value = s.charAt(pos++) == '*' ? value * factor() : value / factor();
            }
            return value;
        }

        double factor() {
            // A minus at the start of a factor negates it, so "--3" gives 3 and "2*-3" gives -6.
            if (pos < s.length() && s.charAt(pos) == '-') {
                pos++;
                return -factor();
            }
            if (pos < s.length() && s.charAt(pos) == '(') {
                pos++;
                double value = expression();
                if (pos >= s.length() || s.charAt(pos++) != ')') {
                    throw new IllegalArgumentException("missing )");
                }
                return value;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            return Double.parseDouble(s.substring(start, pos));
        }
    }
}
