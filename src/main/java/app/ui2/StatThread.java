package app.ui2;

import java.net.URI;
import java.net.URL;

/**
 * Holds the url given by sendStatAsync. It is set once in the constructor.
 */
class StatThread extends Thread {

    StatThread(String urlString) {
        url = urlString;
    }

    private final String url;

    @Override
    public void run() {
        // The url carries raw JSON: quote what a URI may not hold ({, ", non-ASCII) before the GET.
        try {
            URL u = new URL(url);
            AppUtils.downloadHttpFile(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
