/*
 * Records elapsed milliseconds per named task, but only while the private static debug flag is
 * true; it starts false and is never set, so each method does nothing or returns 0, null or the
 * shared defaultChronometer. start pushes a timestamp and a zero duration, hold folds the time
 * since that stamp into the duration, and stop pops both and adds the total to a TaskDuration kept
 * per task name.
 */
package org.renberio.viewer.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A utility for logging chronometric data.
 */
public final class Chronometer {
	private static final Log log = new Log(Chronometer.class);
	private static final long INVALID_TIMESTAMP = -1;

	private static boolean debug = false;
	private static Chronometer defaultChronometer = new Chronometer();
	/**
	 * Null unless debug is true when the class loads, so every use sits behind the same flag.
	 */
	private static Map chronometerMap = (debug ? new Hashtable() : null);

	/**
	 * A value or durational record of time injected into a statically
	 * stored <code>Chronometer</code> by another <code>Object</code>.
	 */
	private static final class TaskDuration {
		private String name;
		private long accumulatedDuration = 0;
		private long accumulatedDurationCount = 0;

		public TaskDuration(String name) {
			this.name = name;
		}

		public void add(long duration) {
			if (accumulatedDurationCount == 1) {
				accumulatedDuration = 2l * duration;
			} else {
				accumulatedDuration += duration;
			}
			accumulatedDurationCount++;
		}

		/**
		 * Prints nothing while the total is zero; with several samples it logs the total and the
		 * mean, e.g. 60 over 3 samples gives "60 ms / 20.0 ms".
		 */
		public void display() {
			double duration = accumulatedDuration;
			if (duration>0) {
				if (accumulatedDurationCount>1) {
					duration /= accumulatedDurationCount;
					log.info(accumulatedDuration
								+" ms / " + duration +" ms in "+ name);
				} else if (accumulatedDurationCount==1) {
					log.info(accumulatedDuration +" ms in "+ name);
				}
			}
		}
	}

	/**
	 * Paired stacks: each start pushes onto both and each stop pops both, so nested start/stop
	 * pairs time nested sections.
	 */
	private Vector timestamps = new Vector();
	private Vector durations = new Vector();
	private boolean isVerbose = false;

	private Map taskMap = (debug ? new Hashtable() : null);

	public void setVerbose(boolean isVerbose) {
		this.isVerbose = isVerbose;
	}

	/**
	 * Adds the time since the top stamp to the top duration and moves the stamp to now, so
	 * repeated calls never count one interval twice.
	 */
	public long computeTime() {
		if (debug) {
			long timestamp;
			long duration;
			if (!timestamps.isEmpty()) {
				timestamp = ((Long)timestamps.lastElement()).longValue();
				if (timestamp != INVALID_TIMESTAMP) {
					duration = ((Long)durations.lastElement()).longValue();
					duration += System.currentTimeMillis() - timestamp;
					timestamp = System.currentTimeMillis();
					timestamps.set(timestamps.size()-1,new Long(timestamp));
					durations.set(durations.size()-1,new Long(duration));
					return duration;
				}
			} else {
				log.error("cannot compute time; no timestamp.");
			}
		}
		return 0;
	}

	public void hold() {
		if (debug) {
			computeTime();
		}
	}

	/**
	 * Needs a matching earlier start; the popped duration is recorded under the empty task name
	 * and printed at once when verbose.
	 */
	public void stop() {
		if (debug) {
			TaskDuration taskDuration;
			long duration;
			if (!timestamps.isEmpty()) {
				computeTime();
				timestamps.remove(timestamps.size()-1);
				duration = ((Long)durations.lastElement()).longValue();
				durations.remove(durations.size()-1);
				taskDuration = addTask("",duration);
				if (isVerbose) {
					taskDuration.display();
				}
			} else {
				log.error("stop called without start.");
			}
		}
	}

	public void stop(String taskName) {
		if (debug) {
			TaskDuration taskDuration;
			long duration;
			if (!timestamps.isEmpty()) {
				computeTime();
				timestamps.remove(timestamps.size()-1);
				duration = ((Long)durations.lastElement()).longValue();
				durations.remove(durations.size()-1);
				taskDuration = addTask(taskName,duration);
				if (isVerbose) {
					taskDuration.display();
				}
			} else {
				log.error("stop called without start.");
			}
		}
	}

	/**
	 * Creates the record for a name on first use, so repeated stops under one name accumulate into
	 * one TaskDuration.
	 */
	public TaskDuration addTask(String taskName, long duration) {
		if (debug) {
			TaskDuration taskDuration = (TaskDuration)taskMap.get(taskName);
			if (taskDuration == null) {
				taskDuration = new TaskDuration(taskName);
				taskMap.put(taskName,taskDuration);
			}
		 	taskDuration.add(duration);
			return taskDuration;
		}
		return null;
	}

	public void start() {
		if (debug) {
			long timestamp = System.currentTimeMillis();
			timestamps.add(new Long(timestamp));
			durations.add(new Long(0l));
		}
	}

	public void display() {
		if (debug) {
			Iterator i = taskMap.values().iterator();
			TaskDuration taskDuration;
			while (i.hasNext()) {
				taskDuration = (TaskDuration)i.next();
				taskDuration.display();
			}
		}
	}

	public static void displayAll() {
		if (debug) {
			Object key;
			Chronometer chronometer;
		 	Iterator i = chronometerMap.keySet().iterator();
		 	while (i.hasNext()) {
		 		key = i.next();
		 		chronometer = (Chronometer)chronometerMap.get(key);
		 		log.info(key.toString() + " - Chronometer:");
		 		chronometer.display();
		 		log.info("");
		 	}
		}
	}

	/**
	 * While debugging, one Chronometer per key object, matched by equals; otherwise all callers
	 * share defaultChronometer.
	 */
	public static Chronometer getChronometer(Object object) {
		Chronometer chronometer;
		if (debug) {
			chronometer = (Chronometer)chronometerMap.get(object);
			if  (chronometer == null) {
				chronometer = new Chronometer();
				chronometerMap.put(object,chronometer);
			}
			return chronometer;
		}
		return defaultChronometer;
	}
}
