/*
 * Carries an int code c, message m and string payload d. newResult sets only the code and message,
 * leaving d null.
 */
package xyz.bribeto.note.model;

public class Result {

    public int c;
    public String m;
    public String d;

    public static Result newResult(int code, String message) {
        Result result = new Result();
        result.c = code;
        result.m = message;
        return result;
    }

    @Override
    public String toString() {
        // Quotes m and d, so a null prints as 'null'.
        return "Result{c=" + c + ", m='" + m + '\'' + ", d='" + d + '\'' + '}';
    }
}
