/*
 * Runs each HTTP GET as its own AsyncTask on the shared thread pool and reports the outcome
 * through one of three callbacks. doInBackground stores the status in code and returns the UTF-8
 * body only for a 200. onPostExecute then reads code and the body on the main thread to choose
 * network error, server error or response.
 */
package com.velbevan.httpmanager;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Starts a GET of the url in the background; the callback gets the answer on the main thread.
     */
    public static AsyncTaskHttpGetRequest requestUrl(String url, HttpApiManager.HttpApiResponseCallback callback) {
        AsyncTaskHttpGetRequest task = new AsyncTaskHttpGetRequest(callback);
        // THREAD_POOL_EXECUTOR lets several requests run at once instead of queuing on the default
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return task;
    }

    public static class AsyncTaskHttpGetRequest extends AsyncTask<String, Void, String> {
        private static final int NETWORK_ERROR = -1;
        private final HttpApiManager.HttpApiResponseCallback callback;
        /**
         * Set on the worker thread and read in onPostExecute. AsyncTask makes writes in
         * doInBackground visible to its main-thread callbacks.
         */
        private int code;

        AsyncTaskHttpGetRequest(HttpApiManager.HttpApiResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(HttpService.DEFAULT_TIME_OUT);
                connection.setReadTimeout(HttpService.DEFAULT_TIME_OUT);
                code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // The real status stays in code. onPostExecute therefore sees a null body
                    // without the network marker and calls onServerError, for example on a 404.
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } catch (IOException e) {
                // Timeouts and refused connections end here. -1 can never be an HTTP status, so it
                // marks this failure apart from any server answer.
                code = NETWORK_ERROR;
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String body) {
            // The network check must come first, because that path also leaves body null.
            if (code == NETWORK_ERROR) {
                callback.onNetworkError();
            } else if (body == null) {
                callback.onServerError();
            } else {
                callback.onApiReponse(body);
            }
        }

        /**
         * Cancels the request; no callback runs after this.
         */
        public void stopRequest() {
            // Passing true also interrupts the worker thread if the read is still running.
            cancel(true);
        }
    }
}
