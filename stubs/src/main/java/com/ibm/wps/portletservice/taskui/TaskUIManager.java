// Stand-in for the portal's task page service: it records the task page closed and the page set.
package com.ibm.wps.portletservice.taskui;

import com.ibm.portal.ObjectID;
import com.ibm.portal.taskui.TaskUIHandle;

import org.apache.jetspeed.portlet.event.ActionEvent;

public class TaskUIManager {

    public TaskUIHandle closed;

    public ObjectID page;

    public void closeDynamicUI(ActionEvent event, TaskUIHandle handle) {
        closed = handle;
    }

    public void setPage(ActionEvent event, ObjectID pageID) {
        page = pageID;
    }
}
