// Stand-in for the portal's portlet API: a portlet's configuration, which holds its context.
package org.apache.jetspeed.portlet;

public class PortletConfig {

    private final PortletContext context = new PortletContext();

    public PortletContext getContext() {
        return context;
    }
}
