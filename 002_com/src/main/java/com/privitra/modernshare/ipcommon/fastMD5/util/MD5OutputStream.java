package com.privitra.modernshare.ipcommon.fastMD5.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.privitra.modernshare.ipcommon.fastMD5.io.NullOutputStream;

public class MD5OutputStream extends FilterOutputStream
{
  private MD5 md5 = new MD5();

  public MD5OutputStream(OutputStream out)
  {
    super(out);
  }

  public void write( int b ) throws IOException {
    out.write(b);
    md5.update( (byte)b );
  }

  public void write( byte[] b, int off, int len ) throws IOException {
    out.write(b, off, len);
    md5.update( b, off, len );
  }

  public byte[] getDigest() {
    return md5.digest();
  }

  public MD5 getMd5() {
	return md5;
  }

  public static void main(String arg[]) {
    try {
      MD5OutputStream md5out = new MD5OutputStream(new NullOutputStream());
      InputStream is = new BufferedInputStream( new FileInputStream(arg[0]) );
      byte[] data = new byte[65536];
      long size = 0;

      int siz;
      while( (siz=is.read(data)) != -1 ) {
        size += siz;
        md5out.write( data, 0, siz );
      }
      System.out.println( MD5.toHex(md5out.getDigest()) + "  " + arg[0] );
      is.close();
      md5out.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
