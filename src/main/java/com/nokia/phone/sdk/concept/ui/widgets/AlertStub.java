/*
 * Sends alert display requests to a remote alert mirror over pooled connection 1. Each method
 * reserves the connection and writes a header naming the target class and method. It then writes
 * its arguments in a fixed order, flushes, and releases the connection in finally. Any exception
 * is printed and swallowed, so callers never see a failure. cachePages is the only method that
 * passes false when building its header and the only one that reads a reply, returning the page
 * array or an empty array.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * <code>AlertStub</code> is a service stub used to proxy the 
 * visual occurrences of the <code>javax.microedition.lcdui.Alert</code>.
 */
public class AlertStub {

  /**
   * Target class name placed in every request header built in this class; it is not final, so
   * reassigning it redirects all later calls.
   */
  private static String ALERT_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.AlertMirror";

  /**
   * Sends idx, type and usrImgId as three ints after the header, so the receiving side must read
   * them in that order.
   */
  public static void showAlert(int idx, int type, int usrImgId){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      // Reserving inside the try means release in finally still runs if reserve itself throws.
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"showAlert", true);
      out.write(reqHdr);
      out.writeInt(idx);
      out.writeInt(type);
      out.writeInt(usrImgId);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  /**
   * Sends the alert index followed by the new gauge value as two ints.
   */
  public static void setGaugeValue(int idx, int val){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"setGaugeValue", true);
      out.write(reqHdr);
      out.writeInt(idx);
      out.writeInt(val);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  /**
   * Same wire layout as setGaugeValue (index, then value), differing only in the method name in
   * the header.
   */
  public static void setGaugeMaxValue(int idx, int val){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"setGaugeMaxValue", true);
      out.write(reqHdr);
      out.writeInt(idx);
      out.writeInt(val);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  /**
   * Header-only request with no arguments; hideAlert, scrollUp and scrollDown all share this
   * shape.
   */
  public static void hideAlert(){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"hideAlert", true);
      out.write(reqHdr);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  public static void scrollUp(){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"scrollUp", true);
      out.write(reqHdr);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  public static void scrollDown(){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"scrollDown", true);
      out.write(reqHdr);
      out.flush();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }

  /**
   * Writes idx, title, text and type in that order, then blocks reading a response header and an
   * int array from the same reserved connection.
   */
  public static int[] cachePages(int idx, String title, String text, int type){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();
      MirrorOutputStream out = conn.getMirrorOutput();
      MirrorInputStream in = conn.getMirrorInput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(ALERT_PATH,"cachePages", false);
      out.write(reqHdr);
      out.writeInt(idx);
      out.writeUTF(title);
      out.writeUTF(text);
      out.writeInt(type);
      out.flush();
      // The reply is read before release in finally, so no other user of the connection can
      // consume it first.
      in.readResponseHeader();
      // The RuntimeException thrown here is caught by this method's own catch, so the caller gets
      // the empty array below rather than an exception.
      if(in.isError()) {
          throw new RuntimeException("Error while caching alert pages");
      }
      return in.readIntArray();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      conn.release();
    }
    // Reached only after a caught exception; on success the return inside the try wins, after
    // finally has released the connection.
    return new int[0];
  }
  
}
