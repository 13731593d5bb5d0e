/*
 * Converts AccountNotFoundException to and from CORBA streams and Any values, and describes it
 * with a cached exception type code. On the wire the exception is the repository id string
 * followed by msg as a wide string, so read and write must keep that order; insert and extract
 * reuse them.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class AccountNotFoundHelper
{
 /**
  * Built on the first call to type() and reused afterwards.
  */
 private static TypeCode typeCode = null;
 public static void insert( Any any, AccountNotFoundException val )
 {
  any.type(type());
  write(any.create_output_stream(), val);
 }
 public static AccountNotFoundException extract( org.omg.CORBA.Any any )
 {
  return read(any.create_input_stream());
 }
 public static org.omg.CORBA.TypeCode type()
 {
             if (typeCode == null)
             {
             typeCode = ORB.init().create_exception_tc(id(),"AccountNotFound",
               new StructMember[]
               {
 new StructMember("msg",ORB.init().create_wstring_tc( 0 ),null),

               });
             }
      return typeCode;
 }
 public static String id()
 {
  return "IDL:com/privitra/modernshare/orb/generated/AccountNotFound:1.0";
 }
 public static AccountNotFoundException read( org.omg.CORBA.portable.InputStream in )
 {
  AccountNotFoundException _ex = new AccountNotFoundException();
  String _id = in.read_string();
  // A stream not positioned at this exception's id fails here with MARSHAL before msg is read.
  if (!_id.equals(id()))
   throw new MARSHAL("wrong id");
  _ex.msg = in.read_wstring();
  return _ex;
 }
 public static void write( org.omg.CORBA.portable.OutputStream out, AccountNotFoundException _ex)
 {
  out.write_string(id());
  out.write_wstring( _ex.msg );
 }
};
