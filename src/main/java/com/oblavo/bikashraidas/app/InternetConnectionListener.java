package com.oblavo.bikashraidas.app;

/**
 * Implemented by the screens that register with MyApp to hear about a missing connection.
 */
public interface InternetConnectionListener {
    public void onInternetUnavailable();

    public void onCacheUnavailable();
}
