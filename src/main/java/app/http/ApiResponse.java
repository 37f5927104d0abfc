/*
 * Wraps a server reply as a code, a message, a time string and a typed data payload; the fields
 * have no setters and are filled when Gson parses the reply. ResponseErrorHandler treats code 1 as
 * success and 401 as an expired login.
 */
package app.http;

public class ApiResponse <T> {

    private int code;
    private String msg;
    private String time;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
