/*
 * Checks the Android start under Robolectric: the launcher wires the game with the Android
 * recorder and media player, and it asks for missing permissions and reacts to the answer. It also
 * checks that the file provider is declared, that sounds play with a large-hall reverb that is
 * released at the end, and that the recorder writes the AudioRecord samples into the WAV. Each
 * test launches its own activity and reads the game back through Gdx.app, which initialize sets.
 */
package com.briraren.bancosonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/** The Android start under Robolectric: launcher, manifest, permissions, media player, recorder. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup() drives the activity through create, start and resume, so onCreate has initialized
     * libGDX before the test goes on.
     */
    private AndroidLauncher launch() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return controller.get();
    }

    /**
     * Returns the listener, which is the BancoSonido that onCreate passed to initialize.
     */
    private BancoSonido game() {
        return (BancoSonido) Gdx.app.getApplicationListener();
    }

    @Test
    public void launcherStartsTheGameAndAsksForPermissions() throws Exception {
        AndroidLauncher launcher = launch();
        assertTrue(game().recordInterface() instanceof RecordMethod);
        assertTrue(game().mediaPlayerInterface() instanceof MediaPlayerMethod);
        // A fresh Robolectric application has no permissions granted, so onCreate leaves the flag
        // false and sends the request.
        assertFalse(Saves.ALL_PERMISSIONS);
        // Index 1 shows that the request carries the launcher's array in order, with RECORD_AUDIO
        // first and WRITE_EXTERNAL_STORAGE second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[1]);

        int granted = PackageManager.PERMISSION_GRANTED;
        // Calls the handler directly with the request code 1 that onCreate used; two granted
        // results set the flag true and show the granted toast.
        launcher.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted});
        assertTrue(Saves.ALL_PERMISSIONS);
        assertEquals(new Strings().ALL_PERMISSION_GRANT, ShadowToast.getTextOfLatestToast());
        // One denied entry in a full-length array still turns the flag false, and the latest toast
        // becomes the denial text.
        launcher.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertFalse(Saves.ALL_PERMISSIONS);
        assertEquals(new Strings().SOME_PERMISION_DENIED, ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        // Resolves the provider by its authority from the manifest; it must be GenericFileProvider
        // and must not be exported.
        ProviderInfo provider = app.getPackageManager().resolveContentProvider("com.briraren.bancosonidos.provider", 0);
        assertEquals(GenericFileProvider.class.getName(), provider.name);
        assertFalse(provider.exported);
        File file = new File(Environment.getExternalStorageDirectory(), "Soundboard/a.wav");
        // getUriForFile throws unless the provider's path configuration covers this file, so
        // getting a content URI shows that Soundboard under external storage can be shared.
        Uri uri = FileProvider.getUriForFile(app, provider.authority, file);
        assertEquals("content", uri.getScheme());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // Both permissions are granted before launch, so onCreate finds them all and never calls
        // requestPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AndroidLauncher launcher = launch();
        assertTrue(Saves.ALL_PERMISSIONS);
        assertEquals(null, shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    @Config(shadows = ShadowPresetReverb.class)
    public void mediaPlayerPlaysTheFileWithTheLargeHallReverb() throws Exception {
        launch();
        File wav = File.createTempFile("sonido", ".wav");
        // Writes 44 zero bytes, the size of a WAV header with no data. The player only needs an
        // existing file here, because the media info below supplies the duration.
        Files.write(wav.toPath(), new byte[44]);
        // Registers a 1000 ms duration with no preparation delay for this file, so the shadow
        // player can prepare and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(wav)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // Captures the player created inside playSound, since that method returns nothing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        game().mediaPlayerInterface().playSound(wav.getPath());
        assertTrue(created[0].isPlaying());
        assertEquals(PresetReverb.PRESET_LARGEHALL, ShadowPresetReverb.preset);
        assertEquals(ShadowPresetReverb.id, shadowOf(created[0]).getAuxEffect());
        // Advancing the main looper by the full 1000 ms lets playback complete, after which the
        // player should be in END, the released state, and the reverb should be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
        assertTrue("the reverb is released when the sound ends", ShadowPresetReverb.released);
    }

    /** Keeps the preset set on the reverb (Robolectric's AudioEffect shadow does not follow SDK 35's setup). */
    @Implements(PresetReverb.class)
    public static class ShadowPresetReverb extends ShadowAudioEffect {
        /**
         * These fields are static so the test can read them without holding the shadow instance.
         */
        static short preset;
        static int id;
        static boolean released;
        @RealObject
        private PresetReverb reverb;

        @Implementation
        protected void setPreset(short value) {
            preset = value;
            // Stores the effect id when the preset is set, so the test can compare it with the aux
            // effect attached to the player.
            id = reverb.getId();
        }

        @Implementation
        protected void native_release() {
            // Replaces the native release with a flag that the test checks after playback ends.
            released = true;
        }
    }

    @Test
    public void recorderWritesTheSamplesOfAudioRecord() throws Exception {
        launch();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            short next;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Each read continues one running count, 0, 1, 2, and so on, so the WAV data must
                // hold every short equal to its index, with no gap or repeat between reads.
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = next++;
                return sizeInShorts;
            }
        });
        game().recordInterface().startRecording();
        // Lets the recording thread read some buffers before stopping. The count depends on
        // timing, so the test only asserts that there is at least one sample.
        Thread.sleep(100);
        game().recordInterface().stopRecording();
        File wav = new File(Saves.RECORD_DIRECTORY, Saves.RECORD_NAME_STRING);
        assertEquals(new File(Gdx.files.getExternalStoragePath(), "Soundboard").getCanonicalFile(), wav.getParentFile().getCanonicalFile());
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 40 to 43 hold the data chunk size in bytes, and halving it gives the number of
        // 16-bit samples.
        int samples = bytes.getInt(40) / 2;
        assertTrue(samples > 0);
        for (int i = 0; i < samples; i++) {
            assertEquals((short) i, bytes.getShort(44 + 2 * i));
        }
    }
}
