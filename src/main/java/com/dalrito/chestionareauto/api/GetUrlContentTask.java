package com.dalrito.chestionareauto.api;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.DBHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server's base address plus a path in the background and hands the reply body, with
 * the caller's tag, to the callback on the main thread. Any failure hands over "".
 */
public class GetUrlContentTask extends AsyncTask<String, Void, String> {
    private final String baseUrl;
    private DatabaseCallback databaseCallback;
    private String tag;

    public GetUrlContentTask(Context context) {
        baseUrl = context.getString(R.string.server_url);
    }

    public void setDatabaseCallbackResult(DatabaseCallback databaseCallback) {
        this.databaseCallback = databaseCallback;
    }

    /**
     * params: the path relative to the base address (with its query) and the tag.
     */
    @Override
    protected String doInBackground(String... params) {
        tag = params[1];
        try {
            // Callers encode free text (Uri.encode), so the path is sent as given.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + params[0]).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (InputStream inputStream = connection.getInputStream()) {
                return new String(DBHelper.readBytes(inputStream), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (databaseCallback != null)
            databaseCallback.OnDatabaseResult(result, tag);
    }

    public interface DatabaseCallback {
        void OnDatabaseResult(String result, String tag);
    }
}
