/*
 * Static helpers that return new, unconfigured builders for web-source measurement parameters and
 * for topics requests, which callers then finish and build.
 */
package app.ads.measure;

import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;

public abstract class RequestFactory {
    public static WebSourceParams.Builder newWebSourceBuilder(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static void noOp() {}
}
