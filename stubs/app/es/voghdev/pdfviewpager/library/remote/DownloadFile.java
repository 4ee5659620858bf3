package es.voghdev.pdfviewpager.library.remote;

/** Stand-in for es.voghdev.pdfviewpager, which no registry serves: the download callbacks. */
public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
