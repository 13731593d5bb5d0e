package com.privitra.modernshare.client.controller.model.castor;

import java.io.IOException;
import java.io.Serializable;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Targetデータ構造体クラス.
 */
public class Target implements Serializable {

	/** パス.  */
	private String path;

	/** タグ. */
	private String name;

	/** ステータス. */
	private String status;

	/** 有効(true)、無効(false). */
	private boolean enabled;

	/** 変更有無 (true: yes, false: no). */
	private boolean modified;

	/** 変更フラグをクリアする. */
	public void clearModified() {
		// modified is only ever set by setEnabled; no other setter changes it.
		this.modified = false;
	}

	/** Returns the value of field 'path'. */
	public String getPath() {
		return this.path;
	}

	/** Returns the value of field 'enabled'. The field 'enabled' has the following description: valid target. */
	public boolean isEnabled() {
		// Same field as isActive.
		return this.enabled;
	}

	/** Returns the value of field 'status'. */
	public String getStatus() {
		return this.status;
	}

	/** Returns the value of field 'name'. */
	public String getName() {
		return this.name;
	}

	/** Method isModified. @return true if 'enabled' has been set. */
	public boolean isModified() {
		// True once setEnabled has been called, even with an unchanged value.
		return this.modified;
	}

	/** Method isActive. @return the value of field 'enabled'. */
	public boolean isActive() {
		// Returns enabled; there is no separate active field.
		return this.enabled;
	}

	/**
	 * Method isValid.
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			// Only ValidationException maps to false.
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * @param out the Writer
	 * @throws org.exolab.castor.xml.MarshalException when object cannot be marshalled into XML by reason of a
	 *         Java exception, the failure comes from this exception
	 * @throws org.exolab.castor.xml.ValidationException when object being marshalled into XML fails a validation test
	 */
	public void marshal(java.io.Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * @param handler the ContentHandler
	 * @throws java.io.IOException if an IOException occurs
	 * @throws org.exolab.castor.xml.MarshalException when object cannot be marshalled into XML by reason of a Java exception, the failure comes from this exception
	 * @throws org.exolab.castor.xml.ValidationException when object being marshalled into XML fails a validation test
	 */
	public void marshal(org.xml.sax.ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'path'.
	 * @param path the value of field 'path'.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/** Sets the value of field 'enabled' and marks it as modified. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Any call marks modified, whether or not the value changed.
		this.modified = true;
	}

	/** * Sets the value of field 'status'. */
	public void setStatus(String status) {
		// Stored as free text; ConfigStore expects an ItemStatus constant name here.
		this.status = status;
	}

	/** * The Name attribute contains the target user friendly descriptive name. */
	public void setName(String name) {
		this.name = name;
	}

	/** * Method unmarshal.
 * @param reader the Reader object
 * @throws org.exolab.castor.xml.MarshalException if object is null or if any SAXException is thrown during marshaling
 * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance according to the schema
 * @return Target */
	public static Target fromReader(final java.io.Reader reader) throws MarshalException, ValidationException {
		// Returns the instance Castor builds through the no-arg constructor and setters.
		return (Target) Unmarshaller.unmarshal(Target.class, reader);
	}

	/** * Method validate.
 * @throws org.exolab.castor.xml.ValidationException if this object is an invalid instance according to the schema */
	public void validate() throws ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
