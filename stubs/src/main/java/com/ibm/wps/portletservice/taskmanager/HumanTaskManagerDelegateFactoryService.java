// Stand-in for the portal's service that hands out the human task manager.
package com.ibm.wps.portletservice.taskmanager;

import com.ibm.task.api.HumanTaskManagerDelegate;

public interface HumanTaskManagerDelegateFactoryService {

    HumanTaskManagerDelegate getHumanTaskManagerDelegate();
}
