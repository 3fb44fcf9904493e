/*
 * Fetches image listings through JSONParser and returns each response body as a string. getImages
 * sends a text query and page by GET, getImagesThroughCategory hands category and page as
 * name-value pairs to getJSONFromUrl, and getImagesInsatgram requests a fixed URL. Every method
 * reads its endpoint from URLs, and the nameValuePairs field is replaced on each call.
 */
package com.norratra.covermaker.webservices;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JSONMethods {
    ArrayList<NameValuePair> nameValuePairs;
    JSONParser jsonparser = new JSONParser();
    private static final String TAG = "JSONMethods";

    public String getImages(String callTo , int load) {
        // Here the pair list is only logged, since the request parameters go straight into the URL
        // string.
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("q", callTo));
       // The page number becomes its decimal text, so page 2 is sent as "2".
       nameValuePairs.add(new BasicNameValuePair("page",""+load));
        Log.e("nameValuePairs=",nameValuePairs.toString()+" ");
        System.out.println("nameValuePairs=" + nameValuePairs);
        // Query (encoded) and page go into the GET URL. pixabay_url already carries "?key=", so
        // each parameter is joined with "&".
        return jsonparser.getJSONFromUrlUsingGet(URLs.pixabay_url + "&q=" + Uri.encode(callTo)+"&page="+load);
    }

    public String getImagesThroughCategory(String callTo , int load) {
        // Unlike getImages, the parameters travel as pairs alongside the bare category URL rather
        // than being appended to it.
        nameValuePairs = new ArrayList<NameValuePair>();
        Log.e(TAG,"category: " + callTo+" page" + load );
        nameValuePairs.add(new BasicNameValuePair("category", callTo));
       nameValuePairs.add(new BasicNameValuePair("page",""+load));
        System.out.println("nameValuePairs=" + nameValuePairs);
        return jsonparser.getJSONFromUrl(URLs.category_url ,nameValuePairs);
    }

    public  String getImagesInsatgram(){
        return jsonparser.getJSONFromUrlUsingGet(URLs.instagram_url);
    }

}
