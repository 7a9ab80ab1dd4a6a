package com.velbevan.httpmanager;

public class HttpApiManager {

    /**
     * Answers of one request, on the main thread.
     */
    public interface HttpApiResponseCallback {
        /** The server answered with a status other than 200. */
        void onServerError();

        /** The server could not be reached or the connection broke. */
        void onNetworkError();

        /** The body of a 200 answer. */
        void onApiReponse(String json);
    }
}
