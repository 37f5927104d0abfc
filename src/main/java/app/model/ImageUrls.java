package app.model;

import java.util.List;

/**
 * Holds one url string and a list of fullurl strings, unlike UrlInfo, whose fullurl is a single
 * string.
 */
public final class ImageUrls {
    public String url;
    public List<String> fullurl;
}
