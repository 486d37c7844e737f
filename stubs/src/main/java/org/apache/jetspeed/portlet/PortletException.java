// Stand-in for the portal's portlet API: the exception a portlet throws.
package org.apache.jetspeed.portlet;

public class PortletException extends Exception {

    public PortletException(Throwable cause) {
        super(cause);
    }
}
