/*
 * Working replacement for the susiejar library (com.susie.susiejar, not served by any registry):
 * the response handler type that AsyncHttpClient takes. It is loopj android-async-http 1.4.8's
 * ResponseHandlerInterface (com.loopj.android.http), under the name the app imports.
 */
package com.susie.susiejar.http.handler;

public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
