// Stand-in for the process server's wrapper of a message.
package com.ibm.bpe.api;

public class ClientObjectWrapper {

    private final Object object;

    public ClientObjectWrapper(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
