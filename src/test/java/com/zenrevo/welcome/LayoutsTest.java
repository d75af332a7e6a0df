package com.zenrevo.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout in R.layout inflates with the app theme, and where a binding class in databinding/
 * describes it, that binding binds the inflated views: each id it looks up is there, with its class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /** Libraries whose layouts also land in the app's R; those are not the app's to test. */
    private static final String[] LIBRARIES = {"androidx.appcompat", "androidx.core", "androidx.fragment",
            "androidx.preference", "androidx.recyclerview", "androidx.constraintlayout.widget",
            "com.google.android.material", "cn.jzvd"};

    @Test
    public void everyLayoutInflatesAndMatchesItsBinding() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (fromLibrary(name)) {
                continue;
            }
            count++;
            // A merge layout needs a parent to inflate into; every layout gets one so the binding
            // of a merge layout can be bound to it.
            FrameLayout parent = new FrameLayout(context);
            View root;
            try {
                root = inflater.inflate(field.getInt(null), parent, true);
            } catch (RuntimeException e) {
                failures.add(name + ": " + rootCause(e));
                continue;
            }
            Class<?> binding;
            try {
                binding = Class.forName("com.zenrevo.welcome.databinding." + bindingName(name));
            } catch (ClassNotFoundException e) {
                continue;
            }
            Method bind = binding.getMethod("bind", View.class);
            View bound = parent.getChildCount() == 1 && !isMerge(binding) ? parent.getChildAt(0) : root;
            try {
                bind.invoke(null, bound);
            } catch (InvocationTargetException e) {
                failures.add(name + " (binding): " + rootCause(e.getCause()));
            }
        }
        assertTrue(count + " layouts", count == 221);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    private static boolean fromLibrary(String layout) {
        for (String pkg : LIBRARIES) {
            try {
                Class.forName(pkg + ".R$layout").getField(layout);
                return true;
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                // not this library's
            }
        }
        return false;
    }

    /** activity_main -> ActivityMainBinding */
    private static String bindingName(String layout) {
        StringBuilder sb = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.append("Binding").toString();
    }

    /** A merge layout's binding takes the parent: its getRoot() is declared as View. */
    private static boolean isMerge(Class<?> binding) throws NoSuchMethodException {
        return binding.getMethod("getRoot").getReturnType() == View.class;
    }

    private static String rootCause(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t.toString();
    }
}
