// Stand-in for the process server's older task API.
package com.ibm.task.api;

public interface TaskManagerDelegate {

    ClientObjectWrapper getInputMessage(String taskID);

    Task getTask(String taskID);

    ClientObjectWrapper createMessage(String taskID, String messageTypeName);

    void setOutputMessage(String taskID, ClientObjectWrapper output);

    void complete(String taskID);
}
