package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for Google Ad Manager's PublisherAdRequest (the SDK is not served here).
 */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
