package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An abstraction for encoding of (file) names in zip files.
 * 
 */
interface ZipEncoding {

  /**
   * Check, whether the given string may be losslessly encoded using this
   * encoding.
   * 
   * @param name
   *          A file name or ZIP comment.
   * 
   * @return Whether the given name may be encoded with out any losses.
   */
  boolean canEncode(String name);

  /**
   * Encode a file name or a comment using this encoding.
   * 
   * @param name
   *          The name to encode. Must not be <code>null</code>.
   * 
   * @return A byte buffer containing the encoded name. Will not be
   *         <code>null</code>.
   * 
   * @throws IOException
   *           On encoding problems.
   */
  ByteBuffer encode(String name) throws IOException;

  /**
   * Decode file name or comment.
   * 
   * @param data
   *          The binary representation.
   * 
   * @return The decoded name.
   * 
   * @throws IOException
   *           On decoding problems.
   */
  String decode(byte[] data) throws IOException;

}
