package es.voghdev.pdfviewpager.library.remote;

/** Stand-in for PdfViewPager (not served on Maven Central): the download callbacks. */
public interface DownloadFile {

    /** Called on the main thread. */
    interface Listener {

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
