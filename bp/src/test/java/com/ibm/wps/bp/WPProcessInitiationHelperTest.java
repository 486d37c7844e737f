/*
 * Tests the process initiation helper against an in-memory process server bound in a mock JNDI
 * context under one of two home names. Each test deploys the template Order and lets the helper
 * find a home in init. It then picks the template so the session holds an input message as a map,
 * puts a part in it and starts the process, and the server's list of started processes shows the
 * result.
 */
package com.ibm.wps.bp;

import static com.ibm.wps.bp.WPProcessInitiationHelper.PROCESS_INPUT_MESSAGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.bpe.api.ProcessServer;

import java.util.Map;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.wsif.WSIFMessage;
import org.junit.jupiter.api.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

class WPProcessInitiationHelperTest {

    /**
     * A message that refuses every part, as one does for a part its type doesn't hold.
     */
    static final WSIFMessage REFUSING = new WSIFMessage() {
        public void setObjectPart(String name, Object part) {
            throw new IllegalStateException("no part " + name);
        }
    };

    private ProcessServer server = new ProcessServer();

    private PortletRequest request = new PortletRequest();

    /**
     * The binding must come before init, which looks the home up. setTemplate must come before
     * input(), which reads the map setTemplate left in the session.
     */
    private WPProcessInitiationHelper start(String home) throws Exception {
        server.deploy("Order", "T1", "OrderInput");
        // Spring's builder clears any context an earlier test activated, so only the home named
        // here is bound.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/ejb/" + home, server);
        WPProcessInitiationHelper helper = new WPProcessInitiationHelper();
        helper.init();
        helper.setTemplate(request, "Order");
        input().put("item", "book");
        return helper;
    }

    private Map input() {
        return (Map) request.getPortletSession().get(PROCESS_INPUT_MESSAGE);
    }

    @Test
    void startsTheProcessWithTheInput() throws Exception {
        start("BusinessFlowManagerHome").initiateProcess();
        assertEquals("[Order={item=book}]", server.processes.toString());
    }

    @Test
    void fallsBackToBusinessProcessHome() throws Exception {
        // Only the older home is bound, so init is expected to find it when the flow manager home
        // is missing.
        start("BusinessProcessHome").initiateProcess();
        assertEquals("[Order={item=book}]", server.processes.toString());
    }

    @Test
    void repeatedCallsKeepTheMessageAndStartOnce() throws Exception {
        WPProcessInitiationHelper helper = start("BusinessFlowManagerHome");
        Map message = input();
        // Choosing the same template again is expected to keep the same message object, and a
        // second initiateProcess is expected not to start another process.
        helper.setTemplate(request, "Order");
        assertSame(message, input());
        helper.initiateProcess();
        helper.initiateProcess();
        assertEquals(1, server.processes.size());
    }

    @Test
    void initWithoutHomesThrows() throws Exception {
        SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        assertThrows(PortletException.class, () -> new WPProcessInitiationHelper().init());
    }

    @Test
    void refusedInputPartThrows() {
        // MessageMap is an inner class, so it is built on a helper instance. Over REFUSING, each
        // put reaches a setObjectPart that throws, and the map is expected to report that as
        // IllegalArgumentException.
        Map input = new WPProcessInitiationHelper().new MessageMap(REFUSING);
        assertThrows(IllegalArgumentException.class, () -> input.put("item", "book"));
    }
}
