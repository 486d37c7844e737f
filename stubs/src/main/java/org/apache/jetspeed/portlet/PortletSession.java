// Stand-in for the portal's portlet API: the user's session, which keeps attributes by name.
package org.apache.jetspeed.portlet;

import java.util.HashMap;

public class PortletSession extends HashMap<String, Object> {

    public void setAttribute(String name, Object value) {
        put(name, value);
    }
}
