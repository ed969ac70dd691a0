/*
 * Tests recording through HeadlessGame: the WAV layout RecordMethod writes from the counting
 * microphone, and the message shown instead of the record window when permission is missing. It
 * also covers holding the microphone, naming the file, turning it into a sound tile, and deleting
 * it. The rule gives each test a new game on empty storage with ALL_PERMISSIONS false, so the flow
 * tests set the flag themselves.
 */
package com.briraren.bancosonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Strings;

import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Recording: the recorder's WAV, the record job and deleting a recording. */
public class GrabacionTest {

    @Rule
    public final HeadlessGame g = new HeadlessGame();
    /**
     * This is the folder RecordMethod uses as Saves.RECORD_DIRECTORY, because the headless
     * backend's external storage path lies under user.home.
     */
    private final File soundboard = new File(HeadlessGame.HOME, "Soundboard");

    private PantallaInicio p() {
        return g.screen();
    }

    /** Mic icon → hold the microphone → release → name it. */
    private void record(String name) {
        // Opens RecordWindow from the screen's mic icon, which happens only when ALL_PERMISSIONS
        // is true, as the permission test shows.
        g.click(HeadlessGame.field(p(), "recordImage"));
        RecordWindow window = g.window(RecordWindow.class);
        Actor microphone = HeadlessGame.field(window, "recordImage");
        // Touch down starts recording and shows a message titled with the recording text. Down and
        // up are separate run calls, so the recorder thread reads samples in between.
        g.run(() -> g.touch(microphone, InputEvent.Type.touchDown));
        MensajeWindowStandar mensaje = g.window(MensajeWindowStandar.class);
        assertEquals(new Strings().recording, ((Label) HeadlessGame.field(mensaje, "tittleWindow")).getText().toString());
        HeadlessGame.sleep(300);
        g.run(() -> g.touch(microphone, InputEvent.Type.touchUp));
        // Releasing the microphone closes the message and opens PonerNombreRecord for the file
        // name.
        assertNull(g.window(MensajeWindowStandar.class));
        PonerNombreRecord nombre = g.window(PonerNombreRecord.class);
        TextField field = HeadlessGame.field(nombre, "textField");
        g.run(() -> field.setText(name));
        g.click(HeadlessGame.field(nombre, "saveImage"));
    }

    @Test
    public void recorderWritesA16BitPcmWavOfTheSamplesItRead() throws Exception {
        // Start and stop each run on the libGDX thread, as they would from the button handlers.
        g.run(() -> g.game.recordInterface().startRecording());
        HeadlessGame.sleep(200);
        g.run(() -> g.game.recordInterface().stopRecording());
        File wav = new File(Saves.RECORD_DIRECTORY, Saves.RECORD_NAME_STRING);
        assertEquals(soundboard.getCanonicalFile(), wav.getParentFile().getCanonicalFile());
        assertTrue(Saves.RECORD_NAME_STRING.endsWith(".wav"));
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The microphone stub counts every sample it hands out, and stopRecording joins the
        // reading thread, so this equals the number of samples written.
        int samples = g.nextSample;
        // 4410 samples are 0.1 s at 44100 Hz. At 20 ms per 1024-sample read, 200 ms gives about
        // ten reads, roughly 10240 samples.
        assertTrue(samples >= 4410);
        assertEquals(44 + 2 * samples, bytes.limit());
        assertEquals("RIFF", new String(bytes.array(), 0, 4));
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data, so
        // 10240 samples give 36 + 20480 = 20516.
        assertEquals(36 + 2 * samples, bytes.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes.array(), 8, 8));
        assertEquals(16, bytes.getInt(16));
        // Format 1 at offset 20 is PCM, and the 1 at offset 22 is the channel count.
        assertEquals(1, bytes.getShort(20));
        assertEquals(1, bytes.getShort(22));
        assertEquals(44100, bytes.getInt(24));
        // The byte rate is 44100 Hz × 1 channel × 2 bytes = 88200; block align 2 and 16 bits per
        // sample follow.
        assertEquals(88200, bytes.getInt(28));
        assertEquals(2, bytes.getShort(32));
        assertEquals(16, bytes.getShort(34));
        assertEquals("data", new String(bytes.array(), 36, 4));
        assertEquals(2 * samples, bytes.getInt(40));
        // Stub samples start at 0 and rise by one, so each stored short must equal its index; a
        // dropped or repeated buffer breaks the sequence.
        for (int i = 0; i < samples; i++) {
            assertEquals((short) i, bytes.getShort(44 + 2 * i));
        }
    }

    @Test
    public void microphoneWithoutPermissionShowsTheMessage() {
        g.click(HeadlessGame.field(p(), "recordImage"));
        // With the rule's default of no permissions, the mic icon shows a MensajeWindow with the
        // record-audio text instead of RecordWindow.
        assertNull(g.window(RecordWindow.class));
        assertEquals(new Strings().RECORD_AUDIO, g.window(MensajeWindow.class).tittleWindow.getText().toString());
    }

    @Test
    public void recordNameSelectAndAddTheRecording() {
        Saves.ALL_PERMISSIONS = true;
        record("voz");
        assertTrue(new File(soundboard, "voz.wav").exists());
        // After naming, only voz.wav is left and the default grabacion file is gone.
        assertFalse(new File(soundboard, Saves.RECORD_NAME_STRING).exists());
        ExploradorWavWindow grabaciones = g.window(ExploradorWavWindow.class);
        List<String> list = HeadlessGame.field(grabaciones, "list");
        // The list shows recording names without the .wav extension.
        assertEquals("[voz]", list.getItems().toString());
        g.click(HeadlessGame.field(grabaciones, "seleccionarTextButton"));
        // Selecting a recording opens the colour table, and saving it adds exactly one tile whose
        // map holds the name and full path.
        g.click(HeadlessGame.field(g.window(TablaColoresWindow.class), "saveImage"));
        assertEquals(1, p().getNuevoSonidoMap().size());
        assertEquals("voz", p().getNuevoSonidoMap().get(0).get("nombre"));
        assertEquals(new File(soundboard, "voz.wav").getPath(), p().getNuevoSonidoMap().get(0).get("pathComplete"));
        NuevoSonido tile = (NuevoSonido) p().getNuevoSonidoMap().get(0).get("nuevoSonido");
        g.click(HeadlessGame.field(tile, "playImage"));
        // Reports playing because the music stub keeps its own play state.
        assertTrue(tile.getMusic().isPlaying());
    }

    @Test
    public void closingTheNameKeepsTheDefaultName() {
        Saves.ALL_PERMISSIONS = true;
        record("");
        // Closing the name window leaves FILE_NAME at the default name, and that name, without
        // .wav, is what the list shows.
        g.click(HeadlessGame.field(g.window(PonerNombreRecord.class), "closeImage"));
        assertEquals(Saves.RECORD_NAME_STRING, Saves.FILE_NAME);
        List<String> list = HeadlessGame.field(g.window(ExploradorWavWindow.class), "list");
        assertEquals("[" + Saves.RECORD_NAME_STRING.replace(".wav", "") + "]", list.getItems().toString());
    }

    @Test
    public void deleteARecordingAfterConfirming() {
        Saves.ALL_PERMISSIONS = true;
        record("voz");
        g.click(HeadlessGame.field(g.window(ExploradorWavWindow.class), "borrarTextButton"));
        DialogWindowRecordings dialog = g.window(DialogWindowRecordings.class);
        assertNotNull(dialog);
        // The dialog's confirm button uses the field name seleccionarTextButton too.
        g.click(HeadlessGame.field(dialog, "seleccionarTextButton"));
        assertFalse(new File(soundboard, "voz.wav").exists());
        List<String> list = HeadlessGame.field(g.window(ExploradorWavWindow.class), "list");
        assertEquals(0, list.getItems().size);
    }
}
