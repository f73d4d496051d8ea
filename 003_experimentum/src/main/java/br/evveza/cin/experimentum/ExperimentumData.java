/*
 * Holds one shared record of an experiment session: the subject's name, an error count and time
 * summed in milliseconds. startTime stamps the clock and stopTime adds the span since that stamp
 * to the total, so several start and stop pairs add up. Fields marked Persistentable are read
 * through their get methods when data is saved.
 */
package br.evveza.cin.experimentum;

import br.evveza.cin.experimentum.infra.Persistentable;

import org.eclipse.jface.action.IAction;

public class ExperimentumData {
	
	private static ExperimentumData instance;
	
	@Persistentable
	private String subjectName;
	
	@Persistentable
	private int numberOfErrors;
	
	@Persistentable
	private long totalTime;
	
	private long current;
	
	private boolean running;
	
	private IAction action;

	private ExperimentumData() {
		this.reset();
	}
	
	public static ExperimentumData getInstance() {
		if (instance == null) {
			instance = new ExperimentumData();
		}
		return instance;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public long getTotalTime() {
		return totalTime;
	}
	
	public int getNumberOfErrors() {
		return numberOfErrors;
	}
	
	public void setNumberOfErrors(int numberOfErrors) {
		this.numberOfErrors = numberOfErrors;
	}
	
	public String getSubjectName() {
		return subjectName;
	}
	
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void startTime() {
		current = System.currentTimeMillis();
		running = true;
	}

	public void stopTime() {
		long after = System.currentTimeMillis();
		// Example: a start at 1000 ms and a stop at 4500 ms add 3500 to the total.
		this.totalTime += (after - current);
		running = false;
	}
	
	/**
	 * Clears only the counted results; the subject name, running flag and start stamp keep their
	 * values.
	 */
	public void reset() {
		totalTime = 0;
		numberOfErrors = 0;
	}
	
	public void setAction(IAction action) {
		this.action = action;
	}
	
	public IAction getAction() {
		return action;
	}
	
}
