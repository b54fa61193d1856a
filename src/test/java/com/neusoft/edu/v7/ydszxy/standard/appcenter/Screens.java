package com.neusoft.edu.v7.ydszxy.standard.appcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: settle the main looper and background tasks, follow started activities, read the screen. */
public final class Screens {

	/** Idles the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Limit of 15 s. The condition is checked after each idle, so one that already holds
		// returns after a single idle.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The pause lets background threads move on between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Idles until nothing has changed for a while. */
	public static void settle() {
		// Always exactly 25 rounds of idle plus a 20 ms pause, about half a second, whether or not
		// anything changes.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Creates the activity that {@code from} started last, as Android would, and returns it. */
	public static Activity open(Activity from) {
		// Takes the started intent off the queue; null when nothing was started, which ends the
		// loops that call this.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The drawable that a switch shows after a layout pass: its background, at a visible size, with no image over it. */
	public static int switchShows(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		// The view must be an ImageView. A size of 1 pixel or less counts as not visible.
		if (((ImageView) view).getDrawable() != null || view.getWidth() <= 1 || view.getHeight() <= 1) {
			throw new AssertionError("switch covered or not visible: " + view.getWidth() + "x" + view.getHeight());
		}
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The visible text of a view tree, one line a view. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible and gone views are skipped with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line; buttons and edit fields count as TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
