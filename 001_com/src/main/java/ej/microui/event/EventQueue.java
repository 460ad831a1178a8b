package ej.microui.event;

import java.util.ArrayDeque;

/**
 * The queue of the native events read by the MicroUI pump: first in, first out; a reader waits while it is empty.
 */
public class EventQueue {

	private static final EventQueue QUEUE = new EventQueue();

	private final ArrayDeque<Integer> events = new ArrayDeque<Integer>();

	public static EventQueue get() {
		return QUEUE;
	}

	public synchronized void enqueudEvent(int event) {
		this.events.addLast(event);
		notifyAll();
	}

	/**
	 * @return the oldest event, once there is one
	 * @throws InterruptedException when the reading thread is interrupted
	 */
	public synchronized int getEvent() throws InterruptedException {
		while (this.events.isEmpty()) {
			wait();
		}
		return this.events.removeFirst();
	}

	public synchronized int size() {
		return this.events.size();
	}
}
