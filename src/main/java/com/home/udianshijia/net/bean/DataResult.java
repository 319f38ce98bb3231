package com.home.udianshijia.net.bean;

/**
 * Hands a request's answer to the screen, on the main thread. A failed request (no connection, a bad
 * answer, a code other than success) reaches the callback with a state that is not success.
 */
public class DataResult<T> {
    private final Callback<T> mCallback;

    public DataResult(Callback<T> callback) {
        mCallback = callback;
    }

    public void setResult(T result, State state) {
        mCallback.onResult(result, state);
    }

    public interface Callback<T> {
        void onResult(T result, State state);
    }

    public static class State {
        private final boolean success;
        private final String msg;

        public State(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
