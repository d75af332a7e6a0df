/*
 * Stand-in for ksoap2's SoapObject: an element with attributes and ordered child properties, each a name (and
 * namespace, if given) with a value: a nested SoapObject, a SoapPrimitive (a text-only element of a reply) or any
 * object written as text. getProperty/getAttribute by name throw for a missing name, as ksoap2 does.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SoapObject {
    static final class Property {
        final String namespace;
        final String name;
        final Object value;

        Property(String namespace, String name, Object value) {
            this.namespace = namespace;
            this.name = name;
            this.value = value;
        }
    }

    private final String namespace;
    private final String name;
    final List<Property> properties = new ArrayList<>();
    final Map<String, String> attributes = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new Property(null, name, value));
        return this;
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        properties.add(new Property(namespace, name, value));
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        properties.add(new Property(soapObject.getNamespace(), soapObject.getName(), soapObject));
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public Object getProperty(String name) {
        for (Property property : properties) {
            if (property.name.equals(name)) {
                return property.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public Object getAttribute(String name) {
        if (!attributes.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return attributes.get(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (Property property : properties) {
            sb.append(property.name).append('=').append(property.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
