// Stand-in for the process server's business flow manager.
package com.ibm.bpe.api;

public interface BusinessFlowManager {

    ProcessTemplateData getProcessTemplate(String templateName);

    ClientObjectWrapper createMessage(String templateID, String messageTypeName);

    void initiate(String templateName, ClientObjectWrapper input);
}
