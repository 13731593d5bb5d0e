package com.privitra.modernshare.client.controller.model.castor;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * Root of the XML config that Castor binds; holds the ordered Target list.
 */
public class Configure implements Serializable {

	/**
	 * A Vector so single operations are synchronized.
	 */
	private java.util.Vector targets;

	public Configure() {
		super();

		targets = new Vector();
	}

	/**
	 * @param vTarget the Object to add to this <code>Configure</code>.
	 * @exception IndexOutOfBoundsException
	 */
	public void addTarget(Target vTarget)
			throws IndexOutOfBoundsException {
		targets.addElement(vTarget);
	}

	/**
	 * @param index インデックス指定
	 * @param vTarget Targetオブジェクト
	 * @exception IndexOutOfBoundsException
	 */
	public void insertTarget(int index, Target vTarget)
			throws IndexOutOfBoundsException {
		// Index may equal size, which appends.
		targets.insertElementAt(vTarget, index);
	}

	/**
	 * 取得する.
	 */
	public Enumeration getTargetElements() {
		// Live enumeration over the Vector; changing it while enumerating gives undefined results.
		return targets.elements();
	}

	/**
	 * @param index Getter用インデックス
	 * @exception IndexOutOfBoundsException
	 * @return
	 */
	public Target getTarget(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= targets.size()) {
			// For an empty list the message shows the range as [0..-1].
			throw new IndexOutOfBoundsException(
					"getTarget: Index value '" + index
					+ "' not in range [0.."
					+ (targets.size() - 1) + "]"
			);
		}

		return (Target) targets.get(index);
	}

	/** * Target配列取得.
	 * Target[] Target
	 */
	public Target[] getTargetArray() {
		// The zero-length array only fixes the element type; toArray allocates the right size.
		final Target[] array = new Target[0];
		return (Target[]) targets.toArray(array);
	}

	/** ターゲット数. */
	public int getTargetCount() {
		return targets.size();
	}

	/**
	 * バリデーションチェック.
	 * @return true: OKの場合
	 */
	public boolean isValid() {
		try {
			// Only ValidationException counts as invalid; other runtime exceptions propagate.
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * マーシャリング.
	 * @param out Writer
	 * @exception MarshalException オブジェクトを XML にマーシャリング中に例
	 *            外が発生した場合、もしくはそれがバリデーションに失敗した
	 *            場合。
	 * @exception ValidationException バリデーションに失敗した場合。
	 */
	public void marshal(java.io.Writer out)
			throws MarshalException, ValidationException {
		// Castor validates while marshalling when marshalling validation is on, so invalid content
		// throws here.
		Marshaller.marshal(this, out);
	}

	/**
	 * マーシャリング.
	 * @param handler SAXContentHandler
	 * @exception IOException
	 * @exception MarshalException
	 * @exception ValidationException
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void clearTargets() {
		targets.clear();
	}

	/**
	 * 削除する.
	 * @param vTarget
	 * @return
	 */
	public boolean removeTarget(Target vTarget) {
		// Uses Target.equals, which Target does not override, so only the same instance is
		// removed.
		boolean removed = targets.remove(vTarget);
		return removed;
	}

	/**
	 * 削除する.
	 * @param index
	 * @return
	 */
	public Target removeTargetAt(int index) {
		// Throws ArrayIndexOutOfBoundsException for a bad index instead of the range message used
		// by getTarget.
		Object obj = targets.remove(index);
		return (Target) obj;
	}

	/**
	 * 設定する.
	 * @param index
	 * @param vTarget
	 * @exception IndexOutOfBoundsException
	 */
	public void setTarget(int index, Target vTarget)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= targets.size()) {
			throw new IndexOutOfBoundsException(
					"setTarget: Index value '" + index
					+ "' not in range [0.."
					+ (targets.size() - 1) + "]"
			);
		}

		// Replaces the element in place; size stays the same.
		targets.set(index, vTarget);
	}

	/**
	 * 設定する.
	 * @param target Target[]
	 */
	public void setTargets(Target[] target) {
		// Null elements in the array are stored as is.
		targets.clear();
		for (int i = 0; i < target.length; ++i) {
			targets.add(target[i]);
		}
	}

	/**
	 * @param reader
	 * @throws MarshalException
	 * @throws ValidationException
	 * @return Configureオブジェクト
	 */
	public static Configure fromReader(
			final java.io.Reader reader)
			throws MarshalException, ValidationException {
		// Castor builds the object through the no-arg constructor and setters.
		Configure object = (Configure) Unmarshaller.unmarshal(Configure.class, reader);
		return object;
	}

	/**
	 * バリデーションチェックする.
	 * @exception ValidationException
	 */
	public void validate() throws ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
