package app.ui2;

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
    }
}
