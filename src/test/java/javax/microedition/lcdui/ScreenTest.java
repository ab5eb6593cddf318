package javax.microedition.lcdui;

import static javax.microedition.lcdui.HostFixture.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ScreenTest {

    private Command picked;
    private Displayable on;

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void titleGoesToTheStatusZoneWhileTheScreenIsShown() throws Exception {
        Form form = new Form("First");
        display().setCurrent(form);
        awaitLine("StatusZoneMirror.paintTitle(\"First\")");
        form.setTitle("Second");
        awaitLine("StatusZoneMirror.paintTitle(\"Second\")");
        // A title set on a form that is not current sends nothing to the status zone.
        new Form("Other").setTitle("Hidden");
        assertFalse(hasLine("Hidden"));
    }

    @Test
    public void tickerTextGoesToTheStatusZoneUntilAnotherScreenIsShown() throws Exception {
        Form form = new Form("News");
        Ticker ticker = new Ticker("Rain\nat noon");
        form.setTicker(ticker);
        display().setCurrent(form);
        // The newline in the ticker text reaches the host as a space.
        awaitLine("StatusZoneMirror.setTicker(\"Rain at noon\")");
        ticker.setString("Sun");
        awaitLine("StatusZoneMirror.setTicker(\"Sun\")");
        // Dropping the earlier setTicker lines lets the check below see whether showing the plain
        // form sent any.
        ListTest.forget();
        display().setCurrent(new Form("Plain"));
        awaitLine("StatusZoneMirror.removeTicker()");
        assertFalse(hasLine("setTicker"));
    }

    @Test
    public void screenCommandsReachTheHostAndThePickedOneTheListener() throws Exception {
        Form form = new Form("Commands");
        Command ok = new Command("Ok", Command.OK, 1);
        Command back = new Command("Back", "Go back", Command.BACK, 2);
        form.addCommand(ok);
        form.addCommand(back);
        form.setCommandListener((c, d) -> {
            picked = c;
            on = d;
        });
        display().setCurrent(form);
        int id = Command.getCommandAccess().getID(back);
        // 4 and 2 are the OK and BACK command types, and an empty string stands where a command
        // has no long label.
        awaitLine("CommandSetMirror.addCommand(\"Ok\", \"\", 4, 1, ");
        awaitLine("CommandSetMirror.addCommand(\"Back\", \"Go back\", 2, 2, " + id + ", false, false)");
        awaitLine("CommandSetMirror.closeCommandSet(true)");
        // Picking the command by its ID hands back and the form to the listener.
        display().commandAction(id);
        assertSame(back, picked);
        assertSame(form, on);
        ListTest.forget();
        // Removing ok and adding Later resends the command set; the fresh lines hold Later but no
        // Ok.
        form.removeCommand(ok);
        form.addCommand(new Command("Later", Command.SCREEN, 3));
        awaitLine("CommandSetMirror.addCommand(\"Later\"");
        assertFalse(hasLine("\"Ok\""));
    }

    @Test
    public void alertShowsItsPagesScrollsAndGoesBackOnFire() throws Exception {
        Form previous = new Form("Before");
        display().setCurrent(previous);
        Alert alert = new Alert("Note", "A text long enough for two pages of the alert", null, AlertType.INFO);
        // With a FOREVER timeout the alert stays current: down only scrolls it, and fire dismisses
        // it.
        alert.setTimeout(Alert.FOREVER);
        display().setCurrent(alert);
        awaitLine("AlertMirror.cachePages(");
        awaitLine(", \"Note\", \"A text long enough for two pages of the alert\", 1)");
        awaitLine("AlertMirror.showAlert(");
        // An INFO alert plays sound 1.
        awaitLine("AlertType.playSound(1)");
        display().keyPressed(-2);
        awaitLine("AlertMirror.scrollDown()");
        assertSame(alert, display().getCurrent());
        // Fire hides the alert and makes the form that was current before it current again.
        display().keyPressed(-5);
        awaitLine("AlertMirror.hideAlert()");
        assertSame(previous, display().getCurrent());
    }

    @Test
    public void alertGoesBackAfterItsTimeout() throws Exception {
        Form previous = new Form("Before");
        display().setCurrent(previous);
        Alert alert = new Alert(null, "Saved", null, AlertType.WARNING);
        // The 100 ms timeout ends within awaitLine's two-second wait. A WARNING alert plays sound
        // 2, and when it is hidden the previous form's title is painted again.
        alert.setTimeout(100);
        display().setCurrent(alert);
        awaitLine("AlertType.playSound(2)");
        awaitLine("AlertMirror.hideAlert()");
        awaitLine("StatusZoneMirror.paintTitle(\"Before\")");
        assertSame(previous, display().getCurrent());
    }
}
