// Stand-in for a task as the process server's task manager holds it.
package com.ibm.task.api;

import org.apache.wsif.WSIFMessage;

public class Task {

    final WSIFMessage input;

    final String outputType;

    public WSIFMessage output;

    public boolean completed;

    Task(WSIFMessage input, String outputType) {
        this.input = input;
        this.outputType = outputType;
    }

    public String getOutputMessageTypeName() {
        return outputType;
    }
}
