// Stand-in for the process server's older business process API.
package com.ibm.bpe.api;

public interface BusinessProcess {

    ProcessTemplateData getProcessTemplate(String templateName);

    ClientObjectWrapper createMessage(String templateID, String messageTypeName);

    void initiate(String templateName, ClientObjectWrapper input);
}
