/*
 * Tells the Castor XML framework how a Target object maps to a target element with four required
 * child elements. folder, tagname and status are strings and pc2host is a boolean, and each is
 * bound to Target accessors through its own anonymous handler. The constructor reuses the desc,
 * handler and fieldValidator locals for each field in turn, so one field's setup must finish
 * before the next reassignment. The pc2host handler reports a value only for modified targets.
 */
package com.privitra.modernshare.client.controller.model.castor.descriptors;

public class TargetDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private boolean elementDefinition;
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


    public TargetDescriptor() {
        super();
        nsURI = "http://www.vendor.example/hotshot/client";
        xmlName = "target";
        elementDefinition = true;
        // A sequence compositor expects the child elements in the order of the addFieldDescriptor
        // calls below: folder, tagname, status, pc2host.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc = null;
        org.exolab.castor.mapping.FieldHandler    handler = null;
        org.exolab.castor.xml.FieldValidator      fieldValidator = null;
        
        // The XML name folder differs from the accessor pair it uses: it is read through getPath
        // and written through setPath.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                    java.lang.String.class, 
                    "_folder", 
                    "folder", 
                    org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException {
                return ((com.privitra.modernshare.client.controller.model.castor.Target) object).getPath();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Target target;
                    target = (com.privitra.modernshare.client.controller.model.castor.Target) object;
                    // A value that is not a String fails the cast and is rethrown as
                    // IllegalStateException, with only the original's string form as message.
                    target.setPath( (java.lang.String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                // Returns null since the value is a plain String, so there is no object for the
                // unmarshaller to fill.
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/hotshot/client");
        // Required with minOccurs 1 and not multivalued, so one folder element is expected and a
        // missing one fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _folder
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            // Whitespace preserve keeps the folder text as written, with no trimming or collapsing
            // during validation.
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        
        // tagname is bound to getName and setName on Target.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                    java.lang.String.class, 
                    "_tagname", 
                    "tagname", 
                    org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException {
                return ((com.privitra.modernshare.client.controller.model.castor.Target) object).getName();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Target target;
                    target = (com.privitra.modernshare.client.controller.model.castor.Target) object;
                    target.setName( (java.lang.String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/hotshot/client");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tagname
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        
        // status maps to getStatus and setStatus, and its handler, required flag and validator
        // mirror the folder field.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                    java.lang.String.class, 
                    "_status", 
                    "status", 
                    org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException {
                return ((com.privitra.modernshare.client.controller.model.castor.Target) object).getStatus();
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Target target;
                    target = (com.privitra.modernshare.client.controller.model.castor.Target) object;
                    target.setStatus( (java.lang.String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/hotshot/client");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _status
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        
        // pc2host is a primitive boolean backed by isEnabled and setEnabled. Unlike the three
        // string fields, it is not marked immutable.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                    boolean.class, 
                    "_pc2host", 
                    "pc2host", 
                    org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public Object getValue(Object object) 
                throws IllegalStateException {
                    com.privitra.modernshare.client.controller.model.castor.Target target = 
                        (com.privitra.modernshare.client.controller.model.castor.Target) object;
                    Object result = null;
                    // Only a modified target yields a value. Modified and enabled gives
                    // Boolean.TRUE, modified and disabled gives Boolean.FALSE, and an unmodified
                    // target gives null whatever its enabled state.
                    if(target.isModified()) {
                        result = (target.isEnabled()) ? Boolean.TRUE : Boolean.FALSE;
                    }
                    return result;
            }
            public void setValue(Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException {
                try {
                    com.privitra.modernshare.client.controller.model.castor.Target target = 
                        (com.privitra.modernshare.client.controller.model.castor.Target) object;
                    // A null value is ignored, which leaves the target's enabled state unchanged
                    // rather than resetting it to false.
                    if(value == null)
                        return;
                    // Unboxing needs a Boolean, and any other type causes a ClassCastException
                    // that is rethrown as IllegalStateException.
                    target.setEnabled( ((Boolean) value).booleanValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance(Object parent) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/hotshot/client");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _pc2host
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.BooleanValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
            // The boolean validator checks the pc2host content as a boolean value, and unlike the
            // string fields no whitespace rule is set.
            fieldValidator.setValidator(typeValidator);
        }
        // Attached after addFieldDescriptor; this works because desc still refers to the
        // descriptor that was added.
        desc.setValidator(fieldValidator);
        
    }


    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }


    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned in this class, so this returns null.
        return identity;
    }


    public java.lang.Class getJavaClass() {
        return com.privitra.modernshare.client.controller.model.castor.Target.class;
    }


    public java.lang.String getNameSpacePrefix() {
        // nsPrefix is never assigned, so this returns null and no prefix is chosen here.
        return nsPrefix;
    }


    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }


    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own type validator, checking a Target against the field
        // validators built in the constructor.
        return this;
    }


    public java.lang.String getXMLName() {
        return xmlName;
    }


    public boolean isElementDefinition() {
        return elementDefinition;
    }


}
