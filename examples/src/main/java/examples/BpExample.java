// Plays the portlet and the servers around the bp helpers:
//   process TEMPLATE name=value ...  starts a process of TEMPLATE; the server holds the template Order
//   task TASKID name=value ...       works through the task TASKID; the server holds the task T1
package examples;

import com.ibm.bpe.api.ProcessServer;
import com.ibm.portal.ObjectID;
import com.ibm.portal.taskui.TaskUIHandle;
import com.ibm.task.api.Task;
import com.ibm.task.api.TaskServer;
import com.ibm.wps.bp.WPProcessInitiationHelper;
import com.ibm.wps.bp.WPTaskProcessingHelper;
import com.ibm.wps.pb.property.PropertyValue;
import com.ibm.wps.portletservice.taskmanager.HumanTaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskui.TaskUIManager;

import java.util.Map;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.wsif.WSIFMessage;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class BpExample {

    public static void main(String[] args) throws Exception {
        PortletRequest request = new PortletRequest();
        PortletSession session = request.getPortletSession();
        try {
            // Any first argument other than process runs the task path. With no arguments, reading
            // args[0] throws ArrayIndexOutOfBoundsException, which the PortletException catch does
            // not take.
            if (args[0].equals("process")) {
                ProcessServer server = new ProcessServer();
                // Only Order is deployed, under ID OrderTemplate with input type OrderInput. A
                // TEMPLATE of any other name finds no template.
                server.deploy("Order", "OrderTemplate", "OrderInput");
                // The home must be bound before init, which looks it up.
                SimpleNamingContextBuilder.emptyActivatedContextBuilder()
                    .bind("java:comp/env/ejb/BusinessFlowManagerHome", server);
                WPProcessInitiationHelper helper = new WPProcessInitiationHelper();
                helper.init();
                helper.setTemplate(request, args[1]);
                // setTemplate left the input message in the session as a map, and put fills it
                // from the name=value arguments.
                put((Map) session.get(WPProcessInitiationHelper.PROCESS_INPUT_MESSAGE), args);
                helper.initiateProcess();
                // For example, "process Order item=book" prints started [Order={item=book}].
                System.out.println("started " + server.processes);
            } else {
                WSIFMessage input = new WSIFMessage();
                input.setObjectPart("customer", "Ann");
                input.setObjectPart("amount", "120");
                TaskServer server = new TaskServer();
                // Only T1 exists. Any other TASKID makes setProperties throw PortletException,
                // which the catch prints.
                server.createTask("T1", input, "ApprovalOutput");
                TaskUIManager taskUIManager = new TaskUIManager();
                PortletConfig config = new PortletConfig();
                config.getContext().put(HumanTaskManagerDelegateFactoryService.class, server);
                config.getContext().put(TaskUIManager.class, taskUIManager);
                WPTaskProcessingHelper helper = new WPTaskProcessingHelper();
                helper.init(config);
                // setProperties gets the page handle TASKID-page, the return page inbox and the
                // task ID. It fills the session with the task's input and output message maps.
                helper.setProperties(request, new PropertyValue[] {
                    new PropertyValue("TaskUIHandle", new TaskUIHandle(args[1] + "-page")),
                    new PropertyValue("ReturnPageID", new ObjectID("inbox")),
                    new PropertyValue("TaskID", args[1]) });
                Map in = (Map) session.get(WPTaskProcessingHelper.TASK_INPUT_MESSAGE);
                System.out.println("input customer=" + in.get("customer") + ", amount=" + in.get("amount"));
                put((Map) session.get(WPTaskProcessingHelper.TASK_OUTPUT_MESSAGE), args);
                // The task keeps a copy of the output, so the saved line shows the parts given but
                // completed false.
                helper.storeOutputMessage();
                Task task = server.getTask(args[1]);
                System.out.println("saved " + task.output + ", completed " + task.completed);
                // processTask sets the output again and completes the task, and closePage then
                // closes the handle's page and goes to inbox. For example, "task T1 decision=ok"
                // ends with completed true, closed TaskUIHandle[id=T1-page], went to
                // ObjectID[id=inbox].
                helper.processTask();
                helper.closePage(new ActionEvent());
                System.out.println("completed " + task.completed + ", closed " + taskUIManager.closed
                    + ", went to " + taskUIManager.page);
            }
        } catch (PortletException e) {
            System.out.println(e);
        }
    }

    /**
     * Puts the name=value arguments after the first two into the message, as a portlet would.
     */
    private static void put(Map message, String[] args) {
        // Starts at 2 to skip the mode and the template or task ID.
        for (int i = 2; i < args.length; i++) {
            // The limit 2 keeps any further = in the value, so note=a=b puts note as a=b. An
            // argument with no = splits into one element, and part[1] then throws
            // ArrayIndexOutOfBoundsException.
            String[] part = args[i].split("=", 2);
            message.put(part[0], part[1]);
        }
    }
}
