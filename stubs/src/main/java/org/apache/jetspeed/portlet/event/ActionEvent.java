// Stand-in for the portal's portlet API: the event of a portlet action.
package org.apache.jetspeed.portlet.event;

public class ActionEvent {
}
