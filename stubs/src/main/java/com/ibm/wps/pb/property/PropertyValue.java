// Stand-in for the portal property broker's value, which is its own property, with the name.
package com.ibm.wps.pb.property;

public record PropertyValue(String name, Object value) {

    public PropertyValue getProperty() {
        return this;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
