package eu.dralania.tca;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stub.server.BackendServer;

/**
 * Starts the backend stand-in on a free port before the first test and points the app at it
 * (tca.server.url); registered with Surefire in pom.xml.
 */
public class BackendRunListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        if (System.getProperty("tca.server.url") == null) {
            BackendServer server = BackendServer.start(0);
            System.setProperty("tca.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }
}
