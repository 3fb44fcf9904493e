/*
 * Endpoint URLs read by JSONMethods; the fields are non-final statics, so reassigning one
 * redirects later requests.
 */
package com.norratra.covermaker.webservices;

public class URLs {
    public static String category_url = "http://api.example/logo_maker/logomaker_category.php?";
    public static String pixabay_url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY";

    public static String instagram_url = "";

}
