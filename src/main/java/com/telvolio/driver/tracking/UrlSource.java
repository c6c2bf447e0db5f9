/*
 * Opens a read stream for a URL given as a string. It reports every failure as a null stream
 * instead of throwing, so callers must null-check the result.
 */
package com.telvolio.driver.tracking;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UrlSource {

    protected URL url;
     protected UrlSource(String urlString)  {
        try {
            url = new URL(urlString);
        }catch (MalformedURLException e) {
        }
    }
    protected InputStream openStream() {
        // A string the constructor could not parse leaves url null, so this returns null without
        // trying a connection.
        if (url == null) {
            return null;
        }
        try {
            URLConnection urlConnection = url.openConnection();
            return urlConnection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

}
