// Stand-in for the task API's wrapper of a message, which works as the process server's does.
package com.ibm.task.api;

public class ClientObjectWrapper extends com.ibm.bpe.api.ClientObjectWrapper {

    public ClientObjectWrapper(Object object) {
        super(object);
    }
}
