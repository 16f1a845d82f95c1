/*
 * Lazily created singleton whose synchronized methods all lock the one instance, so two threads
 * never change the stack at the same time. The activity added last counts as current.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities so they can all be finished at once.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Duplicates are kept, and remove takes out only the first match, so an activity added
		// twice stays listed once after one removal.
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The activity opened last, or null. */
	public synchronized Activity currentActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}

	public synchronized void finishAllActivities() {
		// finish is asked for in insertion order, and clear then empties the stack even though the
		// activities close later.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
