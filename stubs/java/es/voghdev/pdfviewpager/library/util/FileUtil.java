package es.voghdev.pdfviewpager.library.util;

/** Stand-in for PdfViewPager (not served on Maven Central): file-name helper. */
public class FileUtil {

    private FileUtil() {}

    /** The part of the url after the last "/". */
    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
