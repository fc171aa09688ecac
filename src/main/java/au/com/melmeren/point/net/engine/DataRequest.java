package au.com.melmeren.point.net.engine;

import au.com.melmeren.version.source.VersionSource;

/**
 * A payload for the backend with its request type: 1 authentication, 2 rules, 3 check-in and
 * check-out dispatch, 24 data log.
 */
class DataRequest {
    private final VersionSource payload;
    /**
     * Expected to be 1, 2, 3 or 24, as listed above; nothing here checks the value.
     */
    private final int requestType;

    DataRequest(VersionSource payload, int requestType) {
        this.payload = payload;
        this.requestType = requestType;
    }

    VersionSource getPayload() {
        return payload;
    }

    int getRequestType() {
        return requestType;
    }
}
