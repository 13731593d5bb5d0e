/*
 * Reads and writes LicenseErrorException as a repository id string followed by msg as a wide
 * string. Any insertion and extraction go through the same write and read pair, and type() returns
 * an exception type code with one msg member, created on first use.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class LicenseErrorHelper
{
 /**
  * Filled in by the first type() call and returned unchanged after that.
  */
 private static TypeCode typeCode = null;
 public static void insert( Any any, LicenseErrorException val )
 {
  any.type(type());
  write(any.create_output_stream(), val);
 }
 public static LicenseErrorException extract( org.omg.CORBA.Any any )
 {
  return read(any.create_input_stream());
 }
 public static org.omg.CORBA.TypeCode type()
 {
             if (typeCode == null)
             {
             typeCode = ORB.init().create_exception_tc(id(),"LicenseError",
               new StructMember[]
               {
 new StructMember("msg",ORB.init().create_wstring_tc( 0 ),null),

               });
             }
      return typeCode;
 }
 public static String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/LicenseError:1.0";
 }
 public static LicenseErrorException read( org.omg.CORBA.portable.InputStream in )
 {
  LicenseErrorException _ex = new LicenseErrorException();
  String _id = in.read_string();
  // Checking the id first stops a different exception's data from being read as a LicenseError.
  if (!_id.equals(id()))
   throw new MARSHAL("wrong id");
  _ex.msg = in.read_wstring();
  return _ex;
 }
 public static void write( org.omg.CORBA.portable.OutputStream out, LicenseErrorException _ex)
 {
  out.write_string(id());
  out.write_wstring( _ex.msg );
 }
};
