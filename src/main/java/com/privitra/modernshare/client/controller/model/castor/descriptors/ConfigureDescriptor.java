/*
 * Tells the Castor XML framework how a Configure object maps to a configure element in a fixed
 * namespace, with one field: a repeated target child element. The constructor builds a field
 * descriptor whose handler reads the targets as an array when marshalling and adds them one at a
 * time when unmarshalling. The overridden getters give Castor the element name, the namespace and
 * the validator.
 */
package com.privitra.modernshare.client.controller.model.castor.descriptors;

public class ConfigureDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private boolean elementDefinition;
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


    public ConfigureDescriptor() {
        super();
        nsURI = "http://www.vendor.example/hotshot/client";
        xmlName = "configure";
        elementDefinition = true;
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc = null;
        org.exolab.castor.mapping.FieldHandler    handler = null;
        org.exolab.castor.xml.FieldValidator      fieldValidator = null;
        
        // Maps the _targetList field to repeated target elements that hold Target objects.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                    com.privitra.modernshare.client.controller.model.castor.Target.class, 
                    "_targetList", 
                    "target", 
                    org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException {
                com.privitra.modernshare.client.controller.model.castor.Configure target;
                target = (com.privitra.modernshare.client.controller.model.castor.Configure) object;
                // Marshalling reads all targets at once, as an array.
                return target.getTargetArray();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Configure target;
                    target = (com.privitra.modernshare.client.controller.model.castor.Configure) object;
                    // Called once per target element during unmarshalling, so each call appends
                    // rather than replaces. Any failure, including a value of the wrong type, is
                    // rethrown as IllegalStateException carrying only the original's string form.
                    target.addTarget((com.privitra.modernshare.client.controller.model.castor.Target) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public void resetValue(Object object) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Configure target;
                    target = (com.privitra.modernshare.client.controller.model.castor.Configure) object;
                    // Empties the list, so a reset leaves zero targets.
                    target.clearTargets();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                // Supplies an empty Target that the unmarshaller then fills from the element's
                // children.
                return new com.privitra.modernshare.client.controller.model.castor.Target();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/hotshot/client");
        // Multivalued means Castor calls setValue once for each occurrence instead of expecting a
        // single value.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _targetList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Zero target elements is valid, so an empty configure element passes validation.
            fieldValidator.setMinOccurs(0);
        }
        // Setting the validator after addFieldDescriptor still takes effect because the added
        // descriptor is this same object.
        desc.setValidator(fieldValidator);
        
    }


    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }


    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned in this class, so this returns null and Configure has no
        // identity field.
        return identity;
    }


    public java.lang.Class getJavaClass() {
        return com.privitra.modernshare.client.controller.model.castor.Configure.class;
    }


    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }


    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }


    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor itself validates instances, checking each field against the validator
        // attached in the constructor.
        return this;
    }


    public java.lang.String getXMLName() {
        return xmlName;
    }


    public boolean isElementDefinition() {
        return elementDefinition;
    }


}
