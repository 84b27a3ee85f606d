package com.daldetor.letitguide.model.customized_errors;

/**
 * An error body of the guide's web service: {"error":{"code","message"}}.
 */
public class CustomizedError {

    /**
     * Null when the body has no "error" object.
     */
    private Error error;

    public Error getError() {
        return error;
    }

    /**
     * Static so that Gson can build it without an outer instance.
     */
    public static class Error {

        /**
         * Sent as a string or a number; Gson reads either into this string.
         */
        private String code;

        public String getCode() {
            return code;
        }
    }
}
