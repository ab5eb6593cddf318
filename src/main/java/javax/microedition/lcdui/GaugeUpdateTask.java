package javax.microedition.lcdui;

import java.util.TimerTask;

/**
 * Advances a continuously running indefinite <code>Gauge</code> one step each
 * time it runs.
 */
class GaugeUpdateTask extends TimerTask {

    private Gauge gauge;

    GaugeUpdateTask(Item item, Gauge gauge) {
        this.gauge = gauge;
    }

    /**
     * Advances the gauge.
     */
    public void run() {
        synchronized (Display.LCDUILock) {
            gauge.updateIndefiniteValue();
        }
    }
}
