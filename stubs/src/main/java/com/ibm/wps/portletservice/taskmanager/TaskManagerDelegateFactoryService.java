// Stand-in for the portal's service that hands out the older task manager.
package com.ibm.wps.portletservice.taskmanager;

import com.ibm.task.api.TaskManagerDelegate;

public interface TaskManagerDelegateFactoryService {

    TaskManagerDelegate getTaskManagerDelegate();
}
