// Stand-in for Firebase Instance ID's result, which is not served here.
package com.google.firebase.iid;

/**
 * Lacks getId, which Firebase's result also has.
 */
public interface InstanceIdResult {
    String getToken();
}
