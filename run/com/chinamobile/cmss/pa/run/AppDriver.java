/*
 * Drives the app under Robolectric as the device and the user would. A back stack of
 * ActivityControllers is kept in `stack`, and the controllers covered by a newer screen are also
 * kept in `stopped`, so closing the top one restarts and resumes the one below it. open, js and
 * act each end in settle. settle idles the main looper in 50 ms virtual steps, hands each intent
 * the app fired to start, destroys finished activities through reapFinished, logs new toasts and
 * finally prints the top screen. find and byText let an action reach a view by id name or by text.
 */
package com.chinamobile.cmss.pa.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.constant.ProtocolType;
import com.chinamobile.cmss.pa.constant.ServerRoute;
import com.chinamobile.cmss.pa.service.MeizuTestReceiver;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Plays Android's part for the start command (and tests): starts the activities the app starts,
 * keeps their back stack and lifecycle, lets the app's delays and requests pass, and prints each
 * screen (class, texts, dialogs, toasts) with a PNG of it under target/screens.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, bottom first; its last entry is the activity top() returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Controllers stopped because another activity was started over them. Membership tells
     * reapFinished whether pause and stop are still due before destroy, and whether an uncovered
     * top must be restarted.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /**
     * The last dump printed for each activity instance, so an unchanged screen is not logged or
     * drawn again.
     */
    private final Map<Activity, String> printed = new HashMap<>();
    /** Every line printed, so a test can read what a user saw. */
    public final List<String> log = new ArrayList<>();
    /**
     * Toasts shown before the driver existed are not reported: with 2 shown earlier and 3 now,
     * printToasts logs one.
     */
    private int toasts = ShadowToast.shownToastCount();
    /**
     * Numbers the PNG files so they sort in drawing order, e.g. 01-Foo.png, then 02-Bar.png.
     */
    private int screens = 0;

    /** Points the app at the server stand-in through ServerRoute's setters and the request URL. */
    public AppDriver(StubServer server) {
        // Both the route's base and protocol and the application's request URL are set, so either
        // way of building a request goes to the given server.
        ServerRoute.ROUTE_ONLINE.setBaseUrl(server.base());
        ServerRoute.ROUTE_ONLINE.setProtocol(ProtocolType.PROTOCOL_HTTP.getValue());
        YqtApplication.setRequestUrl(server.apiBase());
    }

    /** Starts the manifest's launcher activity with the given extras, as the home screen would. */
    public Activity launch(android.os.Bundle extras) {
        // The package manager supplies the intent, so it names whichever activity the manifest
        // marks as launcher; null extras leave it unchanged.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(intent);
    }

    /** Starts the given activity as the first screen and lets the app run. */
    public Activity open(Intent intent) {
        // start only builds the first controller; settle then gives the app five seconds of
        // virtual time to run its delayed work and the activities it starts from there.
        start(intent);
        settle(5000);
        return top();
    }

    public Activity top() {
        // Null once every activity has been reaped.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the clock forward by the given virtual time, giving requests real time. */
    public void settle(long millis) {
        // With Robolectric's paused looper, uptime is virtual and moves only through idleFor. The
        // do-while runs at least once even for 0 ms, and settle(5000) takes about 100 rounds of 50
        // ms.
        long end = SystemClock.uptimeMillis() + millis;
        do {
            // Tasks already due run first, so the intents they start are picked up in this same
            // round.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Intents are drained in the order the app started them; a start that queues more is
            // drained by the same loop.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                start(intent);
            }
            // Reaping after starting lets an activity that finishes right after starting the next
            // one leave the stack in the same round.
            reapFinished();
            printToasts();
            // idleFor moves the virtual clock on and runs what comes due; the real sleep gives
            // network threads, which run in real time, a chance to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (SystemClock.uptimeMillis() < end);
        // The top screen is printed once at the end; print returns early if nothing changed.
        if (top() != null) {
            print(top());
        }
    }

    /**
     * Handles one started intent: a permission request is answered, an intent for another package
     * is only logged, a single-task activity already on the stack is brought back, and anything
     * else is created, started and resumed on top.
     */
    private void start(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The user allows every permission asked for.
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            say("permissions granted: " + String.join(", ", names));
            shadowOf(app).grantPermissions(names);
            // A new int array holds zeros, which equal PackageManager.PERMISSION_GRANTED, one per
            // name. The answer goes to the current top activity with the request code it last
            // asked with.
            int[] results = new int[names.length];
            top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, names, results);
            return;
        }
        ComponentName component = intent.getComponent();
        // An implicit intent, or one naming another package, is logged and no activity is started
        // for it.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("intent for another app: " + intent + " " + intent.getDataString() + " " + intent.getExtras());
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // OptimizeExample is kept out of the manifest launch-mode lookup, so it always opens
            // as a new screen.
            if (type != OptimizeExample.class
                    && app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // The search runs from the top down and finds the nearest unfinished instance.
                // Each activity above it is finished and reaped, and it then receives the intent
                // through newIntent. For example, with stack [Main, A, B] and Main single-task, B
                // and then A are closed and Main gets the intent.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                        while (stack.size() > i + 1) {
                            stack.get(stack.size() - 1).get().finish();
                            reapFinished();
                        }
                        stack.get(i).newIntent(intent);
                        return;
                    }
                }
            }
            // The covered activity is printed as last seen and paused before the new one is set
            // up, matching Android's order: pause the old one, create the new one, stop the old
            // one.
            if (top() != null) {
                print(top());
                stack.get(stack.size() - 1).pause();
            }
            // setup() takes the new activity through create, start, postCreate, resume and
            // visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (stack.size() > 0) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.stop();
                // Recorded so that reapFinished later destroys it without pausing again and
                // restarts it when it is uncovered.
                stopped.add(below);
            }
            stack.add(controller);
        } catch (Exception e) {
            // A missing class, a class that is not an Activity or a missing activity info is
            // rethrown with the intent attached.
            throw new IllegalStateException("cannot start " + intent, e);
        }
    }

    /** Destroys finished activities; the one that comes back on top is restarted and resumed. */
    private void reapFinished() {
        // Walking from the top down keeps the indexes still to visit valid after a removal. Each
        // finishing activity is printed one last time before it is destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            print(controller.get());
            say("closed " + controller.get().getClass().getSimpleName());
            // A controller found in stopped is already paused and stopped, so it only needs
            // destroy; otherwise it was the resumed top and goes through pause and stop first.
            if (stopped.remove(controller)) {
                controller.destroy();
            } else {
                controller.pause().stop().destroy();
            }
            stack.remove(i);
            // Only removing the top uncovers another activity, and that activity is restarted only
            // if it had been stopped. With [A, B] and B finishing, B is paused, stopped and
            // destroyed, then A is restarted and resumed.
            if (wasTop && top() != null && stopped.remove(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    /**
     * Logs one line for each toast counted since the last call: the texts of the toast's visible
     * views plus its icon name.
     */
    private void printToasts() {
        while (toasts < ShadowToast.shownToastCount()) {
            toasts++;
            Toast toast = ShadowToast.getLatestToast();
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), texts);
            }
            say("toast: " + String.join(" ", texts) + icon(toast.getView()));
        }
    }

    /** The resource name of the top icon of a toast's text, as " [icon NAME]", or "". */
    private String icon(View view) {
        // Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom). A
        // drawable not created from a resource id gives "".
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[1] != null) {
            int id = shadowOf(((TextView) view).getCompoundDrawables()[1]).getCreatedFromResId();
            return id > 0 ? " [icon " + app.getResources().getResourceEntryName(id) + "]" : "";
        }
        // The loop condition rechecks the type, so a non-group or a null view ends at once; the
        // search is depth-first and the first icon found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = icon(((ViewGroup) view).getChildAt(i));
            if (!found.isEmpty()) {
                return found;
            }
        }
        return "";
    }

    /** The dialogs showing over the activity. */
    private static List<Dialog> dialogsOf(Activity activity) {
        // A dialog belongs to the activity when its owner is the activity or its context directly
        // wraps the activity; dialogs no longer showing are skipped.
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Object base = dialog.getContext() instanceof ContextWrapper ? ((ContextWrapper) dialog.getContext()).getBaseContext() : null;
            if (dialog.isShowing() && (dialog.getOwnerActivity() == activity || base == activity)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** Prints the activity's texts and dialogs and writes its PNG, when they changed since the last print. */
    public void print(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        List<Dialog> dialogs = dialogsOf(activity);
        for (Dialog dialog : dialogs) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // The dump joins the activity's texts, then for each dialog a "| dialog:" marker and the
        // dialog's texts, all separated by " | ".
        String dump = activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
        // Keyed by instance, so returning to an unchanged screen logs nothing, while a new
        // instance of the same class prints again.
        if (dump.equals(printed.get(activity))) {
            return;
        }
        printed.put(activity, dump);
        screens++;
        // The third screen printed, for an activity class Foo, goes to target/screens/03-Foo.png,
        // relative to the working directory.
        File file = new File("target/screens", String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        say("screen " + dump + "  [" + file + "]");
        writePng(decor, dialogs, file);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden and gone views are skipped together with all their children. Traversal is
        // depth-first, so texts come in layout order, and an empty EditText contributes its hint
        // in brackets.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                texts.add("[" + ((EditText) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View decor, List<Dialog> dialogs, File file) {
        // A view that was never laid out has size 0, which createBitmap rejects, so the bitmap is
        // at least 1 by 1.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            // Each dialog is drawn centred over the screen: a 900x600 dialog on 1080x1920 is
            // offset by (90, 660). save and restore keep one offset from carrying over to the next
            // dialog.
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // Creates target/screens the first time a screen is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each line goes both to the log that tests read and to standard output for the start command.
     */
    private void say(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Finds a view of the top activity, its action bar or its dialog by id name or by text. */
    public View find(String nameOrText) {
        Activity activity = top();
        // getIdentifier returns 0 for a name that is not an id of the app's package; then only
        // text matching is tried.
        int id = activity.getResources().getIdentifier(nameOrText, "id", activity.getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Inserting at index 0 makes showing dialogs come before the activity, in the
                // reverse of getShownDialogs' order. A dialog's "OK" therefore wins over an "OK"
                // on the screen below it.
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            // Within each root the id is tried before the text.
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null) {
                view = byText(root, nameOrText);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + nameOrText + " on " + activity);
    }

    /**
     * Matches the whole text exactly, depth-first, skipping invisible subtrees, and returns the
     * first match in layout order.
     */
    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays JS's part: calls a YqNativeModule method written as name(arg,arg). Each argument is
     * passed as the method's parameter asks (text, number, true/false; a Callback whose values are
     * printed); @KEY stands for the RN screen's launch option KEY, as JS reads its props. Events the module sent to JS are printed too.
     */
    public Object js(String call) {
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactContext();
        // The events are counted before the call, so only those this call emits are printed
        // afterwards.
        int events = context.getEmittedEvents().size();
        // "share(a,,3)" gives name "share" and texts ["a", "", "3"], because split with limit -1
        // keeps empty values. "name()" and "name" both give no arguments.
        String name = call.contains("(") ? call.substring(0, call.indexOf('(')) : call;
        String[] texts = call.contains("(") && call.indexOf(')') > call.indexOf('(') + 1
                ? call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).split(",", -1) : new String[0];
        Object[] args = new Object[texts.length];
        for (Method method : context.getNativeModule("YqNativeModule").getClass().getDeclaredMethods()) {
            // A method is chosen by name and argument count only; its parameter types decide how
            // each text is converted.
            if (method.getName().equals(name) && method.getParameterCount() == texts.length) {
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i].startsWith("@")) {
                        // JS reads its launch options (props), e.g. @token.
                        texts[i] = ((ReactActivity) context.getCurrentActivity()).getShownLaunchOptions().getString(texts[i].substring(1));
                    }
                    // parseInt throws on a non-number, which act logs as an error to JS.
                    // parseBoolean gives false for anything other than "true" in any case.
                    if (types[i] == int.class) {
                        args[i] = Integer.parseInt(texts[i]);
                    } else if (types[i] == boolean.class) {
                        args[i] = Boolean.parseBoolean(texts[i]);
                    } else if (types[i] == Callback.class) {
                        args[i] = (Callback) values -> say("callback: " + Arrays.toString(values));
                    } else {
                        args[i] = texts[i];
                    }
                }
            }
        }
        Object result = context.callNativeMethod("YqNativeModule", name, args);
        // The half second of settling lets work posted by the method run, so its events and
        // callbacks are logged before returning.
        settle(500);
        for (Pair<String, Object> event : context.getEmittedEvents().subList(events, context.getEmittedEvents().size())) {
            say("event to JS: " + event.first + " " + event.second);
        }
        return result;
    }

    /**
     * One user action, then the app is let run: click:NAME (id name or text, also a dialog's
     * button or list entry), item:LIST#POS, long:LIST#POS, type:FIELD=TEXT, js:METHOD(ARGS) (see
     * js), back, restart (all screens closed, the app started again); and the device's part: install:PACKAGE (another app is installed),
     * push:KEY=VALUE,... (a Flyme push reaches the app's receiver).
     */
    public void act(String action) {
        say("> " + action);
        // "type:name=Bob" gives verb "type" and arg "name=Bob"; "back" has no colon, so its arg is
        // "".
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length() + (action.contains(":") ? 1 : 0));
        switch (verb) {
            case "click": {
                View view = find(arg);
                // Climbs from the found view, often a text inside a button or row, to the nearest
                // clickable ancestor. It stops below an AdapterView, so a list row is clicked as
                // an item.
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            }
            case "install": {
                // A PackageInfo carrying only the package name is registered, so the package
                // manager reports that package as installed.
                PackageInfo info = new PackageInfo();
                info.packageName = arg;
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            }
            case "push": {
                // "push:title=Hi,body=There" becomes the extras title and body. Each pair is split
                // at its first '=', and the receiver is called directly rather than through a
                // broadcast.
                Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE");
                for (String pair : arg.split(",")) {
                    push.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                new MeizuTestReceiver().onReceive(app, push);
                break;
            }
            case "item":
            case "long": {
                // "item:list#2" finds the list by id name or text and uses position 2. The row
                // view is newly made by the adapter, and a long click passes the position as the
                // id as well.
                AdapterView<?> list = (AdapterView<?>) find(arg.substring(0, arg.indexOf('#')));
                int position = Integer.parseInt(arg.substring(arg.indexOf('#') + 1));
                View row = list.getAdapter().getView(position, null, list);
                if (verb.equals("item")) {
                    list.performItemClick(row, position, list.getAdapter().getItemId(position));
                } else {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
                }
                break;
            }
            case "type":
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "js":
                try {
                    // A RuntimeException from the call, such as a parse failure, is logged as an
                    // error to JS and the run goes on.
                    say("js result: " + js(arg));
                } catch (RuntimeException e) {
                    say("error to JS: " + e);
                }
                break;
            case "back": {
                // A showing dialog has the focus, so it gets the back key first.
                List<Dialog> dialogs = dialogsOf(top());
                if (dialogs.isEmpty()) {
                    top().onBackPressed();
                } else {
                    // When several dialogs show, the last one in dialogsOf's order gets the key.
                    dialogs.get(dialogs.size() - 1).onBackPressed();
                }
                break;
            }
            case "restart":
                // Every screen closed, then the launcher icon pressed again.
                for (ActivityController<? extends Activity> controller : stack) {
                    controller.get().finish();
                }
                reapFinished();
                launch(null);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Every action is followed by 1.5 s of virtual time.
        settle(1500);
    }

    /** The analytics SDK's library example: another program's screen with the optimized views. */
    public static class OptimizeExample extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(com.chinamobile.cmss.pa.R.layout.optimize_example);
        }
    }
}
