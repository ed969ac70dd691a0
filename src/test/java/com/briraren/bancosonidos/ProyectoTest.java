/*
 * Exercises adding, editing and deleting sounds and saving, opening and deleting projects, all
 * through the headless game. A sound is added through a chain of windows (explorer, name entry,
 * colour table), and private helpers wrap these click sequences so each test reads as steps. saved
 * parses the XML written to the working directory to check what reached disk. Several tests stop
 * and restart the game to see what a relaunch reopens. Others check that failed loads or
 * unreadable audio leave the tiles and saved files as they were.
 */
package com.briraren.bancosonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.XmlReader;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Strings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Sounds and projects: add, edit, delete sounds; save, open, delete projects. */
public class ProyectoTest {

    @Rule
    public final HeadlessGame g = new HeadlessGame();
    /**
     * The explorer lists this folder as /musica, and makeFiles fills it before each test.
     */
    private final File musica = new File(HeadlessGame.HOME, "musica");

    @Before
    public void makeFiles() throws Exception {
        musica.mkdirs();
        // Every file holds the same three bytes. The tests expect tono.mp3 and otro.wav to load,
        // nota.txt to be refused as not audio, and roto.ogg to fail when opened.
        for (String name : new String[]{"tono.mp3", "otro.wav", "nota.txt", "roto.ogg"}) {
            Files.write(new File(musica, name).toPath(), new byte[]{1, 2, 3});
        }
    }

    private PantallaInicio p() {
        return g.screen();
    }

    private void select(Actor window, String item) {
        List<String> list = HeadlessGame.field(window, "list");
        // Selection goes by the item's position in the list, compared with equals, so callers pass
        // the exact displayed text such as /musica or ../.
        g.run(() -> list.setSelectedIndex(list.getItems().indexOf(item, false)));
    }

    private void type(Actor window, String text) {
        TextField field = HeadlessGame.field(window, "textField");
        g.run(() -> field.setText(text));
    }

    /** Explorer (already open) → folder musica → file → name → colour entry → save. */
    private void chooseFile(String file, String name, int colour) {
        // The explorer needs two confirms: the first enters the folder and the second picks the
        // file. A blank name would keep PonerNombreArchivo open, so every caller passes a name.
        ExploradorWindow explorer = g.window(ExploradorWindow.class);
        select(explorer, "/musica");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        select(explorer, file);
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        PonerNombreArchivo nombre = g.window(PonerNombreArchivo.class);
        type(nombre, name);
        g.click(HeadlessGame.field(nombre, "saveImage"));
        TablaColoresWindow colores = g.window(TablaColoresWindow.class);
        Actor[] entries = HeadlessGame.field(colores, "ejemploTables");
        // Colour entries map by index. In the tests below, entry 1 saves as red (FF0000) and entry
        // 4 as green (00FF00).
        g.click(entries[colour]);
        g.click(HeadlessGame.field(colores, "saveImage"));
    }

    private void addSound(String file, String name) {
        // agregarImage opens AgregarSonidoWindow, whose folder icon opens the explorer. This
        // helper always picks colour entry 1.
        g.click(HeadlessGame.field(p(), "agregarImage"));
        g.click(HeadlessGame.field(g.window(AgregarSonidoWindow.class), "folderImage"));
        chooseFile(file, name, 1);
    }

    private void saveAs(String project) {
        NuevoProyectoWindow window = g.window(NuevoProyectoWindow.class);
        type(window, project);
        g.click(HeadlessGame.field(window, "saveImage"));
    }

    private String name(int position) {
        return ((Label) g.tile(position).getCells().get(2).getActor()).getText().toString();
    }

    private XmlReader.Element saved(String project) {
        // Projects are written as the name plus .xml, relative to the working directory, so they
        // are read back from there. Each child element holds one sound.
        return new XmlReader().parse(new FileHandle(new File(project + ".xml").getAbsoluteFile()));
    }

    private void openMenu() {
        g.click(HeadlessGame.field(p(), "setUp"));
    }

    /** Setup menu → edit icon: the tiles' checkboxes and the edit/cancel/delete panel. */
    private void openEditPanel() {
        openMenu();
        g.click(HeadlessGame.field(p(), "editImage"));
    }

    private void clickEditPanel(String button) {
        // MenuTableWindow is the edit/cancel/delete panel shown once the edit icon is clicked.
        g.click(HeadlessGame.field(g.window(MenuTableWindow.class), button));
    }

    @Test
    public void addSoundFromFileThroughTheExplorer() {
        g.click(HeadlessGame.field(p(), "agregarImage"));
        assertEquals(0, p().getNuevoSonidoMap().size());
        g.click(HeadlessGame.field(g.window(AgregarSonidoWindow.class), "folderImage"));
        ExploradorWindow explorer = g.window(ExploradorWindow.class);
        List<String> list = HeadlessGame.field(explorer, "list");
        select(explorer, "/musica");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        // Entries are sorted with ../ first for going back up. Non-audio files are listed too and
        // refused only when selected.
        assertEquals("[../, nota.txt, otro.wav, roto.ogg, tono.mp3]", list.getItems().toString());
        select(explorer, "../");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        assertTrue(list.getItems().contains("/musica", false));
        // Going up from musica lists the root, which has no ../ entry.
        assertFalse(list.getItems().contains("../", false));
        select(explorer, "/musica");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        select(explorer, "nota.txt");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        MensajeWindow mensaje = g.window(MensajeWindow.class);
        assertEquals(new Strings().noAudio, mensaje.tittleWindow.getText().toString());
        g.click(mensaje.closeImage);
        // After the refusal message is closed, the explorer stays open for another choice.
        assertNotNull(g.window(ExploradorWindow.class));

        explorer = g.window(ExploradorWindow.class);
        select(explorer, "/musica");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        select(explorer, "tono.mp3");
        g.click(HeadlessGame.field(explorer, "seleccionarTextButton"));
        PonerNombreArchivo nombre = g.window(PonerNombreArchivo.class);
        g.click(HeadlessGame.field(nombre, "saveImage"));
        assertNotNull("an empty name is ignored", g.window(PonerNombreArchivo.class));
        type(nombre, "Tono");
        g.click(HeadlessGame.field(nombre, "saveImage"));
        TablaColoresWindow colores = g.window(TablaColoresWindow.class);
        boolean[] chosen = HeadlessGame.field(colores, "booleans");
        // Entry 0 starts chosen, and picking another clears it, so one colour is chosen at a time.
        assertTrue(chosen[0]);
        g.click(((Actor[]) HeadlessGame.field(colores, "ejemploTables"))[1]);
        assertTrue(chosen[1]);
        assertFalse(chosen[0]);
        g.click(HeadlessGame.field(colores, "saveImage"));

        assertEquals(1, p().getNuevoSonidoMap().size());
        assertEquals("Tono", name(0));
        assertEquals(Color.RED, p().getNuevoSonidoMap().get(0).get("color"));
        assertEquals(new File(musica, "tono.mp3").getPath(), p().getNuevoSonidoMap().get(0).get("pathComplete"));
        // The first sound added while the project has no name opens NuevoProyectoWindow to ask for
        // one.
        assertNotNull("an unnamed project asks for a name", g.window(NuevoProyectoWindow.class));
    }

    @Test
    public void addingASoundKeepsTheVolumeOfTheOthers() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        g.click(HeadlessGame.field(g.tile(0), "disminuirImage"));
        addSound("otro.wav", "Dos");
        // Adding Dos leaves tile 0 alone: it keeps slider 95 and volume 95/140, while the new tile
        // starts at 100.
        assertEquals(95f, g.tile(0).slider.getValue(), 0);
        assertEquals(95 / 140f, g.tile(0).getMusic().getVolume(), 1e-6);
        assertEquals(100f, g.tile(1).slider.getValue(), 0);
    }

    @Test
    public void saveProjectAndOverwriteAnExistingName() throws Exception {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        assertEquals("proy", p().tittleLabel.getText().toString());
        assertEquals("Uno", saved("proy").getChild(0).getAttribute("name"));
        // Corrupts the saved file, so the later successful parse shows that the overwrite rewrote
        // it.
        Files.write(new File("proy.xml").toPath(), "roto".getBytes());

        openMenu();
        g.click(HeadlessGame.field(p(), "saveImage"));
        NuevoProyectoWindow window = g.window(NuevoProyectoWindow.class);
        // The save window lists existing projects without the .xml suffix.
        assertEquals("[proy]", ((List<String>) HeadlessGame.field(window, "list")).getItems().toString());
        saveAs("proy");
        // Saving under an existing name puts an actor in cell 3 and shows the overwrite button
        // instead of saving at once. The window closes only after the overwrite.
        assertNotNull(window.getCells().get(3).getActor());
        Actor sobreescribir = HeadlessGame.field(window, "sobreescribirTextButton");
        assertTrue(sobreescribir.isVisible());
        g.click(sobreescribir);
        assertEquals("Uno", saved("proy").getChild(0).getAttribute("name"));
        assertNull(g.window(NuevoProyectoWindow.class));
    }

    @Test
    public void openSavedProjectAndBrokenFile() throws Exception {
        addSound("tono.mp3", "Uno");
        saveAs("uno");
        openMenu();
        g.click(HeadlessGame.field(p(), "nuevoProyectoTextButton"));
        assertEquals(0, p().getNuevoSonidoMap().size());

        openMenu();
        g.click(HeadlessGame.field(p(), "folderImage"));
        ExploradorLocalWindow local = g.window(ExploradorLocalWindow.class);
        select(local, "uno");
        g.click(HeadlessGame.field(local, "seleccionarTextButton"));
        assertEquals(1, p().getNuevoSonidoMap().size());
        assertEquals("Uno", name(0));
        assertEquals("uno", p().tittleLabel.getText().toString());

        // A well-formed file with no sound elements, which opening refuses with the noExiste
        // message.
        Files.write(new File("roto.xml").toPath(), "<sonidos/>".getBytes());
        openMenu();
        g.click(HeadlessGame.field(p(), "folderImage"));
        local = g.window(ExploradorLocalWindow.class);
        select(local, "roto");
        g.click(HeadlessGame.field(local, "seleccionarTextButton"));
        MensajeLocalWindow mensaje = g.window(MensajeLocalWindow.class);
        assertEquals(new Strings().noExiste, ((Label) HeadlessGame.field(mensaje, "tittleWindow")).getText().toString());
        g.click(HeadlessGame.field(mensaje, "closeImage"));
        assertNotNull(g.window(ExploradorLocalWindow.class));
        g.click(HeadlessGame.field(g.window(ExploradorLocalWindow.class), "closeImage"));
        addSound("otro.wav", "Dos");
        assertEquals("the failed open does not let the next add overwrite uno", "Uno", saved("uno").getChild(0).getAttribute("name"));
    }

    @Test
    public void deleteSavedProject() {
        addSound("tono.mp3", "Uno");
        saveAs("uno");
        openMenu();
        g.click(HeadlessGame.field(p(), "folderImage"));
        g.click(HeadlessGame.field(g.window(ExploradorLocalWindow.class), "borrarTextButton"));
        // No project is picked by hand, so borrar acts on the list's current selection, here uno.
        // DialogWindow then asks for confirmation, and its seleccionar button confirms it.
        g.click(HeadlessGame.field(g.window(DialogWindow.class), "seleccionarTextButton"));
        assertFalse(new File("uno.xml").exists());
        assertEquals(0, ((List<String>) HeadlessGame.field(g.window(ExploradorLocalWindow.class), "list")).getItems().size);
    }

    @Test
    public void lastProjectReopensOnLaunch() {
        addSound("tono.mp3", "Uno");
        saveAs("uno");
        // Stopping, calling resetSaves and starting again acts as a relaunch, which reopens the
        // last saved project instead of the demo.
        g.stop();
        HeadlessGame.resetSaves();
        g.start();
        assertEquals("uno", p().tittleLabel.getText().toString());
        assertEquals("Uno", name(0));
        assertFalse(Saves.DEMO_MODE);
    }

    @Test
    public void aProjectThatCannotLoadOnLaunchShowsTheMessageAndIsNotOverwritten() {
        addSound("tono.mp3", "Uno");
        saveAs("uno");
        g.stop();
        HeadlessGame.resetSaves();
        // Removing the sound's file makes uno impossible to load on the next launch.
        new File(musica, "tono.mp3").delete();
        g.start();
        MensajeWindowException mensaje = g.window(MensajeWindowException.class);
        assertEquals(new Strings().noExiste, ((Label) HeadlessGame.field(mensaje, "tittleWindow")).getText().toString());
        assertEquals(0, p().getNuevoSonidoMap().size());
        g.click(HeadlessGame.field(mensaje, "closeImage"));
        // After the failed launch load, the next add asks for a project name and leaves uno.xml
        // untouched.
        addSound("otro.wav", "Dos");
        assertNotNull(g.window(NuevoProyectoWindow.class));
        assertEquals("Uno", saved("uno").getChild(0).getAttribute("name"));
    }

    @Test
    public void savedDemoProjectReopensWithItsSounds() {
        openMenu();
        g.click(HeadlessGame.field(p(), "saveImage"));
        // Saving the demo under a name turns it into an ordinary project that reopens with its
        // four sounds.
        saveAs("sustos");
        g.stop();
        HeadlessGame.resetSaves();
        g.start();
        assertEquals("sustos", p().tittleLabel.getText().toString());
        assertEquals("Puerta", name(3));

        openEditPanel();
        clickEditPanel("editarTextButton");
        // For this project, saving the edit window unchanged and reopening it through the local
        // explorer must both succeed, with no error window and all four sounds back.
        g.click(HeadlessGame.field(g.window(EditarSonidosWindow.class), "saveImage"));
        assertNull(g.window(MensajeWindowException.class));
        openMenu();
        g.click(HeadlessGame.field(p(), "folderImage"));
        // seleccionar is pressed without choosing an item, so the explorer opens its current
        // selection.
        g.click(HeadlessGame.field(g.window(ExploradorLocalWindow.class), "seleccionarTextButton"));
        assertNull(g.window(MensajeLocalWindow.class));
        assertEquals(4, p().getNuevoSonidoMap().size());
    }

    @Test
    public void demoModeRefusesEditAndDelete() {
        openEditPanel();
        MenuTableWindow menu = g.window(MenuTableWindow.class);
        // Edit and delete are both refused in demo mode with the same message, and the four demo
        // sounds remain.
        for (String button : new String[]{"editarTextButton", "borrarTextButton"}) {
            g.click(HeadlessGame.field(menu, button));
            MensajeWindow mensaje = g.window(MensajeWindow.class);
            assertEquals(new Strings().demoModeEdition, mensaje.tittleWindow.getText().toString());
            g.click(mensaje.closeImage);
        }
        assertEquals(4, p().getNuevoSonidoMap().size());
    }

    @Test
    public void editSoundReplacesTheTileAndRewritesTheProject() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        openEditPanel();
        clickEditPanel("editarTextButton");
        EditarSonidosWindow editar = g.window(EditarSonidosWindow.class);
        g.click(HeadlessGame.field(editar, "editImage"));
        // Picks otro.wav, named Otro, with entry 4 (green). The edit window shows the new name
        // before the save.
        chooseFile("otro.wav", "Otro", 4);
        editar = g.window(EditarSonidosWindow.class);
        assertEquals("Otro", ((Label) HeadlessGame.field(editar, "tittleWindow")).getText().toString());
        g.click(HeadlessGame.field(editar, "saveImage"));
        assertEquals("Otro", name(0));
        assertEquals(Color.GREEN, p().getNuevoSonidoMap().get(0).get("color"));
        XmlReader.Element sonido = saved("proy").getChild(0);
        assertEquals("Otro", sonido.getAttribute("name"));
        assertEquals(new File(musica, "otro.wav").getPath(), sonido.getAttribute("path"));
        // The saved element records the name, the full path, the colour as six hex digits and the
        // slider value as a float string.
        assertEquals("00FF00", sonido.getAttribute("ColorBackground"));
        assertEquals("100.0", sonido.getAttribute("sliderValue"));
    }

    @Test
    public void editSavedWithoutChangesKeepsTheSoundsColoursAndFile() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        g.click(HeadlessGame.field(p(), "agregarImage"));
        g.click(HeadlessGame.field(g.window(AgregarSonidoWindow.class), "folderImage"));
        // The second sound uses entry 4 and otro.wav. The first element keeping FF0000 and
        // tono.mp3 shows that each sound's own values were written.
        chooseFile("otro.wav", "Dos", 4);
        openEditPanel();
        clickEditPanel("editarTextButton");
        g.click(HeadlessGame.field(g.window(EditarSonidosWindow.class), "saveImage"));
        XmlReader.Element sonido = saved("proy").getChild(0);
        assertEquals("FF0000", sonido.getAttribute("ColorBackground"));
        assertEquals("tono.mp3", sonido.getAttribute("pathName"));
    }

    @Test
    public void audioThatCannotBeOpenedShowsTheMessageAndChangesNothing() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        addSound("roto.ogg", "Roto");
        // Unreadable audio on add shows audioProblem and adds no tile.
        assertEquals(new Strings().audioProblem, ((Label) HeadlessGame.field(g.window(MensajeWindowException.class), "tittleWindow")).getText().toString());
        assertEquals(1, p().getNuevoSonidoMap().size());

        openEditPanel();
        clickEditPanel("editarTextButton");
        g.click(HeadlessGame.field(g.window(EditarSonidosWindow.class), "editImage"));
        chooseFile("roto.ogg", "Roto", 2);
        g.click(HeadlessGame.field(g.window(EditarSonidosWindow.class), "saveImage"));
        // The same file chosen during an edit shows problemAudioFile instead, and both the tile
        // and the saved project keep Uno.
        assertEquals(new Strings().problemAudioFile, ((Label) HeadlessGame.field(g.window(MensajeWindowException.class), "tittleWindow")).getText().toString());
        assertEquals("Uno", name(0));
        assertEquals("Uno", saved("proy").getChild(0).getAttribute("name"));
    }

    @Test
    public void afterAFailedAddTheEditWindowGetsTheCheckedSoundsFile() {
        // A failed add is followed by A, B and C. Deleting B shifts C to position 1, so editing
        // position 1 must load C's file, tono.mp3.
        addSound("roto.ogg", "Roto");
        g.click(HeadlessGame.field(g.window(MensajeWindowException.class), "closeImage"));
        addSound("otro.wav", "A");
        saveAs("proy");
        addSound("otro.wav", "B");
        addSound("tono.mp3", "C");
        openEditPanel();
        g.click(g.tile(1).checkBox());
        clickEditPanel("borrarTextButton");
        openEditPanel();
        g.click(g.tile(1).checkBox());
        clickEditPanel("editarTextButton");
        assertEquals(new File(musica, "tono.mp3").getPath(), HeadlessGame.field(g.window(EditarSonidosWindow.class), "path"));
    }

    @Test
    public void deleteCheckedSoundRewritesTheProjectAndCancelHidesTheCheckboxes() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        addSound("otro.wav", "Dos");
        openEditPanel();
        clickEditPanel("cancelarTextButton");
        // Cancel hides the checkboxes and clears their checked state.
        assertFalse(g.tile(0).checkBox().isVisible());
        assertFalse(g.tile(0).checkBox().isChecked());

        openEditPanel();
        Music first = g.tile(0).getMusic();
        // No checkbox is clicked, yet the first tile is the one removed. Its Music leaves
        // MusicArray, and the remaining tile moves into the first row's first cell.
        clickEditPanel("borrarTextButton");
        assertEquals(1, p().getNuevoSonidoMap().size());
        assertEquals("Dos", name(0));
        assertFalse(p().MusicArray().contains(first, true));
        assertEquals(g.tile(0), p().rowsMap.get("firstRow").getCells().first().getActor());
        // The rewritten project records size 1 and only the remaining sound.
        assertEquals("1", saved("proy").getChild(0).getAttribute("size"));
        assertEquals("Dos", saved("proy").getChild(0).getAttribute("name"));
    }

    @Test
    public void editTheLastSoundAfterDeletingTheMiddleOne() {
        addSound("tono.mp3", "Uno");
        saveAs("proy");
        addSound("otro.wav", "Dos");
        addSound("tono.mp3", "Tres");
        openEditPanel();
        g.click(g.tile(1).checkBox());
        // Checking tile 1 leaves tile 0 unchecked, so only Dos is deleted.
        assertFalse(g.tile(0).checkBox().isChecked());
        clickEditPanel("borrarTextButton");
        assertEquals("[Uno, Tres]", "[" + name(0) + ", " + name(1) + "]");

        Music first = g.tile(0).getMusic();
        Music last = g.tile(1).getMusic();
        openEditPanel();
        g.click(g.tile(1).checkBox());
        clickEditPanel("editarTextButton");
        EditarSonidosWindow editar = g.window(EditarSonidosWindow.class);
        assertEquals("Tres", ((Label) HeadlessGame.field(editar, "tittleWindow")).getText().toString());
        g.click(HeadlessGame.field(editar, "saveImage"));
        assertEquals("[Uno, Tres]", "[" + name(0) + ", " + name(1) + "]");
        // Editing replaces only the edited tile's Music. The first tile's Music is kept, the old
        // last one is gone, and the new one sits at the tile's own index in MusicArray.
        assertTrue(p().MusicArray().contains(first, true));
        assertFalse(p().MusicArray().contains(last, true));
        assertSame(g.tile(1).getMusic(), p().MusicArray().get(1));
    }
}
