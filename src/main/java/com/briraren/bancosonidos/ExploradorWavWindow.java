/*
 * Shows a window listing the .wav files found directly inside the Soundboard folder on external
 * storage, and lets the user pick one or ask to delete it. The constructor calls GetAssets first,
 * because GetAssets builds every label, drawable, list and button that the layout and the
 * listeners use. listaArchivos holds the FileHandles and listaArchivosString holds the names shown
 * in the list, in the same order, so a list index is also an index into listaArchivos. Selecting
 * stores the file's path and name in Saves and opens TablaColoresWindow. Deleting opens
 * DialogWindowRecordings. Closing shows PantallaInicio again.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

public class ExploradorWavWindow extends Window {

    private Sonidos sonidos = new Sonidos();

    private Label carpetaActual;
    private Label windowTittle;
    private BitmapFont font;

    private Drawable drawableBackground;
    private Drawable drawableScroll;

    private Image closeImage;

    /**
     * Raw scene2d List whose items are listaArchivosString; its selected index is used directly as
     * an index into listaArchivos.
     */
    private List list;
    /**
     * Only non-directory entries of the Soundboard folder whose extension ends in "wav"; filled
     * once in GetAssets.
     */
    private Array<FileHandle> listaArchivos;
    private Array<String> listaArchivosString = new Array<>();

    private TextButton borrarTextButton;
    private TextButton seleccionarTextButton;

    /**
     * The order is required: GetAssets must run before carpetaActual, closeImage, list or the
     * buttons are touched, or they would still be null. Listeners comes last, once the buttons
     * exist.
     */
    ExploradorWavWindow(String tittle, WindowStyle windowStyle, final PantallaInicio pantallaInicio) {
        super(tittle, windowStyle);

        GetAssets();

        // Obtenemos el directorio actual
        final String rutaDirectorio = Gdx.files.getExternalStoragePath() + "/Soundboard/";

        carpetaActual.setText("You are: " + rutaDirectorio);
        // Fixed position and size in stage units: x 300, y 50, 1400 wide and 1100 high.
        setBounds(300, 50, 1400, 1100);

        // The first row has the title and the close image; the title cell expands on x, so the
        // close image sits at the right edge.
        add(windowTittle).pad(20).align(Align.center).expandX().width(1000);
        add(closeImage).pad(20).padRight(20).align(Align.right).width(100).height(100);
        row();
        // This is cell index 2 (0 title, 1 close image, 2 scroll pane, 3 action table); the delete
        // listener swaps the actor in getCells().get(2), so adding a cell before it would change
        // what gets replaced.
        add(ScrollPane()).colspan(2).expand().width(1000).pad(20);
        row();

        Table tableAcciones = new Table();
        // Defaults apply to both buttons added next: each is 225 by 100 with 20 padding.
        tableAcciones.defaults().pad(20).width(225).height(100);
        tableAcciones.add(seleccionarTextButton);
        tableAcciones.add(borrarTextButton);

        add(tableAcciones).pad(20).colspan(2);

        Listeners(pantallaInicio, windowStyle);
    }

    /**
     * Metodo para poner los listeners en la pantalla
     *
     * @param pantallaInicio ventana principal
     * @param windowStyle    estilo de la ventana
     */
    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle) {
        // Plays the click sound, makes the home screen visible, sets its setupBoolean flag, then
        // takes this window off the stage.
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                pantallaInicio.setVisibility(true);
                pantallaInicio.setupBoolean = true;
                remove();
            }
        });

        borrarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With no wav files listed there is nothing to delete, so the click does nothing,
                // not even the sound.
                if (listaArchivosString.size != 0) {
                    sonidos.PlaySelectSound();

                    try {
                        for (FileHandle archivo : listaArchivos) {
                            listaArchivosString.add(archivo.nameWithoutExtension());
                        }

                        // The window detaches itself before the dialog is added; the steps after
                        // this still run on the detached window.
                        remove();

                        // The message is three lines: ask1, the selected file name, and ask2. The
                        // selected index is passed along with it.
                        pantallaInicio.addActor(new DialogWindowRecordings("", windowStyle, pantallaInicio,
                                new Strings().ask1 + "\n"
                                        + list.getSelected().toString() + "\n" +
                                        new Strings().ask2, list.getSelectedIndex()));

                        // Names are rebuilt from listaArchivos, which is not re-read from disk
                        // here, so the list still shows the files found at construction time.
                        listaArchivosString.clear();
                        for (FileHandle archivo : listaArchivos) {
                            listaArchivosString.add(archivo.nameWithoutExtension());
                        }

                        list.setItems(listaArchivosString);

                        // A fresh ScrollPane wraps the same list; adding an actor to a new parent
                        // takes it out of its old one, so the list moves into the new pane.
                        getCells().get(2).setActor(ScrollPane());
                    } catch (Exception e) {
                        // Any exception thrown while building the dialog or refreshing shows the
                        // noExiste message and closes this window.
                        pantallaInicio.addActor(new MensajeLocalWindow("", windowStyle, pantallaInicio, new Strings().noExiste));
                        remove();
                    }
                }
            }
        });

        seleccionarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The same guard as delete: with an empty list there is no file to select.
                if (listaArchivosString.size != 0) {
                    sonidos.PlaySelectSound();

                    // This works because list index i and listaArchivos index i name the same
                    // file; both arrays are filled in one pass order in GetAssets.
                    FileHandle itemSelected = listaArchivos.get(list.getSelectedIndex());

                    // Saves fields are static, so the chosen path and name stay available after
                    // this window is removed.
                    Saves.FILE_PATH = itemSelected.path();
                    Saves.FILE_PATH_NAME = itemSelected.name();

                    System.out.println("File_Path=" + Saves.FILE_PATH + " File_NAME=" + Saves.FILE_NAME);

                    pantallaInicio.addActor(new TablaColoresWindow("", windowStyle, pantallaInicio));
                    remove();
                }
            }
        });
    }

    /**
     * Metodo para poner los archivos wav en un ScrollPane
     *
     * @return lista de achivos wav
     */
    private ScrollPane ScrollPane() {
        // Each call makes a new pane around the shared list field, so both the constructor and the
        // delete listener show the same List instance.
        ScrollPane scrollPaneArchivosWav = new ScrollPane(list);

        // The arguments are background, horizontal track, horizontal knob, vertical track and
        // vertical knob. There is no pane background and no horizontal bar; the vertical track is
        // translucent white and the knob half-transparent black.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
                null,
                null,
                null,
                drawableBackground,
                drawableScroll
        );

        scrollPaneArchivosWav.setStyle(scrollPaneStyle);
        // Keeps the scroll bar visible at all times instead of fading it out when idle.
        scrollPaneArchivosWav.setFadeScrollBars(false);
        // Horizontal scrolling is off and vertical scrolling stays on, so long names wrap to the
        // fixed width instead of scrolling sideways.
        scrollPaneArchivosWav.setScrollingDisabled(true, false);
        return scrollPaneArchivosWav;
    }

    /**
     * Metodo para cambiar la apariencia de la lista.
     *
     * @return estilo de la lista.
     */
    private List.ListStyle EditableStyle() {
        // A 20 by 1 pixmap is enough, because the drawable is stretched to the size of each
        // selected row.
        Pixmap tableBackgroundPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        tableBackgroundPixmap.setColor(Color.BLUE);
        tableBackgroundPixmap.fill();
        Drawable listBackground = new TextureRegionDrawable(
                new TextureRegion(
                        new Texture(tableBackgroundPixmap)
                )
        );
        // The Texture has already copied the pixel data, so the pixmap can be freed right away.
        tableBackgroundPixmap.dispose();
        // Arguments are font, selected text color and unselected text color, so the selected row
        // shows white on blue and the others black.
        return new List.ListStyle(font, Color.WHITE, Color.BLACK, listBackground);
    }

    /**
     * Obtenemos lo assets
     */
    private void GetAssets() {
        // This assumes the running listener is BancoSonido and that its AssetManager has already
        // loaded these files; AssetManager.get throws if an asset is not loaded.
        final BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        TextureAtlas backgroundWindowAtlas = assetManager.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));

        // Poner labels con wrap
        final Label.LabelStyle labelStyleBlack = new Label.LabelStyle(font, Color.BLACK);
        windowTittle = new Label(new Strings().recordings, labelStyleBlack);
        carpetaActual = new Label("", labelStyleBlack);

        // With wrap on, long text breaks across lines within the cell width given in the layout.
        for (Label label : new Label[]{windowTittle, carpetaActual}) {
            label.setWrap(true);
        }

        // Scale de labels
        for (Label label : new Label[]{}) {
            label.setFontScale(0.75f);
        }

        // Escalar un poco mas de titulo
        windowTittle.setFontScale(1.5f);
        windowTittle.setAlignment(Align.center);

        // Transparente
        Pixmap tableBackgroundPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        tableBackgroundPixmap.setColor(0, 0, 0, 0);
        tableBackgroundPixmap.fill();
        tableBackgroundPixmap.dispose();

        // Barra de scroll
        Pixmap scrollbarsPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        scrollbarsPixmap.setColor(0, 0, 0, 0.5f);
        scrollbarsPixmap.fill();
        drawableScroll = new TextureRegionDrawable(new TextureRegion(new Texture(scrollbarsPixmap)));
        scrollbarsPixmap.dispose();

        // Fondo translucido blanco
        Pixmap knobPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        knobPixmap.setColor(1, 1, 1, 0.5f);
        knobPixmap.fill();
        drawableBackground = new TextureRegionDrawable(new TextureRegion(new Texture(knobPixmap)));
        knobPixmap.dispose();

        // This must come after the font is loaded, because EditableStyle builds the style from the
        // font field.
        list = new List<>(EditableStyle());

        // Botones
        NinePatch textBotonBackground = texturesAtlas.createPatch("boton_enviar");
        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);

        // The delete button uses the red patch from the other atlas, with white text set below.
        NinePatch textBotonBackgroundCancel = backgroundWindowAtlas.createPatch("cuadrorojo");
        NinePatchDrawable textButtonDrawableCancel = new NinePatchDrawable(textBotonBackgroundCancel);

        // TextButtonStyle
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(
                textButtonDrawable,
                textButtonDrawable,
                textButtonDrawable,
                font
        );
        TextButton.TextButtonStyle textButtonStyleCancel = new TextButton.TextButtonStyle(
                textButtonDrawableCancel,
                textButtonDrawableCancel,
                textButtonDrawableCancel,
                font
        );
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyleCancel.fontColor = Color.WHITE;
        borrarTextButton = new TextButton(new Strings().delete, textButtonStyleCancel);
        seleccionarTextButton = new TextButton(new Strings().select, textButtonStyle);


        // Lista de archivos wav
        FileHandle directory = new FileHandle(Gdx.files.getExternalStoragePath() + "/Soundboard/");
        // Lista de archivos dentro del directorio
        listaArchivos = new Array<>();
        // This compares the text after the last dot, so "beat.wav" is kept while "beat.mp3" and a
        // folder named "x.wav" are not. The check is case-sensitive, so "BEAT.WAV" is skipped.
        for (int i = 0; i < directory.list().length; i++) {
            if (!directory.list()[i].isDirectory() && directory.list()[i].extension().endsWith("wav")) {
                listaArchivos.add(directory.list()[i]);
            }
        }
        // Lista del nombre de los archivos de audio
        listaArchivosString = new Array<>();
        // Agregamos cada nombre del archivo a la lista de archivos
        for (FileHandle archivo : listaArchivos) {
            // Every entry has already passed this test above, so the names line up one to one with
            // listaArchivos, which the select button relies on.
            if (archivo.extension().endsWith("wav")) {
                listaArchivosString.add(archivo.nameWithoutExtension());
            }
        }

        // Rellenar lista de archivos
        list.setItems(listaArchivosString);
    }

}
