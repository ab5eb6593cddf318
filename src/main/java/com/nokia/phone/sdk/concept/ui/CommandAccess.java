package com.nokia.phone.sdk.concept.ui;

import javax.microedition.lcdui.Command;

/**
 * <p>
 * This interface is used to obtain data from a Command or to set attributes that are private
 * to a Command.
 *
 *<p>
 * A UI implementation can use it to decide how a Command is handled:
 * </p>
 *<p>
 * <tt><pre>
 * if(command_access != null &&
 *    command_access.isForcedRight(command)) {
 *     ...handle the command directly...
 * } else {
 *     ...do something else...
 * }
 * </pre></tt>
 *</p>
 *
 */
public interface CommandAccess {
    
    /**
     * Sets ID for internal use. An application must
     * not use this method.
     *
     * @param cmd command object. Must not be <code>null</code>.
     *
     * @param id command ID
     */
    void setID(Command cmd, int id);
    
    /**
     * Returns a label of the Command.
     *
     * @return command label
     */
    String getLabel(Command cmd);
    
    /**
     * Returns a long label of the Command.
     *
     * @return command long label
     */
    String getLongLabbel(Command cmd);
    
    /**
     * Returns a type of the Command.
     *
     * @return command type of one of predefined values.
     *
     */
    int getType(Command cmd);
    
    
    /**
     * Returns a priority number of the Command.
     *
     * @return command priority number
     */
    int getPriority(Command cmd);
    
    /**
     * Returns ID of the Command. Note that command ID is not the same as command number.
     *
     * @return command ID
     */
    int getID(Command cmd);
    
    /**
     * Notifies whether pressing a Command should override common event handling
     * (CommandListener callback). Command provides the private access to its data
     * but does not apply any action. Real action should be a part of implementation
     * of any UI.
     *
     * @return true if the Command should bypass the application callback and be
     * handled by the implementation directly; false if the
     * application-provided CommandListener should handle it.
     *
     */
    boolean isForcedRight(Command cmd);
}
