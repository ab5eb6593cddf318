package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * The <code>AlertType</code> provides an indication of the nature of alerts.
 * Each type has a sound, which the host plays.
 */
public class AlertType {

    /** An <code>INFO</code> <code>AlertType</code> typically provides non-threatening information to the user. */
    public static final AlertType INFO = new AlertType(1);

    /** A <code>WARNING</code> <code>AlertType</code> is a hint to warn the user of a potentially dangerous operation. */
    public static final AlertType WARNING = new AlertType(2);

    /** An <code>ERROR</code> <code>AlertType</code> is a hint to alert the user to an erroneous operation. */
    public static final AlertType ERROR = new AlertType(3);

    /** An <code>ALARM</code> <code>AlertType</code> is a hint to alert the user to an event for which the user has previously requested to be notified. */
    public static final AlertType ALARM = new AlertType(4);

    /** A <code>CONFIRMATION</code> <code>AlertType</code> is a hint to confirm user actions. */
    public static final AlertType CONFIRMATION = new AlertType(5);

    private static byte[] HDR_PLAY_SOUND = MirrorOutputStream.mirrorTargetToBytes("com.nokia.phone.sdk.concept.mirrors.lcdui.AlertType", "playSound", true);

    /** The number the host knows this type by. */
    int type;

    AlertType(int type) {
        this.type = type;
    }

    /**
     * Alerts the user by playing the sound for this <code>AlertType</code>.
     *
     * @param display the <code>Display</code> on which the sound is to be played
     * @return <code>true</code> if the user was alerted
     */
    public boolean playSound(Display display) {
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            conn.reserve();
            MirrorOutputStream out = conn.getMirrorOutput();
            out.write(HDR_PLAY_SOUND);
            out.writeInt(type);
            out.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            conn.release();
        }
        return true;
    }
}
