// Test infrastructure: a JUnit run listener (set in surefire's configuration) that starts the servers of
// Hosts before Robolectric changes the JVM's security providers, under which the JDK's TLS server fails.
package stubs;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServersFirst extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Hosts.start();
    }
}
