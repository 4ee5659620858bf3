package es.voghdev.pdfviewpager.library.util;

/** Stand-in for es.voghdev.pdfviewpager, which no registry serves: the name a download is kept under. */
public class FileUtil {

    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
