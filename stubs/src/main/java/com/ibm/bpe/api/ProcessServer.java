// Stand-in for the process server: templates and started processes in memory, through both APIs and homes.
package com.ibm.bpe.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wsif.WSIFMessage;

public class ProcessServer implements BusinessFlowManagerHome, BusinessProcessHome, BusinessFlowManager,
        BusinessProcess {

    private final Map<String, ProcessTemplateData> templates = new HashMap<>();

    /**
     * Each started process as its template's name and a copy of the input message it was given.
     */
    public final List<Map.Entry<String, WSIFMessage>> processes = new ArrayList<>();

    public void deploy(String templateName, String templateID, String inputType) {
        templates.put(templateName, new ProcessTemplateData(templateName, templateID, inputType));
    }

    /**
     * Here create hands back this same object, where the process server's EJB home creates a
     * session bean.
     */
    public ProcessServer create() {
        return this;
    }

    public ProcessTemplateData getProcessTemplate(String templateName) {
        ProcessTemplateData template = templates.get(templateName);
        if (template == null) {
            throw new IllegalArgumentException("no process template " + templateName);
        }
        return template;
    }

    public ClientObjectWrapper createMessage(String templateID, String messageTypeName) {
        for (ProcessTemplateData template : templates.values()) {
            if (template.id().equals(templateID) && template.inputType().equals(messageTypeName)) {
                return new ClientObjectWrapper(new WSIFMessage());
            }
        }
        throw new IllegalArgumentException("no input type " + messageTypeName + " in " + templateID);
    }

    public void initiate(String templateName, ClientObjectWrapper input) {
        WSIFMessage message = (WSIFMessage) ((WSIFMessage) input.getObject()).clone();
        processes.add(Map.entry(getProcessTemplate(templateName).name(), message));
    }
}
