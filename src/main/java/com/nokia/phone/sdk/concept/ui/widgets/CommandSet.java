/*
 * Mirrors LCDUI Command objects to a remote command-set mirror over pooled connection 1.
 * updateCommandSet streams each command as its own addCommand request and finishes with
 * closeCommandSet. The soft-key setters give a command a fixed ID through CommandAccess before
 * sending its label and ID. setCommandAccess must be called before any method that uses
 * commandAccess, or those calls fail with a NullPointerException. Headers for the frequent
 * requests are built once at class load, while paintMenu, dismissMenu and closeCommandSet build
 * theirs on each call.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.CommandAccess;

import javax.microedition.lcdui.Command;

public class CommandSet {

  /**
   * Sent in place of a null label or long label.
   */
  private static String emptyString = "";
  /**
   * Shared static that supplies command IDs and the forced-right flag; it stays null until
   * setCommandAccess is called.
   */
  private static CommandAccess commandAccess;
 
  private static String COMMANDSET_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.CommandSetMirror";
  /**
   * Built once during static initialisation and reused for every request of that kind.
   */
  private static byte[] HDR_ADD_TO_CMDSET = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "addCommand", true);
  private static byte[] HDR_REPAINT_SOFTKEYS = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "repaintSoftKeys", true);
  private static byte[] HDR_SET_RIGHT_COMMAND = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setRightCommand", true);
  private static byte[] HDR_SET_LEFT_COMMAND = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH, "setLeftCommand", true);

  public static void setCommandAccess(CommandAccess ca) {
    commandAccess = ca;
  }

  /**
   * Sends internal item commands, then internal screen commands, then the first numItemCommands
   * item commands, then the first numCommands screen commands, and finally closes the set; each
   * command gets its own reserve and release.
   */
  public static void updateCommandSet(Command[] internalScreenCmds, Command[] internalItemCmds, Command [] itemCommands, int numItemCommands, Command [] commands, int numCommands, boolean useSystemExitCommand){
    int i;

    if (internalItemCmds != null) {
      for(i = 0; i < internalItemCmds.length; i++){
        addToCommandSet(internalItemCmds[i], true);
      }
    }
    if (internalScreenCmds != null) {
      for(i = 0; i < internalScreenCmds.length; i++){
        addToCommandSet(internalScreenCmds[i], false);
      }
    }
    // The count bounds the loop rather than the array length, so only the first n entries are
    // sent; with a count of 0 the array is never read and may be null.
    for(i = 0; i < numItemCommands; i++){
      addToCommandSet(itemCommands[i], true);
    }
    for(i = 0; i < numCommands; i++){
      addToCommandSet(commands[i], false);
    }
    closeCommandSet(useSystemExitCommand);
  }

  /**
   * Stores -6 as the ID of c before sending, so the ID written is what getID returns after that; a
   * null c sends an empty label and -100.
   */
  public static void setLeftCommand(Command c) {
    String label = "";
    if (c != null) {
      commandAccess.setID(c, -6);
      label = c.getLabel();
    }

    // Covers both a null c and a command whose getLabel returns null.
    label = (label == null ? "" : label);

    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    try {
      conn.reserve();

      MirrorOutputStream out = conn.getMirrorOutput();

      out.write(HDR_SET_LEFT_COMMAND);
      out.writeUTF(label == null ? "" : label);
      out.writeInt(c != null ? commandAccess.getID(c) : -100);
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
   * Same as setLeftCommand but stores -7 as the ID.
   */
  public static void setRightCommand(Command c) {
    String label = "";
    if (c != null) {
      commandAccess.setID(c, -7);
      label = c.getLabel();
    }

    label = (label == null ? "" : label);

    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    try {
      conn.reserve();

      MirrorOutputStream out = conn.getMirrorOutput();

      out.write(HDR_SET_RIGHT_COMMAND);
      out.writeUTF(label);
      out.writeInt(c != null ? commandAccess.getID(c) : -100);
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
   * Header-only request with no arguments.
   */
  public static void repaintSoftKeys() {
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);

    try {
      conn.reserve();

      MirrorOutputStream out = conn.getMirrorOutput();

      out.write(HDR_REPAINT_SOFTKEYS);
      out.flush();
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }
  
  public static void paintMenu(){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    // reserve is called before the try here, so if it throws the exception reaches the caller and
    // release is not run.
    conn.reserve();

    try {
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH,"paintMenu", true);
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
  
  public static void dismissMenu(){
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    // reserve is outside the try, as in paintMenu.
    conn.reserve();

    try {
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH,"dismissMenu", true);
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
   * Wire order is label, long label, type, priority, ID, item flag, then forced-right flag. Null
   * labels become "". A null c throws from getLabel before the try, so that exception propagates
   * to the caller.
   */
  private static void addToCommandSet(Command c, boolean isItemCommand) {

    String label = (c.getLabel() != null) ? c.getLabel() : emptyString;
    String longlabel = (c.getLongLabel() != null) ? c.getLongLabel() : emptyString;

    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    try {
      conn.reserve();

      MirrorOutputStream out = conn.getMirrorOutput();
      out.write(HDR_ADD_TO_CMDSET);
      out.writeUTF(label);
      out.writeUTF(longlabel);
      out.writeInt(c.getCommandType());
      out.writeInt(c.getPriority());
      out.writeInt(commandAccess.getID(c));
      out.writeBoolean(isItemCommand);
      out.writeBoolean(commandAccess.isForcedRight(c));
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
   * Ends the sequence started by the addToCommandSet calls, carrying only the useSystemExitCommand
   * flag.
   */
  private static void closeCommandSet(boolean useSystemExitCommand) {
      
    MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
    conn.reserve();

    try {
      MirrorOutputStream out = conn.getMirrorOutput();
      byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(COMMANDSET_PATH,"closeCommandSet", true);
      out.write(reqHdr);
      out.writeBoolean(useSystemExitCommand);
      out.flush();
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
    finally {
      conn.release();
    }
  }
  
}
