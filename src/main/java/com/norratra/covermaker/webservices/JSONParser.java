/*
 * Sends HTTP requests with HttpURLConnection and returns the response body decoded as UTF-8.
 * getJSONFromUrlUsingGet opens the URL with the default method. getJSONFromUrl first writes a
 * form-encoded POST body. Both hand the connection to read, which answers null for any status
 * other than 200. Exceptions in either public method are printed and also turned into null, so a
 * bad URL, a network error and a non-200 status all look the same to callers.
 */
package com.norratra.covermaker.webservices;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls of the web services; each returns the response body, or null when the request
 * fails.
 */
public class JSONParser {

    public String getJSONFromUrlUsingGet(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** POSTs the pairs form-encoded. */
    public String getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // The ampersand goes only between pairs. For example, (q, "red car") and (page,
                // "2") give q=red+car&page=2. An empty list posts an empty body.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // Closing the stream completes the body before read asks for the response code.
            out.close();
            return read(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String read(HttpURLConnection connection) throws Exception {
        // Statuses such as 201 or 204 also return null, and the error stream is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The body is copied in 8 KB chunks until read returns -1, so a body of any length is kept
        // whole.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only once all are collected, so a multi-byte UTF-8 character split
        // across two chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
