package com.privitra.modernshare.ipcommon.fastMD5.util;

class MD5State {

  /**
   * State of this object with respect to checksum computation.
   */
  int[]   state;

  /** 
   * 64-bit number of inputs so far
   */
  long    count;

  /**
   * 512-bit input buffer = 16 x 32-bit ints
   */
  byte[]  buffer;

  public MD5State() {
  	buffer   = new byte[64];
    count    = 0;
    state    = new int[4];
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
  }

  public MD5State( MD5State from ) {
    this();

    int i;
    for ( i = 0; i < buffer.length; i++ ) {
      buffer[i] = from.buffer[i];
    }

    for ( i = 0; i < state.length; i++ ) {
      state[i] = from.state[i];
    }
    
    count = from.count;
  }
}
