/*
 * Marshals InternalErrorException as its repository id followed by a wide-string msg, and
 * unmarshals it in the same order. insert and extract route Any values through write and read, and
 * type() supplies an exception type code built once and cached.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class InternalErrorHelper
{
 /**
  * Created lazily by type() and then shared by every later call.
  */
 private static TypeCode typeCode = null;
 public static void insert( Any any, InternalErrorException val )
 {
  any.type(type());
  write(any.create_output_stream(), val);
 }
 public static InternalErrorException extract( org.omg.CORBA.Any any )
 {
  return read(any.create_input_stream());
 }
 public static org.omg.CORBA.TypeCode type()
 {
             if (typeCode == null)
             {
             typeCode = ORB.init().create_exception_tc(id(),"InternalError",
               new StructMember[]
               {
 new StructMember("msg",ORB.init().create_wstring_tc( 0 ),null),

               });
             }
      return typeCode;
 }
 public static String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/InternalError:1.0";
 }
 public static InternalErrorException read( org.omg.CORBA.portable.InputStream in )
 {
  InternalErrorException _ex = new InternalErrorException();
  String _id = in.read_string();
  // The leading id must match exactly; any other id raises MARSHAL and msg is not read.
  if (!_id.equals(id()))
   throw new MARSHAL("wrong id");
  _ex.msg = in.read_wstring();
  return _ex;
 }
 public static void write( org.omg.CORBA.portable.OutputStream out, InternalErrorException _ex)
 {
  out.write_string(id());
  out.write_wstring( _ex.msg );
 }
};
