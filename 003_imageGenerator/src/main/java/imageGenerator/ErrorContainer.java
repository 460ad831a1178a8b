package imageGenerator;

import java.util.ArrayList;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Ant <code>errorTaskContainer</code>: when it is given, the errors of the task do not fail the build; they are
 * printed, then the nested tasks run.
 */
public class ErrorContainer implements TaskContainer {
	private final ArrayList<Task> tasks = new ArrayList<Task>();

	@Override
	public void addTask(Task task) {
		this.tasks.add(task);
	}

	/**
	 * Prints the reported messages and runs the nested tasks if there were errors.
	 *
	 * @param reporter the reporter of the task
	 */
	public void report(Reporter reporter) {
		if (reporter.finish()) {
			for (Task task : this.tasks) {
				task.perform();
			}
		}
	}
}
