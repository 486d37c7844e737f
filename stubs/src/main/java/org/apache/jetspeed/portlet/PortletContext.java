// Stand-in for the portal's portlet API: the context, which hands out the services put in it by class.
package org.apache.jetspeed.portlet;

import java.util.HashMap;
import java.util.NoSuchElementException;

public class PortletContext extends HashMap<Class<?>, Object> {

    public Object getService(Class<?> service) throws PortletException {
        Object found = get(service);
        if (found == null) {
            throw new PortletException(new NoSuchElementException("no service " + service.getName()));
        }
        return found;
    }
}
