/*
 * Buffers native events in the shared EventQueue and hands them to one blocking reader. initialize
 * must run first, since add rejects events once the queue holds queueSize of them (100 by
 * default). read registers its thread under lock so interrupt can wake it. An interrupt that
 * arrives with no reader waiting is stored and replayed by the next read.
 */
package com.fenreren.microbsp.microui.natives;

import com.fenreren.microbsp.microui.Properties;
import com.fenreren.microbsp.microui.Startup;

import ej.microui.event.EventQueue;

/**
 * Implementation of the pump for buffering native events.
 */
public class NSystemPump {
	/**
	 * Value read returns in place of an event when getEvent throws.
	 */
	private static final int NO_EVENT = 0x06000000;

	private static int queueSize;

	private static Object lock = new Object();

	private static boolean interrupted;
	private static Thread readerThread;

	public static void initialize() {
		Startup.initialize(false);

		queueSize = Properties.get("com.fenreren.microbsp.microui.io.queue.size", 100);
	}

	public static void start() {}

	public static int read() {
		synchronized (lock) {
			readerThread = Thread.currentThread();
			if (interrupted) {
				interrupted = false;
				// Replays an interrupt stored while no reader was registered, so the coming
				// getEvent ends with NO_EVENT.
				readerThread.interrupt();
			}
		}

		int res;
		try {
			// get a native event
			res = EventQueue.get().getEvent();
		} catch (IllegalStateException e) {
			res = NO_EVENT;
		} catch (InterruptedException e) {
			res = NO_EVENT;
		}

		synchronized (lock) {
			readerThread = null;
		}
		return res;
	}

	/**
	 * Adds an event to the queue, unless the queue is full.
	 */
	public static boolean add(int event) {
		// get queue
		EventQueue queue = EventQueue.get();

		synchronized (queue) {
			if (queue.size() >= queueSize) {
				return false;
			} else {
				queue.enqueudEvent(event);
			}
		}

		return true;
	}

	public static void clearQueue() {
		EventQueue queue = EventQueue.get();
		synchronized (queue) {
			try {
				while (queue.size() > 0) {
					queue.getEvent();
				}
			} catch (InterruptedException e) {
				// Sets the interrupt status again after getEvent threw, which stops the drain and
				// may leave events queued.
				Thread.currentThread().interrupt();
			}
		}
	}

	public static int setTraceGroupID(int groupID, int id) {
		return 0;
	}

	public static void interrupt() {
		synchronized (lock) {
			try {
				readerThread.interrupt();
			} catch (NullPointerException e) {
				// no reader yet: remember the request for the next read
				interrupted = true;
			}
		}
	}
}
