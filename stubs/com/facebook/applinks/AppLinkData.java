// Stand-in for the Facebook SDK's deferred app links (an ad service, not rebuilt): this install came
// from no ad, so there is no deferred link to hand on.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {

    private final Bundle arguments;

    private AppLinkData(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArgumentBundle() {
        return arguments;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(null);
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
