/*
 * Reads and writes NoPrivilegeException as its repository id string followed by msg as a wide
 * string, with insert and extract passing Any streams through the same pair. type() describes the
 * exception with a single msg member and caches that type code after the first call.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class NoPrivilegeHelper
{
 /**
  * Null until type() first runs, then reused.
  */
 private static TypeCode typeCode = null;
 public static void insert( Any any, NoPrivilegeException val )
 {
  any.type(type());
  write(any.create_output_stream(), val);
 }
 public static NoPrivilegeException extract( org.omg.CORBA.Any any )
 {
  return read(any.create_input_stream());
 }
 public static org.omg.CORBA.TypeCode type()
 {
             if (typeCode == null)
             {
             typeCode = ORB.init().create_exception_tc(id(),"NoPrivilege",
               new StructMember[]
               {
 new StructMember("msg",ORB.init().create_wstring_tc( 0 ),null),

               });
             }
      return typeCode;
 }
 public static String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0";
 }
 public static NoPrivilegeException read( org.omg.CORBA.portable.InputStream in )
 {
  // The new exception's msg starts empty and is replaced by the wide string read below.
  NoPrivilegeException _ex = new NoPrivilegeException();
  String _id = in.read_string();
  // A mismatched id raises MARSHAL before any payload is consumed.
  if (!_id.equals(id()))
   throw new MARSHAL("wrong id");
  _ex.msg = in.read_wstring();
  return _ex;
 }
 public static void write( org.omg.CORBA.portable.OutputStream out, NoPrivilegeException _ex)
 {
  out.write_string(id());
  out.write_wstring( _ex.msg );
 }
};
