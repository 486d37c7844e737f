// Stand-in for Apache WSIF's message: its parts, by name, in memory.
package org.apache.wsif;

import java.util.HashMap;

public class WSIFMessage extends HashMap<String, Object> {

    public Object getObjectPart(String name) {
        return get(name);
    }

    public void setObjectPart(String name, Object part) {
        put(name, part);
    }
}
