/*
 * Drives the start screen through a headless game rule. Each test takes the current screen from
 * the rule, clicks actors found by their field names, and checks widget state, audio state and
 * stored preferences. Values read during the game are fetched with g.get, and preference writes
 * are made with g.run. The tests expect each run to begin on the demo project that a first launch
 * shows.
 */
package com.briraren.bancosonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.SplashScreen;

import org.junit.Rule;
import org.junit.Test;

/** Start, demo project, tile controls, setup menu, new project and credits. */
public class PantallaInicioTest {

    /**
     * JUnit builds a fresh rule for every test method, and every screen, tile, click and field
     * lookup below goes through it.
     */
    @Rule
    public final HeadlessGame g = new HeadlessGame();

    @Test
    public void splashShowsTheLogoThenTheMainScreen() {
        // Launch order: the first screen is the splash, and its logo is an Image. By the time the
        // test reads the current screen, it has moved on to PantallaInicio.
        assertTrue(g.firstScreen instanceof SplashScreen);
        assertTrue(g.splashLogo instanceof Image);
        assertTrue(g.screen() instanceof PantallaInicio);
    }

    @Test
    public void firstLaunchShowsTheDemoProject() {
        PantallaInicio p = g.screen();
        // The demo project shows the title DEMO, holds four sounds and leaves Saves.DEMO_MODE set.
        assertEquals("DEMO", g.get(() -> p.tittleLabel.getText().toString()));
        assertEquals(4, g.get(() -> p.getNuevoSonidoMap().size()).intValue());
        assertTrue(Saves.DEMO_MODE);
        String[] names = {"Música ambiente", "Pasos", "Aullidos", "Puerta"};
        for (int i = 0; i < 4; i++) {
            NuevoSonido tile = g.tile(i);
            Label name = (Label) tile.getCells().get(2).getActor();
            assertEquals(names[i], name.getText().toString());
            // Tiles alternate between rows, and i / 2 gives the column. Tiles 0 and 2 sit in cells
            // 0 and 1 of firstRow, and tiles 1 and 3 in cells 0 and 1 of secondRow.
            assertSame(tile, p.rowsMap.get(i % 2 == 0 ? "firstRow" : "secondRow").getCells().get(i / 2).getActor());
        }
    }

    @Test
    public void tileControlsPlayPauseToggleAndChangeTheVolume() {
        NuevoSonido tile = g.tile(0);
        Table left = HeadlessGame.field(tile, "table");
        Music music = tile.getMusic();
        Image play = HeadlessGame.field(tile, "playImage");
        Image pause = HeadlessGame.field(tile, "pauseImage");

        g.click(play);
        // Cell 3 of the left table holds whichever of play or pause is not the current state.
        // Playing swaps in the pause image, and pausing swaps play back.
        assertSame(pause, left.getCells().get(3).getActor());
        assertTrue(music.isPlaying());
        g.click(pause);
        assertSame(play, left.getCells().get(3).getActor());
        assertFalse(music.isPlaying());

        // Cell 0 is a toggle that turns green when switched on and white when switched off.
        Actor start = left.getCells().get(0).getActor();
        g.click(start);
        assertEquals(Color.GREEN, start.getColor());
        g.click(start);
        assertEquals(Color.WHITE, start.getColor());

        Actor loop = left.getCells().get(2).getActor();
        // Clicking cell 1 switches looping on, shown by cell 2 turning green. The loop reaches the
        // Music only once play is pressed.
        g.click(left.getCells().get(1).getActor());
        assertEquals(Color.GREEN, loop.getColor());
        g.click(play);
        assertTrue(music.isLooping());

        Table right = HeadlessGame.field(tile, "tableRight");
        Label value = (Label) right.getCells().get(3).getActor();
        // Each volume step moves by 5, and the volume is the slider value over 140. One decrease
        // from 100 gives 95, and 95/140 ≈ 0.679. Two increases from 95 stop at 100 rather than
        // 105.
        g.click(HeadlessGame.field(tile, "disminuirImage"));
        assertEquals("95", value.getText().toString());
        assertEquals(95 / 140f, music.getVolume(), 1e-6);
        g.click(HeadlessGame.field(tile, "aumentarImage"));
        g.click(HeadlessGame.field(tile, "aumentarImage"));
        assertEquals("100", value.getText().toString());
    }

    @Test
    public void setupIconTogglesTheMenu() {
        PantallaInicio p = g.screen();
        Image edit = HeadlessGame.field(p, "editImage");
        TextButton credits = HeadlessGame.field(p, "creditosTextButton");
        // The edit icon starts hidden. The setUp icon shows and hides the menu entries together,
        // edit and credits alike.
        assertFalse(edit.isVisible());
        g.click(HeadlessGame.field(p, "setUp"));
        assertTrue(edit.isVisible());
        assertTrue(credits.isVisible());
        g.click(HeadlessGame.field(p, "setUp"));
        assertFalse(edit.isVisible());
        assertFalse(credits.isVisible());
    }

    @Test
    public void newProjectEmptiesTheTilesAndForgetsTheProject() {
        PantallaInicio p = g.screen();
        // Stores an earlier project name and flushes it, so the new-project action has a
        // remembered project to clear.
        g.run(() -> Gdx.app.getPreferences(".preferencesBancoSonidos").putString("proyecto", "viejo").flush());
        g.click(HeadlessGame.field(p, "setUp"));
        g.click(HeadlessGame.field(p, "nuevoProyectoTextButton"));
        // A new project removes every tile and its row cells, blanks both the remembered project
        // and the title, and leaves demo mode.
        assertEquals(0, g.get(() -> p.getNuevoSonidoMap().size()).intValue());
        assertEquals(0, p.rowsMap.get("firstRow").getCells().size);
        assertEquals("", g.get(() -> Gdx.app.getPreferences(".preferencesBancoSonidos").getString("proyecto")));
        assertFalse(Saves.DEMO_MODE);
        assertEquals("", p.tittleLabel.getText().toString());
    }

    @Test
    public void creditsOpenAndClose() {
        PantallaInicio p = g.screen();
        g.click(HeadlessGame.field(p, "setUp"));
        g.click(HeadlessGame.field(p, "creditosTextButton"));
        CreditosWindow credits = g.window(CreditosWindow.class);
        assertNotNull(credits);
        // The credits window hides the title while open. Closing it brings the title back, and
        // setupBoolean is still true because the menu was open before credits were chosen.
        assertFalse(p.tittleLabel.isVisible());
        g.click(HeadlessGame.field(credits, "closeImage"));
        assertEquals(null, g.window(CreditosWindow.class));
        assertTrue(p.tittleLabel.isVisible());
        assertTrue(p.setupBoolean);
    }
}
