/*
 * Connects a task-processing portlet to a human-task manager and the task UI service. init obtains
 * a task-manager delegate from a portlet service, preferring the human-task factory and falling
 * back to the older factory, with useWPS recording which. It also obtains the TaskUIManager.
 * setProperties takes the task handle, task ID and return page from property values, loads the
 * task's input message, creates an output message and publishes both in the portlet session.
 * storeOutputMessage saves that output, processTask saves and completes the task, and closePage
 * closes the task UI and returns to the given page, so all of them depend on init and
 * setProperties having run first.
 */
package com.ibm.wps.bp;

import com.ibm.portal.ObjectID;
import com.ibm.portal.taskui.TaskUIHandle;
import com.ibm.task.api.ClientObjectWrapper;
import com.ibm.task.api.HumanTaskManagerDelegate;
import com.ibm.task.api.Task;
import com.ibm.task.api.TaskManagerDelegate;
import com.ibm.wps.pb.property.PropertyValue;
import com.ibm.wps.portletservice.taskmanager.HumanTaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskmanager.TaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskui.TaskUIManager;

import java.util.AbstractMap;
import java.util.Set;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.wsif.WSIFMessage;

public class WPTaskProcessingHelper {
    public static final String TASK_PROCESSING_HELPER = "TASK_PROCESSING_HELPER";    
    public static final String TASK_INPUT_MESSAGE = "TASK_INPUT_MESSAGE";
    public static final String TASK_OUTPUT_MESSAGE = "TASK_OUTPUT_MESSAGE";
    
    /**
     * True only when the human-task delegate was obtained; every later call uses it to choose
     * which delegate interface to cast to.
     */
    private boolean useWPS;
    
    /**
     * Holds either a HumanTaskManagerDelegate or a TaskManagerDelegate, so it is typed Object.
     */
    private Object taskManagerDelegate; 
    
    private TaskUIManager taskUIManager;
    
    /**
     * This field and the two below are set from properties and kept across calls; a property
     * missing from a later call leaves the earlier value in place.
     */
    private TaskUIHandle taskUIHandle;
    
    private String taskID;
    
    private ObjectID returnPageID;
    
    /**
     * Output message wrapper created in setProperties and written back by storeOutputMessage and
     * processTask.
     */
    private ClientObjectWrapper clientObjectWrapper;
    
    public WPTaskProcessingHelper() {
        super();
    }

    public void init(PortletConfig config) throws PortletException {
        try {
            try {
                // Any exception here, such as a missing service or class or a failed delegate
                // call, is swallowed, and the older factory is tried instead.
                Object service = config.getContext().getService(Class.forName("com.ibm.wps.portletservice.taskmanager.HumanTaskManagerDelegateFactoryService"));
                taskManagerDelegate = ((HumanTaskManagerDelegateFactoryService) service).getHumanTaskManagerDelegate();
                useWPS = true;
            } catch (Exception e) {
                PortletContext portletContext = config.getContext();
                Class cls = taskManagerDelegateFactoryServiceClass;                
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.wps.portletservice.taskmanager.TaskManagerDelegateFactoryService"); 
                    } catch (ClassNotFoundException e_) {
                        // An Error, so it passes through the catch(Exception) below unwrapped.
                        throw new NoClassDefFoundError(e_.getMessage()); 
                    }
                    taskManagerDelegateFactoryServiceClass = cls;
                }
                TaskManagerDelegateFactoryService taskManagerDelegateFactoryService =
			        (TaskManagerDelegateFactoryService) portletContext.getService(cls);
			    taskManagerDelegate = taskManagerDelegateFactoryService.getTaskManagerDelegate();
            }
        } catch (Exception ex) {
            // Only failures of the fallback path reach here; the first attempt's exception is
            // discarded.
            throw new PortletException(ex);
        }
        // Done outside the try above, so it runs only once a delegate was found, and errors from
        // it are not wrapped by that catch.
        PortletContext portletContext = config.getContext();
        Class cls = taskUIManagerClass;                
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.wps.portletservice.taskui.TaskUIManager"); 
            } catch (ClassNotFoundException e_) {
                throw new NoClassDefFoundError(e_.getMessage()); 
            }
            taskUIManagerClass = cls;
        }
        taskUIManager = (TaskUIManager) portletContext.getService(cls);
    }

    public void setProperties(PortletRequest request, PropertyValue[] propertyValues)
        throws PortletException {
        // Names are matched exactly and case-sensitively, and any other property is ignored; a
        // null array throws NullPointerException.
        for (int i = 0; i < propertyValues.length; i++) {
            String name = propertyValues[i].getProperty().getName();
            if (name.equals("TaskUIHandle")) {
                taskUIHandle = (TaskUIHandle) propertyValues[i].getValue();
            } else if (name.equals("TaskID")) {
                taskID = (String) propertyValues[i].getValue();
            } else if (name.equals("ReturnPageID")) {
                returnPageID = (ObjectID) propertyValues[i].getValue();
            }
        }
        // With no task ID, whether from this call or an earlier one, the session attributes are
        // left untouched.
        if (taskID == null) {
            return;
        }
        try {
            Object inputMessage = null;
            ClientObjectWrapper inputWrapper = null;
            if (useWPS) {
                inputWrapper = ((HumanTaskManagerDelegate) taskManagerDelegate).getInputMessage(taskID);
            } else {
                inputWrapper = ((TaskManagerDelegate) taskManagerDelegate).getInputMessage(taskID);
            }
            // A null input wrapper stores null as the input message; a WSIFMessage is wrapped so
            // that its parts can be read by name.
            if (inputWrapper != null) {
                inputMessage = inputWrapper.getObject();
                if (inputMessage instanceof WSIFMessage) {
                    inputMessage = new MessageMap((WSIFMessage) inputMessage);
                }
            }
            request.getPortletSession().setAttribute(TASK_INPUT_MESSAGE, inputMessage);            
            
            // The human-task delegate creates the output message directly, while the older
            // delegate needs the task fetched first for its output message type name.
            if (useWPS) {
                clientObjectWrapper = ((HumanTaskManagerDelegate) taskManagerDelegate).createOutputMessage(taskID);
            } else {
                Task task = ((TaskManagerDelegate) taskManagerDelegate).getTask(taskID);
                clientObjectWrapper = ((TaskManagerDelegate) taskManagerDelegate).createMessage(
                    taskID, task.getOutputMessageTypeName());
            }
            Object outputMessage = clientObjectWrapper.getObject();
            if (outputMessage instanceof WSIFMessage) {
                outputMessage = new MessageMap((WSIFMessage) outputMessage);
            }
            // Replaces any earlier output message in the session.
            request.getPortletSession().setAttribute(TASK_OUTPUT_MESSAGE, outputMessage);
        } catch (Exception ex) {
            throw new PortletException(ex);
        }
    }
        
    public void storeOutputMessage() throws PortletException {
        try {
            // Does nothing until setProperties has supplied a task ID.
            if (taskID != null) {
                if (useWPS) {
                    ((HumanTaskManagerDelegate) taskManagerDelegate).setOutputMessage(taskID, clientObjectWrapper);
                } else {
                    ((TaskManagerDelegate) taskManagerDelegate).setOutputMessage(taskID, clientObjectWrapper);
                }
            }
        } catch (Exception ex) {
            throw new PortletException(ex);
        }
    }
    
    public void processTask() throws PortletException {
        try {
            if (taskID != null) {
                // The output is stored before complete so that the task finishes with the current
                // output values.
                if (useWPS) {
                    ((HumanTaskManagerDelegate) taskManagerDelegate).setOutputMessage(taskID, clientObjectWrapper);
                    ((HumanTaskManagerDelegate) taskManagerDelegate).complete(taskID);
                } else {
                    ((TaskManagerDelegate) taskManagerDelegate).setOutputMessage(taskID, clientObjectWrapper);
                    ((TaskManagerDelegate) taskManagerDelegate).complete(taskID);
                }
            }
        } catch (Exception ex) {
            throw new PortletException(ex);
        }
    }
    
    public void closePage(ActionEvent event) throws PortletException {
        try {
            // Both values are needed, otherwise nothing happens. The dynamic UI is closed before
            // navigating to the return page.
            if ((taskUIHandle != null) && (returnPageID != null)) {
                taskUIManager.closeDynamicUI(event, taskUIHandle);
                taskUIManager.setPage(event, returnPageID);
            }
        } catch (Exception ex) {
            throw new PortletException(ex);
        }
    }
    
    /**
     * Map view over a WSIF message in which each key's toString() is used as a part name.
     */
    public class MessageMap extends AbstractMap {
        
        private WSIFMessage message;
        
        public MessageMap(WSIFMessage message) {
            this.message = message;
        }
        
        public Object get(Object key) {
            Object value = null;
            try {
                // A null key or a missing or unreadable part throws inside the try, so get returns
                // null.
                value = message.getObjectPart(key.toString());
            } catch (Exception e) {
            }
            return value;
        }
        
        public Object put(Object key, Object value) {
            // The old value is read through get, so it is null both when the part was unset and
            // when reading failed.
            Object oldValue = get(key);
            try {
                message.setObjectPart(key.toString(), value);
            } catch (Exception e) {
                // Write failures, including a null key, surface as IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }        
            return oldValue;
        }

        public Set entrySet() {
            // Only get and put are backed by the message; entries are not exposed
            return null;
        }
    }

    /**
     * Shared class caches, each filled on first use in init and reused by every instance.
     */
    static Class taskManagerDelegateFactoryServiceClass;

    static Class taskUIManagerClass;
}
