// Stand-in for the process server's task manager: tasks in memory, through both APIs and factory services.
package com.ibm.task.api;

import com.ibm.wps.portletservice.taskmanager.HumanTaskManagerDelegateFactoryService;
import com.ibm.wps.portletservice.taskmanager.TaskManagerDelegateFactoryService;

import java.util.HashMap;
import java.util.Map;

import org.apache.wsif.WSIFMessage;

public class TaskServer implements HumanTaskManagerDelegate, TaskManagerDelegate,
        HumanTaskManagerDelegateFactoryService, TaskManagerDelegateFactoryService {

    private final Map<String, Task> tasks = new HashMap<>();

    public void createTask(String taskID, WSIFMessage input, String outputType) {
        tasks.put(taskID, new Task(input, outputType));
    }

    public HumanTaskManagerDelegate getHumanTaskManagerDelegate() {
        return this;
    }

    public TaskManagerDelegate getTaskManagerDelegate() {
        return this;
    }

    public Task getTask(String taskID) {
        Task task = tasks.get(taskID);
        // An unknown task ID throws IllegalArgumentException here, where the human task manager
        // throws its own ObjectDoesNotExistException.
        if (task == null) {
            throw new IllegalArgumentException("no task " + taskID);
        }
        return task;
    }

    public ClientObjectWrapper getInputMessage(String taskID) {
        return new ClientObjectWrapper(getTask(taskID).input);
    }

    public ClientObjectWrapper createOutputMessage(String taskID) {
        return createMessage(taskID, getTask(taskID).outputType);
    }

    public ClientObjectWrapper createMessage(String taskID, String messageTypeName) {
        if (!getTask(taskID).outputType.equals(messageTypeName)) {
            throw new IllegalArgumentException("no output type " + messageTypeName + " in " + taskID);
        }
        return new ClientObjectWrapper(new WSIFMessage());
    }

    /**
     * Saves a copy, so later edits of the message are kept only when it is set again.
     */
    public void setOutputMessage(String taskID, ClientObjectWrapper output) {
        getTask(taskID).output = (WSIFMessage) ((WSIFMessage) output.getObject()).clone();
    }

    public void complete(String taskID) {
        getTask(taskID).completed = true;
    }
}
