/*
 * Exercises SimulationPeriod and the runs built on it. It covers the run time window and step
 * derived from the lookback, start and end dates, and compute times stored per alternative key and
 * workspace name. It also covers trial names formed by appending a number to a base key, which a
 * run accepts only when they share its base.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The rules a simulation's computes rest on: a run's time window and step, the models' compute times, the trials. */
class SimulationRulesTest
{
	@Test
	void aRunsTimeWindowGoesFromTheLookbackToTheEndAtTheSimulationsStep()
	{
		SimulationPeriod sim = new SimulationPeriod();
		sim.setLookbackDate("01JAN20,1200");
		sim.setStartDate("02JAN20,1200");
		sim.setEndDate("03JAN20,0600");
		// The unit code decides the step: (15, 1) reads as 15 minutes, and (1, 3) below reads as
		// one day, 1440 minutes.
		sim.setTimeStep(15, 1);
		// The copy keeps the lookback, start and end times; the expected times use four-digit
		// years, showing that the two-digit year 20 is read as 2020.
		RunTimeWindow window = new RunTimeWindow(sim.getRunTimeWindow());
		assertEquals(List.of(new HecTime("01JAN2020", "1200").value(), new HecTime("02JAN2020", "1200").value(), new HecTime("03JAN2020", "0600").value()),
				List.of(window.getLookbackTime().value(), window.getStartTime().value(), window.getEndTime().value()));
		assertEquals(List.of(15, "15MINUTE"), List.of(window.getTimeStepMinutes(), sim.getTimeStepString()));
		sim.setTimeStep(1, 3);
		assertEquals(List.of(1440, "1DAY"), List.of(sim.getRunTimeWindow().getTimeStepMinutes(), sim.getTimeStepString()));
		// The one-argument form takes hours: 6 becomes 360 minutes and the string 6HOUR.
		sim.setTimestep(6);
		assertEquals(List.of(360, "6HOUR"), List.of(sim.getRunTimeWindow().getTimeStepMinutes(), sim.getTimeStepString()));
		HecTime start = new HecTime(), end = new HecTime();
		// getTimeWindow fills the two given HecTime objects and returns true; the window runs from
		// the lookback time, not the start date, to the end.
		assertTrue(sim.getTimeWindow(start, end));
		assertEquals(List.of(window.getLookbackTime().value(), window.getEndTime().value()), List.of(start.value(), end.value()));
	}

	@Test
	void aModelsComputeTimeIsKeptUnderItsProgramAndAlternativeAndAForcedComputeClearsThemAll()
	{
		SimulationPeriod sim = new SimulationPeriod();
		// Setting the same pair of key and workspace again replaces 1000 with 3000 rather than
		// adding an entry, so the indexes stay 0 and 1; any pair never set reads a time of 0 and
		// an index of -1.
		sim.setAltComputeTime("Run1------1", "client", 1000L);
		sim.setAltComputeTime("Run2------3", "client", 2000L);
		sim.setAltComputeTime("Run1------1", "client", 3000L);
		assertEquals(List.of(3000L, 2000L, 0L, 0L), List.of(sim.getAltComputeTime("Run1------1", "client"), sim.getAltComputeTime("Run2------3", "client"),
				sim.getAltComputeTime("Run1------1", "Other"), sim.getAltComputeTime("Run3------5", "client")));
		assertEquals(List.of(0, 1, -1), List.of(sim.getAltComputeIndex("Run1------1", "client"), sim.getAltComputeIndex("Run2------3", "client"),
				sim.getAltComputeIndex("Run1------1", "Other")));
		sim.setComputeAll(false);
		assertEquals(3000L, sim.getAltComputeTime("Run1------1", "client"));
		// Turning compute-all on zeroes every stored compute time, while turning it off leaves
		// them as they were.
		sim.setComputeAll(true);
		assertTrue(sim.getComputeAll());
		assertEquals(List.of(0L, 0L), List.of(sim.getAltComputeTime("Run1------1", "client"), sim.getAltComputeTime("Run2------3", "client")));
	}

	@Test
	void trialsAreNumberedInTheirModelsKeyAndAcceptedOnlyIntoTheirOwnRun()
	{
		SimulationPeriod sim = new SimulationPeriod();
		// Run1 gains both the dashes and the trial number 0, while Run1------ gains only the 0.
		assertEquals(List.of("Run1------0", "Run1------0"), List.of(sim.createBaseTrialName("Run1"), sim.createBaseTrialName("Run1------")));
		// Trials are kept per workspace and key; a number already added, or a negative one, is
		// refused with false, and each accepted number is appended to the key to give the trial
		// name.
		assertTrue(sim.addModelTrial("client", "Run1------", 0));
		assertFalse(sim.addModelTrial("client", "Run1------", 0));
		assertTrue(sim.addModelTrial("client", "Run1------", 2));
		assertFalse(sim.addModelTrial("client", "Run1------", -1));
		assertEquals(List.of("Run1------0", "Run1------2"), sim.getModelTrials("client", "Run1------"));
		assertTrue(sim.getModelTrials("client", "Run2------").isEmpty());

		// The anonymous run fixes its workspace name to client, matching the trials above, and
		// names SimulationTrialRun as its trial class.
		SimulationRun run = new SimulationRun()
		{
			@Override
			public String getModelAltWorkspaceName()
			{
				return "client";
			}

			@Override
			public String getTrialRunClassName()
			{
				return SimulationTrialRun.class.getName();
			}
		};
		run.setName("Run1------0");
		run.setSimulation(sim);
		run.setProxyList(new ManagerProxyList());
		run.setAltList(new Vector(List.of(new AltItem("client", "Run1------", 4))));
		// The trial key is filed under alternative index 0, so index 1 gives an empty list.
		run.addTrial(7, 0, "Run1------2");
		assertEquals(List.of(List.of("Run1------2"), List.of()), List.of(run.getTrialKeys(0), run.getTrialKeys(1)));
		AltItem trialItem = new AltItem("client", "Run1------", 9);
		// A trial with a base other than the run's is refused, and the run keeps its name; a
		// matching trial renames the run and puts the given item in place of the alternative at
		// that index.
		assertFalse(run.acceptTrial(trialItem, 0, "Run9------2", false));
		assertEquals("Run1------0", run.getName());
		assertTrue(run.acceptTrial(trialItem, 0, "Run1------2", false));
		assertEquals("Run1------2", run.getName());
		assertSame(trialItem, run.getAltList().get(0));

		SimulationTrialRun trial = new SimulationTrialRun();
		trial.setRunParent(run);
		trial.setSimulation(sim);
		trial.setTrialKey("Run1------2");
		// The trial takes its workspace name from its parent run, and it counts as a base trial
		// only when its key ends in the number 0.
		assertEquals(List.of("Run1------2", false, "client"), List.of(trial.getKey(), trial.isBaseTrial(), trial.getModelAltWorkspaceName()));
		trial.setTrialKey("Run1------0");
		assertTrue(trial.isBaseTrial());
	}
}
