// Stand-in for the XEP-0199 ping listener that Smack 3.2.1's smackx lacks. Told by
// PingManager when a ping to the server gets no answer.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
    void pingFailed();
}
