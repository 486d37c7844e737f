/*
 * Tests the task processing helper against an in-memory task server and task page manager, which
 * it gets from the portlet context. open creates task T1 with input customer=Ann and registers the
 * server under one of two factory service classes. It then calls init, then setProperties with the
 * given property values. With a TaskID, the session then holds the task's input and output
 * messages as maps. The tests drive storeOutputMessage, processTask and closePage and read the
 * results off the task and the page manager.
 */
package com.ibm.wps.bp;

import static com.ibm.wps.bp.WPTaskProcessingHelper.TASK_INPUT_MESSAGE;
import static com.ibm.wps.bp.WPTaskProcessingHelper.TASK_OUTPUT_MESSAGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.portal.ObjectID;
import com.ibm.portal.taskui.TaskUIHandle;
import com.ibm.task.api.Task;
import com.ibm.task.api.TaskServer;
import com.ibm.wps.pb.property.PropertyValue;
import com.ibm.wps.portletservice.taskmanager.HumanTaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskmanager.TaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskui.TaskUIManager;

import java.util.Map;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.wsif.WSIFMessage;
import org.junit.jupiter.api.Test;

class WPTaskProcessingHelperTest {

    private TaskServer server = new TaskServer();

    private TaskUIManager taskUIManager = new TaskUIManager();

    private PortletRequest request = new PortletRequest();

    private WPTaskProcessingHelper helper = new WPTaskProcessingHelper();

    /**
     * closePage reads the handle and the return page from here. Each test passes its own TaskID.
     */
    private PropertyValue handle = new PropertyValue("TaskUIHandle", new TaskUIHandle("T1-page"));

    private PropertyValue returnPage = new PropertyValue("ReturnPageID", new ObjectID("inbox"));

    private void open(Class<?> service, PropertyValue... values) throws Exception {
        WSIFMessage input = new WSIFMessage();
        input.setObjectPart("customer", "Ann");
        server.createTask("T1", input, "ApprovalOutput");
        PortletConfig config = new PortletConfig();
        // Only one of the two factory service classes is registered per test, so init is expected
        // to use whichever is present.
        config.getContext().put(service, server);
        config.getContext().put(TaskUIManager.class, taskUIManager);
        // init must run before setProperties, which uses the task manager that init found to fetch
        // the task's messages.
        helper.init(config);
        helper.setProperties(request, values);
    }

    private Map session(String name) {
        return (Map) request.getPortletSession().get(name);
    }

    @Test
    void storesCompletesAndClosesTheTask() throws Exception {
        open(HumanTaskManagerDelegateFactoryService.class, handle, returnPage, new PropertyValue("TaskID", "T1"));
        assertEquals("Ann", session(TASK_INPUT_MESSAGE).get("customer"));
        session(TASK_OUTPUT_MESSAGE).put("decision", "ok");
        // The server saves a copy of the stored output. The later put of no therefore reaches the
        // task only when processTask sets the output again, as the next checks show.
        helper.storeOutputMessage();
        Task task = server.getTask("T1");
        assertEquals("{decision=ok}", task.output.toString());
        // Storing the output must leave the task open.
        assertFalse(task.completed);
        session(TASK_OUTPUT_MESSAGE).put("decision", "no");
        helper.processTask();
        assertEquals("{decision=no}", task.output.toString());
        assertTrue(task.completed);
        // closePage is expected to close the page of the stored handle and then go to the stored
        // return page.
        helper.closePage(new ActionEvent());
        assertEquals(handle.value(), taskUIManager.closed);
        assertEquals(returnPage.value(), taskUIManager.page);
    }

    @Test
    void fallsBackToTheOlderTaskManager() throws Exception {
        // Only the older factory service is registered and no page properties are given.
        // processTask must still set the output and complete T1.
        open(TaskManagerDelegateFactoryService.class, new PropertyValue("TaskID", "T1"));
        session(TASK_OUTPUT_MESSAGE).put("decision", "ok");
        helper.processTask();
        assertEquals("{decision=ok}", server.getTask("T1").output.toString());
        assertTrue(server.getTask("T1").completed);
    }

    @Test
    void missingPropertiesFetchAndCloseNothing() throws Exception {
        // With neither TaskID nor ReturnPageID, setProperties is expected to put no messages in
        // the session, and closePage is expected to close nothing.
        open(HumanTaskManagerDelegateFactoryService.class, handle);
        assertTrue(request.getPortletSession().isEmpty());
        helper.closePage(new ActionEvent());
        assertNull(taskUIManager.closed);
    }

    @Test
    void unknownTaskThrows() {
        // T9 was never created. The server's IllegalArgumentException is expected to leave
        // setProperties as a PortletException.
        assertThrows(PortletException.class,
            () -> open(HumanTaskManagerDelegateFactoryService.class, new PropertyValue("TaskID", "T9")));
    }

    @Test
    void refusedOutputPartThrows() {
        // Reuses the refusing message from the process helper test, so the task helper's
        // MessageMap must also report the refusal as IllegalArgumentException.
        Map output = helper.new MessageMap(WPProcessInitiationHelperTest.REFUSING);
        assertThrows(IllegalArgumentException.class, () -> output.put("decision", "ok"));
    }
}
