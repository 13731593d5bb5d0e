/*
 * Converts MdsService object references between plain CORBA objects, Any values and streams. read
 * and extract funnel through narrow, which returns local implementations directly, asks the object
 * whether it supports the MdsService id, and otherwise wraps its delegate in a fresh
 * MdsServiceStub; uncheckedNarrow wraps without asking.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class MdsServiceHelper
{
 public static void insert(Any a, MdsServiceObject  val)
 {
  // Insertion relies on every MdsServiceObject also being an org.omg.CORBA.Object, which the interface
  // guarantees.
  a.insert_Object((org.omg.CORBA.Object) val);
 }
 public static  MdsServiceObject  extract(org.omg.CORBA.Any a)
 {
  return narrow(a.extract_Object());
 }
 public static org.omg.CORBA.TypeCode type()
 {
  // A new type code is built on every call; nothing is cached here.
  return ORB.init().create_interface_tc("IDL:com/privitra/modernshare/orb/generated/MdsService:1.0",
"MdsService");
 }
 public static String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/MdsService:1.0";
 }
 public static MdsServiceObject read(org.omg.CORBA.portable.InputStream _in)
 {
  // read_Object receives MdsServiceStub as the class to build; narrow then returns the result as
  // is or converts it.
  return narrow(_in.read_Object(MdsServiceStub.class));
 }
 public static void write(org.omg.CORBA.portable.OutputStream _out,MdsServiceObject _s)
 {
  _out.write_Object((org.omg.CORBA.Object) _s);
 }
 /**
  * A null reference narrows to null, and a local MdsServiceObject is returned as it is.
  */
 public static MdsServiceObject narrow(org.omg.CORBA.Object obj)
 {
  if (obj == null)
   return null;
  if (obj instanceof MdsServiceObject  )
   return (MdsServiceObject ) obj;
  // _is_a may query the remote object, so narrowing can cost a round trip.
  if (obj._is_a("IDL:com/privitra/modernshare/orb/generated/MdsService:1.0"))
  {
   MdsServiceStub stub = new MdsServiceStub();
   // Sharing the delegate makes the new stub reach the same target as obj.
   stub._set_delegate(((ObjectImpl) obj)._get_delegate());
   return stub;
  }
  throw new BAD_PARAM("Narrow failed");
 }
 public static MdsServiceObject uncheckedNarrow(org.omg.CORBA.Object obj)
 {
  if (obj == null)
   return null;
  if (obj instanceof MdsServiceObject  )
   return (MdsServiceObject ) obj;
  {
   MdsServiceStub stub = new MdsServiceStub();
   stub._set_delegate(((ObjectImpl) obj)._get_delegate());
   return stub;
  }
 }
};
