// Stand-in for the Facebook SDK's com.facebook.GraphResponse (see GraphRequest): handed beside the
// answer's JSONObject, which is all the app reads.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
