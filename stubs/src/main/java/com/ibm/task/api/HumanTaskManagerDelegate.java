// Stand-in for the process server's human task API.
package com.ibm.task.api;

public interface HumanTaskManagerDelegate {

    ClientObjectWrapper getInputMessage(String taskID);

    ClientObjectWrapper createOutputMessage(String taskID);

    void setOutputMessage(String taskID, ClientObjectWrapper output);

    void complete(String taskID);
}
