// Stand-in for the process server's data of a deployed process template.
package com.ibm.bpe.api;

public record ProcessTemplateData(String name, String id, String inputType) {

    public String getName() {
        return name;
    }

    public String getID() {
        return id;
    }

    public String getInputMessageTypeName() {
        return inputType;
    }
}
