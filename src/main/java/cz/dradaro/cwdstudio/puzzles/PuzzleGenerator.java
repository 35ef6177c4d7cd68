/*
 * Shared state for a generator that runs on its own thread: the status flags are volatile, so
 * other threads can poll isDone, isSuccessful and the time while the run continues. terminate only
 * sets terminateRequest, and stopping depends on the subclass's run reading it.
 */
package cz.dradaro.cwdstudio.puzzles;

import java.awt.event.ActionListener;
import java.util.Vector;

public abstract class PuzzleGenerator implements Runnable {
	protected static final int PAUSE_SLEEP = 500;

	protected Puzzle puzzle;
	protected int processors;
	protected volatile boolean isDone;
	protected volatile boolean isSuccessful;
	protected volatile boolean terminateRequest = false;
	private volatile boolean paused = false;

	protected Exception failReason;

	protected long startTime;
	protected long stopTime;
	private long pauseTime;

	protected Vector<ActionListener> actionListeners = new Vector<ActionListener>();

	public boolean isDone() {
		return isDone;
	}

	public boolean isSuccessful() {
		return isSuccessful;
	}

	public Exception getFailReason() {
		return failReason;
	}

	public void terminate() {
		terminateRequest = true;
	}

	public long getTime() {
		if(isDone)
			return stopTime - startTime;
		else if(isPaused())
			return pauseTime - startTime;
		else
			return System.currentTimeMillis() - startTime;
	}

	public synchronized void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public synchronized void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	public Puzzle getPuzzle() {
		return puzzle;

	}

	public boolean isPaused() {
		return paused;
	}

	//Nastaví stav pozastavení
	public void setPaused(boolean paused) {
		this.paused = paused;

		// Pausing records the moment, and resuming moves startTime forward by the paused span, so
		// getTime excludes it: start at 1000, pause at 5000 and resume at 7000 give a startTime of
		// 3000 and a time of 5000 ms at 8000.
		if(paused)
			//uschová čas pozastavení
			pauseTime = System.currentTimeMillis();
		else
			//posune startovací čas o dobu pozastavení
			startTime += System.currentTimeMillis() - pauseTime;
	}
}
