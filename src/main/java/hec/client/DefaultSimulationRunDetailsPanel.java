/*
 * Implements the run-details panel with a fillPanel that sets nothing on screen and only logs the
 * given period and run at FINEST, so the log entry appears only when that level is enabled.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a place holder panel.
 */
public final class DefaultSimulationRunDetailsPanel extends SimulationRunDetailsPanel {

    private static final Logger LOGGER = Logger.getLogger(DefaultSimulationRunDetailsPanel.class.getName());

    @Override
    public void fillPanel(SimulationPeriod period, SimulationRun run) {
        LOGGER.log(Level.FINEST, "{0}, {1}", new Object[]{period, run});
    }
}
