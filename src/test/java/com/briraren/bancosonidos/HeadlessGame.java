/*
 * Runs BancoSonido on libGDX's headless backend as a JUnit rule. Before each test it empties
 * storage and resets the static Saves state, then waits for the main screen; after the test it
 * exits the app and rethrows the first error seen. Tests post work to the libGDX thread through
 * get and run, fire touches straight at actors, and read private fields by reflection. GL and
 * Audio are dynamic proxies made by stub, answered by gl, audio and music.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.briraren.bancosonidos.utils.Saves;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs BancoSonido on libGDX's headless backend, as the launchers join it, with a GL
 * stand-in (no renderer here) and an audio stand-in whose music keeps its play state (missing files
 * and files named roto cannot be opened) and whose microphone gives the samples 0, 1, 2, ...; clicks are fired on
 * the libGDX thread. As a rule, each test starts it on empty storage and stops it after.
 */
class HeadlessGame extends ExternalResource {

    /**
     * This is the user.home folder; clean deletes and recreates it, so files written under it do
     * not survive from one test to the next.
     */
    static final File HOME = new File(System.getProperty("user.home"));
    /**
     * This is the working directory, and clean deletes only the .xml files in it.
     */
    static final File LOCAL = new File("").getAbsoluteFile();

    /**
     * Uses a copy-on-write list because the uncaught-exception handler and posted callables add to
     * it from other threads while the test thread reads it.
     */
    final List<Throwable> errors = new CopyOnWriteArrayList<>();
    /**
     * Uses the real recorder, so the WAV writer runs against the microphone stub below.
     */
    final RecordMethod recorder = new RecordMethod();
    /**
     * Collects the paths given to the media player interface instead of playing them.
     */
    final List<String> played = new CopyOnWriteArrayList<>();
    HeadlessApplication app;
    BancoSonido game;
    Screen firstScreen;
    Actor splashLogo;
    /**
     * Holds the next value the microphone stub writes, which equals the number of samples read so
     * far. It is advanced on the recorder thread.
     */
    int nextSample;

    /** Empties local storage, external storage and the preferences, and resets the shared state. */
    static void clean() {
        for (File file : LOCAL.listFiles()) {
            if (file.getName().endsWith(".xml")) file.delete();
        }
        new FileHandle(HOME).deleteDirectory();
        HOME.mkdirs();
        resetSaves();
    }

    /** The shared state as a new process starts with it. */
    static void resetSaves() {
        // Resets to empty strings and lists, demo mode on and no permissions, so static state
        // never carries over between tests in the same JVM.
        Saves.PROYECTO_NAME = Saves.FILE_PATH = Saves.FILE_NAME = Saves.FILE_PATH_NAME = "";
        Saves.RECORD_DIRECTORY = Saves.RECORD_NAME_STRING = "";
        Saves.FILE_PATH_ARRAY.clear();
        Saves.FILE_PATH_NAME_ARRAY.clear();
        Saves.DEMO_MODE = true;
        Saves.ALL_PERMISSIONS = false;
    }

    @Override
    protected void before() {
        clean();
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    HeadlessGame start() {
        // Catches exceptions from threads that have no handler of their own, such as the recorder
        // thread, so that stop or the next get fails the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        game = new BancoSonido(recorder, path -> played.add(path)) {
            @Override
            public void create() {
                // Replaced inside create, on the libGDX thread, after the backend has set up Gdx
                // and before super.create builds anything that calls GL or audio.
                Gdx.gl = Gdx.gl20 = stub(GL20.class, HeadlessGame::gl);
                Gdx.audio = stub(Audio.class, HeadlessGame.this::audio);
                super.create();
                firstScreen = getScreen();
                // The first stage actor is a Table whose first cell holds the splash logo; it is
                // kept so tests can inspect the first screen.
                splashLogo = ((Table) ((Stage) firstScreen).getActors().first()).getCells().first().getActor();
            }
        };
        app = new HeadlessApplication(game);
        // Polls up to 400 × 25 ms = 10 s until the splash has switched to PantallaInicio, reading
        // the screen on the libGDX thread.
        for (int i = 0; i < 400 && !(get(game::getScreen) instanceof PantallaInicio); i++) {
            sleep(25);
        }
        return this;
    }

    void stop() {
        app.exit();
        try {
            // exit only asks the loop to stop; joining the backend's main-loop thread, for up to 5
            // s, lets disposal finish before the next test deletes files.
            HeadlessGame.<Thread>field(app, "mainLoopThread").join(5000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (!errors.isEmpty()) throw new AssertionError(errors.get(0));
    }

    PantallaInicio screen() {
        return (PantallaInicio) get(game::getScreen);
    }

    /** The sound tile at that position of the screen's integerArray. */
    NuevoSonido tile(int position) {
        PantallaInicio p = screen();
        // integerArray maps a position to the key of the tile in the sound map.
        return get(() -> (NuevoSonido) p.getNuevoSonidoMap().get(p.integerArray.get(position)).get("nuevoSonido"));
    }

    /** Runs on the libGDX thread, waits for it and for two more frames. */
    void run(Runnable runnable) {
        get(() -> {
            runnable.run();
            return null;
        });
        // Two more empty round trips mean at least two further loop passes have run, so work the
        // action posted or left for the next act is finished.
        for (int i = 0; i < 2; i++) get(() -> null);
    }

    <T> T get(Callable<T> callable) {
        // The one-element array carries the value out of the lambda, and the latch makes the write
        // visible to the waiting thread.
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        app.postRunnable(() -> {
            try {
                result[0] = callable.call();
            } catch (Throwable e) {
                errors.add(e);
            }
            done.countDown();
        });
        try {
            // Ten seconds without the runnable running means the loop has died or blocked, and the
            // first collected error is attached as the cause.
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("libGDX thread stopped", errors.isEmpty() ? null : errors.get(0));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Any error collected so far, including ones from other threads, fails here, even if this
        // call itself succeeded.
        if (!errors.isEmpty()) throw new AssertionError(errors.get(0));
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    void click(Actor actor) {
        run(() -> {
            touch(actor, InputEvent.Type.touchDown);
            touch(actor, InputEvent.Type.touchUp);
        });
    }

    void touch(Actor actor, InputEvent.Type type) {
        // Aims at the actor's centre in stage coordinates, because ClickListener counts a touch up
        // as a click only when the point is over the actor.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(point.x);
        event.setStageY(point.y);
        // fire delivers to the actor and its ancestors without stage hit testing, so an actor
        // covered by another window is still reached.
        actor.fire(event);
    }

    /** The last actor of that class on the screen's stage. */
    <T extends Actor> T window(Class<T> type) {
        Stage stage = screen();
        return get(() -> {
            T found = null;
            for (Actor actor : stage.getActors()) {
                // The last match wins, which is the most recently added actor of that type, drawn
                // on top; the method returns null when none is found.
                if (type.isInstance(actor)) found = type.cast(actor);
            }
            return found;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) {
        // Walks up the class chain because getDeclaredField sees only the fields declared by that
        // exact class.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // sigue con la superclase
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    interface Answer {
        Object answer(String name, Object[] args);
    }

    static <T> T stub(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object value = answer.answer(method.getName(), args);
            Class<?> r = method.getReturnType();
            // A proxy may not return null for a primitive return type, since unboxing would throw,
            // so a null answer becomes a zero; void and object returns pass through as they are.
            if (value != null || !r.isPrimitive() || r == void.class) return value;
            // Boolean, long and float get their own zero, and everything else gets Integer 0,
            // which suits int methods such as GL queries.
            Object zero = r == boolean.class ? (Object) false : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : (Object) 0;
            return zero;
        }));
    }

    static Object gl(String name, Object[] args) {
        switch (name) {
            case "glCreateShader":
            case "glCreateProgram":
            case "glGenTexture":
            case "glGenBuffer":
                // Ids count up from 1, shared across tests, so each created GL object gets a
                // nonzero handle.
                return ++ids;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog":
            case "glGetString":
                // Empty strings keep log and version reads from returning null.
                return "";
            default:
                return null;
        }
    }

    /**
     * This static counter is shared by every instance and never reset.
     */
    static int ids;

    Object audio(String name, Object[] arguments) {
        switch (name) {
            case "newMusic":
                FileHandle file = (FileHandle) arguments[0];
                // Missing files and names containing roto throw, so tests can reach the app's
                // handling of audio that cannot be opened.
                if (!file.exists() || file.name().contains("roto")) throw new GdxRuntimeException("no es audio");
                // Each Music gets its own state map, so one tile's play state, volume or looping
                // never shows on another.
                Map<String, Object> state = new HashMap<>();
                return stub(Music.class, (method, args) -> music(state, method, args));
            case "newSound":
                return stub(com.badlogic.gdx.audio.Sound.class, (method, args) -> null);
            case "newAudioRecorder":
                return stub(AudioRecorder.class, (method, args) -> {
                    if (method.equals("read")) {
                        short[] samples = (short[]) args[0];
                        // Fills exactly the requested range from the running counter; with
                        // 1024-sample reads, the second read writes 1024 to 2047.
                        for (int i = 0; i < (Integer) args[2]; i++) samples[(Integer) args[1] + i] = (short) nextSample++;
                        // The 20 ms sleep paces the recording loop to about 1024 / 0.02 = 51200
                        // samples per second.
                        sleep(20);
                    }
                    return null;
                });
            default:
                return null;
        }
    }

    static Object music(Map<String, Object> state, String method, Object[] args) {
        switch (method) {
            case "play":
                state.put("playing", true);
                return null;
            case "pause":
            case "stop":
                state.put("playing", false);
                return null;
            case "isPlaying":
                // Music reports not playing, volume 1 and no looping until a test or the app sets
                // them.
                return state.getOrDefault("playing", false);
            case "setVolume":
                state.put("volume", args[0]);
                return null;
            case "getVolume":
                return state.getOrDefault("volume", 1f);
            case "setLooping":
                state.put("looping", args[0]);
                return null;
            case "isLooping":
                return state.getOrDefault("looping", false);
            case "dispose":
                state.put("disposed", true);
                return null;
            default:
                return null;
        }
    }
}
