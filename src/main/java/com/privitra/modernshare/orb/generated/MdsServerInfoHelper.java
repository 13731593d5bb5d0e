/*
 * Moves MdsServerInfo valuetypes into and out of Any values and CORBA 2.3 streams and supplies
 * their value type code. Stream work is left to read_value and write_value keyed by the repository
 * id from id(), while type() describes the members for type-code-driven handling; that type code
 * is created on first use and kept in _tc.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ValueMember;

abstract public class MdsServerInfoHelper
{
 public static void insert(org.omg.CORBA.Any a, MdsServerInfo that)
 {
  // Requires a non-null value, since the instance's own _type() supplies the type code.
  a.insert_Value(that, that._type());
 }
 public static MdsServerInfo extract(org.omg.CORBA.Any a)
 {
  return (MdsServerInfo) a.extract_Value();
 }
 /**
  * Stays null until type() first runs.
  */
 private static org.omg.CORBA.TypeCode _tc = null;
 public static org.omg.CORBA.TypeCode type()
 {
  if (_tc == null)
  {
   // Five private members follow in order: a wide string, a long, two wide strings and a narrow
   // string for licType. Their order and kinds must match the valuetype's marshalling.
   _tc = ORB.init().create_value_tc(id(),"MdsServerInfo",(short)org.omg.CORBA.VM_NONE.value,null,
    new ValueMember[]{
     new ValueMember("", "IDL:svnhost:1.0","MdsServerInfo","1.0", ORB.init().create_wstring_tc(0),null, org.omg.CORBA.PRIVATE_MEMBER.value),
     new ValueMember("", "IDL:*primitive*:1.0","MdsServerInfo","1.0", ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long),null, org.omg.CORBA.PRIVATE_MEMBER.value),
     new ValueMember("", "IDL:administratorname:1.0","MdsServerInfo","1.0",ORB.init().create_wstring_tc( 0 ),null,org.omg.CORBA.PRIVATE_MEMBER.value),
     new ValueMember("", "IDL:administratoremail:1.0","MdsServerInfo","1.0",ORB.init().create_wstring_tc( 0 ),null,org.omg.CORBA.PRIVATE_MEMBER.value),
     new ValueMember("", "IDL:licType:1.0","MdsServerInfo","1.0",ORB.init().create_string_tc( 0 ),null,org.omg.CORBA.PRIVATE_MEMBER.value)
  });    }
  return _tc;
 }
 public static  String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/MdsServerInfo:1.0";
 }
 public static MdsServerInfo read(org.omg.CORBA.portable.InputStream _input)
 {
  MdsServerInfo _retval = null;
  // The cast requires a CORBA_2_3 stream; any other InputStream raises ClassCastException.
  _retval = (MdsServerInfo) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value(id());
  return _retval;
 }
 /**
  * Like read, expects a CORBA_2_3 stream and marshals the value under the id() repository id.
  */
 public static void write(org.omg.CORBA.portable.OutputStream _output, MdsServerInfo _value)
 {
  ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_value,id());
 }
};
