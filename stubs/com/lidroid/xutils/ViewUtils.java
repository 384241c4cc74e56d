/*
 * Working replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): fills the
 * fields marked @ViewInject(id) by reflection with the view of that id, found in the Activity or
 * in the given root view. Fields of the object's class and of its own superclasses are filled
 * (android.* and java.* classes are not searched); a field whose view is not found keeps its value.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private ViewUtils() {
	}

	/** Fills the activity's @ViewInject fields from its content view. */
	public static void inject(Activity activity) {
		inject(activity, new ActivityFinder(activity));
	}

	/** Fills the handler's @ViewInject fields from the views under view. */
	public static void inject(Object handler, View view) {
		if (view == null) {
			return;
		}
		inject(handler, new ViewFinder(view));
	}

	private static void inject(Object handler, Finder finder) {
		for (Class<?> type = handler.getClass(); type != null && !isFramework(type); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View found = finder.findViewById(inject.value());
				if (found == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, found);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("Cannot inject " + field, e);
				} catch (IllegalArgumentException e) {
					throw new IllegalStateException("Cannot inject " + found.getClass().getName() + " into " + field, e);
				}
			}
		}
	}

	private static boolean isFramework(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	private interface Finder {
		View findViewById(int id);
	}

	private static final class ActivityFinder implements Finder {
		private final Activity activity;

		ActivityFinder(Activity activity) {
			this.activity = activity;
		}

		@Override
		public View findViewById(int id) {
			return activity.findViewById(id);
		}
	}

	private static final class ViewFinder implements Finder {
		private final View view;

		ViewFinder(View view) {
			this.view = view;
		}

		@Override
		public View findViewById(int id) {
			return view.findViewById(id);
		}
	}
}
