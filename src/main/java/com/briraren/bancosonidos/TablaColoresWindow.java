/*
 * Shows a window where the user picks one of eight colour swatches for a sound, then either adds
 * that sound or passes the choice on to the edit window. The constructor loads assets and lays out
 * three rows: a title with a close image, the swatch grid, and a save image. It then wires the
 * listeners. The booleans array records which swatch is selected, and the save handler reads it.
 * Saving opens the audio file in Saves.FILE_PATH, hands it with the chosen colours to
 * PantallaInicio, writes the project XML when a project preference exists, and removes the window;
 * any exception swaps the window for an error message.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

class TablaColoresWindow extends Window {
    /**
     * Plays the selection sound at the start of each button click handler.
     */
    private Sonidos sonidos = new Sonidos();
    /**
     * Static, so every instance shares the size from the latest GetAssets call; it is 1.5 times
     * the folder texture and sizes both button images.
     */
    private static float TextureWidth;
    private static float TextureHeight;
    private Image saveImage;
    private Image closeImage;
    private Label tittleWindow;
    private Drawable listBackground;
    private Drawable backgroundVacio;
    /**
     * Filled by TablaColores in grid order; index i here always matches booleans[i].
     */
    private EjemploTable[] ejemploTables = new EjemploTable[8];
    /**
     * Selection flags, one per swatch; TablaColores sets index 0 and each selecting click leaves
     * exactly one true, which the save handler relies on to pick the colours.
     */
    private boolean[] booleans = {false, false, false, false, false, false, false, false};
    /**
     * Scratch 1x1 pixmap shared by every EjemploTable constructor: each fills it with its colour
     * and turns it into a new Texture, so it must live until all swatches are built.
     */
    private Pixmap pm1 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
    private BitmapFont font;

    TablaColoresWindow(String title, final WindowStyle windowStyle, final PantallaInicio pantallaInicio) {
        super(title, windowStyle);
        // Must run first: it creates the title, images, font and highlight drawables that the
        // layout and the swatch builder below use.
        GetAssets();
        setBounds(250, 100, 1400, 1000);
        add(tittleWindow).pad(20).expandX().align(Align.top);

        // Width is the folder texture width minus 50; for a 100x80 folder, TextureWidth is 150, so
        // the close image is 150 / 1.5 - 50 = 50 wide and 80 high.
        add(closeImage).width(TextureWidth / 1.5f - 50).height(TextureHeight / 1.5f).pad(20);

        row();
        add(TablaColores(pantallaInicio)).pad(20).expand();
        // Disposed here because every swatch has already copied it into its own Texture; no swatch
        // may be built after this line.
        pm1.dispose();

        row();
        // colspan(2) spans the title and close columns, so align right puts the save image under
        // the close button; with the 100x80 folder example it is 100 by 120.
        add(saveImage).width(TextureWidth - 50).height(TextureHeight).pad(20).colspan(2).align(Align.right).expandX();

        Listeners(pantallaInicio, windowStyle);

    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle) {
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                Saves.FILE_PATH = "";
                pantallaInicio.addActor(new ExploradorWindow("", windowStyle, pantallaInicio));
                remove();
            }
        });

        saveImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                //Comprobar si se puede orbrir el audio
                try {
                    //Declaro variables para guardar los colores
                    Color colorBackground = new Color();
                    Color colorText = new Color();
                    String colorBackgroundString = "";
                    String colorTextString = "";
                    //Si no estoy editando la lista de sonidos entonces agrego el audio al final de la lista
                    if (!pantallaInicio.editSound) {
                        pantallaInicio.setVisibility(true);
                        pantallaInicio.setupBoolean = true;
                        System.out.println("File_Path=" + Saves.FILE_PATH + " File_NAME=" + Saves.FILE_NAME);

                        //Musicas
                        pantallaInicio.MusicArray().add(Gdx.audio.newMusic(Gdx.files.absolute(Saves.FILE_PATH)));
                        // peek returns the Music just added; its paths are pushed only once it
                        // has opened, so FILE_PATH_ARRAY stays parallel to MusicArray.
                        Music music = pantallaInicio.MusicArray().peek();
                        // Runs only after newMusic succeeded, since a failed open throws straight
                        // to the catch and leaves both path lists untouched.
                        Saves.FILE_PATH_ARRAY.add(Saves.FILE_PATH);
                        Saves.FILE_PATH_NAME_ARRAY.add(Saves.FILE_PATH_NAME);
                        //Colores
                        for (int i = 0; i < booleans.length; i++) {
                            if (booleans[i]) {
                                colorBackground = ejemploTables[i].getColors()[0];
                                colorText = ejemploTables[i].getColors()[1];
                                colorBackgroundString = ejemploTables[i].getColorsString()[0];
                                colorTextString = ejemploTables[i].getColorsString()[1];
                            }
                        }
                        // The chosen colours go both as Color objects and as the hex strings they
                        // were parsed from; the last argument is passed as the string "140".
                        pantallaInicio.agregarSonido(colorBackground, Saves.FILE_NAME, colorText, music, colorBackgroundString, colorTextString, String.valueOf(140));
                        //En caso de estar editando la lista de sonidos abro la ventana de editar
                    } else {
                        // Captured once so every window built below receives the same path.
                        String path = Saves.FILE_PATH_NAME;
                        // Built first with PantallaInicio's current colours and empty colour
                        // strings, then replaced in the loop by one using the selected swatch and
                        // Saves.FILE_NAME; with one flag always set, the replacement always
                        // happens.
                        EditarSonidosWindow editarSonidosWindow = new EditarSonidosWindow("", windowStyle, pantallaInicio, pantallaInicio.integerSound, pantallaInicio.colorBack, pantallaInicio.colorTex, pantallaInicio.nameP, pantallaInicio.pathP, pantallaInicio.stringMapPublic, colorBackgroundString, colorTextString);
                        for (int i = 0; i < booleans.length; i++) {
                            if (booleans[i]) {
                                Color colorBackground1 = ejemploTables[i].getColors()[0];
                                Color colorText1 = ejemploTables[i].getColors()[1];
                                colorBackgroundString = ejemploTables[i].getColorsString()[0];
                                colorTextString = ejemploTables[i].getColorsString()[1];
                                editarSonidosWindow = new EditarSonidosWindow("", windowStyle, pantallaInicio, pantallaInicio.integerSound, colorBackground1, colorText1, Saves.FILE_NAME, path, pantallaInicio.stringMapPublic, colorBackgroundString, colorTextString);
                            }
                        }
                        pantallaInicio.addActor(editarSonidosWindow);
                    }

                    //Chequeo si existe un proyecto
                    Preferences prefs = Gdx.app.getPreferences(".preferencesBancoSonidos");
                    // Preferences.getString returns an empty string for a missing key, so both a
                    // missing and an empty project name lead to the new project dialog.
                    if (!prefs.getString("proyecto").equals("")) {

                        //Guardar proyecto
                        FileHandle fileHandle = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                        if (!fileHandle.exists()) {
                            pantallaInicio.guardarProyecto(pantallaInicio, fileHandle);
                        } else {
                            // The existing file is deleted and a fresh handle taken, so
                            // guardarProyecto writes to a file that does not yet exist in both
                            // branches.
                            fileHandle.delete();
                            fileHandle = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                            pantallaInicio.guardarProyecto(pantallaInicio, fileHandle);
                        }
                        //Si no hay nada en la preferencia entonces creo un nuevo proyecto
                    } else {
                        //Cuadro de dialogo nuevo proyecto
                        pantallaInicio.addActor(new NuevoProyectoWindow("", windowStyle, pantallaInicio));

                    }

                    // Reached only when no step above threw.
                    remove();

                    //envio mensaje de error
                } catch (Exception e) {
                    // Any failure, for example newMusic not opening the file, closes this window
                    // and shows the audio problem message; steps finished before the throw are not
                    // undone.
                    remove();
                    pantallaInicio.addActor(new MensajeWindowException("", windowStyle, new Strings().audioProblem));
                }

            }
        });
    }

    private Table TablaColores(final PantallaInicio pantallaInicio) {
        Table table = new Table();
        //Defino array de string con los colores HEX
        String[] coloresFondo = {"33B5E5", "FF0000", "8B4513", "FFFF00", "00FF00", "FFD700", "FF7F50", "0FEF00"};
        String[] coloresTexto = {"000000", "FFFFFF"};
        //Genero los ejemplos de tables con fondos de colores y con colores de texto
        ejemploTables[0] = new EjemploTable(coloresFondo[0], coloresTexto[1], pantallaInicio);
        ejemploTables[1] = new EjemploTable(coloresFondo[1], coloresTexto[0], pantallaInicio);
        ejemploTables[2] = new EjemploTable(coloresFondo[2], coloresTexto[1], pantallaInicio);
        ejemploTables[3] = new EjemploTable(coloresFondo[3], coloresTexto[0], pantallaInicio);
        ejemploTables[4] = new EjemploTable(coloresFondo[4], coloresTexto[0], pantallaInicio);
        ejemploTables[5] = new EjemploTable(coloresFondo[5], coloresTexto[0], pantallaInicio);
        ejemploTables[6] = new EjemploTable(coloresFondo[6], coloresTexto[0], pantallaInicio);
        ejemploTables[7] = new EjemploTable(coloresFondo[7], coloresTexto[0], pantallaInicio);

        int index = 0;
        // index tracks the loop position, so each listener captures its own slot number as finalI.
        for (final EjemploTable ejemploTable : ejemploTables) {
            final int finalI = index;
            ejemploTable.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The background doubles as the selection marker: a swatch without the
                    // highlight becomes selected, clears every other flag and resets the other
                    // backgrounds.
                    if (ejemploTable.getBackground() != listBackground) {
                        ejemploTable.setBackground(listBackground);
                        booleans[finalI] = true;
                        for (int i = 0; i < booleans.length; i++) {
                            if (i != finalI) {
                                booleans[i] = false;
                                ejemploTables[i].setBackground(backgroundVacio);
                            }
                        }
                    } else {
                        ejemploTable.setBackground(backgroundVacio);
                    }
                }
            });
            index++;
        }
        // Starts with the first swatch selected, so the save handler always finds one flag set.
        ejemploTables[0].setBackground(listBackground);
        booleans[0] = true;

        // Four swatches per row in two rows, in array order.
        table.add(ejemploTables[0]).pad(20);
        table.add(ejemploTables[1]).pad(20);
        table.add(ejemploTables[2]).pad(20);
        table.add(ejemploTables[3]).pad(20);
        table.row();
        table.add(ejemploTables[4]).pad(20);
        table.add(ejemploTables[5]).pad(20);
        table.add(ejemploTables[6]).pad(20);
        table.add(ejemploTables[7]).pad(20);

        return table;
    }


    /**
     * One swatch: an inner table painted with the background colour holds a label in the text
     * colour. The inner table sits inside an outer table whose 20-pixel padding shows the outer
     * background, which the click listener swaps to draw the highlight border.
     */
    private class EjemploTable extends Table {
        private Color colorText1;
        private Color colorBackground1;
        private String colorTextString1;
        private String colorBackgroundString1;

        EjemploTable(String colorBackgroundString, String colorTextString, PantallaInicio pantallaInicio) {
            //Convierto los colores de esta instancia de la clase a Color
            colorText1 = pantallaInicio.parseColor(colorTextString);
            colorBackground1 = pantallaInicio.parseColor(colorBackgroundString);
            colorTextString1 = colorTextString;
            colorBackgroundString1 = colorBackgroundString;
            Table tableInterior = new Table();
            //Genero pixmap con color de fondo
            pm1.setColor(colorBackground1);
            pm1.fill();
            Drawable backgroundDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pm1)));
            //Configuro el background y el color de texto para el label
            tableInterior.background(backgroundDrawable);
            Label.LabelStyle labelStyle1 = new Label.LabelStyle(font, colorText1);
            Label label = new Label(new Strings().texto, labelStyle1);
            label.setAlignment(Align.center);
            //Agrego el Label a la Table interior y a la Table exterior agrego la Table interior
            tableInterior.add(label).width(150).height(200).align(Align.bottom).fill();
            add(tableInterior).pad(20).align(Align.bottom).expand();
        }
        //Metodos para obtener colores
        Color[] getColors() {
            // A new array on each call, holding the stored Color objects themselves, in
            // background-then-text order, the order the save handler indexes.
            return new Color[]{colorBackground1, colorText1};
        }

        String[] getColorsString() {
            return new String[]{colorBackgroundString1, colorTextString1};
        }
    }

    /**
     * Reads everything from the game's AssetManager, whose get throws when an asset is not loaded,
     * so the atlas, font and textures must be loaded before this window is built.
     */
    private void GetAssets() {
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);
        tittleWindow = new Label(new Strings().tablaColores, labelStyle);
        tittleWindow.setFontScale(2);
        tittleWindow.setAlignment(Align.center);

        //Genero pixmap de color de fondo para las TablaColores seleccionadas
        Pixmap pm0 = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        pm0.setColor(Color.BLUE);
        pm0.fill();
        listBackground = new TextureRegionDrawable(new TextureRegion(new Texture(pm0)));
        // Can be disposed at once because the Texture already holds the pixels.
        pm0.dispose();

        //Fondo vacio para las TablaColores no seleccionadas
        Pixmap pm2 = new Pixmap(1, 1, Pixmap.Format.Alpha);
        pm2.setColor(Color.WHITE);
        backgroundVacio = new TextureRegionDrawable(new TextureRegion(new Texture(pm2)));
        pm2.dispose();

        TextureAtlas.AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");
        // The folder texture is only used to size the buttons and is never shown in this window.
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);

        Texture saveTexture = assetManager.get("data/img/save.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));
        saveImage = new Image(saveTexture);
        // Scaled by 1.5 here and divided by 1.5 again for the close button, so the close image
        // matches the folder height and the save image is one and a half times it.
        TextureWidth = folderTexture.getWidth() * 1.5f;
        TextureHeight = folderTexture.getHeight() * 1.5f;

    }

}
