// Stand-in for the portal's portlet API: a request, with the user's session.
package org.apache.jetspeed.portlet;

public class PortletRequest {

    private final PortletSession session = new PortletSession();

    public PortletSession getPortletSession() {
        return session;
    }
}
