/*
 * Static helpers for the app's Robolectric tests: a polling wait that alternates simulated
 * main-looper time with real sleep, a reset of FileProvider's cached roots, and first or last
 * depth-first search of a view tree by type.
 */
package com.prinolin.whiteskin.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers shared by the app's tests. */
public final class TestUtils {
    private TestUtils() {
    }

    /** Runs the main looper and gives worker threads real time until done, for at most 10 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline, because worker threads run in real time while the main looper's
        // clock is simulated.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper 50 ms, running callbacks posted by workers, then
            // sleeps 10 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a result that arrived during the last sleep still
        // counts.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a new storage folder: forget the previous test's roots.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with a null target;
        // clear() empties it for every authority at once.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The last view of the type in the tree, depth first. */
    public static <T extends View> T findLast(View root, Class<T> type) {
        // A matching root is returned without searching its children, so a match nested inside a
        // match is never reported.
        if (type.isInstance(root)) return type.cast(root);
        T last = null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findLast(group.getChildAt(i), type);
                // Each later child's match overwrites the earlier one, so the last in child order
                // wins, and a null result never erases an earlier find.
                if (found != null) last = found;
            }
        }
        return last;
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                // Stops at the first child subtree that holds a match.
                if (found != null) return found;
            }
        }
        return null;
    }
}
